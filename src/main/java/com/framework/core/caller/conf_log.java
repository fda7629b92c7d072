/*
 * Holds the engine's log file name, level and write mode; info_server.toArray sends level and mode
 * as ints and the file name as a string.
 */
package com.framework.core.caller;

/**
 * The engine's log settings.
 */
public class conf_log {
	private String fileName;
	private int level;
	private int wmode;
	
	public String getFileName() {
		return fileName;
	}
	public int getLevel() {
		return level;
	}
	public int getWmode() {
		return wmode;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setWmode(int wmode) {
		this.wmode = wmode;
	}
}
