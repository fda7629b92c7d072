package com.framework.core.caller;

/**
 * A new user: the name and the audit data (the password, hashed by the app).
 */
public class conf_user_register {
	private String userName;
	private String auditData;
	
	public String getAuditData() {
		return auditData;
	}
	public String getUserName() {
		return userName;
	}
	public void setAuditData(String auditData) {
		this.auditData = auditData;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
