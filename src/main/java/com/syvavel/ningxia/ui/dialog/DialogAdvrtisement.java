/*
 * Shows a layout on a window with a fully transparent background and forwards a tap on its back
 * text to a caller-supplied listener. The dialog does not close itself; onCancel leaves dismissal
 * to the listener.
 */
package com.syvavel.ningxia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;

public class DialogAdvrtisement extends Dialog {
    private TextView advert_back;
    private String url;
    private ImageView contentImg;

    public DialogAdvrtisement(Context context, String url) {
        super(context, R.style.dialog);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The content view must be set before findid, since findViewById only searches the layout
        // that has been set.
        setContentView(R.layout.activity_advertisement_text);
        findid();
        init();
    }

    private void init() {
        advert_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after show still takes
                // effect.
                if(onClickTextViewListener!=null){
                    onClickTextViewListener.onCancel();
                }
            }
        });
    }

    private void findid() {
        advert_back=(TextView)findViewById(R.id.advert_back);
        contentImg = (ImageView) findViewById(R.id.content_img);
    }
    /**
     * Returns this so creation, listener setup and show can be chained.
     */
    public DialogAdvrtisement setOnClickTextViewListener(OnClickTextViewListener onClickTextViewListener){
        this.onClickTextViewListener=onClickTextViewListener;
        return this;
    }
    public OnClickTextViewListener onClickTextViewListener;
    public interface OnClickTextViewListener{
        void onCancel();
    }
}
