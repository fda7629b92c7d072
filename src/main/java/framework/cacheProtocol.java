package framework;

import com.framework.core.callback.base.IRouteProtocol;
import com.framework.core.caller.info_parserResult;

import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The memcached text commands that MainControl.onService answers: get and delete end at the CRLF
 * of their command line; set, add and replace after the data block of the line's length and its
 * CRLF.
 */
public class cacheProtocol implements IRouteProtocol
{
	/**
	 * Returns 0 for a complete message, 1 to wait for more data, or 2 when the data is no cache
	 * command.
	 */
	@Override
	public int isFullPakage(info_parserResult result, byte[] pkg_data, int recvLen, AtomicInteger remained_len)
	{
		String recv = new String(pkg_data, StandardCharsets.US_ASCII);
		int lineEnd = recv.indexOf("\r\n");
		if( lineEnd < 0 )
			return 1;
		String[] words = recv.substring(0, lineEnd).split(" ");
		int pkgLen = lineEnd + 2;
		switch( words[0] )
		{
		case "get":
		case "delete":
			if( words.length < 2 )
				return 2;
			break;
		case "set":
		case "add":
		case "replace":
			// <command> <key> <flags> <exptime> <bytes> [noreply]
			if( words.length < 5 )
				return 2;
			try
			{
				int bytes = Integer.parseInt(words[4]);
				if( bytes < 0 )
					return 2;
				pkgLen += bytes + 2;
			}
			catch(NumberFormatException e)
			{
				return 2;
			}
			break;
		default:
			return 2;
		}
		if( pkg_data.length < pkgLen )
		{
			remained_len.set(pkgLen - pkg_data.length);
			return 1;
		}
		httpProtocol.setComplete(result, pkgLen);
		return 0;
	}
	@Override
	public String getDescription()
	{
		return "cache-protocol implement.";
	}
	@Override
	public boolean getRouteInfo(byte[] data, long pkg_code, Vector<String> route_queue, byte[] reserved)
	{
		return false;
	}
}
