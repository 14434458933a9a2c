/*
 * Renders a CODE 128 barcode for the given text into an ARGB bitmap, black bars on white. When
 * asked, it prints the text centered in a band below the bars.
 */
package com.syvavel.ningxia.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.util.HashMap;
import java.util.Map;

/**
 * 就诊卡号、订单号的条形码（CODE 128）
 */
public class ZXingUtil {

    /** displayCode 为 true 时在条码下方写出内容；生成失败返回 null */
    public static Bitmap createBarcode(String contents, int width, int height, boolean displayCode) {
        // When the text is shown, a fifth of the height (at least one pixel) is reserved for it.
        // For height 100 the bars get 80 pixels and the text band 20, drawn at size 16 with its
        // baseline at 97.
        int textHeight = displayCode ? Math.max(height / 5, 1) : 0;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // A zero quiet-zone margin lets the bars span the whole width.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new Code128Writer().encode(contents, BarcodeFormat.CODE_128, width, height - textHeight, hints);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // The matrix can be wider than requested when the code needs more modules, so the bitmap
        // takes its size from the matrix, not from the arguments.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h + textHeight, Bitmap.Config.ARGB_8888);
        // Whitens the text band, which setPixels does not cover.
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (displayCode) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(bitmap).drawText(contents, w / 2f, h + textHeight * 0.85f, paint);
        }
        return bitmap;
    }
}
