package com.obvizo.audio.base;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * <p/>
 * Description: 音频处理相关的配置
 */
public class AudioConfig {

    /**
     * 采样率
     */
    public static  final  int SAMPLERATE = 8000;
    /**
     * Audio Source
     *  android.media.MediaRecorder.AudioSource
     */
    public final static int AUDIO_RESOURCE = MediaRecorder.AudioSource.MIC;
    /**
     * AudioRecord 的输出通道配置
     */
    public final static int RECORDER_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    /**
     * AudioTrack 的输入通道配置
     */
    public final static int PLAYER_CHANNEL_CONFIG  = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    /**
     * 音频采样格式
     * AudioFormat.ENCODING_PCM_8BIT：8bit-->1byte
     * AudioFormat.ENCODING_PCM_16BIT：16bit-->2byte
     */
    public final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 每个网络包分多大
     */
    public final static int BUFFER_FRAME_SIZE = 960;

    /**
     * 播放前拆分编码数据的分块大小
     */
    public final  static int  SPLIT_FRAME_SIZE=100;
}
