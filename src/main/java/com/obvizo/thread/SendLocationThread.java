/*
 * Every five seconds, while flag stays true, reads the device location from AppUtils. When at
 * least two values come back, it passes the first as latitude and the second as longitude to the
 * native SendLocalZB from the CYHTrans library.
 */
package com.obvizo.thread;

import android.content.Context;

import com.obvizo.utils.AppUtils;

public class SendLocationThread extends Thread {

	public Context context;
	boolean flag = true;
	static {
		System.loadLibrary("CYHTrans");
	}

	public SendLocationThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {

		while (flag) {

			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			double[] location = AppUtils.getLocation(context);
			if (location.length > 1) {
				SendLocalZB(location[0], location[1]);
			}
		}
		super.run();
	}

	// 发送本机位置
	public native short SendLocalZB(double Lat, double Lon);
}
