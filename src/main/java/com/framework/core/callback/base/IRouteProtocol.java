/*
 * Declares the three calls a transfer protocol answers: framing received bytes into messages, a
 * text description, and route extraction for a package code.
 */
package com.framework.core.callback.base;

import com.framework.core.caller.info_parserResult;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A transfer protocol: tells where a message ends.
 */
public interface IRouteProtocol {
	/**
	 * remained_len is an AtomicInteger so an implementation can hand back a count; cacheProtocol
	 * sets it to the bytes still missing.
	 */
	int isFullPakage(info_parserResult result, byte[] pkg_data, int recvLen, AtomicInteger remained_len);
	String getDescription();
	boolean getRouteInfo(byte[] data, long pkg_code, Vector<String> route_queue, byte[] reserved);
}
