/*
 * Confirmation dialog that shows a caller-given message and reports a choice between cancel and
 * confirm through OnClickTextViewListener. The constructor stores the message, and it is written
 * into the text view when the views are looked up in onCreate. Because the field has no setter,
 * this class cannot change the message after creation. The dialog does not dismiss itself.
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

public class DialogHealtyExit extends Dialog {
    private RelativeLayout rl_login_cancel;
    private RelativeLayout rl_login_sure;
    private TextView tv_subone_test_number;
    private String text;
    public DialogHealtyExit(Context context,String text) {
        super(context, R.style.dialog);
        this.text=text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color 0 makes the window background fully transparent so only the layout shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_health_exit);
        // findid both binds views and sets the message, so it must follow setContentView and
        // precede init.
        findid();
        init();
    }

    private void init() {
        rl_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time; with no listener the tap is ignored.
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
        tv_subone_test_number.setText(text);
    }
    public interface OnClickTextViewListener{
        void onCancel();
        void onSure();
    }
    public DialogHealtyExit setOnClickTextViewListener(OnClickTextViewListener onClickTextViewListener){
        this.onClickTextViewListener=onClickTextViewListener;
        return this;
    }
    public OnClickTextViewListener onClickTextViewListener;
}
