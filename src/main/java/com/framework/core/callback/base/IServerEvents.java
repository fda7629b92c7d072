/*
 * Declares the callbacks through which the engine hands an app its config file and controller,
 * runs its start and stop hooks, and passes it messages, service calls, routing, endpoint lookups,
 * commands and protocol translation.
 */
package com.framework.core.callback.base;

import com.framework.core.caller.conf_server;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.info_point_route;

import java.io.File;

/**
 * An app that the engine hosts: the engine calls these.
 */
public interface IServerEvents {
	void setConfigFile(File path, String filename);
	void onSetControler(IServerControl ps);
	boolean onServerInit(conf_server conf);
	boolean onBeforeServerStart();
	boolean onServerStop();
	/**
	 * StringBuffer is mutable, so text the app writes into outMsg is visible to the caller after
	 * return.
	 */
	long onMessage(infoNotify notify, long id, Object o, StringBuffer outMsg);
	boolean onService(long service_id, Object o, byte[] inMsg, StringBuffer outMsg);
	/**
	 * The app answers by filling the info_point_route it is given rather than returning one.
	 */
	boolean onRouter(byte[] input, info_point_route output);
	boolean onGetEndpointInfo(long serviceKey, info_endpoint ep);
	boolean onCommand(int commandID, String args[], StringBuffer outMsg);
	String getLocalService(long service);
	long onGetPointProtocol(long point_key);
	boolean onProtocolTranslate(int type, byte[] input, int InLen, StringBuffer output);
}
