/*
 * Shows a dialog fragment with the details and prices of one repair service, closed by its cancel
 * button. Content appears only when the fragment is made through the one-argument constructor.
 * With the empty constructor no repair type is set, onCreateView returns no view and the dialog
 * stays cancelable.
 */
package com.obvizo.customview;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.entity.tab.DRepairType;
import com.torbelor.obvizo.R;

@SuppressLint("ValidFragment")
public class PreAcDialog extends DialogFragment implements View.OnClickListener{
	private Button bt_cancel;
	private TextView tv_oldprice; 
	private TextView tv_newprice; 
	private TextView tv_content; 
	private TextView tv_title; 
	private TextView fsproce_title_tv; 
	private DRepairType drePairTye;
	
	public PreAcDialog()
	{
	}
	
	public PreAcDialog(DRepairType drePairTye)
	{
		this.drePairTye=drePairTye;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the content view is attached; it removes the dialog's title bar.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); 
		View v = null;
		
		if(drePairTye!=null)
		{
			v = inflater.inflate(R.layout.preacdialog, container,false);
			tv_oldprice=(TextView) v.findViewById(R.id.tv_oldprice);
			tv_newprice=(TextView) v.findViewById(R.id.tv_newprice);
			tv_content=(TextView) v.findViewById(R.id.tv_content);
			tv_title=(TextView) v.findViewById(R.id.tv_title);
			bt_cancel=(Button) v.findViewById(R.id.bt_cancel);
			fsproce_title_tv=(TextView) v.findViewById(R.id.fsproce_title_tv);
			// The model name, style and service name are joined with no separator.
			tv_title.setText(drePairTye.getCarmodelName()+drePairTye.getCarStyle()+drePairTye.getServiceName());
			tv_content.setText(drePairTye.getServiceContent());
			// A zero price counts as having no price: 0 shows "暂无", while 120 would show "120元".
			if(drePairTye.getFsprice()==0)
				{
					tv_oldprice.setText("暂无");
				}
			else
			{
				tv_oldprice.setText(drePairTye.getFsprice()+"元");
			}
			
			tv_newprice.setText(drePairTye.getPrice()+"元");
			
			bt_cancel.setOnClickListener(this);
			
		}
		return v;
	}
	
	@Override
		public void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
			
			// With a repair type, back key and outside touch cannot close it. Only bt_cancel dismisses.
			setCancelable(drePairTye==null);
			
			// Theme 0 keeps the theme chosen for the style.
			setStyle(STYLE_NORMAL, 0);
		}
	
	/**
	 * This override and onDismiss only delegate to DialogFragment.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	/**
	 * Only bt_cancel is bound to this listener, so any other id falls to the default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			this.dismiss();
			break;

		default:
			break;
		}
	}
	
}
