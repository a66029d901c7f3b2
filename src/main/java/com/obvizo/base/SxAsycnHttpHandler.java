/*
 * Turns one loopj request into one RdaResultPack on EB_HTTP. The constructor records the calling
 * service and method and keeps the handler in pending. Subclasses post success or a server error
 * after parsing, onFailure posts the network failure, and onFinish drops the handler from pending.
 */
package com.obvizo.base;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obvizo.eventbus.EBCache;

/**
 * 请求回调。子类在 onSuccess(String) 里解析返回，再用 postSuccessData / postServerError
 * 把结果发到 EBCache.EB_HTTP；网络失败由 onFailure(Throwable) 发出 HttpFail。
 */
public class SxAsycnHttpHandler extends AsyncHttpResponseHandler {

	private static final String HTTP_FAIL_MESSAGE = "网络连接失败，请稍后重试";

	/**
	 * loopj 只以弱引用把回调交给主线程，回调执行前可能被回收而丢掉结果：
	 * 请求未结束的回调留在这里，onFinish 时移除
	 */
	private static final Set<SxAsycnHttpHandler> pending = Collections
			.synchronizedSet(new HashSet<SxAsycnHttpHandler>());

	private BaseRdaHttp owner;
	private Method method;

	public SxAsycnHttpHandler(BaseRdaHttp owner, Method method) {
		this.owner = owner;
		this.method = method;
		pending.add(this);
	}

	@Override
	public void onFinish() {
		pending.remove(this);
	}

	/**
	 * 发出成功结果
	 */
	public void postSuccessData(Object data) {
		post(new RdaResultPack(owner, method, RdaResultPack.SUCCESS, data, ""));
	}

	/**
	 * 发出服务器错误，message 多为错误码
	 */
	public void postServerError(String message) {
		post(new RdaResultPack(owner, method, RdaResultPack.SERVER_ERROR, null, message));
	}

	/**
	 * 网络失败(连不上、超时、HTTP 错误状态)
	 */
	@Override
	public void onFailure(Throwable error) {
		// The message is fixed text, so every kind of network error shows the user the same
		// prompt.
		post(new RdaResultPack(owner, method, RdaResultPack.HTTP_FAIL, null, HTTP_FAIL_MESSAGE));
	}

	private void post(RdaResultPack pack) {
		EBCache.EB_HTTP.post(pack);
	}
}
