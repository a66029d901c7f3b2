/*
 * Subscribes to the EB_MINA event bus and forwards incoming AudioData packets to the shared
 * AudioDecoder while running. startRecieving must come before stopRecieving, because decoder is
 * only assigned there.
 */
package com.obvizo.audio.receiver;

import com.obvizo.eventbus.EBCache;
import com.torbelor.im.message.AudioData;

public class AudioReceiver {

    String LOG="AudioReceiver";
    AudioDecoder decoder;

    boolean isRunning=false;

    public  void  startRecieving(){
        // 注册eventbus
        EBCache.EB_MINA.register(this);
        isRunning = true;
        // 初始化音频解码器
        decoder = AudioDecoder.getInstance();
        // 启动解码线程
        decoder.startDecoding();
    }

    public  void  stopRecieving(){

        EBCache.EB_MINA.unregister(this);

        isRunning=false;

        decoder.stopDecoding();

    }


    // //////////////////////////使用eventbus///////////////////////////////////////////
    /**
     * Description: 接收eventbus推送的音频数据，运行中时交给解码器
     *
     * @param _packet
     */
    public synchronized void onEvent(final AudioData _packet) {

        // Packets that arrive after stopRecieving has cleared the flag are dropped instead of
        // being passed to the stopped decoder.
        if (isRunning) {

            decoder.addData(_packet);
        }
    }



}
