/*
 * Abstract holder for the settings of one connection endpoint: remote and local addresses, ports,
 * TLS file paths, connection limits and int flags. info_endpoint is the concrete subclass that
 * serializes these values into arrays for native calls. The constructor sets every default except
 * the two addresses and property, so a maintainer must supply addresses before serializing.
 */
package com.framework.core.caller;

import java.net.InetAddress;

public abstract class conf_endpoint {
	
	/**
	 * Local bind modes. info_endpoint includes the local address bytes only when the mode is not
	 * LOCALBIND_NONE.
	 */
	static final int LOCALBIND_NONE=0;
	static final int LOCALBIND_ONLY=1;
	static final int LOCALBIND_RADONM=2;
	
	private InetAddress address;
	private InetAddress addressLocal;
	private String remoteHost;
	private String sslVer;
	private String cacertFile;
	private String privkeyFile;
	/**
	 * The "is" fields below are ints used as 0/1 flags, not booleans.
	 */
	private int property,maxConnections,maxDelayQueueSize,portGuessCount;
	private int isInput,localBindType;
	private int port;
	private int localPort;
	private int isConnectBlock;
	private int isShortConnect;
	private int isResponseBind;
	
	/**
	 * Defaults: outgoing endpoint (isInput 0), response binding and blocking connect on,
	 * long-lived connection (isShortConnect 0), empty TLS strings, 5 connections, a queue size of
	 * 1 and no local bind. address and addressLocal stay null here.
	 */
	public conf_endpoint(){
		isInput=0;
		isResponseBind=1;
		isConnectBlock=1;
		isShortConnect=0;
		sslVer="";
		cacertFile="";
		privkeyFile="";
		remoteHost="";
		maxConnections=5;
		maxDelayQueueSize=1;
		localPort=0;
		portGuessCount=0;
		localBindType=LOCALBIND_NONE;
	}

	public InetAddress getAddress() {
		return address;
	}
	public InetAddress getAddressLocal() {
		return addressLocal;
	}
	public String getCacertFile() {
		return cacertFile;
	}
	public int getIsConnectBlock() {
		return isConnectBlock;
	}
	public int getIsInput() {
		return isInput;
	}
	public int getIsResponseBind() {
		return isResponseBind;
	}
	public int getIsShortConnect() {
		return isShortConnect;
	}
	public int getLocalBindType() {
		return localBindType;
	}
	public int getLocalPort() {
		return localPort;
	}
	public int getMaxConnections() {
		return maxConnections;
	}
	public int getMaxDelayQueueSize() {
		return maxDelayQueueSize;
	}
	public int getPort() {
		return port;
	}
	public int getPortGuessCount() {
		return portGuessCount;
	}
	public String getPrivkeyFile() {
		return privkeyFile;
	}
	public int getProperty() {
		return property;
	}
	public String getRemoteHost() {
		return remoteHost;
	}
	public String getSslVer() {
		return sslVer;
	}
	
	public void setAddress(InetAddress address) {
		this.address = address;
	}
	public void setAddressLocal(InetAddress addressLocal) {
		this.addressLocal = addressLocal;
	}

	public void setCacertFile(String cacertFile) {
		this.cacertFile = cacertFile;
	}
	public void setIsConnectBlock(int isConnectBlock) {
		this.isConnectBlock = isConnectBlock;
	}
	public void setIsInput(int isInput) {
		this.isInput = isInput;
	}
	public void setIsResponseBind(int isResponseBind) {
		this.isResponseBind = isResponseBind;
	}
	public void setIsShortConnect(int isShortConnect) {
		this.isShortConnect = isShortConnect;
	}
	public void setLocalBindType(int localBindType) {
		this.localBindType = localBindType;
	}
	public void setLocalPort(int localPort) {
		// Keeps only the low 16 bits. For example, 70000 becomes 4464 and -1 becomes 65535.
		this.localPort = localPort&0xffff;
	}
	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}
	public void setMaxDelayQueueSize(int maxDelayQueueSize) {
		this.maxDelayQueueSize = maxDelayQueueSize;
	}
	public void setPort(int port) {
		// Same 16-bit masking as setLocalPort, so the stored port always lies in 0–65535.
		this.port = port&0xffff;
	}
	public void setPortGuessCount(int portGuessCount) {
		this.portGuessCount = portGuessCount;
	}
	public void setPrivkeyFile(String privkeyFile) {
		this.privkeyFile = privkeyFile;
	}
	public void setProperty(int property) {
		this.property = property;
	}
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}
	public void setSslVer(String sslVer) {
		this.sslVer = sslVer;
	}
}
