package framework;

import java.nio.ByteBuffer;

/**
 * A P2P link confirm (commands 28673 and 28674): 16 bytes, big-endian, serino then key.
 */
public class infoConnectionConfirm
{
	private long serino;
	private long key;

	public byte[] toArray()
	{
		return ByteBuffer.allocate(16).putLong(serino).putLong(key).array();
	}
	/**
	 * null when the bytes are too few.
	 */
	public static infoConnectionConfirm attach(byte[] data)
	{
		if( data == null || data.length < 16 )
			return null;
		ByteBuffer buf = ByteBuffer.wrap(data);
		infoConnectionConfirm confirm = new infoConnectionConfirm();
		confirm.serino = buf.getLong();
		confirm.key = buf.getLong();
		return confirm;
	}
	public long getKey()
	{
		return key;
	}
	public long getSerino()
	{
		return serino;
	}
	public void setKey(long key)
	{
		this.key = key;
	}
	public void setSerino(long serino)
	{
		this.serino = serino;
	}
}
