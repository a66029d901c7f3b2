/*
 * Shows a MyDialogStyle dialog with two buttons. Closing the dialog also finishes the hosting
 * activity, and the update button opens MyCarActivity through BaseActivity.GoTo. onCreate inflates
 * the layout, keeps both buttons, and then attaches one shared click listener that tells them
 * apart by view id.
 */
package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obvizo.activity.MyCarActivity;
import com.obvizo.activity.PeccancyQryActivity;
import com.obvizo.base.BaseActivity;
import com.torbelor.obvizo.R;

/**
 * 违章查询时，车牌号未被注册或者未车辆信息未完善时的，弹窗
 *
 */
public class CarInfoUpdateDialog extends Dialog {
	
	Button my_car_close_btn,my_car_update_btn;
	/**
	 * This context must be a PeccancyQryActivity for the close button and a BaseActivity for the
	 * update button, since the listener casts it to each.
	 */
	private Context context;
	
	public CarInfoUpdateDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setCustomView has to run before InitClickListener, because it is what assigns the two
		// button fields.
		setContentView(setCustomView());
		InitClickListener();
	}
	/**
	 * 设置view控件
	 */
	private View setCustomView(){
		View mView=LayoutInflater.from(getContext()).inflate(R.layout.my_car_info_dialog, null);
		my_car_close_btn=(Button) mView.findViewById(R.id.my_car_close_btn);
		my_car_update_btn=(Button) mView.findViewById(R.id.my_car_update_btn);
		return mView;
	}
	/**
	 * 监听事件
	 */
	private void InitClickListener(){
		my_car_close_btn.setOnClickListener(mOnClickListener);
		my_car_update_btn.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          switch (v.getId()) {
             case R.id.my_car_close_btn://关闭按钮
                 dismiss();
                 ((PeccancyQryActivity)context).finish();
                 break;
             case R.id.my_car_update_btn://完善车辆信息
            	 ((BaseActivity)context).GoTo(MyCarActivity.class, false);
            	 break;

           }
        }
    };
}
