/*
 * Holds a separate EventBus for each message channel as a public static field, each created when
 * the class loads. A post reaches only subscribers registered on the same bus instance, so sender
 * and receiver must use the same field. The fields are not final, so reassigning one would strand
 * subscribers still registered on the old instance.
 */
package com.obvizo.eventbus;

import de.greenrobot.event.EventBus;

/**
 * 所有EventBus的缓存
 */
public class EBCache {
    public static EventBus EB_HTTP = new EventBus();//http请求
    public static EventBus EB_MINA = new EventBus();//socket连接
    public static EventBus EB_PUSH = new EventBus();//推送消息
    public static EventBus EB_CHAT = new EventBus();//聊天消息
    /**
     * EB_MSG has the same comment as EB_PUSH but is a different instance, so a post on one never
     * reaches subscribers of the other.
     */
    public static EventBus EB_MSG = new EventBus();//推送消息
    public static EventBus EB_USER_INFO = new EventBus();//会员信息
    public static EventBus EB_INVENT_CODE = new EventBus();//邀请码
    public static EventBus EB_CAR_INFO = new EventBus();//车辆信息
    public static EventBus EB_INTENT_TRANS = new EventBus();//解析后的推送IntentService传递给MainActivity
    public static EventBus EB_CHAT_INTENT = new EventBus();//解析后的聊天消息
    public static EventBus EB_CHAT_RECENT = new EventBus();//聊天最近联系人
    public static EventBus EB_CHAT_NOTI = new EventBus();//新消息通知
    public static EventBus EB_REF_NOTI = new EventBus();//修车通知
    public static EventBus EB_BACK_PIC_JSON = new EventBus();//登录背景图请求处理
    public static EventBus EB_FRESH_USERRECOMMEND = new EventBus();//“已有2位朋友使用Carloong”刷新
    public static EventBus EB_FRESH_APPRAISE = new EventBus();//评论
    public static EventBus EB_UPDATE_APPRAISE_COUNT = new EventBus();//评论计数刷新
    public static EventBus EB_SETTING_NOTI = new EventBus();//设置通知信息
    public static EventBus EB_SPECIAL_OFFER_COMMENT = new EventBus();//特价活动评论
    public static EventBus EB_CLUB_ADAPTER_ACTIVITY = new EventBus();//车队和车队适配器通知
    public static EventBus EB_EXIT = new EventBus();
}
