package com.obvizo.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torbelor.obvizo.R;

/**
 * 全局加载框: a spinner with a message; when closeable a close mark lets the user dismiss it.
 */
public class SXProgressDialog extends Dialog {

	/** 默认样式: 转圈加文字 */
	public static final int STYLE_DEFAULT = 0;

	private TextView messageTv;
	private View closeView;
	private View progressBar;

	public SXProgressDialog(Context context) {
		super(context);
		init();
	}

	public SXProgressDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		setContentView(R.layout.sx_progress_dialog_view);
		messageTv = (TextView) findViewById(R.id.sx_progress_message_tv);
		closeView = findViewById(R.id.sx_progress_close_tv);
		progressBar = findViewById(R.id.sx_progress_bar);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static SXProgressDialog createDialog(Context context) {
		return new SXProgressDialog(context, R.style.dialog);
	}

	public void setMessage(String message) {
		messageTv.setText(message);
		messageTv.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 是否显示关闭按钮
	 */
	public void setCloseable(boolean closeable) {
		closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
	}

	/**
	 * STYLE_DEFAULT shows the spinner; any other style shows the message alone.
	 */
	public void setDialogStyle(int style) {
		progressBar.setVisibility(style == STYLE_DEFAULT ? View.VISIBLE : View.GONE);
	}
}
