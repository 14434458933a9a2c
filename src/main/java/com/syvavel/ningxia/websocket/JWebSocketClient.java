/*
 * Connects the chat WebSocket to an address rewritten by ServerSetting and forwards each text
 * message, unchanged, as a MessageEvent on the default EventBus. Open, close and error callbacks
 * only log.
 */
package com.syvavel.ningxia.websocket;

import android.util.Log;

import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 问诊聊天的 WebSocket 连接：收到的每条消息以 MessageEvent 发到 EventBus，由聊天页处理
 */
public class JWebSocketClient extends WebSocketClient {

    private static final String TAG = "JWebSocketClient";

    public JWebSocketClient(URI serverUri) {
        // The rewrite has to happen inside the super call, because the URI goes to WebSocketClient
        // before the constructor body runs.
        super(URI.create(ServerSetting.rewrite(serverUri.toString())));
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.e(TAG, "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e(TAG, "onMessage():" + message);
        // Runs on the socket's own thread, so subscribers receive the event on that thread unless
        // they declare another ThreadMode.
        EventBus.getDefault().post(new MessageEvent(message));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e(TAG, "onClose() code=" + code + " reason=" + reason + " remote=" + remote);
    }

    @Override
    public void onError(Exception ex) {
        Log.e(TAG, "onError()", ex);
    }
}
