package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK: there is never a newer version. A check answers "no
 * update" (status 1) through the listener, on the main looper; the calls are recorded below.
 */
public class UmengUpdateAgent {

	public static final int STATUS_NO_UPDATE = 1;

	public static boolean updateAutoPopup = true;
	public static UmengUpdateListener updateListener;
	public static UmengDialogButtonListener dialogListener;
	/** How many update checks were asked for. */
	public static int checks;
	/** How many update dialogs were asked for. */
	public static int dialogsShown;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		dialogsShown++;
	}

	private static void check() {
		checks++;
		final UmengUpdateListener listener = updateListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse(false));
			}
		});
	}
}
