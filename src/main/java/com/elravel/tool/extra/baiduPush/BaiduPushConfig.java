/*
 * Holds the settings of one push notification as a plain bean with a getter and setter per field.
 * Unset wrapper fields read as null. sendTime is a primitive long and reads 0 until set, which its
 * field comment defines as sending at once.
 */
package com.elravel.tool.extra.baiduPush;

/**
 * 百度推送参数：设备类型 3 安卓 / 4 iOS；apiKey、secretKey 为空时用 properties/root.properties 中的配置
 */
public class BaiduPushConfig {
    /** 设备类型：3 安卓，4 iOS */
    private Integer deviceType;
    private String apiKey;
    private String secretKey;
    /** 通知标题（安卓） */
    private String title;
    /** 通知内容 */
    private String description;
    /** 提示音（iOS） */
    private String sound;
    /** 自定义行为，转为JSON字符串放入消息 */
    private Object action;
    /** 离线消息保存时间（秒） */
    private Integer msgExpires;
    /** 指定发送时间（秒），0 表示立即发送 */
    private long sendTime;
    /** iOS 环境：1 开发，2 生产 */
    private Integer deployStatus;
    /** 单设备推送的 channelId */
    private String channelId;

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

    public Integer getMsgExpires() {
        return msgExpires;
    }

    public void setMsgExpires(Integer msgExpires) {
        this.msgExpires = msgExpires;
    }

    /**
     * Returns 0 when never set, unlike the Integer getters, which return null.
     */
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getDeployStatus() {
        return deployStatus;
    }

    public void setDeployStatus(Integer deployStatus) {
        this.deployStatus = deployStatus;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
