package com.easemob.chatuidemo.emoji;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the chat screens module's emoji table: getFileText reads the emoji list, one
 * entry a line, from the app's asset "emoji" (none there: the list stays empty).
 */
public class FaceConversionUtil {

	private static FaceConversionUtil instance;

	private final List<String> emojiLines = new ArrayList<String>();

	public static synchronized FaceConversionUtil getInstace() {
		if (instance == null)
			instance = new FaceConversionUtil();
		return instance;
	}

	public synchronized void getFileText(Context context) {
		emojiLines.clear();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets()
					.open("emoji"), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() > 0)
						emojiLines.add(line);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.d("FaceConversionUtil", "no emoji list: " + e.getMessage());
		}
	}
}
