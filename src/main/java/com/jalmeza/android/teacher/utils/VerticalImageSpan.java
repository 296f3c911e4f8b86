/*
 * Draws an image span centred on the vertical midpoint of the text. getSize widens the line
 * metrics when the image is taller than the font. draw places the image around the same midpoint,
 * measured from the baseline.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中对齐的图片(标题后的音频、图片等图标)
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        android.graphics.Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            int center = pfm.ascent + fontHeight / 2;
            // Example: ascent -20 and descent 5 give center -8. A 40px drawable pushes ascent to
            // -28 and descent to 12, while a shorter one leaves both unchanged.
            fm.ascent = Math.min(pfm.ascent, center - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, center + drHeight / 2);
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline. The image top is the font midpoint minus half the drawable height,
        // with the bounds taken to start at 0.
        int transY = y + fm.ascent + (fm.descent - fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
