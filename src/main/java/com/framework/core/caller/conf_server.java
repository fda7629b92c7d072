/*
 * Carries domain and node ids, the route class, the local protocol name, the single-server mode,
 * the thread limit and the log settings; info_server.toArray flattens them into long, int and
 * string arrays.
 */
package com.framework.core.caller;

/**
 * Server settings that the app fills in onServerInit.
 */
public class conf_server {
	private long domainID;
	private long nodeID;
	/**
	 * Travels as its class name with dots turned into slashes; left null, it goes as null.
	 */
	private Class<?> routeClazz;
	private String localProtocol;
	private int isSingleServerMode;
	private int maxThreads;
	private conf_log logConf;
	
	/**
	 * The conf_log is made here and has no setter, so getLogConf never returns null and log fields
	 * are set in place.
	 */
	public conf_server(){
		logConf=new conf_log();
	}
	
	public long getDomainID() {
		return domainID;
	}
	public int getIsSingleServerMode() {
		return isSingleServerMode;
	}
	public String getLocalProtocol() {
		return localProtocol;
	}
	public conf_log getLogConf() {
		return logConf;
	}
	public int getMaxThreads() {
		return maxThreads;
	}
	public long getNodeID() {
		return nodeID;
	}
	public Class<?> getRouteClazz() {
		return routeClazz;
	}
	public void setDomainID(long domainID) {
		this.domainID = domainID;
	}
	public void setIsSingleServerMode(int isSingleServerMode) {
		this.isSingleServerMode = isSingleServerMode;
	}
	public void setLocalProtocol(String localProtocol) {
		this.localProtocol = localProtocol;
	}
	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}
	public void setNodeID(long nodeID) {
		this.nodeID = nodeID;
	}
	public void setRouteClazz(Class<?> routeClazz) {
		this.routeClazz = routeClazz;
	}
}
