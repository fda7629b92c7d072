package com.framework.core.caller;

/**
 * One network record of the engine's status, 14 ints: the node id (high, then low 32 bits),
 * max queue, handles, delayed listens, workers, schedulable threads, checkers, free normal and
 * emergency threads, waiting normal tasks, delayed tasks, waiting emergency tasks, delayed
 * emergency tasks.
 */
public class conf_netstat {
	private long ID;
	private int[] values=new int[12];
	
	/**
	 * Copies the values: the array may be reused for the next record.
	 */
	public void attach(int[] in) {
		ID=(((long)in[0])<<32)|(in[1]&0xffffffffL);
		System.arraycopy(in, 2, values, 0, 12);
	}
	
	public long getID() {
		return ID;
	}
	public int getMaxQueue() {
		return values[0];
	}
	public int getTotolCount() {
		return values[1];
	}
	public int getDelayListens() {
		return values[2];
	}
	public int getCurrentWorkers() {
		return values[3];
	}
	public int getSchedulableThreads() {
		return values[4];
	}
	public int getCheckers() {
		return values[5];
	}
	public int getFreeNormalThreads() {
		return values[6];
	}
	public int getFreeEmergeThreads() {
		return values[7];
	}
	public int getWaitNormalTasks() {
		return values[8];
	}
	public int getDelayTasks() {
		return values[9];
	}
	public int getWaitEmergeTasks() {
		return values[10];
	}
	public int getEmergeDelayTasks() {
		return values[11];
	}
}
