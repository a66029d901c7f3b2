/*
 * Static helpers that send GET and POST requests through one shared AsyncHttpClient. Each URL is
 * built by appending the given path to BASE_URL, or to BASE_UPLOAD_URL for uploads. String
 * payloads travel as a single form field named params, and replies go to the caller's handler.
 */
package com.obvizo.base;

import com.obvizo.utils.Configs;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SxHttpClient {

	/**
	 * Shared by every call, so the timeout set in any method applies to all later requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static final String BASE_URL = Configs.BASE_URL;
	public static final String BASE_UPLOAD_URL = Configs.BASE_UPLOAD_URL;
	
    /** 
	 * 以字符串参数发起的GET请求
	 * 
	 */
	public static void get(String function, String hhbj_params, AsyncHttpResponseHandler responseHandler) {
		// A null or empty string sends the request with no parameters at all.
		if(hhbj_params != null && !hhbj_params.equals("") && hhbj_params != ""){
			RequestParams params2 = new RequestParams("params", hhbj_params);
			String tempAbsoluteUrl = getAbsoluteUrl(function);
			client.get(tempAbsoluteUrl,params2 , responseHandler);
		}else{
			String tempAbsoluteUrl = getAbsoluteUrl(function);
			client.get(tempAbsoluteUrl, responseHandler);
		}
	}
	
	/** 
	 *  以字符串参数发起的POST请求
	 *  
	 */
	public static void post(String function,String hhbj_params, AsyncHttpResponseHandler responseHandler) {
		if(hhbj_params != null && !hhbj_params.equals("") && hhbj_params != ""){
			RequestParams params2 = new RequestParams("params", hhbj_params);
			String tempAbsoluteUrl = getAbsoluteUrl(function);
			client.post(tempAbsoluteUrl,params2 , responseHandler);
		}else{
			String tempAbsoluteUrl = getAbsoluteUrl(function);
			client.post(tempAbsoluteUrl, responseHandler);
		}
	}
	
	/** 
	 * 带参数的请求
	 * 
	 */
	public static void post(String function,RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// With null params nothing is sent, so the handler is never called.
		if(params != null){
			String tempAbsoluteUrl = getAbsoluteUrl(function);
			client.post(tempAbsoluteUrl, params, responseHandler);
			  
		}
	}
	
	/** 
	 * 请求上传图片
	 * 
	 */
	public static void uploadPic(String uploadUrl,RequestParams params, AsyncHttpResponseHandler responseHandler) {
		if(params != null){
			client.setTimeout(Configs.HTTP_TIMEOUT);
			client.post(BASE_UPLOAD_URL+uploadUrl, params, responseHandler);  
		}
	}
	
	private static String getAbsoluteUrl(String relativeUrl) {
		client.setTimeout(Configs.HTTP_TIMEOUT);
	    // Plain concatenation with no separator added, so a path such as user/login is joined to
	    // BASE_URL exactly as given.
	    return BASE_URL + relativeUrl;
	}
}
