package com.obvizo.emoji;

import android.content.Context;
import android.widget.TextView;

/**
 * 显示带大表情的文字 on a TextView, for the context it was made with.
 */
public class SetGifText {

	private Context context;

	public SetGifText(Context context) {
		this.context = context;
	}

	/**
	 * Shows text on tv with its face codes drawn as large faces.
	 */
	public void setText(TextView tv, String text) {
		FaceConversionUtil.getInstace().getExpressionStringGif(tv, context, text);
	}
}
