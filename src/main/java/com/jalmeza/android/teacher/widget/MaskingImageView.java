package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalmeza.android.teacher.R;

/**
 * 遮罩图片
 * <br>Shows its image only where the mask is opaque: the drawable given by miv_mask, stretched
 * over the view, or an oval filling the view when none is given.
 */
public class MaskingImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mask;

    public MaskingImageView(Context context) {
        this(context, null);
    }

    public MaskingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskingImageView, defStyle, 0);
        mask = a.getDrawable(R.styleable.MaskingImageView_miv_mask);
        a.recycle();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // The mask keeps the image where it is drawn and clears the rest of the layer.
        int maskLayer = canvas.saveLayer(0, 0, w, h, maskPaint);
        if (mask != null) {
            mask.setBounds(0, 0, w, h);
            mask.draw(canvas);
        } else {
            Paint oval = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(0, 0, w, h, oval);
        }
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
