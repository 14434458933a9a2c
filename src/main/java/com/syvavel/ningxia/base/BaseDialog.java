/*
 * Base for DialogFragment popups: subclasses supply layout, style, tag and a bindView hook. The
 * class handles the title-less style, inflation, outside-touch cancelling and showing by tag. The
 * hooks run in lifecycle order: onCreate sets the style, onCreateView inflates and keeps the root
 * view, then onViewCreated applies the cancel rule before calling bindView, where the subclass
 * looks up its controls.
 */
package com.syvavel.ningxia.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹窗基类：子类给出布局、样式和tag，在bindView里找控件
 */
public abstract class BaseDialog extends DialogFragment {

    public enum DialogType {
        bottom
    }

    private View mRootView;

    protected abstract int getDialogLayout();

    protected abstract int getDialogStyle();

    protected abstract String getDialogTag();

    protected abstract void bindView(Bundle savedInstanceState);

    /** 点击外部是否关闭 */
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogStyle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getDialogLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        bindView(savedInstanceState);
    }

    /**
     * Works only after onCreateView has stored the root view; before that mRootView is null.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /** 设置弹窗位置：bottom为贴底、横向铺满 */
    protected void build(DialogType type) {
        // Needs the dialog to exist already, so it belongs in bindView or later. A null window, or
        // any type other than bottom, changes nothing.
        Window window = getDialog().getWindow();
        if (window != null && type == DialogType.bottom) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show(FragmentActivity activity) {
        // The tag from getDialogTag names the fragment in the activity's fragment manager.
        show(activity.getSupportFragmentManager(), getDialogTag());
    }
}
