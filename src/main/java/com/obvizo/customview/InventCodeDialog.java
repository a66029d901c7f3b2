/*
 * Dialog whose nested Builder inflates the code-entry layout, wires its two buttons and returns a
 * dialog built with the dialog style. Submit first calls the positive listener, then posts the
 * entered text on the EB_INVENT_CODE bus; cancel only calls the negative listener. Neither button
 * closes the dialog itself, so the listeners decide whether to dismiss it.
 */
package com.obvizo.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvizo.eventbus.EBCache;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@SuppressLint("Instantiatable")
@ContentView(R.layout.invent_code_dialog)
public class InventCodeDialog extends Dialog{

	@InjectView(R.id.invent_code_submit_Button)
    Button invent_code_submit_Button;

	@InjectView(R.id.negative_invent_Button)
	Button negative_invent_Button;
	
	
	
	
	@SuppressLint("Instantiatable")
	public InventCodeDialog(Context context, int theme) {
		super(context, theme);
	}

	public InventCodeDialog(Context context) {
		super(context);
	}

	public static class Builder {
		/**
		 * Both listeners are read at click time, not in create, so they must be non-null by the
		 * time a button is pressed.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener,negativeButtonClickListener;
		private Context context;
	    private View contentView;
	    private String InventType;
	    public Builder(Context context) {
	        this.context = context;
	    }
	    public void setInventType(String inventType)
	    {
	    	InventType=inventType;
	    }
	    public Builder setContentView(View v) {
	        this.contentView = v;
	        return this;
	    }
	    public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
	        this.positiveButtonClickListener = listener;
	        return this;
	    }
	    public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
	        this.negativeButtonClickListener = listener;
	        return this;
	    }
	    
	    
	    
	    
	    public InventCodeDialog create() {
	        LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Built with the dialog theme; the layout is inflated separately and set as its
	        // content at the end of create.
	        final InventCodeDialog dialog = new InventCodeDialog(context, R.style.dialog);
	        View layout = inflater.inflate(R.layout.invent_code_dialog, null);
	        // Final so the submit handler can read the field's text when the button is clicked,
	        // rather than at create time.
	        final EditText et=(EditText)layout.findViewById(R.id.invent_code_et);

	        Button invent_code_submit_Button = (Button) layout.findViewById(R.id.invent_code_submit_Button);
	        invent_code_submit_Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before the code is read and posted, so the text is still
					// taken from the field even if the listener dismisses the dialog.
					positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
					String inventCode=String.valueOf(et.getText());
					//发送代码
					EBCache.EB_INVENT_CODE.post(inventCode);
				}
			});
	        Button negative_invent_Button = (Button)layout.findViewById(R.id.negative_invent_Button);
	        negative_invent_Button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
				}
			});
	        dialog.setContentView(layout);
	        return dialog; 
	    }
	}


}
