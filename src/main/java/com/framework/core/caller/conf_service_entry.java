/*
 * Describes one service entry: the node it sits on, an owner id, a numeric key, a name, a
 * description, local and availability flags, and the list of conf_service nodes that serve it. A
 * new entry starts unavailable with an empty list. Entries are filled through setters and
 * addService.
 */
package com.framework.core.caller;

import java.util.Vector;

public class conf_service_entry{

	/* 服务所在节点 */
	private long nodePoint;
	/* 服务器拥有者ID标志，标识该服务的提供者ID */
	private long owner;
	/* 服务器KEY标识 */
	private long entryKey;
	/* 服务名称 */
	private String entryName;
	/* 服务描述 */
	private String descript;
	/* 是否是本地的服务 */
	private boolean isLocal;
	/* 服务是否可用 */
	private boolean isAvalabe;
	/* 服务节点 */
	Vector<conf_service> services;
	
	public conf_service_entry(){
		services=new Vector<conf_service>();
		isAvalabe=false;
	}
	
	/**
	 * Appends to the current vector without checking for duplicates. After setServices(null) this
	 * call throws.
	 */
	public void addService(conf_service srv){
		services.add(srv);
	}

	public String getDescript() {
		return descript;
	}

	public long getEntryKey() {
		return entryKey;
	}

	public String getEntryName() {
		return entryName;
	}

	public long getNodePoint() {
		return nodePoint;
	}

	public long getOwner() {
		return owner;
	}

	public Vector<conf_service> getServices() {
		return services;
	}

	public boolean isAvalabe() {
		return isAvalabe;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setAvalabe(boolean isAvalabe) {
		this.isAvalabe = isAvalabe;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public void setEntryKey(long entryKey) {
		this.entryKey = entryKey;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public void setNodePoint(long nodePoint) {
		this.nodePoint = nodePoint;
	}

	public void setOwner(long owner) {
		this.owner = owner;
	}

	public void setServices(Vector<conf_service> services) {
		this.services = services;
	}

}
