package com.framework.core.caller;

/**
 * Asks the node server how to reach a service: the login's key and serial, and the service.
 */
public class info_connection_request {
	private long key;
	private long serino;
	private long userAudit;
	
	public void setKey(long key) {
		this.key = key;
	}
	public void setSerino(long serino) {
		this.serino = serino;
	}
	public void setUserAudit(long userAudit) {
		this.userAudit = userAudit;
	}
	
	/**
	 * long[]{key, serino, user audit}.
	 */
	public long[] toArray() {
		return new long[]{key,serino,userAudit};
	}
}
