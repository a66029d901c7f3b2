/*
 * Contract for objects that hand out a BaseRdaHttp through This().
 */
package com.obvizo.base;

public interface BaseService {

	public BaseRdaHttp This();
	
}
