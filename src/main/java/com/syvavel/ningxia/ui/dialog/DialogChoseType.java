/*
 * Offers a choice between registering for today, registering for another day, and cancelling, each
 * row forwarding its tap to one method of OnClickViewListener. The window gets a fully transparent
 * background, the layout is set, and the rows are found and then wired. Taps do nothing while no
 * listener is set, and the dialog leaves dismissal to the listener.
 */
package com.syvavel.ningxia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvavel.ningxia.R;

public class DialogChoseType extends Dialog {
    private LinearLayout ll_today_register;
    private LinearLayout ll_other_register;
    private LinearLayout ll_canle;
    private Context context;
    public DialogChoseType(Context context) {
        super(context, R.style.dialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable of color 0 is fully transparent, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_chose_type);
        // Views are looked up before init attaches listeners to them.
        findId();
        init();
    }

    private void init() {
        ll_today_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickViewListener!=null){
                    onClickViewListener.toToday();
                }
            }
        });
        ll_other_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickViewListener!=null){
                    onClickViewListener.toOther();
                }
            }
        });
        ll_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickViewListener!=null){
                    onClickViewListener.onCancel();
                }
            }
        });
    }

    private void findId() {
        ll_today_register=(LinearLayout)findViewById(R.id.ll_today_register);
        ll_other_register=(LinearLayout)findViewById(R.id.ll_other_register);
        ll_canle=(LinearLayout)findViewById(R.id.ll_canle);
    }
 public interface   OnClickViewListener{
     void toToday();
     void toOther();
     void onCancel();
 }
    public OnClickViewListener onClickViewListener;
 /**
  * Stores the OnClickViewListener read by every row click and returns this for chaining.
  */
 public DialogChoseType setOnClickTextViewListener(OnClickViewListener onClickViewListener){
     this.onClickViewListener=onClickViewListener;
     return this;
 }
}
