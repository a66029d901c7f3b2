package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

/**
 * Stand-in for the chat screens module's helpers: SD card check and a message's one-line digest.
 */
public class CommonUtils {

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The text of a text message, "[语音]" for a voice message. */
	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case VOICE:
			return "[语音]" + ((VoiceMessageBody) message.getBody()).getLength() + "\"";
		default:
			return "";
		}
	}
}
