package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's update-dialog button listener.
 */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
