/*
 * Plays one encoded audio clip at a time on a background thread. AddData hands the clip to run,
 * which splits it into chunks, opens a mono 16-bit AudioTrack, decodes each chunk natively and
 * writes the PCM out. The isBusy flag drops new clips while one is playing.
 */
package com.obvizo.audio.receiver;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.obvizo.audio.base.AudioCodec;
import com.obvizo.audio.base.AudioConfig;

import java.util.ArrayList;
import java.util.List;

public class    SinglePlayer implements Runnable{

	private boolean isBusy=false;
	private List<byte[]> rawDatas;
	private byte[] currData;

	private AudioTrack audioTrack;

	private byte[] decodedData;
	private int decodeSize;

	public void AddData(byte[] aData) {
		// Clips that arrive while another clip is playing are discarded, not queued.
		if(isBusy) {
			return;
		}
		if(aData == null || aData.length < 0){
			return;
		}
		this.currData = aData;

		isBusy = true;
		new Thread(this).start();
	}
	
	// 将编码数据按固定大小拆分，最后一块保留剩余部分
	private void SplitData(){
		this.rawDatas = new ArrayList<byte[]>();
		int loopCount = AudioConfig.SPLIT_FRAME_SIZE;
		int alreadyLength = 0;
		byte[] tempData;
		if(currData.length > loopCount) {
			// Example: a 250-byte clip with a chunk size of 100 yields two 100-byte chunks here,
			// then a 50-byte tail chunk below.
			for(int i = 0 ; i < currData.length / loopCount ; i ++) {
				tempData = new byte[loopCount];
				System.arraycopy(currData, i * loopCount, tempData, 0, loopCount);
				this.rawDatas.add(tempData);
				alreadyLength += loopCount;
			}
			if(alreadyLength < currData.length) {
				tempData = new byte[currData.length - alreadyLength];
				System.arraycopy(currData, alreadyLength, tempData, 0, currData.length - alreadyLength);
				this.rawDatas.add(tempData);
			}
		} else {
			// A clip of 100 bytes or fewer is played as a single chunk.
			this.rawDatas.add(currData);
		}
	}

	@Override
	public void run() {
        Log.i("SinglePlayer", ">>>SinglePlayer One Sound Start playing" + currData.length);
		isBusy =true;
		SplitData();
		AudioTrackInit();
		PlayAudioTrack();
		isBusy =false;
        Log.i("SinglePlayer", ">>>SinglePlayer One Sound Stop playing" + currData.length);
	}

	private void AudioTrackInit() {
		int tempMinBufSize = AudioTrack.getMinBufferSize(AudioConfig.SAMPLERATE, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
		// A negative minimum size means the parameters are unsupported, so audioTrack is not
		// created.
		if(tempMinBufSize < 0)
			return;
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioConfig.SAMPLERATE,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, tempMinBufSize,
				AudioTrack.MODE_STREAM);
		audioTrack.setStereoVolume(1.0f, 1.0f);
		audioTrack.play();
	}

	private void PlayAudioTrack() {
		AudioCodec.audio_codec_init(30);

		for(byte[] temp : rawDatas) {
			decodeSize = 0;
			// Each chunk decodes into a fresh 2048-byte buffer, and decodeSize, the native return
			// value, limits how many bytes are written.
			decodedData = new byte[2048];
			decodeSize = AudioCodec.audio_decode(temp, 0, temp.length,
					decodedData, 0);
			audioTrack.write(decodedData, 0, decodeSize);
		}
		if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			audioTrack.stop();
			audioTrack.release();
		}
	}
}
