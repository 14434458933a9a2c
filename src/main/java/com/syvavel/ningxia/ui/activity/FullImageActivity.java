/*
 * Shows one chat image full screen and animates it out from, and back into, the thumbnail's
 * rectangle on screen. The data arrives as a sticky FullImageInfo once initView registers with
 * EventBus. The handler removes the sticky event, loads the image and, after layout, sets the
 * image over the thumbnail, then grows it to full size while the background fades in. A tap or
 * back press runs the reverse animation and finishes with no window transition, and onDestroy
 * unregisters.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.FullImageInfo;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天图片大图：从点开的小图位置放大到全屏，点击缩回原位后关闭。图片信息来自sticky的FullImageInfo
 */
public class FullImageActivity extends SuperBaseActivity {

    /**
     * Length in milliseconds of both the opening and the closing animations.
     */
    private static final long DURATION = 250;
    private FrameLayout mLayout;
    private ImageView mImage;
    private FullImageInfo mInfo;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        // 全屏页不显示标题栏
    }

    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public View bindView() {
        mLayout = new FrameLayout(this);
        mLayout.setBackgroundColor(Color.BLACK);
        mImage = new ImageView(this);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLayout.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mLayout;
    }

    @Override
    public void initParms(Bundle parms) {
        // 图片信息由sticky事件传入
    }

    @Override
    public void initView(View view) {
        // A sticky FullImageInfo that was posted earlier is delivered right away on registration,
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFullImageInfo(final FullImageInfo info) {
        // Removing the sticky event stops a later registration from replaying the same image.
        EventBus.getDefault().removeStickyEvent(info);
        mInfo = info;
        Glide.with(this).load(info.getImageUrl()).into(mImage);
        // Posted to run after layout, because before that the width and height are 0 and
        // shrinkToSource would return without moving the image.
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                shrinkToSource();
                mLayout.setAlpha(0f);
                // Animating back to scale 1 and translation 0 lets the image fill the layout as
                // set by its MATCH_PARENT size.
                mLayout.animate().alpha(1f).setDuration(DURATION).start();
                mImage.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(DURATION).start();
            }
        });
    }

    /** 把大图缩放平移到小图在屏幕上的位置 */
    private void shrinkToSource() {
        // Returns without info or before layout, because the scale below divides by the layout
        // size.
        if (mInfo == null || mLayout.getWidth() == 0 || mLayout.getHeight() == 0) {
            return;
        }
        int[] origin = new int[2];
        mLayout.getLocationOnScreen(origin);
        // With the pivot at the top-left, scaling keeps the image's corner fixed and translation
        // alone positions it. For example, a 300x300 thumbnail in a 1080x1920 layout scales to
        // about 0.28 by 0.16.
        mImage.setPivotX(0);
        mImage.setPivotY(0);
        mImage.setScaleX((float) mInfo.getWidth() / mLayout.getWidth());
        mImage.setScaleY((float) mInfo.getHeight() / mLayout.getHeight());
        // Translation is measured from the layout's own top-left on screen. For example, a
        // thumbnail at y 500 with the layout at y 60 gives translationY 440.
        mImage.setTranslationX(mInfo.getLocationX() - origin[0]);
        mImage.setTranslationY(mInfo.getLocationY() - origin[1]);
    }

    @Override
    public void setListener() {
        // The listener is on the whole layout, so a tap anywhere runs the same closing path as
        // back.
        mLayout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no info or no measured width there is nothing to shrink back to, so the activity
        // closes at once.
        if (mInfo == null || mLayout.getWidth() == 0) {
            finish();
            return;
        }
        int[] origin = new int[2];
        mLayout.getLocationOnScreen(origin);
        mImage.setPivotX(0);
        mImage.setPivotY(0);
        // The background fades out in step with the shrink, using the same duration.
        mLayout.animate().alpha(0f).setDuration(DURATION).start();
        mImage.animate().scaleX((float) mInfo.getWidth() / mLayout.getWidth())
                .scaleY((float) mInfo.getHeight() / mLayout.getHeight())
                .translationX(mInfo.getLocationX() - origin[0])
                .translationY(mInfo.getLocationY() - origin[1])
                .setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Passing 0, 0 turns off the window exit animation, so only the shrink is
                        // seen.
                        overridePendingTransition(0, 0);
                    }
                }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in initView, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void doBusiness(Context mContext) {
        // 图片在收到FullImageInfo时加载
    }

    @Override
    public void onLoad() {
        // 本页没有网络请求
    }

    @Override
    public void onDisMiss() {
        // 本页没有网络请求
    }

    @Override
    public void onEmpty() {
        // 本页没有网络请求
    }

    @Override
    public void onError(String error) {
        showToasts(error);
    }
}
