/*
 * Carries the data posted when an examination or test payment finishes. The constructor sets the
 * message, the online flag, a PayFeeBean and a PaymentInquiryBean.RecordBean once, and getters
 * read them back; the class has no setters.
 */
package com.syvavel.ningxia.event;

import com.syvavel.ningxia.bean.PayFeeBean;
import com.syvavel.ningxia.bean.PaymentInquiryBean;

/**
 * 检查（jc）或检验（jy）缴费完成，转到对应页面；online 为 online / offline。
 */
public class SwitchJYCEvent {
    private String message;
    private String online;
    private PayFeeBean mBean;
    /**
     * The constructor stores this bean without any check, so it can be null if the sender passes
     * null.
     */
    private PaymentInquiryBean.RecordBean paymentBean;

    public SwitchJYCEvent(String message, String online, PayFeeBean mBean, PaymentInquiryBean.RecordBean paymentBean) {
        this.message = message;
        this.online = online;
        this.mBean = mBean;
        this.paymentBean = paymentBean;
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

    public PaymentInquiryBean.RecordBean getPaymentBean() {
        return paymentBean;
    }
}
