package com.obvizo.audio.base;

import com.obvizo.audio.receiver.AudioReceiver;
import com.obvizo.audio.receiver.SinglePlayer;
import com.obvizo.audio.sender.SingleRecorder;

/**
 * 语音入口: one recorder, one clip player and one live receiver shared by the chat lists and the
 * driving-mode screens. A finished recording is posted on EB_MSG by SingleRecorder; live voice
 * arrives on EB_MINA while listening.
 */
public class AudioWrapper {

	private static SingleRecorder singleRecorder = new SingleRecorder();
	private static SinglePlayer singlePlayer = new SinglePlayer();
	private static AudioReceiver audioReceiver = new AudioReceiver();
	private static boolean isListening = false;

	/**
	 * 播放一段语音 (encoded bytes); ignored while another clip plays.
	 */
	public static void DoSinglePlayer(byte[] data) {
		singlePlayer.AddData(data);
	}

	/**
	 * 开始录音
	 */
	public static void startRecord() {
		singleRecorder.startRecording();
	}

	/**
	 * 停止录音; the recording is then posted.
	 */
	public static void stopRecord() {
		singleRecorder.stopRecording();
	}

	/**
	 * 开始监听对讲语音
	 */
	public static synchronized void startListen() {
		if (!isListening) {
			isListening = true;
			audioReceiver.startRecieving();
		}
	}

	/**
	 * 停止监听
	 */
	public static synchronized void stopListen() {
		if (isListening) {
			isListening = false;
			audioReceiver.stopRecieving();
		}
	}
}
