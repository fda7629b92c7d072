/*
 * Notification record with a type, a control value, a user flag and a result. attach fills it from
 * a five-element long array and returns the node id carried in that array. toArray writes back
 * only the user flag and the result.
 */
package com.framework.core.caller;

public class infoNotify {
	public static final int INST_NONE=0;
	public static final int INST_ANSYNC_RESPONSE=1;
	public static final int INST_BROKEN_NOTIFY=2;
	
	private short userFlag;
	private long result;
	private short notifyType;
	private short control;
	
	public infoNotify(){
		userFlag=0;
	}
	

	/**
	 * Needs a long[] of exactly five values: [type, control, userFlag, result, node]. The first
	 * three are narrowed to short, so only their low 16 bits are kept. Any other input returns 0
	 * and changes nothing, so 0 cannot be told apart from a real node id of 0.
	 */
	public long attach(Object in){
		
        long[] t;
        long node;
        
        if (in==null)return 0;
        if (!(in instanceof long[])) return 0;
        t=(long[])in;
        if (t.length!=5)return 0;
        setNotifyType((short)t[0]);
        setControl((short)t[1]);
        setUserFlag((short)t[2]);
        setResult(t[3]);
        node=t[4];
		return node;
	}
	/**
	 * Copies the four fields into a new instance without calling super.clone.
	 */
	public infoNotify clone(){
		infoNotify flag=new infoNotify();
		flag.control=this.control;
		flag.notifyType=this.notifyType;
		flag.result=this.result;
		flag.userFlag=this.userFlag;
		return flag;
	}
	/**
	 * Takes infoNotify rather than Object, so it does not override Object.equals. It compares only
	 * userFlag and result, ignoring type and control. A null argument throws.
	 */
	public boolean equals(infoNotify flag){
		return (this.getUserFlag()==flag.getUserFlag())&&((this.getResult()==flag.getResult())); 
	}
	
	
	public short getControl() {
		return control;
	}
	public short getNotifyType() {
		return notifyType;
	}
	public long getResult() {
		return result;
	}
	public short getUserFlag() {
		return userFlag;
	}
	public void setControl(short control) {
		this.control = control;
	}
	public void setNotifyType(short notifyType) {
		this.notifyType = notifyType;
	}
	public void setResult(long result) {
		this.result = result;
	}
	/**
	 * userFlag is always replaced, but a zero result keeps the previous result.
	 */
	public void setResultControl(short user_command,long result) {
		this.userFlag = user_command;
		if (0L!=result) this.result=result;
	}
	
	public void setUserFlag(short userFlag) {
		this.userFlag = userFlag;
	}
	/**
	 * Two elements only: userFlag widened to long, then result.
	 */
	public long[] toArray(){
		return new long[]{userFlag,result};
	}
}
