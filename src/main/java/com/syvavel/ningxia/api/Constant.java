/*
 * App-wide constants: payment request fields, a default DES key and IV, integer codes for chat
 * list item kinds and send states, health card interface parameters, and string tags naming chat
 * message kinds. Every member is static, and isSaveCrashInfo2File is the only one that is not
 * final.
 */
package com.syvavel.ningxia.api;

public class Constant {

//微信支付相关
    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER"; // 微信apppid
    public static final String PARTNER_ID = "WECHAT_PARTNER_ID_PLACEHOLDER"; // 微信商户号
    /**
     * Fixed text for the payment request's package field, sent as written.
     */
    public static final String PACKAGE_VALUE = "Sign=WXPay";  // 固定参数


    /**
     * The default key and IV for DES; the IV string is eight characters, which as single-byte text
     * gives the eight bytes a DES IV takes.
     */
    public static final String DES_DEFAULT_KEY = "DES_KEY_PLACEHOLDER";
    public static final String DES_DEFAULT_IV = "01020304";


    /**
     * All int codes in this class are distinct, from 1 to 25 with gaps, so a new code needs a
     * value not used here to stay distinguishable.
     */
    public static final int CHAT_ITEM_TYPE_LEFT = 1;  //对方
    public static final int CHAT_ITEM_TYPE_RIGHT = 2;  //自己
    public static final int CHAT_ITEM_TYPE_COMPLAIN = 23;  //投诉

    /**
     * Delivery states of an item the user sent: in progress, failed, succeeded.
     */
    public static final int CHAT_ITEM_SENDING = 3;
    public static final int CHAT_ITEM_SEND_ERROR = 4;
    public static final int CHAT_ITEM_SEND_SUCCESS = 5;
    public static final int CHAT_ITEM_TYPE_JIANYAN = 6; //电子检验单
    public static final int CHAT_ITEM_TYPE_JIANCHA = 7; //电子检查单

    /**
     * More item kinds; the numbers are not in order (12, 22, 20, 24, 25), so test with the named
     * constant rather than with ranges.
     */
    public static final int CHAT_ITEM_TYPE_DZCF = 12;
    public static final int CHAT_ITEM_TYPE_CFYF = 22;
    public static final int CHAT_ITEM_TYPE_YYZZ = 20; //预约住宿
    public static final int CHAT_ITEM_TYPE_MBYFHE = 24; //慢病复核
    public static final int CHAT_ITEM_TYPE_MBTH = 25;


    /**
     * Not final, so it can be switched while the app runs; it starts as true.
     */
    public static boolean isSaveCrashInfo2File = true;

    //健康卡接口参数
    public static final String HEALTH_CARD_ORGCODE = "HEALTH_CARD_ORGCODE_PLACEHOLDER";   //接口商提供，固定不变  【对接环境】
    /**
     * The interface key, used together with the org code above.
     */
    public static final String HEALTH_CARD_KEY = "HEALTH_CARD_KEY_PLACEHOLDER";   //接口商提供，固定不变  【对接环境】
    public static final String HEALTH_CARD_CHANNELID = "HEALTH_CARD_CHANNELID_PLACEHOLDER";  //医疗机构代码，固定不变


    /**
     * Each message tag's value equals its constant's name, so a tag read back as text matches the
     * constant of the same name.
     */
    public final static String TYPE_LSJL_MESSAGE = "TYPE_LSJL_MESSAGE";
    public final static String TYPE_AUDIO_MESSAGE = "TYPE_AUDIO_MESSAGE";
    public final static String TYPE_TEXT_MESSAGE = "TYPE_TEXT_MESSAGE";
    public final static String TYPE_IMG_MESSAGE = "TYPE_IMG_MESSAGE";
    public final static String TYPE_JYSQD_MESSAGE = "TYPE_JYSQD_MESSAGE";
    public final static String TYPE_JCSQD_MESSAGE = "TYPE_JCSQD_MESSAGE";
    public final static String TYPE_DZCF_MESSAGE = "TYPE_DZCF_MESSAGE";
    public final static String TYPE_ZZYY_MESSAGE = "TYPE_ZZYY_MESSAGE";
    public final static String TYPE_CFYF_MESSAGE = "TYPE_CFYF_MESSAGE";
    public final static String TYPE_MBYFHE_MESSAGE = "TYPE_MBYFHE_MESSAGE";
    public final static String TYPE_MBTH_MESSAGE = "TYPE_MBTH_MESSAGE";
    public final static String TYPE_BQTH_MESSAGE = "TYPE_BQTH_MESSAGE";
    public final static String TYPE_WZJS_MESSAGE = "TYPE_WZJS_MESSAGE";
    public final static String TYPE_WZJS_JYTH_MESSAGE = "TYPE_WZJS_JYTH_MESSAGE";
    public final static String TYPE_WZJS_JFTX_MESSAGE = "TYPE_WZJS_JFTX_MESSAGE";
    public final static String TYPE_MBYF_MESSAGE = "TYPE_MBYF_MESSAGE";
    public final static String TYPE_BQMS_MESSAGE = "TYPE_BQMS_MESSAGE";
    public final static String TYPE_EXPERT_TYSPLT_MSG = "TYPE_EXPERT_TYSPLT_MSG";// 专家--同意视频邀请
    public final static String TYPE_EXPERT_QXSPLT_MSG = "TYPE_EXPERT_QXSPLT_MSG";// 专家--取消视频邀请
    public final static String TYPE_EXPERT_SPLT_MSG = "TYPE_EXPERT_SPLT_MSG";// 一对一视频聊天
    public final static String TYPE_PATIENT_TYSPLT_MSG = "TYPE_PATIENT_TYSPLT_MSG";// 患者--同意视频邀请
    public final static String TYPE_PATIENT_QXSPLT_MSG = "TYPE_PATIENT_QXSPLT_MSG";// 患者--取消视频邀请
    public final static String TYPE_PATIENT_SPLT_MSG = "TYPE_PATIENT_SPLT_MSG";// 患者--开始视频邀请
    public final static String TYPE_PATIENT_JJSPLT_MSG = "TYPE_PATIENT_JJSPLT_MSG";// 患者--拒绝视频邀请
    public final static String TYPE_EXPERT_JJSPLT_MSG = "TYPE_EXPERT_JJSPLT_MSG"; // 专家--拒绝视频邀请
    public final static String TYPE_EXPERT_JZZ_MSG = "TYPE_EXPERT_JZZ_MSG"; // 专家--加载中
    public final static String TYPE_EXPERT_OFFLINE_MSG = "TYPE_EXPERT_OFFLINE_MSG"; // 专家--已经下线

}
