/*
 * Flattens a conf_user_register into the string array a registration travels as.
 */
package com.framework.core.caller;

public class info_user_register extends conf_user_register {
	/**
	 * String[]{user name, audit data}.
	 */
	public static String[] toArray(conf_user_register reg) {
		return new String[]{reg.getUserName(),reg.getAuditData()};
	}
}
