/*
 * Read-only result of one finished request. Screens filter it by the service instance and the
 * method name that produced it before they read the state, data or message.
 */
package com.obvizo.base;

import java.lang.reflect.Method;

/**
 * 一次请求的结果，由 SxAsycnHttpHandler 发到 EBCache.EB_HTTP。
 * 带有发出请求的服务实例、方法名、结果(成功/服务器错误/网络失败三者之一)、数据和消息。
 */
public class RdaResultPack {

	static final int SUCCESS = 0;
	static final int SERVER_ERROR = 1;
	static final int HTTP_FAIL = 2;

	private BaseRdaHttp src;
	private Method method;
	private int state;
	private Object data;
	private String message;

	RdaResultPack(BaseRdaHttp src, Method method, int state, Object data, String message) {
		this.src = src;
		this.method = method;
		this.state = state;
		this.data = data;
		this.message = message == null ? "" : message;
	}

	/**
	 * 是否为该服务实例的该方法的结果
	 */
	public boolean Match(BaseRdaHttp src, String name) {
		// The instance is compared by identity, so a result for the same method from another
		// service object does not match; Method alone ignores the instance.
		return this.src == src && Method(name);
	}

	/**
	 * 是否为该方法名的结果(不论哪个实例)
	 */
	public boolean Method(String name) {
		// A pack built with a null method never matches any name.
		return method != null && method.getName().equals(name);
	}

	public boolean Success() {
		return state == SUCCESS;
	}

	public boolean ServerError() {
		return state == SERVER_ERROR;
	}

	public boolean HttpFail() {
		return state == HTTP_FAIL;
	}

	public Object SuccessData() {
		return data;
	}

	/**
	 * 服务器错误时为错误码，网络失败时为提示文字，不为 null
	 */
	public String Message() {
		return message;
	}
}
