/*
 * Holds application settings: a plugin path, a file extension, a filter list, named thread-pool
 * configs, string parameters and modules. get_filed_by_id exposes each setting by a numeric id as
 * an Object[], so the settings can be read out one by one by index. It returns null for an unset
 * value or an empty collection.
 */
package com.framework.core.caller;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class conf_application {
	
	private String plusin_path;
	private String file_ext;
	private Vector<String> filter;
	private Map<String,conf_thread_pool> threadpool;
	private Map<String,String> para_app;
	private conf_module modules;
	
	/**
	 * The collections start non-null so that get_filed_by_id can call size and isEmpty on them. A
	 * setter given null makes those calls throw.
	 */
	public conf_application(){
		filter=new Vector<String>();
		threadpool=new HashMap<String,conf_thread_pool>();
		para_app=new HashMap<String,String>();
		modules=new conf_module();
	}
	
	public String getFile_ext() {
		return file_ext;
	}
	public Vector<String> getFilter() {
		return filter;
	}
	public conf_module getModules() {
		return modules;
	}
	public Map<String, String> getPara_app() {
		return para_app;
	}
	public String getPlusin_path() {
		return plusin_path;
	}
	public Map<String, conf_thread_pool> getThreadpool() {
		return threadpool;
	}
	
	/**
	 * Id mapping: 0 plugin path, 1 file extension, 2 filter, 3 thread pools, 4 parameters, 5
	 * modules. Any other id returns null.
	 */
	public Object[] get_filed_by_id(int id) {
		switch (id){
		case  0:
			if (null !=plusin_path){
				return new String[]{plusin_path};
			}else{
				return null;
			}
		case  1:
			if (null !=file_ext){
				return new String[]{file_ext};
			}else{
				return null;
			}
		case  2:
			if (filter.size()>0){
				return filter.toArray();
			}else{
				return null;
			}
		case  3:
			if (!threadpool.isEmpty()){
				// Each entry becomes Object[]{key, pool.toArray()}, in the order given by the
				// map's key iterator.
				Object[] pairs=new Object[threadpool.size()];
				int i=0;
				Iterator<String> keys_iter=threadpool.keySet().iterator();
				while (keys_iter.hasNext()){
					String key=keys_iter.next();
					conf_thread_pool value=threadpool.get(key);
					pairs[i++]=new Object[]{key,value.toArray()};
				}
				return pairs;
			}else{
				return null;
			}
		case  4:
			if (!para_app.isEmpty()){
				Object[] pairs=new Object[para_app.size()];
				int i=0;
				Iterator<String> keys_iter=para_app.keySet().iterator();
				while (keys_iter.hasNext()){
					String key=keys_iter.next();
					String value=para_app.get(key);
					// Parameter pairs are two-element String arrays of key and value.
					pairs[i++]=new String[]{key,value};
				}
				return pairs;
			}else{
				return null;
			}
		case  5:
			// Unlike the other ids, modules has no empty check, so whatever modules.toArray
			// returns is passed on.
			return modules.toArray();
		default:
			return null;
		}
	}

	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}
	public void setFilter(Vector<String> filter) {
		this.filter = filter;
	}
	public void setModules(conf_module modules) {
		this.modules = modules;
	}
	public void setPara_app(Map<String, String> para_app) {
		this.para_app = para_app;
	}
	public void setPlusin_path(String plusin_path) {
		this.plusin_path = plusin_path;
	}
	public void setThreadpool(Map<String, conf_thread_pool> threadpool) {
		this.threadpool = threadpool;
	}
}
