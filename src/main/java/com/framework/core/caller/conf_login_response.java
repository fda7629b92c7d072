/*
 * Holds the node server's login answer: session and user ids, the result key, and two addresses,
 * each with its port.
 */
package com.framework.core.caller;

import java.net.InetAddress;

/**
 * The node server's answer to a login; a result key of 0 refuses it.
 */
public class conf_login_response {
	/**
	 * Every field stays 0 or null until its setter runs, so an unfilled response reads as a
	 * refusal.
	 */
	private long sid;
	private long uid;
	private long resultKey;
	private InetAddress addressLocal;
	private int portLocal;
	private InetAddress address;
	private int port;
	
	public InetAddress getAddress() {
		return address;
	}
	public InetAddress getAddressLocal() {
		return addressLocal;
	}
	public int getPort() {
		return port;
	}
	public int getPortLocal() {
		return portLocal;
	}
	public long getResultKey() {
		return resultKey;
	}
	public long getSid() {
		return sid;
	}
	public long getUid() {
		return uid;
	}
	public void setAddress(InetAddress address) {
		this.address = address;
	}
	public void setAddressLocal(InetAddress addressLocal) {
		this.addressLocal = addressLocal;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setPortLocal(int portLocal) {
		this.portLocal = portLocal;
	}
	public void setResultKey(long resultKey) {
		this.resultKey = resultKey;
	}
	public void setSid(long sid) {
		this.sid = sid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
}
