package com.framework.core.caller;

import java.util.Vector;

/**
 * The module names of conf_application.
 */
public class conf_module {
	private Vector<String> names=new Vector<String>();
	
	public Vector<String> getNames() {
		return names;
	}
	/**
	 * The names, or null when there are none.
	 */
	public String[] toArray() {
		return names.isEmpty()?null:names.toArray(new String[0]);
	}
}
