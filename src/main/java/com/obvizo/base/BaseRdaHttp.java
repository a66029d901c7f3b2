/*
 * Lets subclasses look up one of their public methods by name through reflection.
 */
package com.obvizo.base;

import java.lang.reflect.Method;

public class BaseRdaHttp {

	/**
	 * Returns null when no name matches; with overloads, whichever getMethods lists first is
	 * returned.
	 */
	public Method Method(String m){
		Method me=null;
		for (Method mt:getClass().getMethods()) {
			if(mt.getName().equals(m)){
				me=mt;break;
			}
		}
		return me;
	}
	
}
