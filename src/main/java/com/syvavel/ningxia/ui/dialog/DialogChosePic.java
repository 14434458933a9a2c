/*
 * Picker offering album, camera and cancel rows, each forwarding its tap to one method of
 * OnClickTextViewListener. The window is made full width with content height after the layout is
 * set, and the rows are looked up before listeners are attached. The dialog never dismisses itself
 * and does nothing on a tap if no listener is set.
 */
package com.syvavel.ningxia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvavel.ningxia.R;

/**
 * 选择手机摄像头或者相册的对话框
 */

public class DialogChosePic extends Dialog {
    private LinearLayout ll_photo;   // 相册
    private LinearLayout ll_camera;  // 相机
    private LinearLayout ll_cancle;    // 取消

    public DialogChosePic(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_pic);
        // Full screen width, with height wrapped to the layout's content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // findid must run before init, because init attaches listeners to the rows it finds.
        findid();
        init();
    }

    private void init() {

        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each click, so one set after show is still used.
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onCancel();
                }
            }
        });
        ll_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onCamera();
                }
            }
        });
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onPhoto();
                }
            }
        });
    }

    private void findid() {
        ll_camera=(LinearLayout)findViewById(R.id.ll_camera);
        ll_photo=(LinearLayout)findViewById(R.id.ll_photo);
        ll_cancle=(LinearLayout)findViewById(R.id.ll_cancle);
    }
    public interface OnClickTextViewListener{
        void onPhoto();
        void onCancel();
        void onCamera();
    }
    /**
     * Returns this so the call can be chained onto the constructor before show.
     */
    public DialogChosePic setOnClickTextViewListener(OnClickTextViewListener onClickTextViewListener){
        this.onClickTextViewListener=onClickTextViewListener;
        return this;
    }
    public OnClickTextViewListener onClickTextViewListener;
}
