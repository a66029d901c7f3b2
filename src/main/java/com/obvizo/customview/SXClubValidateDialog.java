package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.torbelor.obvizo.R;

/**
 * 创建车会前的认证提示: says what creating a club needs and whether the user's owner
 * verification (setVSrt) is done; the positive button goes on to create.
 */
public class SXClubValidateDialog extends SXAlertDialog {

	public SXClubValidateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends SXAlertDialog.Builder {
		/** 是否已通过车主认证 */
		protected boolean verified;
		/** 提示语 when the caller gives no message */
		protected String defaultMessage = "创建车会需要通过车主认证";

		public Builder(Context context) {
			super(context);
		}

		public Builder setVSrt(boolean verified) {
			this.verified = verified;
			return this;
		}

		@Override
		public SXClubValidateDialog create() {
			SXClubValidateDialog dialog = new SXClubValidateDialog(context, R.style.dialog);
			bindValidate(dialog);
			return dialog;
		}

		protected void bindValidate(Dialog dialog) {
			if (message == null || message.length() == 0) {
				message = defaultMessage;
			}
			bind(dialog);
			TextView state = (TextView) layout.findViewById(R.id.sx_dialog_state_tv);
			state.setVisibility(View.VISIBLE);
			if (verified) {
				state.setText("车主认证：已认证");
				state.setTextColor(Color.parseColor("#ff2e9e4f"));
			} else {
				state.setText("车主认证：未认证");
				state.setTextColor(Color.parseColor("#ffe74c3c"));
			}
		}
	}
}
