package com.framework.core.caller;

/**
 * A password change: the user, the new password's hash and the serial key that proves the session.
 */
public class conf_changepwd {
	private String userName;
	private String passWord;
	private String seriKey;
	
	public String getPassWord() {
		return passWord;
	}
	public String getSeriKey() {
		return seriKey;
	}
	public String getUserName() {
		return userName;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public void setSeriKey(String seriKey) {
		this.seriKey = seriKey;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
