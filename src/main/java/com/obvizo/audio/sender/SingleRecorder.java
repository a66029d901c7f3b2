/*
 * Records mono 16-bit microphone PCM on a background thread and encodes each chunk read with
 * AudioCodec. When stopped, it posts all encoded bytes joined into one AudioData on
 * EBCache.EB_MSG. startRecording resets the per-session lists and counters, sizes the buffer from
 * getMinBufferSize, creates the AudioRecord once and reuses it in later sessions, then starts run.
 * stopRecording clears isRecording so run's loop ends and the post happens; run clears isBusy
 * last, so the next startRecording is accepted only after that post.
 */
package com.obvizo.audio.sender;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.obvizo.audio.base.AudioCodec;
import com.obvizo.audio.base.AudioConfig;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.SxLog;
import com.torbelor.im.message.AudioData;

import java.util.ArrayList;
import java.util.List;

public class SingleRecorder implements Runnable {
	
	private int audioBufSize = 0;
	private int bufferRead = 0;
    private byte[] samples;  
	private volatile boolean isRecording = false;	
	private volatile boolean isBusy = false;
	private AudioRecord audioRecord;
	private List<byte[]> rawTotal;
	/**
	 * Encoded chunks in capture order; enTotallength always equals the sum of their lengths, which
	 * AppendEncoded relies on to size its result.
	 */
	private List<byte[]> enTotal;
	private int enTotallength;
	String LOG = "SingleRecorder ";
	
	public void startRecording(){
		// isBusy is set here before the thread starts and cleared by run, so a call made while an
		// earlier run is still posting is ignored.
		if(!isBusy){
			rawTotal = new ArrayList<byte[]>();
			enTotal = new ArrayList<byte[]>();
			samples = null;
			bufferRead = 0;
			enTotallength=0;
			audioBufSize = AudioRecord.getMinBufferSize(AudioConfig.SAMPLERATE, 
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			
			// When the size query fails, no thread starts and isBusy stays false, so a later call
			// can try again.
			if (audioBufSize == AudioRecord.ERROR_BAD_VALUE) {
				Log.e(LOG,"audioBufSize error");			
			}else {
				samples = new byte[audioBufSize];
				// The recorder is built only once with the first session's buffer size, and later
				// sessions reuse it.
				if(audioRecord == null){
					audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 
							AudioConfig.SAMPLERATE,
							AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, 
							audioBufSize);
				}
				isBusy = true;
				isRecording = true;
				Thread t = new Thread(this);
				t.start();
			}
		}
	}

	public void stopRecording(){
		isRecording = false;
		audioRecord.stop();
	}

	// 将所有编码后的数据拼接为一个数组
	private byte[] AppendEncoded(){
		// Returns null when nothing was encoded, so the posted AudioData then carries null data.
		byte[] desc;
		desc = null;
		if(enTotallength>0){
			desc = new byte[enTotallength];
			int index = 0;
			for(byte[] enlist:enTotal){
				System.arraycopy(enlist, 0, desc, index, enlist.length);
				index+=enlist.length;
			}
			Log.i(LOG, "Total length:"+enTotallength+" Dest Length:"+desc.length);
		}				
		return desc;				
	}

	@Override
	public void run() {
		audioRecord.startRecording(); 
		AudioCodec.audio_codec_init(30);
		while (isRecording) {
			// The buffer holds at least 960 bytes because the read below always asks for 960, even
			// when the minimum buffer size is smaller.
			samples = new byte[Math.max(audioBufSize, 960)];
			bufferRead = audioRecord.read(samples, 0,960);
			
			SxLog.I("<<<<<<< Recording>>>>>>: " + bufferRead);
			// read returns a byte count or a negative error code; only positive counts are copied
			// and encoded, and errors are skipped without ending the loop.
			if(bufferRead > 0){
				byte[] dest;
				dest = new byte[bufferRead];
				System.arraycopy(samples, 0, dest, 0, bufferRead);
				rawTotal.add(dest);
				
				// The encoder output buffer is as large as the input; a result of zero or less
				// drops this chunk from the posted data.
				byte[] encodedData = new byte[dest.length];
				int num = AudioCodec.audio_encode(dest, 0,dest.length, encodedData, 0);
				if(num>0){
					byte[] encData = new byte[num];
					System.arraycopy(encodedData,0,encData,0,num);
					enTotallength+=num;
					enTotal.add(encData);
				}
			}				
		}	
		// A stop made before this thread started the mic came first: stop it again now.
		audioRecord.stop();
		
		byte[] postData;
		postData = AppendEncoded();
	    AudioData event = new AudioData();
	    event.setRealData(postData);
	    EBCache.EB_MSG.post(event);
		isBusy = false;
	}

}
