package com.easemob.util;

import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

/**
 * Stand-in for the chat service SDK's voice recorder: records AMR with MediaRecorder into the
 * app's files ("voice" folder, or the folder given). stopRecoding gives the length in seconds,
 * 0 when too short, -1011 when nothing could be recorded (no microphone or no permission).
 */
public class VoiceRecorder {

	private MediaRecorder recorder;
	private File file;
	private long startTime;

	/** The handler is the caller's; this recorder sends it nothing (no caller reads levels). */
	public VoiceRecorder(Handler handler) {
	}

	/** Starts recording a voice message for toChatUsername; folder null means the app's own. */
	public String startRecording(String folder, String toChatUsername, Context context) {
		// an unfinished recording is thrown away; a finished one stays (it may have been sent)
		if (recorder != null)
			discardRecording();
		File dir = folder != null ? new File(folder) : new File(context.getFilesDir(), "voice");
		dir.mkdirs();
		startTime = System.currentTimeMillis();
		file = new File(dir, getVoiceFileName(toChatUsername));
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			discardRecording();
			throw new IllegalStateException("录音失败", e);
		}
		return file.getAbsolutePath();
	}

	/** Stops and gives the length in seconds (see the class comment for 0 and -1011). */
	public int stopRecoding() {
		if (recorder == null)
			return 0;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			discardRecording();
			return -1011;
		}
		recorder.release();
		recorder = null;
		if (!file.exists() || file.length() == 0) {
			file.delete();
			return -1011;
		}
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds == 0)
			file.delete();
		return seconds;
	}

	/** Stops without keeping anything. */
	public void discardRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;
		}
		if (file != null && file.exists())
			file.delete();
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/** The file name of the recording for this user: the user and the start time. */
	public String getVoiceFileName(String toChatUsername) {
		return toChatUsername + startTime + ".amr";
	}
}
