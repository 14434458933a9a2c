/*
 * Runs a local push server, sets up logback, writes one log line, pushes one notification to all
 * Android devices, then shuts everything down. The server's URL is published as the system
 * property BAIDU_PUSH_HOST before the push. The logback settings are applied before init(), so the
 * logger obtained afterwards uses them.
 */
package com.elravel.tool.extra.example;

import baidupush.BaiduPushServer;

import com.baidu.yun.push.model.PushMsgToAllResponse;
import com.elravel.tool.extra.baiduPush.BaiduPushConfig;
import com.elravel.tool.extra.baiduPush.BaiduPushUtil;
import com.elravel.tool.extra.log.logback.LogbackBoot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 示例：ExtLayout 脱敏输出一条日志，再向本机的百度推送替身服务推送给所有安卓设备
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        // Port 0 is passed to start; the address actually used is read back through url().
        BaiduPushServer server = BaiduPushServer.start(0);
        System.setProperty("BAIDU_PUSH_HOST", server.url());
        LogbackBoot boot = new LogbackBoot();
        boot.setRootLoggerLevel("DEBUG");
        boot.setLogbackConfigLocation("classpath:elravel-example-logback.xml");
        boot.init();
        Logger log = LoggerFactory.getLogger(LibraryExample.class);
        log.info("预约成功 name:张三丰 mobile:13812345678");

        BaiduPushConfig config = new BaiduPushConfig();
        config.setDeviceType(3);
        config.setTitle("挂号提醒");
        config.setDescription("您预约的门诊明天就诊");
        PushMsgToAllResponse response = BaiduPushUtil.pushMsgToAllAndroid(config);
        log.info("推送完成 msgId:{} sendTime:{}", response.getMsgId(), response.getSendTime());
        // The server is stopped only after the push response has been read, and logging is torn
        // down last.
        server.stop();
        boot.destory();
    }
}
