package framework;

/**
 * One cache request: the command (1 set, 2 get, 3 add, 4 replace, 5 delete) and its key.
 */
public class infoCacheServer
{
	private int command;
	private String key;

	public int getCommand()
	{
		return command;
	}
	public String getKey()
	{
		return key;
	}
	public void setCommand(int command)
	{
		this.command = command;
	}
	public void setKey(String key)
	{
		this.key = key;
	}
}
