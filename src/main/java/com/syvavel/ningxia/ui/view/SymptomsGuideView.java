/*
 * Body map for symptom guidance: each body part is a rectangle given as fractions of the view's
 * width and height, matched by index with a name and an id. initMyView picks the part tables from
 * the image name and loads the image. Touch down marks the part under the finger and draws it
 * filled, and touch up reports it only when the finger lifts on that same part. With no matching
 * image resource, the part outlines are drawn instead.
 */
package com.syvavel.ningxia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 智能导诊人体图：initMyView按图名(man_front_bg、woman_back_bg、man_head_bg…)切换性别、正反面或头部，
 * 按下高亮部位，抬起回调部位名和部位序号(症状列表按部位排序后的位置)
 */
public class SymptomsGuideView extends View {

    /** 1男 2女 3儿童 */
    public int sex = 1;
    /** 1正面 2背面 3头部 */
    public int isfront = 1;

    /**
     * Names, ids and rects share indices, so the arrays must keep the same length and order; both
     * upper-limb entries share one id.
     */
    private static final String[] FRONT_NAMES = {"头", "颈部", "胸部", "腹部", "上肢", "上肢", "生殖器", "下肢"};
    private static final String[] FRONT_IDS = {"0", "1", "2", "3", "6", "6", "9", "8"};
    private static final float[][] FRONT_RECTS = {
            {0.40f, 0.00f, 0.60f, 0.12f}, {0.44f, 0.12f, 0.56f, 0.16f}, {0.33f, 0.16f, 0.67f, 0.32f},
            {0.35f, 0.32f, 0.65f, 0.45f}, {0.18f, 0.16f, 0.33f, 0.52f}, {0.67f, 0.16f, 0.82f, 0.52f},
            {0.40f, 0.45f, 0.60f, 0.53f}, {0.34f, 0.53f, 0.66f, 1.00f}};
    private static final String[] BACK_NAMES = {"头", "颈部", "背部", "腰部", "上肢", "上肢", "臀部", "下肢"};
    private static final String[] BACK_IDS = {"0", "1", "4", "5", "6", "6", "7", "8"};
    private static final String[] HEAD_NAMES = {"头部", "眼", "耳", "耳", "鼻", "口", "面部"};
    private static final String[] HEAD_IDS = {"0", "10", "11", "11", "12", "13", "14"};
    private static final float[][] HEAD_RECTS = {
            {0.25f, 0.00f, 0.75f, 0.25f}, {0.30f, 0.30f, 0.70f, 0.40f}, {0.12f, 0.35f, 0.25f, 0.55f},
            {0.75f, 0.35f, 0.88f, 0.55f}, {0.43f, 0.42f, 0.57f, 0.58f}, {0.38f, 0.62f, 0.62f, 0.72f},
            {0.25f, 0.25f, 0.75f, 0.90f}};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] names = FRONT_NAMES;
    private String[] ids = FRONT_IDS;
    private float[][] rects = FRONT_RECTS;
    private Drawable background;
    /**
     * Index of the pressed part, or -1 when none is pressed.
     */
    private int somepartChoosed = -1;
    private OnClickUpBack onClickUpBack;

    public SymptomsGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#09cb97"));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        fillPaint.setColor(Color.argb(90, 0x09, 0xcb, 0x97));
    }

    public void initMyView(String bgName) {
        // The prefixes woman and children give 2 and 3 and any other name gives 1; head is checked
        // before back, so a name containing both selects the head tables.
        sex = bgName.startsWith("woman") ? 2 : bgName.startsWith("children") ? 3 : 1;
        if (bgName.contains("head")) {
            isfront = 3;
            names = HEAD_NAMES;
            ids = HEAD_IDS;
            rects = HEAD_RECTS;
        } else {
            isfront = bgName.contains("back") ? 2 : 1;
            names = isfront == 2 ? BACK_NAMES : FRONT_NAMES;
            ids = isfront == 2 ? BACK_IDS : FRONT_IDS;
            rects = FRONT_RECTS;
        }
        background = null;
        // getIdentifier returns 0 when no resource has that name, so drawable is tried first, then
        // mipmap, and background stays null if neither matches.
        for (String type : new String[]{"drawable", "mipmap"}) {
            int res = getResources().getIdentifier(bgName, type, getContext().getPackageName());
            if (res != 0) {
                background = ContextCompat.getDrawable(getContext(), res);
                break;
            }
        }
        somepartChoosed = -1;
        invalidate();
    }

    public int getSomepartChoosed() {
        return somepartChoosed;
    }

    public void setSomepartChoosed(int somepartChoosed) {
        this.somepartChoosed = somepartChoosed;
    }

    public void setOnClickUpBack(OnClickUpBack onClickUpBack) {
        this.onClickUpBack = onClickUpBack;
    }

    public void Destroy() {
        onClickUpBack = null;
        background = null;
    }

    private void partRect(int i) {
        float[] r = rects[i];
        int w = getWidth(), h = getHeight();
        // Example: on a 200×400 view, the front head entry becomes (80, 0, 120, 48).
        rect.set(r[0] * w, r[1] * h, r[2] * w, r[3] * h);
    }

    /** 触点所在的部位；重叠时取先列出的(小)部位 */
    private int findPart(float x, float y) {
        // On the head map the face rect holds the eye, nose and mouth but comes last, so a touch
        // at the view's centre, (0.5, 0.5), returns the nose at index 4, id 12.
        for (int i = 0; i < rects.length; i++) {
            partRect(i);
            if (rect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                somepartChoosed = findPart(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int part = findPart(event.getX(), event.getY());
                // A press counts only if it ends on the part where it began; the last argument is
                // 1 for the back view and 0 for front or head.
                if (part != -1 && part == somepartChoosed && onClickUpBack != null) {
                    onClickUpBack.onClickUp(names[part], ids[part], sex, isfront == 2 ? 1 : 0);
                }
                // Clearing on every release removes the highlight whether or not the callback ran.
                somepartChoosed = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        } else {
            for (int i = 0; i < rects.length; i++) {
                partRect(i);
                canvas.drawRoundRect(rect, 12, 12, linePaint);
            }
        }
        // The range check guards against any value passed to setSomepartChoosed.
        if (somepartChoosed >= 0 && somepartChoosed < rects.length) {
            partRect(somepartChoosed);
            canvas.drawRoundRect(rect, 12, 12, fillPaint);
        }
    }

    public interface OnClickUpBack {
        void onClickUp(String name, String nameID, int gender, int isBack);
    }
}
