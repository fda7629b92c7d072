package com.framework.core.caller;

/**
 * The new user's id, 0 when the registration was refused.
 */
public class conf_user_register_response {
	private long resultKey;
	
	public long getResultKey() {
		return resultKey;
	}
	public void setResultKey(long resultKey) {
		this.resultKey = resultKey;
	}
}
