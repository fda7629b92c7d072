package com.framework.core.caller;

/**
 * One point (pin) record of the engine's status, 11 ints: the key (high, then low 32 bits),
 * current and max connections, current and max waitings, current and max delay size, then the
 * flags, one bit each from bit 0: short connection, bind required, async operation, dynamic
 * address, connectable, activity. The last two ints are reserved.
 */
public class conf_pointstat {
	private long key;
	private int[] values=new int[7];
	
	/**
	 * Copies the values: the array may be reused for the next record.
	 */
	public void attach(int[] in) {
		key=(((long)in[0])<<32)|(in[1]&0xffffffffL);
		System.arraycopy(in, 2, values, 0, 7);
	}
	
	private boolean flag(int bit) {
		return 0!=(values[6]&(1<<bit));
	}
	public long getKey() {
		return key;
	}
	public int getCurrentConnections() {
		return values[0];
	}
	public int getMaxConnections() {
		return values[1];
	}
	public int getCurrentWaittings() {
		return values[2];
	}
	public int getMaxWaittings() {
		return values[3];
	}
	public int getCurrentDelaySize() {
		return values[4];
	}
	public int getMaxDelaySize() {
		return values[5];
	}
	public boolean isShortConnection() {
		return flag(0);
	}
	public boolean isBindRequire() {
		return flag(1);
	}
	public boolean isAnsyncOperation() {
		return flag(2);
	}
	public boolean isDynamicAddress() {
		return flag(3);
	}
	public boolean isConnectable() {
		return flag(4);
	}
	public boolean isActivity() {
		return flag(5);
	}
}
