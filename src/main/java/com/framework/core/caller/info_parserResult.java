/*
 * Groups a segment header and a package header, both created with the result, so a protocol can
 * set their fields through the getters without null checks.
 */
package com.framework.core.caller;

/**
 * What a protocol's isFullPakage fills for a complete message: its segment header and package
 * header.
 */
public class info_parserResult {
	
	public static class infoSegHeader {
		private int segment_len;
		private int is_completed_or_data_len;
		
		public int getIs_completed_or_data_len() {
			return is_completed_or_data_len;
		}
		public int getSegment_len() {
			return segment_len;
		}
		public void setIs_completed_or_data_len(int is_completed_or_data_len) {
			this.is_completed_or_data_len = is_completed_or_data_len;
		}
		public void setSegment_len(int segment_len) {
			this.segment_len = segment_len;
		}
	}
	
	public static class infoPackageInfo {
		private int route_info_size;
		
		public int getRoute_info_size() {
			return route_info_size;
		}
		public void setRoute_info_size(int route_info_size) {
			this.route_info_size = route_info_size;
		}
	}
	
	public static class infoPkgHeader {
		private int is_completed_or_data_len;
		private int pkg_property;
		/**
		 * Created with the header and never replaced, since there is no setter: getPackage_info
		 * always returns this same object.
		 */
		private infoPackageInfo package_info=new infoPackageInfo();
		
		public int getIs_completed_or_data_len() {
			return is_completed_or_data_len;
		}
		public infoPackageInfo getPackage_info() {
			return package_info;
		}
		public int getPkg_property() {
			return pkg_property;
		}
		public void setIs_completed_or_data_len(int is_completed_or_data_len) {
			this.is_completed_or_data_len = is_completed_or_data_len;
		}
		public void setPkg_property(int pkg_property) {
			this.pkg_property = pkg_property;
		}
	}
	
	/**
	 * Neither header has a setter; callers change them only through the objects the getters
	 * return, so one info_parserResult keeps the same two headers for life.
	 */
	private infoSegHeader seg_header=new infoSegHeader();
	private infoPkgHeader pkg_header=new infoPkgHeader();
	
	public infoPkgHeader getPkg_header() {
		return pkg_header;
	}
	public infoSegHeader getSeg_header() {
		return seg_header;
	}
}
