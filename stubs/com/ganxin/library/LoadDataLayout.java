// Stand-in for LoadDataLayout (com.ganxin.library): a FrameLayout showing the content or a loading/empty/error view by status.
package com.ganxin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadDataLayout extends FrameLayout {
    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;

    public interface OnReloadListener {
        void onReload(View v, int status);
    }

    private final LinearLayout statusView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private String emptyText = "暂无数据";
    private String errorText = "加载失败，点击重试";
    private int status = SUCCESS;
    private OnReloadListener onReloadListener;

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new LinearLayout(context);
        statusView.setOrientation(LinearLayout.VERTICAL);
        statusView.setGravity(Gravity.CENTER);
        statusView.setClickable(true);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        statusView.addView(progressBar);
        statusView.addView(textView);
        statusView.setVisibility(GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null && (status == EMPTY || status == ERROR)) {
                    onReloadListener.onReload(v, status);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringStatusViewToFront();
    }

    private void bringStatusViewToFront() {
        if (statusView.getParent() == null) {
            addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            statusView.bringToFront();
        }
    }

    /** Shows contentView for SUCCESS; for any other status hides it and shows the status view. */
    public void setStatus(int status, View contentView) {
        this.status = status;
        bringStatusViewToFront();
        if (status == SUCCESS) {
            statusView.setVisibility(GONE);
            if (contentView != null) contentView.setVisibility(VISIBLE);
            return;
        }
        if (contentView != null && !encloses(contentView)) contentView.setVisibility(GONE);
        progressBar.setVisibility(status == LOADING ? VISIBLE : GONE);
        textView.setText(status == EMPTY ? emptyText : status == ERROR ? errorText : "加载中...");
        statusView.setVisibility(VISIBLE);
    }

    /** True when view is this layout or one of its parents, which must stay visible. */
    private boolean encloses(View view) {
        for (Object p = this; p instanceof View; p = ((View) p).getParent()) {
            if (p == view) return true;
        }
        return false;
    }

    public int getStatus() {
        return status;
    }

    public void setEmptyText(String text) {
        emptyText = text;
        if (status == EMPTY) textView.setText(text);
    }

    public void setErrorText(String text) {
        errorText = text;
        if (status == ERROR) textView.setText(text);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
    }
}
