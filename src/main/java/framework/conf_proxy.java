package framework;

/**
 * One proxy of the config: its id and where it leads.
 */
public class conf_proxy
{
	private int id;
	private conf_remote remote;

	public int getId()
	{
		return id;
	}
	public conf_remote getRemote()
	{
		return remote;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public void setRemote(conf_remote remote)
	{
		this.remote = remote;
	}
}
