/*
 * Edit text that draws a grey × near its right edge while it is focused and not empty, and clears
 * the text when a touch is released over that area.
 */
package com.syvavel.ningxia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示"×"，点击清空
 */
public class PowerfulEditText extends AppCompatEditText {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float clearSize;

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearSize = 16 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(clearSize / 8);
        // Extra right padding of 1.5 times the mark size keeps text from running under the ×.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (clearSize * 1.5f), getPaddingBottom());
    }

    private boolean showClear() {
        return hasFocus() && getText() != null && getText().length() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showClear()) {
            // Adding the scroll offset keeps the × fixed at the visible right edge while long text
            // scrolls.
            float cx = getScrollX() + getWidth() - clearSize, cy = getHeight() / 2f, r = clearSize / 3;
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, paint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch area is wider than the drawn mark: the last 1.75·16dp = 28dp of the width.
        if (event.getAction() == MotionEvent.ACTION_UP && showClear() && event.getX() > getWidth() - clearSize * 1.75f) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
