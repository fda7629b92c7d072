package com.framework.core.caller;

/**
 * A login: the user name (null until set) and the password's hash.
 */
public class info_login_request {
	private String userName;
	private String passWord;
	
	public String getPassWord() {
		return passWord;
	}
	public String getUserName() {
		return userName;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * String[]{user name, password}.
	 */
	public String[] toArray() {
		return new String[]{userName,passWord};
	}
}
