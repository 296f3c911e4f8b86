/*
 * Draws a filled disc with a colored band along a partial arc centered on the top, fills part of
 * that band in a second color to show progress out of max, and marks evenly spaced ticks with
 * two-line labels taken from a list of ArcCircleData. Attributes read in the constructor set the
 * colors, sizes, arc angle and animation length. onMeasure derives the radius and the two bounding
 * rectangles that onDraw needs, so drawing depends on measure having run first. setProgress and
 * setProgressCustom store the value and then either redraw at once or animate from 0, and every
 * invalidate rebuilds the paints from the current fields before the redraw.
 */
package com.jalmeza.android.teacher.widget.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.charts.ArcCircleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形扇形进度条
 */

public class ArcCircleProgress extends View {
    private Paint mCirclePaint;//圆Paint
    private Paint mTextPaint;//字体paint
    private int mCircleCol;//圆背景颜色
    private int mRadius;//圆半径
    private float mStrokeWidth;//扇形宽度
    private int mTextCol;//字体颜色
    private float mTextSize;//字体大小
    private int width;
    private int height;
    private Paint paint;
    /**
     * Outer bounds of the band, set in onMeasure: the centered square of side 2 * mRadius, inset
     * by mStrokeWidthOut on each side.
     */
    private RectF rectF = new RectF();
    /**
     * Inner bounds, set in onMeasure: the same square inset by mStrokeWidthOut + mStrokeWidth, so
     * the ring between rectfIn and rectF is the visible band of width mStrokeWidth.
     */
    private RectF rectfIn = new RectF();
    private float mStrokeWidthOut;//外宽度
    private int mStrokeColIn;//扇形1
    private int mStrokeColOut;//扇形2
    private int progress = 0;//默认进度
    /**
     * Fixed at 100 here; the wrap in setProgress and the sweep fraction in onDraw both divide by
     * it through getMax.
     */
    private int max = 100;//默认最大进度
    /**
     * Total sweep of the band in degrees, read from acp_arc_angle with a default of 270; onDraw
     * centers it on the top of the circle and spreads the ticks evenly across it.
     */
    private float arcAngle;
    private Paint mLinePaint;//线条paint
    private int mLineCol;//线条颜色
    private float mLineWidth;//线宽度
    /**
     * Duration in milliseconds of the fill animation from 0 to the new progress;
     * acp_animation_length can override it.
     */
    private int showAnimationLength = 1000;//动画长度
    private boolean showAnimation = true;//显示动画
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;//动画监听器，传递给外面使用

    /**
     * 画线的数据类
     */
    private List<ArcCircleData> arcCircleDatas = new ArrayList<>();

    public ArcCircleProgress(Context context) {
        this(context, null);
    }

