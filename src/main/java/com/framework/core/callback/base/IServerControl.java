/*
 * Declares what an app can ask of the engine: server setup, protocol and command registration,
 * adding and removing pins, sending commands to nodes, the status timer and report, and starting
 * and stopping.
 */
package com.framework.core.callback.base;

import com.framework.core.caller.conf_pin;
import com.framework.core.caller.conf_server;
import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.info_status_report;

/**
 * The engine's side, as the app calls it.
 */
public interface IServerControl {
	boolean serverInint(conf_server server);
	boolean registerTransferProtocol(int protobufType,String protobufClass);
	boolean registerCommand(String command, int commandID);
	boolean addPin(conf_pin conf_pin,boolean isStart);
	boolean removePin(String key);
	boolean sendCommand(long node, short cmd,Object args);
	boolean sendCommand(long node, short cmd,Object args,info_endpoint send_endpoint,boolean no_wait);
	void setTimer(boolean status_timer);
	info_status_report netStatus();
	boolean startServer();
	boolean stopServer();
}
