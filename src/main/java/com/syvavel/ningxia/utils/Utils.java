package com.syvavel.ningxia.utils;

/**
 * 推送相关的全局值
 */
public class Utils {

    /** 推送绑定得到的 channelId，随挂号、缴费请求上送；未绑定时为空串 */
    public static String channelId = "";
}
