package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torbelor.obvizo.R;

/**
 * 通用的两按钮提示框. The buttons only call their listeners (the callers dismiss the dialog
 * themselves); a button with no listener just closes it, and one with no text is hidden.
 */
public class SXAlertDialog extends Dialog {

	public SXAlertDialog(Context context) {
		super(context);
	}

	public SXAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		protected Context context;
		protected String title;
		protected String message;
		protected String positiveButtonText;
		protected String negativeButtonText;
		protected DialogInterface.OnClickListener positiveButtonClickListener;
		protected DialogInterface.OnClickListener negativeButtonClickListener;
		/** the inflated content, set by create() */
		protected View layout;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public SXAlertDialog create() {
			SXAlertDialog dialog = new SXAlertDialog(context, R.style.dialog);
			bind(dialog);
			return dialog;
		}

		/**
		 * Inflates the shared dialog layout into the dialog and fills the title, message and
		 * buttons.
		 */
		protected void bind(final Dialog dialog) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.sx_alert_dialog_view, null);
			TextView titleTv = (TextView) layout.findViewById(R.id.sx_dialog_title_tv);
			if (title != null && title.length() > 0) {
				titleTv.setText(title);
				titleTv.setVisibility(View.VISIBLE);
			}
			TextView messageTv = (TextView) layout.findViewById(R.id.sx_dialog_message_tv);
			if (message != null && message.length() > 0) {
				messageTv.setText(message);
			} else {
				messageTv.setVisibility(View.GONE);
			}
			bindButton(dialog, (Button) layout.findViewById(R.id.sx_dialog_positive_btn), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.sx_dialog_negative_btn), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
		}

		private void bindButton(final Dialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
