/*
 * Draws a stroked, round-capped arc track centered on the top of the view, colors its finished
 * part as progress out of max, and fills a circle inside the track with a top-to-bottom gradient
 * between two attribute colors. The constructor reads the stroke width, colors and arc angle.
 * onMeasure sets the arc bounds and the inner circle radius that onDraw uses. setProgress wraps
 * the value and either animates from 0 or redraws at once, and every invalidate rebuilds the
 * paints first.
 */
package com.jalmeza.android.teacher.widget.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;

/**
 * 圆形扇形无圆心进度条
 */

public class ArcNoCircleProgress extends View {
    private int mStrokeColBg;
    private int mStrokeColOut;
    private int mStrokeColIn;
    private float mStrokeWidth;
    private int width;
    private int height;
    private Paint paint;
    private Paint circlePaint;
    private RectF rectFOut = new RectF();
    private int progress = 0;
    private int max = 100;
    /**
     * Sweep of the track in degrees, with a default of 270; onDraw starts it at 270 - arcAngle / 2
     * so the track is symmetric about the top.
     */
    private float arcAngle;
    /**
     * Radius of the gradient circle, set in onMeasure to half the smaller side minus two stroke
     * widths.
     */
    private float radiusIn;
    private int colorBegin;
    private int colorEnd;
    private int[] mColors;
    private int showAnimationLength = 1000;//动画长度
    private boolean showAnimation = true;//显示动画
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;//动画监听器，传递给外面使用

    public ArcNoCircleProgress(Context context) {
        this(context, null);
    }

    public ArcNoCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取属性并初始化画笔
     */
    public ArcNoCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcNoCircleProgress, defStyleAttr, 0);
        initByAttributes(typedArray);
        typedArray.recycle();
        initPainters();
    }

    /**
     * 设置已完成圆弧的颜色
     */
    public void setmStrokeColOut(int mStrokeColOut) {
        // Stored only; the finished arc shows the new color on the next redraw.
        this.mStrokeColOut = mStrokeColOut;
    }

    /**
     * 读取自定义属性
     */
    private void initByAttributes(TypedArray attributes) {
        mStrokeWidth = attributes.getDimension(R.styleable.ArcNoCircleProgress_ancp_stroke_width, DensityUtils.sp2px(getResources(), 5));
        mStrokeColIn = attributes.getColor(R.styleable.ArcNoCircleProgress_ancp_stroke_color_in, Color.WHITE);
        mStrokeColOut = attributes.getColor(R.styleable.ArcNoCircleProgress_ancp_stroke_color_out, Color.WHITE);
        mStrokeColBg = attributes.getColor(R.styleable.ArcNoCircleProgress_ancp_stroke_color_bg, Color.WHITE);
        colorBegin = attributes.getColor(R.styleable.ArcNoCircleProgress_ancp_color_begin, Color.BLACK);
        colorEnd = attributes.getColor(R.styleable.ArcNoCircleProgress_ancp_color_end, Color.WHITE);
        arcAngle = attributes.getFloat(R.styleable.ArcNoCircleProgress_ancp_arc_angle, 270);

    }

    /**
     * 初始化画笔定义抗锯齿等属性
     */
    private void initPainters() {
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps extend each arc end with a half-circle of half the stroke width.
        paint.setStrokeCap(Paint.Cap.ROUND);
        mColors = new int[]{ContextCompat.getColor(getContext(), R.color.text_3B4),
                ContextCompat.getColor(getContext(), R.color.black15_arc),
                ContextCompat.getColor(getContext(), R.color.text_3B4)};
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        // onDraw gives circlePaint a gradient shader before the circle is drawn.
        circlePaint.setColor(mStrokeColIn);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void invalidate() {
        // Paints are rebuilt before each redraw, including every animation frame, so the current
        // stroke width and colors apply.
        initPainters();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //圆弧已完成角度
        float startAngle = 270f - arcAngle / 2;
        float finishedStartAngle = startAngle;
        // With arcAngle 270, startAngle is 135, the lower left, since canvas angles run clockwise
        // from three o'clock; a progress of 40 out of 100 sweeps 108 degrees from there toward the
        // top.
        float finishedSweepAngle = (progress / (float) getMax()) * arcAngle;
        // 绘制圆弧
        paint.setColor(mStrokeColBg);
        // The background track is drawn over the whole arcAngle first, and the finished part is
        // drawn over it from the same start.
        canvas.drawArc(rectFOut, finishedStartAngle, arcAngle, false, paint);
        paint.setColor(mStrokeColOut);
        canvas.drawArc(rectFOut, startAngle, finishedSweepAngle, false, paint);

        //Shader.TileMode.MIRROR 由头到尾再由尾到头，循环
        circlePaint.setShader(new LinearGradient(0f, 0f, 0f, getHeight(), colorBegin, colorEnd,
                Shader.TileMode.MIRROR));
        // The gradient spans from 0 to the view height, but the circle covers only its middle. In
        // a 200-high view with radiusIn 80, the circle spans y 20 to 180, so its top and bottom
        // show blends about 10% and 90% of the way from colorBegin to colorEnd. The circle is
        // drawn last, over the center of the track.
        canvas.drawCircle(width / 2, height / 2, radiusIn, circlePaint);
    }

    /**
     * 设置view的宽度高度值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        GLogger.eSuper("wh", "==width==" + width + "==height==" + height);
        float temp = mStrokeWidth / 2.0f;
        float temp2 = mStrokeWidth * 2.0f;
        // With stroke 10 in a 200 x 200 view, the oval runs from 5 to 195 and the track stroke
        // covers radii 90 to 100. The arc oval uses the full width and height, so a non-square
        // view draws an elliptical track while the circle stays round.
        rectFOut.set(temp, temp, width - temp, height - temp);
        // Here radiusIn is 200 / 2 - 20 = 80, leaving a gap of one stroke width between the circle
        // and the track.
        radiusIn = Math.min(width, height) / 2 - temp2;
    }

    /**
     * 设置进度，刷新
     */
    public void setProgress(int progress, boolean showAnimation) {
        this.progress = progress;
        // Values above max wrap by remainder: 150 becomes 50, while exactly 100 stays 100 and
        // fills the whole arc.
        if (this.progress > max) {
            this.progress %= max;
        }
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
        // Runs linearly from 0 to the target over showAnimationLength ms. Each frame stores the
        // value in progress, passes the frame to an external listener if one is set, and redraws.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(last, current);
        progressAnimator.setDuration(playlength);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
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

    public int getMax() {
        return max;
    }
}
