/*
 * Returns a hard-coded setting string for a key, and prints each lookup to standard output while
 * printLog is true.
 */
package com.brinotix;

public class GzSettingValueSystem
{	
	public static boolean printLog=true;

	public static String GetValue(String key)
	{		
		StringBuffer sb=new StringBuffer();
		sb.append("gz log 获得key "+key);
		String value="";
		
		if(key.equals("K_AD_INSERT_FREQUENCY")){
			value="2";
		}else if(key.equals("K_USE_ACTIVITE")){
			value="1";
		}else if(key.equals("FPS")){
			value="120";
		}
		else if(key.equals("SENSITIVE_HIGHT")){
			value="114";
		}
		else if(key.equals("SENSITIVE_LOW")){
			value="107";
		}
		else{
			value="";
		}

		sb.append(" 值为 "+value);
		if(printLog){
			System.out.println(sb.toString());
		}
		
		return value;
	}

}
