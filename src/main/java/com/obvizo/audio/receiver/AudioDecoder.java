/*
 * Plays live voice packets as they arrive. One shared instance queues packets from addData in a
 * synchronized list. startDecoding starts a thread running run, which opens a streaming
 * AudioTrack, decodes each packet in chunks and writes the PCM to the track, sleeping while the
 * queue is empty. stopDecoding only clears the flag, so the thread first drains what is queued and
 * then releases the track.
 */
package com.obvizo.audio.receiver;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.obvizo.audio.base.AudioCodec;
import com.obvizo.audio.base.AudioConfig;
import com.torbelor.im.message.AudioData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 实时语音解码播放: packets added while decoding are decoded in arrival order on one thread and
 * written to a streaming AudioTrack.
 */
public class AudioDecoder implements Runnable {

	private static final String LOG = "AudioDecoder";
	private static AudioDecoder decoder;

	private List<AudioData> dataList;
	/**
	 * volatile because the decode thread reads this flag while other threads set it.
	 */
	private volatile boolean isDecoding = false;
	private AudioTrack audioTrack;
	private Thread decodeThread;

	private AudioDecoder() {
		dataList = Collections.synchronizedList(new LinkedList<AudioData>());
	}

	public static synchronized AudioDecoder getInstance() {
		if (decoder == null) {
			decoder = new AudioDecoder();
		}
		return decoder;
	}

	/**
	 * 添加待解码的数据; packets with no data are dropped.
	 */
	public void addData(AudioData data) {
		if (data == null || data.getRealData() == null || data.getRealData().length == 0) {
			return;
		}
		dataList.add(data);
	}

	/**
	 * 启动解码线程 (once; a second call while running does nothing).
	 */
	public synchronized void startDecoding() {
		if (isDecoding) {
			return;
		}
		// Packets left from an earlier session are dropped. Joining the earlier thread first keeps
		// two threads from sharing audioTrack and the codec.
		dataList.clear();
		if (decodeThread != null) {
			try {
				decodeThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		isDecoding = true;
		decodeThread = new Thread(this);
		decodeThread.start();
	}

	/**
	 * 停止解码; the thread ends once the packets already added are decoded (a talker's clip comes
	 * just before the release that stops the listening).
	 */
	public synchronized void stopDecoding() {
		isDecoding = false;
	}

	@Override
	public void run() {
		initAudioTrack();
		AudioCodec.audio_codec_init(30);
		byte[] decodedData = new byte[2048];
		while (isDecoding || dataList.size() > 0) {
			if (dataList.size() > 0) {
				AudioData data = dataList.remove(0);
				byte[] encoded = data.getRealData();
				// 与SinglePlayer相同, 按块解码
				for (int offset = 0; offset < encoded.length; offset += AudioConfig.SPLIT_FRAME_SIZE) {
					int len = Math.min(AudioConfig.SPLIT_FRAME_SIZE, encoded.length - offset);
					int decodeSize = AudioCodec.audio_decode(encoded, offset, len, decodedData, 0);
					// audioTrack is null when getMinBufferSize rejected the configuration; packets
					// are then decoded but not played.
					if (decodeSize > 0 && audioTrack != null) {
						audioTrack.write(decodedData, 0, decodeSize);
					}
				}
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interrupt ends the loop at once, even when packets are still queued.
					break;
				}
			}
		}
		releaseAudioTrack();
		Log.i(LOG, "decoding stopped");
	}

	private void initAudioTrack() {
		int minBufSize = AudioTrack.getMinBufferSize(AudioConfig.SAMPLERATE, AudioConfig.PLAYER_CHANNEL_CONFIG,
				AudioConfig.AUDIO_FORMAT);
		if (minBufSize < 0) {
			return;
		}
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioConfig.SAMPLERATE,
				AudioConfig.PLAYER_CHANNEL_CONFIG, AudioConfig.AUDIO_FORMAT, minBufSize, AudioTrack.MODE_STREAM);
		audioTrack.play();
	}

	private void releaseAudioTrack() {
		if (audioTrack != null) {
			if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				audioTrack.stop();
			}
			audioTrack.release();
			audioTrack = null;
		}
	}
}
