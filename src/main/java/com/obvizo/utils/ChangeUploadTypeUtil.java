/*
 * Maps send type "0", "1" or "2" to "4", "5" or "6"; any other value returns null.
 */
package com.obvizo.utils;

public class ChangeUploadTypeUtil {
	public static String changeValue(String sendType){
		if(sendType.equals("0")){
			return "4";
		}else if(sendType.equals("1")){
			return "5";
		}else if(sendType.equals("2")){
			return "6";
		}
		return null;
		
	}
}
