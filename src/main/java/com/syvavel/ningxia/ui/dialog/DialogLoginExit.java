/*
 * Two-choice dialog that displays a message passed to the constructor and sends a cancel or
 * confirm tap to OnClickTextViewListener. onCreate makes the window background transparent, sets
 * the layout, looks up the two buttons and the text view, writes the message, and then attaches
 * the click handlers. Closing the dialog is left to the listener.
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

public class DialogLoginExit extends Dialog {
    private RelativeLayout rl_login_cancel;
    private RelativeLayout rl_login_sure;
    private TextView tv_subone_test_number;
    private String text;
    public DialogLoginExit(Context context,String text) {
        super(context, R.style.dialog);
        this.text=text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ColorDrawable color 0 is transparent, leaving only the layout's background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_login_exit);
        findid();
        init();
    }

    private void init() {
        rl_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onCancel();
                }
            }
        });
        rl_login_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps with no listener set do nothing. A listener set later is picked up because
                // the field is read here.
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
        // The message is written once here. The field has no setter, so it stays as given to the
        // constructor.
        tv_subone_test_number.setText(text);
    }
    public interface OnClickTextViewListener{
        void onCancel();
        void onSure();
    }
    public DialogLoginExit setOnClickTextViewListener(OnClickTextViewListener onClickTextViewListener){
        this.onClickTextViewListener=onClickTextViewListener;
        return this;
    }
    public OnClickTextViewListener onClickTextViewListener;
}
