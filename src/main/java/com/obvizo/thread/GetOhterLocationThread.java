/*
 * Every five seconds, while flag stays true, passes the count and array of GParams.OIDs to the
 * native GetOthersZB from the CYHTrans library, which is loaded when the class initialises. An
 * empty or null array is skipped, and the result is ignored.
 */
package com.obvizo.thread;

import android.content.Context;

import com.obvizo.params.GParams;

public class GetOhterLocationThread extends Thread {

	public Context context;
	boolean flag = true;
	static {
		System.loadLibrary("CYHTrans");
	}

	public GetOhterLocationThread(Context context) {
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
			if (GParams.OIDs != null && GParams.OIDs.length > 0) {
				GetOthersZB(GParams.OIDs.length, GParams.OIDs);
			}

		}
		super.run();
	}

	public native short GetOthersZB(int Num, int[] OIDs);
}
