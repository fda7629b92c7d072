package com.framework.core.caller;

/**
 * Non-zero when the password was changed.
 */
public class conf_changepwd_result {
	private long result;
	
	public long getResult() {
		return result;
	}
	public void setResult(long result) {
		this.result = result;
	}
}
