/*
 * Draws a row of progress markers for a verification flow, with three positions when appr_type is
 * 0 and four when it is 1. The constructors build nothing and only keep the context. setData
 * stores the type and the current step and then calls setCustomView. That method inflates the
 * layout into this LinearLayout, looks up the labels, dots and lines, renames the labels for the
 * chosen type, and swaps dot and line backgrounds according to step_now.
 */
package com.obvizo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbelor.obvizo.R;

//认证的自定义view，有3个和4个步骤的区分
public class ApprMsgView extends LinearLayout {
	/**
	 * Kept from the constructor so that setCustomView can get the LayoutInflater system service.
	 */
	private Context context;
	private TextView appr_custom_view_tv1,appr_custom_view_tv2,appr_custom_view_tv3,appr_custom_view_tv4;//认证步骤的字段
	private ImageView appr_custom_view_iv_line1,appr_custom_view_iv_line2,appr_custom_view_iv_line3,
	 appr_custom_view_iv_dot_1,appr_custom_view_iv_dot_2,appr_custom_view_iv_dot_3,appr_custom_view_iv_dot_4;
	private LinearLayout appr_custom_view_layout;
	private int appr_type;//0为会长，1为车主
	private int step_now;//当前认证到的步骤
	
	/**
	 * Leaves the view empty until setData is called.
	 */
	public ApprMsgView(Context context) {
		super(context);
		this.context=context;
	}
	
	/**
	 * This is the constructor used when the view is declared in XML. The attribute set is
	 * passed on to super.
	 */
	public ApprMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	//自定议view的初始化view
	public void setCustomView(){
		// The layout is inflated with this view as root, so its children are attached here
		// directly, and this happens again on every call.
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   inflater.inflate(R.layout.appr_msg_custon_view_layout, this);
	   
	   appr_custom_view_layout=(LinearLayout) findViewById(R.id.appr_custom_view_layout);
	   appr_custom_view_tv1=(TextView) findViewById(R.id.appr_custom_view_tv1);
	   appr_custom_view_tv2=(TextView) findViewById(R.id.appr_custom_view_tv2);
	   appr_custom_view_tv3=(TextView) findViewById(R.id.appr_custom_view_tv3);
	   appr_custom_view_tv4=(TextView) findViewById(R.id.appr_custom_view_tv4);
	   
	   appr_custom_view_iv_dot_1=(ImageView) findViewById(R.id.appr_custom_view_iv_dot_1);
	   appr_custom_view_iv_dot_2=(ImageView) findViewById(R.id.appr_custom_view_iv_dot_2);
	   appr_custom_view_iv_dot_3=(ImageView) findViewById(R.id.appr_custom_view_iv_dot_3);
	   appr_custom_view_iv_dot_4=(ImageView) findViewById(R.id.appr_custom_view_iv_dot_4);
	   
	   appr_custom_view_iv_line1=(ImageView) findViewById(R.id.appr_custom_view_iv_line1);
	   appr_custom_view_iv_line2=(ImageView) findViewById(R.id.appr_custom_view_iv_line2);
	   appr_custom_view_iv_line3=(ImageView) findViewById(R.id.appr_custom_view_iv_line3);
	   
	   // An appr_type other than 0 or 1 matches no case, so the labels and backgrounds stay as the
	   // layout defines them.
	   switch (appr_type) {
	    case 0://会长
	    	// The three-step variant hides the fourth label, the fourth dot and the third line, so
	    	// the row ends at dot 3.
	    	appr_custom_view_tv4.setVisibility(View.GONE);
	    	appr_custom_view_iv_dot_4.setVisibility(View.GONE);
	    	appr_custom_view_iv_line3.setVisibility(View.GONE);
	    	
	    	appr_custom_view_tv2.setText("会长");//第二个变为会长
	    	appr_custom_view_tv3.setText("成功");//第三个变为成功
	    	if(step_now==0){
	    		//第一步认证完成
	    		appr_custom_view_iv_dot_2.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line1.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    		
	    		appr_custom_view_iv_dot_3.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line2.setBackgroundResource(R.drawable.appr_custom_view_line2);
			    
	    	}else if(step_now==1){
	    		//第二步完成
	    		appr_custom_view_iv_dot_2.setBackgroundResource(R.drawable.appr_custom_view_dot1);
	    		appr_custom_view_iv_line1.setBackgroundResource(R.drawable.appr_custom_view_line1);
	    		
	    		appr_custom_view_iv_dot_3.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line2.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    	}
	    	
	    	break;
	    case 1://车主
	    	appr_custom_view_tv2.setText("车主");//第二个变为车主
	    	appr_custom_view_tv3.setText("会长");//第三个变为会长
	    	appr_custom_view_tv4.setText("成功");//第4个成功
	    	if(step_now==0){
	    		//第一步认证完成
	    		appr_custom_view_iv_dot_2.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line1.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    		
	    		appr_custom_view_iv_dot_3.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line2.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    		appr_custom_view_iv_dot_4.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line3.setBackgroundResource(R.drawable.appr_custom_view_line2);
			    
	    	}else if(step_now==1){
	    		//第2步完成
	    		appr_custom_view_iv_dot_2.setBackgroundResource(R.drawable.appr_custom_view_dot1);
	    		appr_custom_view_iv_line1.setBackgroundResource(R.drawable.appr_custom_view_line1);
	    		
	    		appr_custom_view_iv_dot_3.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line2.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    		appr_custom_view_iv_dot_4.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line3.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    	}else if(step_now==2){
	    		//第3步完成
	    		appr_custom_view_iv_dot_2.setBackgroundResource(R.drawable.appr_custom_view_dot1);
	    		appr_custom_view_iv_line1.setBackgroundResource(R.drawable.appr_custom_view_line1);
	    		
	    		appr_custom_view_iv_dot_3.setBackgroundResource(R.drawable.appr_custom_view_dot1);
	    		appr_custom_view_iv_line2.setBackgroundResource(R.drawable.appr_custom_view_line1);
	    		appr_custom_view_iv_dot_4.setBackgroundResource(R.drawable.appr_custom_view_dot2);
	    		appr_custom_view_iv_line3.setBackgroundResource(R.drawable.appr_custom_view_line2);
	    	}
	    	break;
       }

	}
	
	//初始化参数
	public void setData(int appr_type,int step_now){
		// Both values have to be stored before setCustomView runs, because it reads them while it
		// builds the row.
		this.appr_type=appr_type;
		this.step_now=step_now;
		
        setCustomView();
	}
}
