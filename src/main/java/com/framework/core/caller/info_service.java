package com.framework.core.caller;

public class info_service extends conf_service {
	
	/**
	 * The id and String[]{name, description}; any other shape gives null.
	 */
	public static conf_service attach(Long id,String[] name_descript) {
		if (null==id || null==name_descript || name_descript.length!=2)return null;
		conf_service result=new conf_service();
		result.setId(id);
		result.setName(name_descript[0]);
		result.setDescription(name_descript[1]);
		return result;
	}
	
	/**
	 * Object[]{Long id, String[]{name, description}}, as attach reads it.
	 */
	public static Object[] toArray(conf_service srv) {
		return new Object[]{srv.getId(),new String[]{srv.getName(),srv.getDescription()}};
	}
}
