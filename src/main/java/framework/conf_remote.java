package framework;

import java.net.InetAddress;

/**
 * Where a proxy's local port leads: the remote address and port, the tunnel entry (0 for a
 * direct proxy) and whether it carries HTTP.
 */
public class conf_remote
{
	private int localPort;
	private InetAddress address;
	private int port;
	private long idEntry;
	private boolean http;

	public InetAddress getAddress()
	{
		return address;
	}
	public long getIdEntry()
	{
		return idEntry;
	}
	public int getLocalPort()
	{
		return localPort;
	}
	public int getPort()
	{
		return port;
	}
	public boolean isHttp()
	{
		return http;
	}
	public void setAddress(InetAddress address)
	{
		this.address = address;
	}
	public void setHttp(boolean http)
	{
		this.http = http;
	}
	public void setIdEntry(long idEntry)
	{
		this.idEntry = idEntry;
	}
	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
}
