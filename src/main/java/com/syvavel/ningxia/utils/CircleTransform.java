/*
 * Picasso Transformation that centre-crops the source to a square and paints it through a shader
 * as a filled circle. When the width is positive, it also strokes an optional border inside the
 * edge. The border colour is resolved from a resource once, at construction, and it and the width
 * form the cache key.
 */
package com.syvavel.ningxia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.squareup.picasso.Transformation;
import com.syvavel.ningxia.base.BaseApplication;

/**
 * Picasso 圆形头像，带指定宽度(px)和颜色(资源 id)的描边
 */
public class CircleTransform implements Transformation {

    private final int borderWidth;
    private final int borderColor;

    public CircleTransform(int borderWidth, int borderColorRes) {
        this.borderWidth = borderWidth;
        // The colour resource is resolved here, once, against the application context. Later
        // transforms reuse the resulting ARGB value.
        this.borderColor = ContextCompat.getColor(BaseApplication.getInstance(), borderColorRes);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centre crop to a square. For example, a 200x300 source gives size 200, an x offset of 0
        // and a y offset of 50.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers the whole bitmap. Only a
        // distinct source is recycled here, because squared is recycled later.
        if (squared != source) {
            source.recycle();
        }
        // getConfig can be null, in which case ARGB_8888 is used.
        Bitmap bitmap = Bitmap.createBitmap(size, size, squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(borderColor);
            border.setStrokeWidth(borderWidth);
            // The radius is reduced by half the stroke width so the whole stroke stays inside the
            // bitmap. For example, size 100 with width 4 gives radius 48, and the stroke spans 46
            // to 50.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        squared.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Width and colour are part of the key, so Picasso caches differently styled circles
        // separately.
        return "circle(" + borderWidth + "," + borderColor + ")";
    }
}
