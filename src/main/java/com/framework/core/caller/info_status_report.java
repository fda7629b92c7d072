/*
 * Holds the core count, the file-descriptor limit, and two vectors: one of network records and one
 * of point records.
 */
package com.framework.core.caller;

import java.util.Vector;

/**
 * What NetServer.netStatus reads from the engine. Both vectors start empty.
 */
public class info_status_report {
	private int cpuCores;
	private int fdLimits;
	private Vector<conf_netstat> statusVecotr;
	private Vector<conf_pointstat> statusPoint;
	
	/**
	 * Creating the vectors here means a report with no records has empty lists, not null; the
	 * setters can still replace them, null included.
	 */
	public info_status_report(){
		statusVecotr=new Vector<conf_netstat>();
		statusPoint=new Vector<conf_pointstat>();
	}
	
	public int getCpuCores() {
		return cpuCores;
	}
	public int getFdLimits() {
		return fdLimits;
	}
	public Vector<conf_pointstat> getStatusPoint() {
		return statusPoint;
	}
	public Vector<conf_netstat> getStatusVecotr() {
		return statusVecotr;
	}
	public void setCpuCores(int cpuCores) {
		this.cpuCores = cpuCores;
	}
	public void setFdLimits(int fdLimits) {
		this.fdLimits = fdLimits;
	}
	public void setStatusPoint(Vector<conf_pointstat> statusPoint) {
		this.statusPoint = statusPoint;
	}
	public void setStatusVecotr(Vector<conf_netstat> statusVecotr) {
		this.statusVecotr = statusVecotr;
	}
}
