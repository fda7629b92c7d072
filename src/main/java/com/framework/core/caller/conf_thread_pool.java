package com.framework.core.caller;

/**
 * One thread pool of conf_application: its thread count.
 */
public class conf_thread_pool {
	private int threads;
	
	public void setThreads(int threads) {
		this.threads = threads;
	}
	/**
	 * int[]{threads}.
	 */
	public int[] toArray() {
		return new int[]{threads};
	}
}
