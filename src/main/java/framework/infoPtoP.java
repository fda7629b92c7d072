/*
 * Converts a P2P init record between its fields and a fixed byte layout. toArray writes the fields
 * through a ByteBuffer and attach reads them back in the same order; the two static helpers write
 * and read each address as four raw bytes next to its port, so both directions share one format.
 */
package framework;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * A P2P init (command 8224 and its answer 8225). toArray gives 36 bytes, big-endian: serino (8),
 * then the local, remote and reserved IPv4 addresses, each with its port (4 + 4), then isLocalnet,
 * the peer's NAT type, the guest count and the local bind type, a byte each. An unset address goes
 * as 0.0.0.0.
 */
public class infoPtoP
{
	/**
	 * 8 for serino, 3 × (4 + 4) for the address and port pairs, and 4 flag bytes: 8 + 24 + 4 = 36.
	 */
	static final int SIZE = 36;

	private long serino;
	private InetAddress addrLocal, addrRemote, addrReserved;
	private int localPort, remotePort, reservedPort;
	private byte isLocalnet, peerNatType, guestCount, localBindType;

	public byte[] toArray()
	{
		// A new ByteBuffer is big-endian, which gives the layout's byte order.
		ByteBuffer buf = ByteBuffer.allocate(SIZE);
		buf.putLong(serino);
		putAddress(buf, addrLocal, localPort);
		putAddress(buf, addrRemote, remotePort);
		putAddress(buf, addrReserved, reservedPort);
		buf.put(isLocalnet).put(peerNatType).put(guestCount).put(localBindType);
		return buf.array();
	}
	/**
	 * null when the bytes are too few.
	 */
	public static infoPtoP attach(byte[] data)
	{
		// Bytes past the 36th are ignored; fewer give null before any read could throw
		// BufferUnderflowException.
		if( data == null || data.length < SIZE )
			return null;
		ByteBuffer buf = ByteBuffer.wrap(data);
		infoPtoP inft = new infoPtoP();
		// Reads in toArray's order: serino, then local, remote and reserved address with port,
		// then the four flag bytes.
		inft.serino = buf.getLong();
		inft.addrLocal = getAddress(buf);
		inft.localPort = buf.getInt();
		inft.addrRemote = getAddress(buf);
		inft.remotePort = buf.getInt();
		inft.addrReserved = getAddress(buf);
		inft.reservedPort = buf.getInt();
		inft.isLocalnet = buf.get();
		inft.peerNatType = buf.get();
		inft.guestCount = buf.get();
		inft.localBindType = buf.get();
		return inft;
	}
	static void putAddress(ByteBuffer buf, InetAddress addr, int port)
	{
		// Writes exactly four address bytes; for an IPv6 address only the first four of its
		// sixteen bytes would go.
		buf.put(addr == null ? new byte[4] : addr.getAddress(), 0, 4).putInt(port);
	}
	static InetAddress getAddress(ByteBuffer buf)
	{
		byte[] addr = new byte[4];
		buf.get(addr);
		try
		{
			return InetAddress.getByAddress(addr);
		}
		catch(UnknownHostException e)
		{
			return null;
		}
	}

	public InetAddress getAddrLocal()
	{
		return addrLocal;
	}
	public InetAddress getAddrRemote()
	{
		return addrRemote;
	}
	public InetAddress getAddrReserved()
	{
		return addrReserved;
	}
	public byte getIsLocalnet()
	{
		return isLocalnet;
	}
	public int getLocalPort()
	{
		return localPort;
	}
	public byte getPeerNatType()
	{
		return peerNatType;
	}
	public int getRemotePort()
	{
		return remotePort;
	}
	public int getReservedPort()
	{
		return reservedPort;
	}
	public long getSerino()
	{
		return serino;
	}
	public void setAddrLocal(InetAddress addrLocal)
	{
		this.addrLocal = addrLocal;
	}
	public void setAddrRemote(InetAddress addrRemote)
	{
		this.addrRemote = addrRemote;
	}
	public void setAddrReserved(InetAddress addrReserved)
	{
		this.addrReserved = addrReserved;
	}
	public void setGuestCount(byte guestCount)
	{
		this.guestCount = guestCount;
	}
	public void setIsLocalnet(byte isLocalnet)
	{
		this.isLocalnet = isLocalnet;
	}
	public void setLocalBindType(byte localBindType)
	{
		this.localBindType = localBindType;
	}
	public void setLocalPort(int localPort)
	{
		this.localPort = localPort;
	}
	public void setPeerNatType(byte peerNatType)
	{
		this.peerNatType = peerNatType;
	}
	public void setRemotePort(int remotePort)
	{
		this.remotePort = remotePort;
	}
	public void setReservedPort(int reservedPort)
	{
		this.reservedPort = reservedPort;
	}
	public void setSerino(long serino)
	{
		this.serino = serino;
	}
}
