package com.obvizo.customview;

import android.content.Context;

import com.torbelor.obvizo.R;

/**
 * 创建车队前的认证提示 (the team variant of SXClubValidateDialog).
 */
public class SXSmallClubValidateDialog extends SXClubValidateDialog {

	public SXSmallClubValidateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends SXClubValidateDialog.Builder {

		public Builder(Context context) {
			super(context);
			defaultMessage = "创建车队需要通过车主认证";
		}

		@Override
		public SXSmallClubValidateDialog create() {
			SXSmallClubValidateDialog dialog = new SXSmallClubValidateDialog(context, R.style.dialog);
			bindValidate(dialog);
			return dialog;
		}
	}
}
