/*
 * Session key made of a timeout, a session id object, a type and a control value. property_toLong
 * packs timeout, control and type into one long.
 */
package com.framework.core.caller;

public class infoSessionKey {
	private int timeout;
	private infoSessionId key;
	private short type;
	private short control;
	
	public infoSessionKey(){
		this.key=new infoSessionId();
		type=0;
	}
	
	public short getControl() {
		return control;
	}
	public infoSessionId getKey() {
		return key;
	}
	public int getTimeout() {
		return timeout;
	}
	public short getType() {
		return type;
	}
	
	/**
	 * Layout: timeout in bits 32–63, control in bits 16–31, type in bits 0–15. For example,
	 * timeout 30, control 1 and type 2 give 0x0000001E00010002.
	 */
	public long property_toLong(){
		long response=(((long)timeout)<<32);
		response|=(((long)(control&0xffff))<<16);
		response|=(type&0xffff);
		return response;
	}
	public void setControl(short control) {
		this.control = control;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public void setType(short type) {
		this.type = type;
	}
}
