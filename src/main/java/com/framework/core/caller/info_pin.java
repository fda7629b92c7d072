/*
 * Concrete pin type whose static toArray flattens any conf_pin for NetServer.addPin.
 */
package com.framework.core.caller;

public class info_pin extends conf_pin {
	public info_pin(){
		super();
	}
	/**
	 * The second long packs maxWorks over the port. For example, maxWorks 8 and port 9000 give
	 * (8<<32)|9000 = 34359747368. The third long packs the transfer protocol type over the app
	 * protocol type in the same way.
	 */
	public static Object[] toArray(conf_pin pin){
		return new Object[]{new String[]{pin.getKey(),pin.getDescription(),pin.getRuleClass(),pin.getSslVer(),pin.getCacertFile(),pin.getPrivkeyFile()},
			      new byte[]{pin.getIsInput(),pin.getIsRequirePath(),pin.getIsBind(),pin.getIsResPrivated(),pin.getLinkType(),pin.getIsFullRequest(),pin.getIsLocalService(),pin.getOptionalType()},
			      new long[]{pin.getMaxConnections(),(((long)pin.getMaxWorks())<<32)|pin.getListenerPort(),(((long)pin.getTransferProtocolType())<<32)|pin.getAppProtocolType(),pin.getSizeofRouteInfo(),pin.getOneShortKey()},
			      pin.getRouter()
				};
	}
}
