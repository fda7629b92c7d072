/*
 * Concrete endpoint that serializes the inherited settings into the array form
 * NetServer.sendCommand passes to native code.
 */
package com.framework.core.caller;

public class info_endpoint extends conf_endpoint {

	public info_endpoint(){
		super();
	}
	
	/**
	 * Elements: four strings, eleven ints in the fixed order shown, the local address bytes (or
	 * null under LOCALBIND_NONE), then the remote address bytes. address must be set, and so must
	 * addressLocal whenever the bind type is not NONE, or a NullPointerException is thrown.
	 */
	public Object[] toArray() {
		return new Object[]{
		      new String[]{this.getRemoteHost(),this.getSslVer(),this.getCacertFile(),this.getPrivkeyFile()},
	          new int[]{this.getIsInput(),this.getIsShortConnect(),this.getIsResponseBind(),this.getIsConnectBlock(),this.getProperty(),
		      this.getMaxConnections(),this.getMaxDelayQueueSize(),this.getLocalBindType(),this.getPortGuessCount(),this.getPort(),this.getLocalPort()},
		      (this.getLocalBindType()==LOCALBIND_NONE)?null:this.getAddressLocal().getAddress(),
		      this.getAddress().getAddress()
		};
	}

}
