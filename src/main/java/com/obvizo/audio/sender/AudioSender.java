/*
 * Queues copies of encoded audio chunks and drains them on a background thread. addData copies the
 * first len bytes into a new AudioData and appends it to a synchronized list. run, started by
 * startSending, busy-polls that list and hands the oldest item to sendData until stopSending
 * clears the flag. startSending resets the static running total in length and starts with an empty
 * list.
 */
package com.obvizo.audio.sender;

import android.util.Log;

import com.torbelor.im.message.AudioData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AudioSender implements Runnable{
	String LOG = "AudioSender ";
	private volatile boolean isSendering = false;
	/**
	 * Static, so the total is shared by every instance and reset whenever any instance calls
	 * startSending.
	 */
	private static long length=0;// 记录总长度
	private List<AudioData> dataList;

	public AudioSender() {
		dataList = Collections.synchronizedList(new LinkedList<AudioData>());
	}

	public synchronized void addData(byte[] rawData,int len){
		length+=len;
		Log.e("Encoded Data Length",length+"");
		AudioData encodedData = new AudioData();
		byte[] dest = new byte[len];
		// Copies the bytes because the caller may reuse rawData; len must not exceed
		// rawData.length, or arraycopy throws.
		System.arraycopy(rawData, 0, dest, 0, len);
		encodedData.setRealData(dest);
		dataList.add(encodedData);
	}
	
	private void sendData(AudioData encodedData){}
	
	@Override
	public void run() {
		while (isSendering) {
			// If data list size > 0, then send these data!
			if (dataList.size() > 0) {
				// remove(0) takes the oldest entry, so chunks leave in the order addData queued
				// them.
				AudioData encodedData = dataList.remove(0);
				sendData(encodedData);
			}
		}
	}
	
	public void startSending() {
		length=0;
		if (dataList != null) {
			dataList.clear();
		}
		dataList = Collections.synchronizedList(new LinkedList<AudioData>());
		isSendering = true;
		Thread t = new Thread(this);
		t.start();
	}
	
	public void stopSending() {
		isSendering = false;
	}

}
