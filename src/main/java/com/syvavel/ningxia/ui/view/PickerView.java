/*
 * Vertical wheel of strings showing the selected item and up to two neighbours on each side. Drags
 * add up in mMoveLen; whenever it passes half an item height the selection moves by one and the
 * offset shifts back by a whole item. Release resets the offset and reports the selected string,
 * and onDraw shrinks and fades each row by its distance from the centre.
 */
package com.syvavel.ningxia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动，松手停在最近的一项并回调onSelect；选中项居中、字大、颜色深
 */
public class PickerView extends View {

    /**
     * Rows drawn on each side of the centre; the view is 2·2+1 = 5 item heights, 200dp, tall.
     */
    private static final int VISIBLE_HALF = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mDataList = new ArrayList<>();
    private final float itemHeight;
    private final float maxTextSize;
    private final float minTextSize;
    private int mCurrentSelected;
    private float mMoveLen;
    private float mLastDownY;
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        maxTextSize = 18 * density;
        minTextSize = 13 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList.clear();
        // The strings are added to this view's own list, so later changes to the caller's list
        // show only after another setData.
        mDataList.addAll(datas);
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            mMoveLen = 0;
            invalidate();
        }
    }

    public void setSelected(String text) {
        // A string that is not in the list gives indexOf -1, which setSelected(int) ignores.
        setSelected(mDataList.indexOf(text));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * (VISIBLE_HALF * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 拖过半项就换到相邻项，首尾不循环
                while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemHeight;
                }
                while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight;
                }
                // With 40px items, an offset of 25 selects the previous item and leaves -15; at
                // the first or last item the loop cannot run, so the clamp holds the offset at ±20
                // and the wheel stops.
                mMoveLen = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                // The listener fires on every release or cancel, even with no movement, and is
                // skipped when the list is empty.
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_HALF; i <= VISIBLE_HALF; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + mMoveLen;
            // Scale is 1 at the centre and drops by a third per row: one row away gives 0.67, so
            // text is 13+5·0.67 ≈ 16.3dp and alpha is 80+175·0.67 ≈ 197.
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (itemHeight * (VISIBLE_HALF + 1)));
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
