/*
 * Holds four byte-sized route fields (type, modify, endpoint type and response mode). toInt packs
 * them into one int using the bit layout in the class comment.
 */
package com.framework.core.caller;

/**
 * Type[8bits]|Modify[8bits]|Endpoint_Type[8bits]|Response_Mode[8bits]
 * [T]	
 * 	0=RESULT_ROUTE_FULLPATH
 * 	1=RESULT_ROUTE_PROXY
 * 	2=RESULT_ROUTE_NODE
 * 	3=RESULT_ROUTE_TUNNEL
 */
public class infoRouteResult {
	public static final int RESULT_ROUTE_FULLPATH=0;
	public static final int RESULT_ROUTE_PROXY=1;
	public static final int RESULT_ROUTE_NODE=2;
	public static final int RESULT_ROUTE_TUNNEL=3;
	public static final int TYPE_INTERN_NODE=0;
	public static final int TYPE_EXTERN_NODE=1;
	public static final int TYPE_LOCAL_SERVICE=2;
	/**
	 * Setters keep the low 8 bits, and getters widen with sign. A value set as 200 reads back as
	 * -56.
	 */
	private byte endpoint_type;
	private byte type;
	private byte response_mode;
	private byte modify;
	
	public infoRouteResult(){
	}
	
	public short getEndpoint_type() {
		return endpoint_type;
	}


	public short getModify() {
		return modify;
	}

	
	public short getResponse_mode() {
		return response_mode;
	}

	
	public short getType() {
		return type;
	}

	
	public void setEndpoint_type(int endpoint_type) {
		this.endpoint_type = (byte)endpoint_type;
	}



	public void setModify(int modify) {
		this.modify = (byte)modify;
	}



	public void setResponse_mode(int response_mode) {
		this.response_mode = (byte)response_mode;
	}


	public void setType(int type) {
		this.type = (byte)type;
	}

	/**
	 * type needs no mask because shifting left by 24 pushes the sign-extension bits out of the
	 * int. For example, type 1, modify 0, endpoint 2 and response 3 give 0x01000203.
	 */
	public int toInt(){
		int response=(type<<24);
		response|=((modify&0xff)<<16);
		response|=((endpoint_type&0xff)<<8);
		response|=(response_mode&0xff);
		return response;
	}
}
