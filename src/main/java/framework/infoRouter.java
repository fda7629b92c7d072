package framework;

import com.framework.core.callback.base.IRouteInfo;

/**
 * A proxy pin's route info: the code (the proxy id) first, as 8 bytes in native order as
 * infoCommonRouter.attach reads it, then the remote IPv4 address as an int, the port (4 bytes)
 * and the http flag (1 byte).
 */
public class infoRouter implements IRouteInfo
{
	private long code;
	private int ip;
	private int port;
	private boolean http;

	public long getCode()
	{
		return code;
	}
	public int getIp()
	{
		return ip;
	}
	public int getPort()
	{
		return port;
	}
	public boolean isHttp()
	{
		return http;
	}
	public void setCode(long code)
	{
		this.code = code;
	}
	public void setHttp(boolean http)
	{
		this.http = http;
	}
	public void setIp(int ip)
	{
		this.ip = ip;
	}
	public void setPort(int port)
	{
		this.port = port;
	}
	public int maxSerializeLength()
	{
		return 8 + 4 + 4 + 1;
	}
}
