/*
 * Stand-in for libaudiowrapper.so, the native voice codec that com.obvizo.audio.base.AudioCodec
 * loads (System.loadLibrary("audiowrapper")) and the first commit does not hold. Only AudioCodec's
 * three native methods, coding through Speex narrowband (Debian's libspeex-dev).
 *
 * Framing, as the callers use it: the input array comes first and the output fourth in both calls.
 * One packet is 960 bytes of 8 kHz 16-bit little-endian mono PCM (SingleRecorder's read: 480
 * samples, three 20 ms speex frames) coded into 100 bytes (AudioConfig.SPLIT_FRAME_SIZE, the chunk
 * that SinglePlayer and AudioDecoder decode): quality 6 takes 83 bytes, the rest is zero padding.
 * One codec state for the process, behind a lock (recorder and player threads share it).
 *
 * Built by pom.xml with gcc into the build directory; surefire puts it on java.library.path.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <speex/speex.h>

#define FRAME 160			/* samples in a 20 ms frame */
#define FRAMES 3			/* frames in a packet */
#define PCM_BYTES (FRAME * FRAMES * 2)	/* 960 */
#define CODED_BYTES 100

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static void *enc, *dec;
static SpeexBits bits;

/* Makes the codec, or resets it for a new clip. complexity: speex takes 1..10, the app passes 30. */
JNIEXPORT jint JNICALL Java_com_obvizo_audio_base_AudioCodec_audio_1codec_1init(JNIEnv *env,
		jclass cls, jint complexity)
{
	int quality = 6, c = complexity < 1 ? 1 : complexity > 10 ? 10 : complexity;

	pthread_mutex_lock(&lock);
	if (enc == NULL) {
		enc = speex_encoder_init(&speex_nb_mode);
		dec = speex_decoder_init(&speex_nb_mode);
		speex_bits_init(&bits);
	} else {
		speex_encoder_ctl(enc, SPEEX_RESET_STATE, NULL);
		speex_decoder_ctl(dec, SPEEX_RESET_STATE, NULL);
	}
	speex_encoder_ctl(enc, SPEEX_SET_QUALITY, &quality);
	speex_encoder_ctl(enc, SPEEX_SET_COMPLEXITY, &c);
	pthread_mutex_unlock(&lock);
	return 0;
}

/* PCM in[inOff, inOff+inSize) to out[outOff...]: 100 bytes per 960 (a short last packet is padded
 * with silence). Returns the bytes written, or -1. */
JNIEXPORT jint JNICALL Java_com_obvizo_audio_base_AudioCodec_audio_1encode(JNIEnv *env,
		jclass cls, jbyteArray in, jint inOff, jint inSize, jbyteArray out, jint outOff)
{
	int packets = (inSize + PCM_BYTES - 1) / PCM_BYTES, p, i, n;
	jbyte raw[PCM_BYTES];
	spx_int16_t pcm[FRAME * FRAMES];
	char coded[CODED_BYTES];

	if (enc == NULL || inOff < 0 || inSize < 0 || outOff < 0
			|| inOff + inSize > (*env)->GetArrayLength(env, in)
			|| outOff + packets * CODED_BYTES > (*env)->GetArrayLength(env, out))
		return -1;
	pthread_mutex_lock(&lock);
	for (p = 0; p < packets; p++) {
		n = inSize - p * PCM_BYTES < PCM_BYTES ? inSize - p * PCM_BYTES : PCM_BYTES;
		memset(raw, 0, sizeof raw);
		(*env)->GetByteArrayRegion(env, in, inOff + p * PCM_BYTES, n, raw);
		for (i = 0; i < FRAME * FRAMES; i++)
			pcm[i] = (spx_int16_t) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] & 0xff) << 8);
		speex_bits_reset(&bits);
		for (i = 0; i < FRAMES; i++)
			speex_encode_int(enc, pcm + i * FRAME, &bits);
		memset(coded, 0, sizeof coded);
		speex_bits_write(&bits, coded, CODED_BYTES);
		(*env)->SetByteArrayRegion(env, out, outOff + p * CODED_BYTES, CODED_BYTES, (jbyte *) coded);
	}
	pthread_mutex_unlock(&lock);
	return packets * CODED_BYTES;
}

/* Coded in[inOff, inOff+inSize) to PCM out[outOff...]: 960 bytes per whole 100 (a shorter tail is
 * not a packet and is skipped). Returns the bytes written, or -1. */
JNIEXPORT jint JNICALL Java_com_obvizo_audio_base_AudioCodec_audio_1decode(JNIEnv *env,
		jclass cls, jbyteArray in, jint inOff, jint inSize, jbyteArray out, jint outOff)
{
	int packets = inSize / CODED_BYTES, p, i;
	jbyte raw[PCM_BYTES];
	spx_int16_t pcm[FRAME * FRAMES];
	char coded[CODED_BYTES];

	if (dec == NULL || inOff < 0 || inSize < 0 || outOff < 0
			|| inOff + inSize > (*env)->GetArrayLength(env, in)
			|| outOff + packets * PCM_BYTES > (*env)->GetArrayLength(env, out))
		return -1;
	pthread_mutex_lock(&lock);
	for (p = 0; p < packets; p++) {
		(*env)->GetByteArrayRegion(env, in, inOff + p * CODED_BYTES, CODED_BYTES, (jbyte *) coded);
		speex_bits_read_from(&bits, coded, CODED_BYTES);
		for (i = 0; i < FRAMES; i++)
			speex_decode_int(dec, &bits, pcm + i * FRAME);
		for (i = 0; i < FRAME * FRAMES; i++) {
			raw[2 * i] = (jbyte) (pcm[i] & 0xff);
			raw[2 * i + 1] = (jbyte) ((pcm[i] >> 8) & 0xff);
		}
		(*env)->SetByteArrayRegion(env, out, outOff + p * PCM_BYTES, PCM_BYTES, raw);
	}
	pthread_mutex_unlock(&lock);
	return packets * PCM_BYTES;
}
