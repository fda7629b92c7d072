/*
 * Settings for one pin, as passed to NetServer.addPin. A pin has a key, a description, a rule
 * class, eight byte flags, connection and worker limits, a listener port, protocol types, a router
 * object and TLS file paths. info_pin.toArray flattens these fields into typed arrays in a fixed
 * order. The constructor sets defaults for everything except key, description, ruleClass and
 * listenerPort.
 */
package com.framework.core.caller;

public class conf_pin {
	/**
	 * Constants for the option settings. The values 1, 2 and 4 each occupy a separate bit.
	 */
	public final static int OPTIONAL_NONE=0;
	public final static int OPTIONAL_ONESHORT=4;
	public final static int OPTION_IPV4=0x1;
	public final static int OPTION_IPV6=0x2;
	
	/**
	 * Default connection limit, applied in the constructor.
	 */
	private final int DEFAULT_MAX_CONNECTIONS=20000;
	
	private String key;
	private String description;
	private String ruleClass;
	/**
	 * The eight byte flags are sent to native code in declaration order, from isInput to
	 * optionalType.
	 */
	private byte isInput;
	private byte isRequirePath;
	private byte isBind;
	private byte isResPrivated;
	private byte linkType;
	private byte isFullRequest;
	private byte isLocalService;
	private byte optionalType;
	private long maxConnections;
	/**
	 * maxWorks and listenerPort share one long when serialized: maxWorks takes the high 32 bits
	 * and the port the low bits.
	 */
	private int maxWorks;
	private int listenerPort;
	private int sizeofRouteInfo;
	private long oneShortKey;
	/**
	 * transferProtocolType takes the high 32 bits and appProtocolType the low 32 bits of one
	 * serialized long.
	 */
	private int transferProtocolType;
	private int appProtocolType;
	/**
	 * Passed to native code as-is, as the fourth array element. It is null by default.
	 */
	private Object router;
	private String sslVer;
	private String cacertFile;
	private String privkeyFile;
	
	/**
	 * Defaults: input pin (isInput 1), linkType 1, all other flags 0, 20000 connections, empty TLS
	 * strings and no router.
	 */
	public conf_pin(){
		isInput=1;
		isRequirePath=0;
		isBind=0;
		isResPrivated=0;
		linkType=1;
		isFullRequest=0;
		isLocalService=0;
		optionalType=0;
		maxConnections=DEFAULT_MAX_CONNECTIONS;
		maxWorks=0;
		sizeofRouteInfo=0;
		oneShortKey=0;
		transferProtocolType=0;
		appProtocolType=0;
		router=null;
		sslVer="";
		cacertFile="";
		privkeyFile="";
	}

	public int getAppProtocolType() {
		return appProtocolType;
	}
	public String getCacertFile() {
		return cacertFile;
	}
	public String getDescription() {
		return description;
	}
	public byte getIsBind() {
		return isBind;
	}
	public byte getIsFullRequest() {
		return isFullRequest;
	}
	public byte getIsInput() {
		return isInput;
	}
	public byte getIsLocalService() {
		return isLocalService;
	}
	public byte getIsRequirePath() {
		return isRequirePath;
	}
	public byte getIsResPrivated() {
		return isResPrivated;
	}
	public String getKey() {
		return key;
	}
	public byte getLinkType() {
		return linkType;
	}
	public int getListenerPort() {
		return listenerPort;
	}
	public long getMaxConnections() {
		return maxConnections;
	}
	public int getMaxWorks() {
		return maxWorks;
	}
	public long getOneShortKey() {
		return oneShortKey;
	}
	public byte getOptionalType() {
		return optionalType;
	}
	public String getPrivkeyFile() {
		return privkeyFile;
	}
	public Object getRouter() {
		return router;
	}
	public String getRuleClass() {
		return ruleClass;
	}
	public int getSizeofRouteInfo() {
		return sizeofRouteInfo;
	}
	public String getSslVer() {
		return sslVer;
	}
	public int getTransferProtocolType() {
		return transferProtocolType;
	}
	
	public void setAppProtocolType(int appProtocolType) {
		this.appProtocolType = appProtocolType;
	}
	public void setCacertFile(String cacertFile) {
		this.cacertFile = cacertFile;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIsBind(byte isBind) {
		this.isBind = isBind;
	}
	public void setIsFullRequest(byte isFullRequest) {
		this.isFullRequest = isFullRequest;
	}
	public void setIsInput(byte isInput) {
		this.isInput = isInput;
	}
	public void setIsLocalService(byte isLocalService) {
		this.isLocalService = isLocalService;
	}
	public void setIsRequirePath(byte isRequirePath) {
		this.isRequirePath = isRequirePath;
	}
	public void setIsResPrivated(byte isResPrivated) {
		this.isResPrivated = isResPrivated;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setLinkType(byte linkType) {
		this.linkType = linkType;
	}
	public void setListenerPort(int listenerPort) {
		// Masked to 16 bits, so the port cannot spill into the maxWorks half of the packed long.
		this.listenerPort = listenerPort&0xffff;
	}
	public void setMaxConnections(long maxConnections) {
		this.maxConnections = maxConnections;
	}
	public void setMaxWorks(int maxWorks) {
		this.maxWorks = maxWorks;
	}
	public void setOneShortKey(long oneShortKey) {
		this.oneShortKey = oneShortKey;
	}
	public void setOptionalType(byte optionalType) {
		this.optionalType = optionalType;
	}
	public void setPrivkeyFile(String privkeyFile) {
		this.privkeyFile = privkeyFile;
	}
	
	public void setRouter(Object router) {
		this.router = router;
	}

	public void setRuleClass(String ruleClass) {
		this.ruleClass = ruleClass;
	}
	

	public void setSizeofRouteInfo(int sizeofRouteInfo) {
		this.sizeofRouteInfo = sizeofRouteInfo;
	}
	public void setSslVer(String sslVer) {
		this.sslVer = sslVer;
	}

	public void setTransferProtocolType(int transferProtocolType) {
		this.transferProtocolType = transferProtocolType;
	}

}
