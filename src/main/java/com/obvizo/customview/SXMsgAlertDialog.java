package com.obvizo.customview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.torbelor.obvizo.R;

/**
 * 带输入框的提示框 (e.g. the note sent with a friend request); Builder.GetContent() gives what was
 * typed.
 */
public class SXMsgAlertDialog extends SXAlertDialog {

	public SXMsgAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends SXAlertDialog.Builder {

		private EditText contentEt;

		public Builder(Context context) {
			super(context);
		}

		@Override
		public SXMsgAlertDialog create() {
			SXMsgAlertDialog dialog = new SXMsgAlertDialog(context, R.style.dialog);
			bind(dialog);
			contentEt = (EditText) layout.findViewById(R.id.sx_dialog_content_et);
			contentEt.setVisibility(View.VISIBLE);
			return dialog;
		}

		/**
		 * 输入框的内容; "" before create().
		 */
		public String GetContent() {
			if (contentEt == null) {
				return "";
			}
			return contentEt.getText().toString();
		}
	}
}
