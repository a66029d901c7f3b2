package com.obvizo.customview;

import android.content.Context;

import com.obvizo.base.BaseLoadingPage;

/**
 * Fragment version of BaseLoadingPage: the retry tap hands back the page position (setPosition)
 * instead of a class name.
 */
public class LoadingPage extends BaseLoadingPage {

	public LoadingPage(Context context, final ILoadingDo loadingDo) {
		super(context, new IBaseLoadingDo() {
			@Override
			public void soapFail(String position) {
				loadingDo.soapFail(position);
			}
		});
	}

	public void setPosition(String position) {
		setClassName(position);
	}

	public String getPosition() {
		return getClassName();
	}

	public static interface ILoadingDo {
		public void soapFail(String position);
	}
}
