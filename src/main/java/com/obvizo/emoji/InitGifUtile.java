/*
 * Lazily creates one shared SetGifText, built with the context of the first call only.
 */
package com.obvizo.emoji;

import android.content.Context;

public class InitGifUtile {
	private  static SetGifText gifUtil;
	public static  SetGifText getGifUtil(Context context){
		if(gifUtil==null)
			gifUtil = new SetGifText(context);
		return gifUtil;
	}
}
