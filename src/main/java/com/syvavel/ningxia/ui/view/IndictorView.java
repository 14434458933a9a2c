/*
 * Draws a centred row of translucent dots for a pager, with the selected index as an opaque bar
 * twice a dot's width. setIndicatorsSize sets the count, resets the selection to 0 and remeasures,
 * while setSelectIndex only redraws.
 */
package com.syvavel.ningxia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图指示器：一排圆点，选中的为白色长条
 */
public class IndictorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int size;
    private int selectIndex;

    public IndictorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setIndicatorsSize(int size) {
        this.size = size;
        selectIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        invalidate();
    }

    /**
     * Example at density 1 (radius 3, gap 6) with three items: (3+1)·6 + 2·6 = 36px, which matches
     * dots of 6, 12 and 6 plus two gaps of 6. A size of zero or less gives 0.
     */
    private float totalWidth() {
        // 选中项宽度为两个圆点
        return size <= 0 ? 0 : (size + 1) * radius * 2 + (size - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) Math.ceil(totalWidth()) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at half the leftover width centres the row when the view is wider than its
        // content.
        float x = (getWidth() - totalWidth()) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < size; i++) {
            boolean selected = i == selectIndex;
            paint.setColor(selected ? Color.WHITE : Color.argb(128, 255, 255, 255));
            float w = selected ? radius * 4 : radius * 2;
            canvas.drawRoundRect(x, cy - radius, x + w, cy + radius, radius, radius, paint);
            x += w + gap;
        }
    }
}
