package com.framework.core.caller;

public class info_server extends conf_server {
	
	public info_server(){
		super();
	}
	
	/**
	 * Three fixed positions: long[]{domain id, node id}, int[]{single server mode, max threads,
	 * log level, log write mode}, String[]{local protocol, route class in slash form, log file}.
	 */
	public Object[] toArray() {
		return new Object[]{
			new long[]{getDomainID(),getNodeID()},
			new int[]{getIsSingleServerMode(),getMaxThreads(),getLogConf().getLevel(),getLogConf().getWmode()},
			new String[]{getLocalProtocol(),(getRouteClazz()==null)?null:getRouteClazz().getName().replace(".", "/"),getLogConf().getFileName()}
		};
	}
}