    public ArcCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取属性并初始化画笔
     */
    public ArcCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcCircleProgress, defStyleAttr, 0);
        initByAttributes(typedArray);
        typedArray.recycle();
        initPainters();
    }

    /**
     * 设置已完成扇形的颜色
     */
    public void setmStrokeColOut(int mStrokeColOut) {
        // The new color only shows on the next draw, because this setter does not call invalidate.
        this.mStrokeColOut = mStrokeColOut;
    }

    /**
     * 读取自定义属性
     */
    private void initByAttributes(TypedArray attributes) {
        // Each attribute keeps the default given here when the layout or style leaves it unset.
        mTextCol = attributes.getColor(R.styleable.ArcCircleProgress_acp_text_color, Color.WHITE);
        mTextSize = attributes.getDimension(R.styleable.ArcCircleProgress_acp_text_size,
                DensityUtils.sp2px(getResources(), 10));
        mCircleCol = attributes.getColor(R.styleable.ArcCircleProgress_acp_circle_color, Color.BLACK);
        mLineCol = attributes.getColor(R.styleable.ArcCircleProgress_acp_line_color, Color.WHITE);
        mStrokeColIn = attributes.getColor(R.styleable.ArcCircleProgress_acp_stroke_color_in, Color.WHITE);
        mStrokeColOut = attributes.getColor(R.styleable.ArcCircleProgress_acp_stroke_color_out, Color.WHITE);
        mLineWidth = attributes.getDimension(R.styleable.ArcCircleProgress_acp_line_width,
                DensityUtils.sp2px(getResources(), 1));
        mStrokeWidth = attributes.getDimension(R.styleable.ArcCircleProgress_acp_stroke_width,
                DensityUtils.sp2px(getResources(), 6));
        mStrokeWidthOut = attributes.getDimension(R.styleable.ArcCircleProgress_acp_stroke_width_out,
                DensityUtils.sp2px(getResources(), 6));
        arcAngle = attributes.getFloat(R.styleable.ArcCircleProgress_acp_arc_angle, 270);
        showAnimationLength = attributes.getInt(R.styleable.ArcCircleProgress_acp_animation_length, 1000);

    }

    /**
     * 初始化画笔定义抗锯齿等属性
     */
    private void initPainters() {
        // Called from the constructor and from every invalidate, so fresh Paint objects are built
        // from the current color and size fields before each redraw.
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextCol);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);

        // paint is shared by all three wedges in onDraw, which sets its color before each drawArc,
        // so the color set here is only its starting value.
        paint = new Paint();
        paint.setColor(mCircleCol);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStrokeWidth(mLineWidth);
        paint.setStyle(Paint.Style.FILL);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(mCircleCol);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        // onDraw replaces this color with mLineCol before it draws the ticks.
        mLinePaint.setColor(mCircleCol);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * One tick is drawn per list entry, so the list size sets how many ticks divide the arc. The
     * entries are copied into the held list, so later changes to the caller's list object do not
     * reach the view.
     */
    public void setProgressCustom(int progress, boolean showAnimation, List<ArcCircleData> arcCircleDatas) {
        // Replaces the tick data already held with the given entries.
        this.arcCircleDatas.clear();
        this.arcCircleDatas.addAll(arcCircleDatas);
        this.setProgress(progress, showAnimation);
    }

    /**
     * 设置进度，刷新
     */
    public void setProgress(int progress, boolean showAnimation) {
        // Values above max wrap by remainder: 150 becomes 50 and 200 becomes 0, while exactly 100
        // stays 100 and draws the full arc.
        this.progress = progress;
        if (this.progress > max) {
            this.progress %= max;
        }
        // The animation always starts from 0 rather than from the previous progress, so each call
        // replays the fill from empty.
        if (showAnimation) {
            setAnimation(0, this.progress, showAnimationLength);
        } else {
            invalidate();
        }
    }

    /**
     * 开启动画
     */
    private void setAnimation(int last, int current, int playlength) {
        // Runs linearly from last to current over playlength ms. Each frame writes the animated
        // int back into progress and calls invalidate, so onDraw sees the growing value.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(last, current);
        progressAnimator.setDuration(playlength);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                // Each frame is also passed on to the listener set from outside, when one has been
                // set.
                if (showAnimation && animatorUpdateListener != null) {
                    animatorUpdateListener.onAnimationUpdate(animation);
                }
                invalidate();
            }
        });
        progressAnimator.start();

    }

    public ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListener() {
        return animatorUpdateListener;
    }

    public void setAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.animatorUpdateListener = animatorUpdateListener;
    }

    /**
     * 设置view的宽度高度值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Half the smaller side, so a 300 x 200 view gets a radius of 100 centered at (150, 100).
        mRadius = Math.min(width, height) / 2;
        GLogger.eSuper("wh", "==width==" + width + "==height==" + height);
        float temp = mStrokeWidthOut;
        // For example, a 300 x 200 view with mStrokeWidthOut 6 gives rectF = (56, 6, 244, 194).
        rectF.set(width / 2 - mRadius + temp, height / 2.0f - mRadius + temp,
                width / 2.0f + mRadius - temp, height / 2.0f + mRadius - temp);
        temp = mStrokeWidthOut + mStrokeWidth;
        rectfIn.set((width / 2 - mRadius) + temp, (height / 2.0f - mRadius) + temp,
                (width / 2.0f + mRadius) - temp, (height / 2.0f + mRadius) - temp);
    }

    @Override
    public void invalidate() {
        initPainters();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆
        canvas.drawCircle(width / 2, height / 2, mRadius, mCirclePaint);
        //圆弧已完成角度
        float startAngle=270f - arcAngle / 2.0f;
        float finishedStartAngle = startAngle;
        // The sweep is the fraction of max times the arc angle. With arcAngle 270, startAngle is
        // 270 - 135 = 135, which is the lower left, since canvas angles run clockwise from three
        // o'clock; a progress of 50 out of 100 then sweeps 135 degrees.
        float finishedSweepAngle = progress / (float) getMax() * arcAngle;
        // 绘制圆弧
        paint.setColor(mStrokeColIn);
        // With useCenter true and a filled paint, each wedge is a pie slice that reaches the
        // center. The whole track is drawn first in mStrokeColIn, then the finished part in
        // mStrokeColOut on top of it.
        canvas.drawArc(rectF, startAngle, arcAngle, true, paint);
        paint.setColor(mStrokeColOut);
        canvas.drawArc(rectF, finishedStartAngle, finishedSweepAngle, true, paint);
        paint.setColor(mCircleCol);
        // A full 360-degree slice on rectfIn in the disc color covers the inner part of both
        // slices, leaving only the band between rectfIn and rectF visible.
        canvas.drawArc(rectfIn, finishedStartAngle, 360, true, paint);
        //画线
        int tempkedu=arcCircleDatas.size();
        // Spacing between ticks, chosen so the first tick sits at the arc start and the last at
        // its end; 5 entries over 270 degrees are 67.5 apart. With a single entry the spacing is 0
        // and that tick sits at the start.
        float tempAve = tempkedu > 1 ? arcAngle / (tempkedu-1) : 0;
        float sweepAngle = (360 - arcAngle) / 2.0f;
        int radiusOut = mRadius;
        // Each tick runs from the disc edge in to the inner edge of the band, crossing both the
        // mStrokeWidthOut margin and the band.
        float radiusIn = mRadius - mStrokeWidthOut - mStrokeWidth;
        mLinePaint.setColor(mLineCol);
        for (int i = 0; i < tempkedu; i++) {
            // Using angle - 90 with cy + r cos and cx - r sin gives the same point as cx + r
            // cos(a), cy + r sin(a) for the canvas angle a = startAngle + i * tempAve, so each
            // tick lines up with the angles drawArc uses.
            float y = (float) (height / 2 + (radiusOut) * Math
                    .cos((startAngle - 90 + i * tempAve) * 1.0f / 180 * Math.PI));
            float x = (float) (width / 2 - (radiusOut) * Math
                    .sin((startAngle - 90 + i * tempAve) * 1.0f / 180 * Math.PI));
            float endY = (float) (height / 2 + (radiusIn) * Math
                    .cos((startAngle - 90 + i * tempAve) * 1.0f / 180 * Math.PI));
            float endX = (float) (width / 2 - (radiusIn) * Math
                    .sin((startAngle - 90 + i * tempAve) * 1.0f / 180 * Math.PI));
            canvas.drawLine(x, y, endX, endY, mLinePaint);
            String tempTextMode = arcCircleDatas.get(i).getModelDes();
            String tempTextValue = arcCircleDatas.get(i).getValueKey();
            float tempX;
            float tempY;
            // Labels are placed by the quadrant of the tick's outer end, and a tick exactly on the
            // vertical center line takes the right branch. On the left the description ends at x;
            // on the right it starts at x, so the text extends horizontally away from the circle.
            if (x < width / 2) {
                if (y > height / 2) {
                    //左下
                    float textWidth = mTextPaint.measureText(tempTextMode);
                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    float textHeight = fontMetrics.descent - fontMetrics.ascent;
                    tempX = x - textWidth;
                    // Below the center, the description baseline is two text heights under the
                    // tick end and the value is one height under it, so the value line sits above
                    // the description.
                    tempY = y + 2 * textHeight;
                    canvas.drawText(tempTextMode, tempX, tempY, mTextPaint);

                    float textValueWidth = mTextPaint.measureText(tempTextValue);
                    // x - valueWidth - (textWidth - valueWidth) / 2 equals x - (textWidth +
                    // valueWidth) / 2, which centers the value over the description spanning x -
                    // textWidth to x.
                    tempX = x - textValueWidth - (textWidth - textValueWidth) / 2;
                    tempY = y + textHeight;
                    canvas.drawText(tempTextValue, tempX, tempY, mTextPaint);
                } else {
                    //左上
                    float textWidth = mTextPaint.measureText(tempTextMode);
                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    float textHeight = fontMetrics.descent - fontMetrics.ascent;
                    tempX = x - textWidth;
                    // Above the center both lines move upward, the description one text height
                    // above the tick end and the value two heights above it, so the value is again
                    // the upper line.
                    tempY = y - textHeight;
                    canvas.drawText(tempTextMode, tempX, tempY, mTextPaint);

                    float textValueWidth = mTextPaint.measureText(tempTextValue);
                    tempX = x - textValueWidth - (textWidth - textValueWidth) / 2;
                    tempY = y - 2 * textHeight;
                    canvas.drawText(tempTextValue, tempX, tempY, mTextPaint);
                }
            } else {
                if (y > height / 2) {
                    //右下
                    float textWidth = mTextPaint.measureText(tempTextMode);
                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    float textHeight = fontMetrics.descent - fontMetrics.ascent;
                    tempX = x;
                    tempY = y + 2 * textHeight;
                    canvas.drawText(tempTextMode, tempX, tempY, mTextPaint);

                    float textValueWidth = mTextPaint.measureText(tempTextValue);
                    // The value is offset by half the width difference, which centers it on the
                    // description that starts at x.
                    tempX = x + (textWidth - textValueWidth) / 2;
                    tempY = y + textHeight;
                    canvas.drawText(tempTextValue, tempX, tempY, mTextPaint);
                } else {
                    //右上
                    float textWidth = mTextPaint.measureText(tempTextMode);
                    Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                    float textHeight = fontMetrics.descent - fontMetrics.ascent;
                    tempX = x;
                    tempY = y - textHeight;
                    canvas.drawText(tempTextMode, tempX, tempY, mTextPaint);

                    float textValueWidth = mTextPaint.measureText(tempTextValue);
                    tempX = x + (textWidth - textValueWidth) / 2;
                    tempY = y - 2 * textHeight;
                    canvas.drawText(tempTextValue, tempX, tempY, mTextPaint);
                }
            }
        }

    }


    public int getMax() {
        return max;
    }
}
