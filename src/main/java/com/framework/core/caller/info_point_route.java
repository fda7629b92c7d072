package com.framework.core.caller;

/**
 * What the app's onRouter fills for one message: the route result, the server key or id, the
 * protocol types, and the tunnel switch.
 */
public class info_point_route {
	
	public static class infoOption {
		private int type_route;
		
		public int getType_route() {
			return type_route;
		}
		public void setType_route(int type_route) {
			this.type_route = type_route;
		}
	}
	
	public static class infoSwitcher {
		private long switchKey;
		private short status;
		
		public long getSwitchKey() {
			return switchKey;
		}
		public short getStatus() {
			return status;
		}
		public void setStatus(short status) {
			this.status = status;
		}
		/**
		 * Key 0 is no tunnel entry: it is kept, and false says so.
		 */
		public boolean setSwitchKey(long switchKey) {
			this.switchKey = switchKey;
			return 0!=switchKey;
		}
	}
	
	private infoOption option;
	private infoRouteResult result;
	private infoSwitcher switcher;
	private long server_key_or_ID;
	private int app_protocol_type;
	private int transfer_protocol_type;
	
	public info_point_route(){
		option=new infoOption();
		result=new infoRouteResult();
		switcher=new infoSwitcher();
	}
	
	public int getApp_protocol_type() {
		return app_protocol_type;
	}
	public infoOption getOption() {
		return option;
	}
	public infoRouteResult getResult() {
		return result;
	}
	public long getServer_key_or_ID() {
		return server_key_or_ID;
	}
	public infoSwitcher getSwitcher() {
		return switcher;
	}
	public int getTransfer_protocol_type() {
		return transfer_protocol_type;
	}
	public void setApp_protocol_type(int app_protocol_type) {
		this.app_protocol_type = app_protocol_type;
	}
	public void setServer_key_or_ID(long server_key_or_ID) {
		this.server_key_or_ID = server_key_or_ID;
	}
	public void setTransfer_protocol_type(int transfer_protocol_type) {
		this.transfer_protocol_type = transfer_protocol_type;
	}
}
