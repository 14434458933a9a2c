/*
 * Logs each incoming call broadcast and shows a long toast naming the caller and whether it is a
 * video or voice call; nothing else is done with it.
 */
package com.syvavel.ningxia.videotalk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * 环信来电广播（MainActivity 注册）：extras 里 from 为呼叫方，type 为 video 或 voice。
 * 本应用没有通话界面，只记录并提示用户有来电。
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        Log.e("CallReceiver", "来电 from=" + from + " type=" + type);
        // Any type other than "video", including a missing one, is shown as a voice call.
        String kind = "video".equals(type) ? "视频" : "语音";
        // A null caller drops the caller part instead of printing null.
        Toast.makeText(context, "收到" + (from == null ? "" : from + " 的") + kind + "通话", Toast.LENGTH_LONG).show();
    }
}
