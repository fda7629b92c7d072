/*
 * Holds one service's id, name and description; info_service turns it into and back from an
 * Object[] of Long and String[].
 */
package com.framework.core.caller;

/**
 * One service node behind a service entry.
 */
public class conf_service {
	private long id;
	private String name;
	private String description;
	
	public String getDescription() {
		return description;
	}
	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
