/*
 * A full-screen loading overlay that plays a frame animation and switches to an error look through
 * setState. A tap on the error image restarts loading and hands the stored className to
 * IBaseLoadingDo.soapFail, so its owner can retry.
 */
package com.obvizo.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.obvizo.R;

public class BaseLoadingPage extends LinearLayout implements View.OnClickListener{

	private Context context; 
	private IBaseLoadingDo loadingDo;
	public String className;
	/**
	 * Only 1, the error state, lets a tap on the image trigger a retry.
	 */
	public int state;
	public TextView tv_loading;
	public ImageView img_loading;
	public LinearLayout ll_bg;
	AnimationDrawable animation;
	
	public BaseLoadingPage(Context context,IBaseLoadingDo loadingDo) {
		super(context);
		this.context = context;
		this.loadingDo = loadingDo;
		
		View myView = LayoutInflater.from(context).inflate(
				R.layout.activity_loading, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		myView.setLayoutParams(params);
		
		tv_loading = (TextView) myView.findViewById(R.id.tv_loading);
		img_loading = (ImageView) myView.findViewById(R.id.img_loading);
		// The layout must give img_loading an AnimationDrawable background, or this cast throws.
		animation = (AnimationDrawable) img_loading.getBackground();
		animation.start();
		
		img_loading.setOnClickListener(this);
		ll_bg = (LinearLayout) myView.findViewById(R.id.ll_bg);
		// Setting even a null listener makes the background clickable, so taps stop at the overlay
		// instead of reaching views beneath it.
		ll_bg.setOnClickListener(null);

		addView(myView);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_loading:
			if (this.state==1) {
				state = 0;
				// setState swapped in the error image, so the frame drawable is set again and
				// re-read before it is started.
				img_loading.setBackgroundResource(R.anim.frame);
				animation = (AnimationDrawable) img_loading.getBackground();
				animation.start();
				tv_loading.setText("努力加载中...");
				loadingDo.soapFail(className);
			}
			break;
		default:
			break;
		}
	}
	
	public static interface IBaseLoadingDo{
		public void soapFail(String className);
	}

	
	public IBaseLoadingDo getLoadingDo() {
		return loadingDo;
	}


	public void setLoadingDo(IBaseLoadingDo loadingDo) {
		this.loadingDo = loadingDo;
	}


	public String getClassName() {
		return className;
	}


	public void setClassName(String className) {
		this.className = className;
	}


	/**
	 * Any state value shows the error text and image, but only 1 makes a later tap on the image
	 * retry.
	 */
	public void setState(int state,String className){
		this.className = className;
		this.state = state;
		tv_loading.setText("网络异常,请求失败！");
		animation.stop();
		img_loading.setBackgroundResource(R.drawable.progress_loading_image_error);
	}
	
}
