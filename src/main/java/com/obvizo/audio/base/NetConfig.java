/*
 * Holds the request timeout, server addresses and ports for voice requests to the server, plus the
 * packet size used when sending audio.
 */
package com.obvizo.audio.base;

/**
 * <p/>
 * Description: 往服务器请求语音的配置
 */
public class NetConfig {

    public final static int TIME_OUT = 10000;

    public final static String SERVER_IP ="203.0.113.9";
    public final static int SERVER_PORT = 59303;
    public final static int PUSH_SERVER_PORT = 59302;
    public final static String J2C_SERVER_IP = "203.0.113.9";



    public final static int J2C_SERVER_PORT = 51182;

    /**
     * 音频发送时的包大小
     */
    public final static int BUFFER_FRAME_SIZE = 960;
}
