/*
 * Runs a countdown on a text view: startAnim disables it and shows the seconds left once a second,
 * then re-enables it with a retry label.
 */
package com.syvavel.ningxia.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：startAnim后按钮不可点，显示剩余秒数，结束后恢复
 */
public class VerificationCodeTextView {

    private int count = 60;
    private CountDownTimer timer;

    public VerificationCodeTextView(Context context) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void startAnim(final TextView textView) {
        // Cancelling any running timer first keeps two countdowns from writing to the same view.
        stopAnim();
        textView.setEnabled(false);
        timer = new CountDownTimer(count * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up, so 59,400 ms left shows 60 rather than 59.
                textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText("重新获取");
            }
        };
        timer.start();
    }

    public void stopAnim() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
