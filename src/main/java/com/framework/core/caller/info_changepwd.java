/*
 * Flattens a conf_changepwd into the string array a password change travels as.
 */
package com.framework.core.caller;

public class info_changepwd extends conf_changepwd {
	/**
	 * String[]{user name, password, serial key}.
	 */
	public static String[] toArray(conf_changepwd pwd) {
		return new String[]{pwd.getUserName(),pwd.getPassWord(),pwd.getSeriKey()};
	}
}
