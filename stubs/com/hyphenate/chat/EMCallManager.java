// Stand-in for Easemob's EMCallManager (com.hyphenate.chat.EMCallManager): names the incoming-call broadcast; no calls arrive here.
package com.hyphenate.chat;

public class EMCallManager {
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }
}
