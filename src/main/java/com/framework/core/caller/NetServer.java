/*
 * Wraps a native server library behind one opaque handle. serverInint creates that handle and
 * passes it to every later native call. Until serverInint runs, m_handle is 0, and every native
 * call receives that value. Typed settings and command arguments are flattened into plain Object,
 * String, int, byte and long arrays before they cross into native code. netStatus works the other
 * way, splitting one flat int array from native code into per-network and per-point status
 * records.
 */
package com.framework.core.caller;

import com.framework.core.callback.base.IRouteInfo;
import com.framework.core.callback.base.IServerControl;

import java.util.Vector;

public class NetServer implements IServerControl {
	/**
	 * Native handle returned by create(). It stays 0 until serverInint runs, and it is 0 again if
	 * create fails.
	 */
	private long m_handle;
	
	private native boolean add_pin(long handle,Object[] conf_pin,boolean isStart);
	private native long create();
	private native long current_node_id(long handle);
	private native boolean register_command(long handle,Object method, int type);
	private native boolean register_transfer_protocol(long handle,int cmd,String protobufClass);
	private native boolean remove_pin(long handle,String key);
	private native boolean send_command(long handle,long node,short key, Object obj,Object endpoint,boolean no_wait);
	private native boolean server_inint(long handle,Object[] conf_server);
	private native int[]   server_status(long handle);
	private native void    set_timer(long handle,boolean status_shift_timer);
	private native boolean start_server(long handle);
	private native boolean stop_server(long handle);
	
	public boolean addPin(conf_pin conf_pin,boolean isStart) {
		// info_pin.toArray flattens the pin into a four-element array of strings, byte flags,
		// packed longs and the router object.
		return add_pin(m_handle,info_pin.toArray(conf_pin),isStart);
	}
	/***
	 * 说明:获取当前节点ID
	 * 参数：无
	 * 返回：
	 *  当前节点ID
	 */
	public long getCurrentNodeID() {
		return current_node_id(m_handle);
	}
	
	public info_status_report netStatus() {
		info_status_report result = new info_status_report();
		Vector<conf_netstat> status_net = new Vector<conf_netstat>();
		Vector<conf_pointstat> status_pin = new Vector<conf_pointstat>();
		// Layout: p[0] is the net record count, p[1] the point record count, p[2] the CPU cores
		// and p[3] the fd limit. Then come net_count blocks of 14 ints, then point_count blocks of
		// 11. For example, with 2 nets and 1 point the array holds 4+28+11=43 ints, the second net
		// block starts at 18 and the point block at 32.
		int[] p=server_status(m_handle);
		int net_count,point_count,buffer_off,buffer_len;
		int[] buffer;
		// A null status array yields an empty report with no counts or vectors set.
		if (null==p)return result;
		net_count=p[0];
		point_count=p[1];
		result.setCpuCores(p[2]);
		result.setFdLimits(p[3]);
		buffer_off=4;
		if (net_count>0){
			// One 14-int buffer is refilled for every record before it is handed to attach.
			buffer=new int[14];
     		for (int i=0;i<net_count;i++){
     			conf_netstat status=new conf_netstat();
     			System.arraycopy(p, buffer_off, buffer, 0, 14);
     			buffer_off+=14;
     			status.attach(buffer);
     			status_net.add(status);
     		}
     		// Each vector is stored only when its count is positive, so a zero count leaves the
     		// report's default in place.
     		result.setStatusVecotr(status_net);
		}
		if (point_count>0){
			buffer=new int[11];
     		for (int i=0;i<point_count;i++){
     			conf_pointstat status=new conf_pointstat();
     			System.arraycopy(p, buffer_off, buffer, 0, 11);
     			buffer_off+=11;
     			status.attach(buffer);
     			status_pin.add(status);
     		}
     		result.setStatusPoint(status_pin);
		}
		return result;
	}
	
	@Override
	public boolean registerCommand(String command, int commandID) {
		return register_command(m_handle,  command, commandID);
	}
	
	public boolean registerTransferProtocol(int protobufType,String protobufClass) {
		// Dots become slashes, so a name such as a.b.C is passed as a/b/C.
		return register_transfer_protocol(m_handle,protobufType,protobufClass.replace(".", "/"));
	}
	
	public boolean removePin(String key) {
		return remove_pin(m_handle,key);
	}
	
	public boolean sendCommand(long node, short cmd,Object args) {
		// Short form with no endpoint, and no_wait set to false.
		return sendCommand(node, cmd, args,null,false);
	}
	
	public boolean sendCommand(long node, short cmd,Object args,info_endpoint send_endpoint,boolean no_wait) {
		Object argsobj;
		// The command code picks how args are marshalled. A mismatched argument type returns false
		// before any native call is made.
		switch (cmd){
		case 8197:
			// 用户登录协议命令
			if (!(args instanceof info_login_request)) return false;
			argsobj=((info_login_request)args).toArray();
			break;
		case 8209:
			// 订阅远程业务
			if (!(args instanceof info_services_entry)) return false;
			argsobj=((info_services_entry)args).toArray();
			break;
		case 8215:
			// 不需要任何参数的协议命令
			argsobj=null;
			break;
		case 8226:
			// 服务器节点的注册接口
			if (!(args instanceof info_connection_request)) return false;
			argsobj=((info_connection_request)args).toArray();
			break;
		case 8228:
			// 添加新用户协议命令，解析conf_user_register
			if (!(args instanceof conf_user_register)) return false;
			argsobj=info_user_register.toArray((conf_user_register)args);
			break;
		case 8230:
			// 用户修改密码的协议命令
			if (!(args instanceof conf_changepwd)) return false;
			argsobj=info_changepwd.toArray((conf_changepwd)args);
			break;
		default:
			// 其他任意的自定义协议命令
			if (! (args instanceof byte[]))return false;
			argsobj=args;
			break;
		}
		// A null endpoint is sent as null rather than as an array.
		return send_command(m_handle, node,cmd, argsobj, (send_endpoint==null)?null:send_endpoint.toArray(),no_wait);
	}
	
	public boolean serverInint(conf_server server) {
		info_server myserver=(info_server)server;
		// A new handle is created on every call, before the arguments are checked. A later false
		// return still leaves m_handle set to that new handle.
		m_handle=create();
		if (0==m_handle)return false;
		if (null==myserver)return false;
		if (null==myserver.getRouteClazz())return false;
		// A route class is accepted whether it declares IRouteInfo itself or gets it through a
		// superclass or a subinterface.
		boolean match_route=IRouteInfo.class.isAssignableFrom(myserver.getRouteClazz());
		if (!match_route) return false;
		return server_inint(m_handle, myserver.toArray());
	}
	
	public void setTimer(boolean status_timer) {
		set_timer(m_handle,status_timer);
	}
	
	public boolean startServer() {
		return start_server(m_handle);
	}

	public boolean stopServer() {
		return stop_server(m_handle);
	}
}
