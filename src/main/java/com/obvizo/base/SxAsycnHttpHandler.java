package com.obvizo.base;

import java.lang.reflect.Method;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obvizo.eventbus.EBCache;

/**
 * 请求回调。子类在 onSuccess(String) 里解析返回，再用 postSuccessData / postServerError
 * 把结果发到 EBCache.EB_HTTP；网络失败由 onFailure(Throwable) 发出 HttpFail。
 */
public class SxAsycnHttpHandler extends AsyncHttpResponseHandler {

	private static final String HTTP_FAIL_MESSAGE = "网络连接失败，请稍后重试";

	private BaseRdaHttp owner;
	private Method method;

	public SxAsycnHttpHandler(BaseRdaHttp owner, Method method) {
		this.owner = owner;
		this.method = method;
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
		post(new RdaResultPack(owner, method, RdaResultPack.HTTP_FAIL, null, HTTP_FAIL_MESSAGE));
	}

	private void post(RdaResultPack pack) {
		EBCache.EB_HTTP.post(pack);
	}
}
