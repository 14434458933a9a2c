/*
 * Shows a message supplied at construction and lets the user cancel or confirm, forwarding the tap
 * to OnClickTextViewListener without closing the dialog. In onCreate the window background becomes
 * transparent, the layout is set, findid finds the buttons and fills in the message, and init
 * wires the handlers. They run in that order because each step needs the previous one.
 */
package com.syvavel.ningxia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;

public class DialogPromptExit extends Dialog {
    private RelativeLayout rl_login_cancel;
    private RelativeLayout rl_login_sure;
    private TextView tv_subone_test_number;
    private String text;

    public DialogPromptExit(Context context,String text) {
        super(context, R.style.dialog);
        this.text=text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color value 0 gives a transparent window background, so only the layout draws one.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_prompt_exit);
        findid();
        init();


    }

    private void init() {
        rl_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the tap is then ignored.
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onCancel();
                }
            }
        });
        rl_login_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onSure();
                }
            }
        });
    }

    private void findid() {
        rl_login_cancel=(RelativeLayout)findViewById(R.id.rl_login_cancel);
        rl_login_sure=(RelativeLayout)findViewById(R.id.rl_login_sure);
        tv_subone_test_number=(TextView)findViewById(R.id.tv_subone_test_number);
        // Set once at creation from the constructor argument.
        tv_subone_test_number.setText(text);
    }
    public interface OnClickTextViewListener{
        void onCancel();
        void onSure();
    }
    /**
     * Returns this, allowing construction, listener setup and show in one expression.
     */
    public DialogPromptExit setOnClickTextViewListener(OnClickTextViewListener onClickTextViewListener){
        this.onClickTextViewListener=onClickTextViewListener;
        return this;
    }
    public OnClickTextViewListener onClickTextViewListener;

}
