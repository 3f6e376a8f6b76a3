/*
 * Constants for ad types. The numbering jumps from 2 to 8.
 */
package com.drarerix.rollingsky.ad.util;

public interface VAdType {
	public static final int AD_WEBSITE = 1;
	public static final int AD_APP_DOWNLOADER = 2;	
	
	public static final int AD_RPK = 8;
	public static final int AD_APP_APPOINTMENT = 9;
}
