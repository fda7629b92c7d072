package com.framework.core.caller;

import java.nio.ByteOrder;

public class ByteUtil {
	
	public static boolean isNativeLittleEndian() {
		return ByteOrder.nativeOrder()==ByteOrder.LITTLE_ENDIAN;
	}
	
	/**
	 * Eight bytes from off, lowest first.
	 */
	public static long littleEndianBytesToLong(byte[] b,int off) {
		long v=0;
		for (int i=7;i>=0;i--){
			v=(v<<8)|(b[off+i]&0xff);
		}
		return v;
	}
	
	/**
	 * Eight bytes from off, highest first.
	 */
	public static long bytesToLong(byte[] b,int off) {
		long v=0;
		for (int i=0;i<8;i++){
			v=(v<<8)|(b[off+i]&0xff);
		}
		return v;
	}
	
	/**
	 * The first four bytes, highest first: an IPv4 address's bytes give its int.
	 */
	public static int bytesToInt(byte[] b) {
		return (int)(bytesToLong(new byte[]{0,0,0,0,b[0],b[1],b[2],b[3]},0));
	}
}
