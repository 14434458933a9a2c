/*
 * Four-column grid built entirely in the constructor with two icon-over-label buttons. The gallery
 * button calls PictureSelectorUtils.getPhoto and the camera button calls getCamera, both for
 * images only and both under REQUEST_CODE.
 */
package com.syvavel.ningxia.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.PictureSelectorUtils;

/**
 * 聊天键盘“+”面板：图片、拍照。选好的图片由聊天页在 onActivityResult(requestCode 23) 里发送
 */
public class SimpleAppsGridView extends GridLayout {

    /**
     * Both buttons pass this same code, so the result handler cannot tell a gallery pick from a
     * photo by request code alone.
     */
    public static final int REQUEST_CODE = 23;

    public SimpleAppsGridView(Context context) {
        super(context);
        setColumnCount(4);
        int pad = AppUtil.dip2px(context, 15);
        setPadding(pad, pad, pad, pad);
        addApp("图片", android.R.drawable.ic_menu_gallery, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting getContext() requires the view to be created with an Activity context;
                // any other context throws ClassCastException on click.
                PictureSelectorUtils.getPhoto((Activity) getContext(), PictureMimeType.ofImage(), 1, 0, 4, 1,
                        REQUEST_CODE, false, true, false, false);
            }
        });
        addApp("拍照", android.R.drawable.ic_menu_camera, new OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectorUtils.getCamera((Activity) getContext(), PictureMimeType.ofImage(), REQUEST_CODE, false, true, false);
            }
        });
    }

    private void addApp(String name, int icon, OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        item.setCompoundDrawablePadding(AppUtil.dip2px(getContext(), 5));
        item.setOnClickListener(listener);
        LayoutParams lp = new LayoutParams();
        // Zero width with weight 1 on an undefined column makes GridLayout share the row evenly,
        // so with four columns each button takes a quarter.
        lp.width = 0;
        lp.columnSpec = spec(UNDEFINED, 1f);
        addView(item, lp);
    }
}
