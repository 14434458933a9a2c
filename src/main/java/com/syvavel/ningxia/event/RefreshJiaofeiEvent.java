/*
 * Carries the data for a payment-list refresh. The constructor sets the message, the online flag
 * and the PayFeeBean once, and the three getters only read them back; the class has no setters.
 */
package com.syvavel.ningxia.event;

import com.syvavel.ningxia.bean.PayFeeBean;

/**
 * 缴费状态变了，刷新缴费列表；online 为 online / offline，mBean 为缴费结果。
 */
public class RefreshJiaofeiEvent {
    private String message;
    private String online;
    private PayFeeBean mBean;

    public RefreshJiaofeiEvent(String message, String online, PayFeeBean mBean) {
        this.message = message;
        this.online = online;
        this.mBean = mBean;
    }

    public String getMessage() {
        return message;
    }

    public String getOnline() {
        return online;
    }

    public PayFeeBean getmBean() {
        return mBean;
    }
}
