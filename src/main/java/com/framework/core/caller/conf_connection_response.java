package com.framework.core.caller;

import java.net.InetAddress;

/**
 * The node server's answer to a connection request: the service asked for (user audit), the
 * peer's addresses, and the next serial, 0 when the service is unknown.
 */
public class conf_connection_response {
	private long nextSerino;
	private long userAudit;
	private InetAddress addrLocal;
	private int localPort;
	private InetAddress addrRemote;
	private int remotePort;
	
	public InetAddress getAddrLocal() {
		return addrLocal;
	}
	public InetAddress getAddrRemote() {
		return addrRemote;
	}
	public int getLocalPort() {
		return localPort;
	}
	public long getNextSerino() {
		return nextSerino;
	}
	public int getRemotePort() {
		return remotePort;
	}
	public long getUserAudit() {
		return userAudit;
	}
	public void setAddrLocal(InetAddress addrLocal) {
		this.addrLocal = addrLocal;
	}
	public void setAddrRemote(InetAddress addrRemote) {
		this.addrRemote = addrRemote;
	}
	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}
	public void setNextSerino(long nextSerino) {
		this.nextSerino = nextSerino;
	}
	public void setRemotePort(int remotePort) {
		this.remotePort = remotePort;
	}
	public void setUserAudit(long userAudit) {
		this.userAudit = userAudit;
	}
}
