/*
 * Exposes the native audio codec from the audiowrapper library, which is loaded once when the
 * class initializes; callers run init before encoding or decoding byte buffers.
 */
package com.obvizo.audio.base;

import android.util.Log;

public class AudioCodec {

	static {
		System.loadLibrary("audiowrapper");
		Log.e("AudioCodec"," audioWraper库加载完毕");
	}

	public static native int audio_codec_init(int nbComplexity);

	public static native int audio_encode(byte[] encoded,
										  int encodedOffset, int encodedSize, byte[] raw,
										  int rawOff);

	public static native int audio_decode(byte[] raw, int rawoff,
										  int rawsize, byte[] encoded, int encodedOffset);
}
