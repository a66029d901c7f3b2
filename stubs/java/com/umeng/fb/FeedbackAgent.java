package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for the Umeng feedback SDK: there is no feedback screen; opening it is counted.
 */
public class FeedbackAgent {

	/** How many times the feedback screen was asked for. */
	public static int feedbackStarted;

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		feedbackStarted++;
	}
}
