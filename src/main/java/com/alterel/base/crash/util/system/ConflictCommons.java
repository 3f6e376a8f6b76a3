/*
 * Builds upload URLs for crash logs, minidumps and ANR reports from a product id, the app's
 * package name and fixed host settings. setProductId picks the region and device variant and
 * setPKG_NAME can replace the package name. Every URL getter reads both at call time, so they
 * should be set before URLs are requested. Each getter returns null when PRODUCT_ID holds none of
 * the four known values.
 */
package com.alterel.base.crash.util.system;

import com.alterel.base.crash.MyCrashHandler;

public class ConflictCommons {
	
	public static final int PRODUCT_ID_CN = 1;
	
	public static final int PRODUCT_ID_OU = 2;

	public static final int PRODUCT_ID_CN_PAD = 3;

	public static final int PRODUCT_ID_OU_PAD = 4;
	
	/**
	 * Defaults to the China phone variant; it is public and non-final, so it can be assigned
	 * directly as well as through setProductId.
	 */
	public static int PRODUCT_ID = PRODUCT_ID_CN;
	
	/**
	 * Evaluated when the class is first initialized, so MyCrashHandler's base dependence must be
	 * usable by then; setPKG_NAME can replace the value later.
	 */
	static String pkgName = MyCrashHandler.getBaseDependence().getPkgName(MyCrashHandler.getBaseDependence().getContext());

	/**
	 * Host used whenever useIpHost is false, for every product id; when it is true, the China or
	 * global IP below is chosen by region instead.
	 */
	private static String dumpHost = "dump.example";

	private static String cnDumpIp = "203.0.113.10";

	private static String globalDumpIp = "203.0.113.20";

	private static String urlScheme = "https://";

	public static void setPKG_NAME(String packageName) {
		pkgName = packageName;
	}

	/**
	 * Stores only the integer from ProductId.getValue(); a value outside 1 to 4 makes every URL
	 * getter return null.
	 */
	public static void setProductId(ProductId pId) {
		PRODUCT_ID = pId.getValue();
	}
	
	/**
	 * Groups by region, covering phone and pad alike; isPadVersion below groups the same ids by
	 * form factor instead.
	 */
	public static boolean isCNVersion(){
		return (PRODUCT_ID == PRODUCT_ID_CN || PRODUCT_ID == PRODUCT_ID_CN_PAD);
	}

	public static boolean isPadVersion(){
		return (PRODUCT_ID == PRODUCT_ID_OU_PAD || PRODUCT_ID == PRODUCT_ID_CN_PAD);
	}

	/**
	 * Example: PRODUCT_ID_OU with useIpHost true and package name a.b gives the scheme, the global
	 * dump IP as host, then /common_dump.php?app_name=a.b&lang=en&type=dump. Each pad id yields
	 * the same string as its phone id.
	 */
	public static String getPostCrashLogUrl(boolean useIpHost){
		String res = null;
		switch(PRODUCT_ID){
		case PRODUCT_ID_CN:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"dump";
			break;
		case PRODUCT_ID_OU:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"dump";
			break;

		case PRODUCT_ID_CN_PAD:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"dump";
			break;
		case PRODUCT_ID_OU_PAD:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"dump";
			break;
		}
		return res;
	}

	/**
	 * Yields exactly the same string as getPostCrashLogUrl for each product id, with type=dump.
	 */
	public static String getPostMiniDumpUrl(boolean useIpHost){
		String res = null;
		switch(PRODUCT_ID){
		case PRODUCT_ID_CN:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"dump";
			break;
		case PRODUCT_ID_OU:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"dump";
			break;

		case PRODUCT_ID_CN_PAD:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"dump";
			break;
		case PRODUCT_ID_OU_PAD:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"dump";
			break;
		}
		return res;
	}

	/**
	 * Differs from the dump URLs only in type=anr; getPostAppAnrLogUrl below returns the identical
	 * string for each product id.
	 */
	public static String getPostANRDumpUrl(boolean useIpHost){
		String res = null;
		switch(PRODUCT_ID){
		case PRODUCT_ID_CN:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"anr";
			break;
		case PRODUCT_ID_OU:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"anr";
			break;

		case PRODUCT_ID_CN_PAD:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"anr";
			break;
		case PRODUCT_ID_OU_PAD:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"anr";
			break;
		}
		return res;
	}

	public static String getPostAppAnrLogUrl(boolean useIpHost){
		String res = null;
		switch(PRODUCT_ID){
		case PRODUCT_ID_CN:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"anr";
			break;
		case PRODUCT_ID_OU:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"anr";
			break;

		case PRODUCT_ID_CN_PAD:
			res = urlScheme + (useIpHost ? cnDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"cn"+"&"+
			"type="+"anr";
			break;
		case PRODUCT_ID_OU_PAD:
			res = urlScheme + (useIpHost ? globalDumpIp : dumpHost) + "/" + "common_dump.php"+"?"+
			"app_name="+pkgName+"&"+
			"lang="+"en"+"&"+
			"type="+"anr";
			break;
		}
		return res;
	}
}
