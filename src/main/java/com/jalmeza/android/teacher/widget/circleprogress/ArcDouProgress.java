/*
 * Draws two concentric stroked rings, each over its own full background track. The outer ring
 * shows baseProgress and the inner ring shows progress, each as a share of max out of 360 degrees
 * from a common start angle. Attributes set the stroke width, the colors and that angle; onMeasure
 * insets the two ovals from the view edges and onDraw paints them. setProgress wraps the value and
 * either animates the inner ring from 0 or redraws at once, while setBaseProgress and
 * setmStrokeColIn only store their value for the next draw.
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

/**
 * 圆形扇形双进度条
 */

public class ArcDouProgress extends View {
    private int mStrokeColBg;// 扇形背景
    private int mStrokeColOut;//扇形外层进度
    private int mStrokeColIn;//扇形内层进度
    private float mStrokeWidth;//扇形宽度
    private int width;
    private int height;
    private Paint paint;
    private RectF rectFOut = new RectF();
    private RectF rectFIn = new RectF();
    private int progress = 0;//默认进度
    /**
     * Only onDraw reads this, as baseProgress / max of a full circle; setBaseProgress neither
     * wraps it nor redraws.
     */
    private int baseProgress = 60;//默认对比基数
    private int max = 100;//默认最大进度
    private float startAngle;
    private int showAnimationLength = 1000;//动画长度
    private boolean showAnimation = true;//显示动画
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;//动画监听器，传递给外面使用

    public void setBaseProgress(int baseProgress) {
        this.baseProgress = baseProgress;
    }

    public ArcDouProgress(Context context) {
        this(context, null);
    }

    public ArcDouProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 读取属性并初始化画笔
     */
    public ArcDouProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcDouProgress, defStyleAttr, 0);
        initByAttributes(typedArray);
        typedArray.recycle();
        initPainters();
    }

    /**
     * 读取自定义属性
     */
    private void initByAttributes(TypedArray attributes) {
        mStrokeWidth = attributes.getDimension(R.styleable.ArcDouProgress_adp_stroke_width, DensityUtils.sp2px(getResources(), 5));
        mStrokeColIn = attributes.getColor(R.styleable.ArcDouProgress_adp_stroke_color_in, Color.WHITE);
        mStrokeColOut = attributes.getColor(R.styleable.ArcDouProgress_adp_stroke_color_out, Color.WHITE);
        mStrokeColBg = attributes.getColor(R.styleable.ArcDouProgress_adp_stroke_color_bg, Color.WHITE);
        // The start angle of both rings; 270 starts them at the top.
        startAngle = attributes.getFloat(R.styleable.ArcDouProgress_adp_arc_angle, 270);

    }

    /**
     * 设置内层进度的颜色
     */
    public void setmStrokeColIn(int mStrokeColIn) {
        // Stored only; the inner ring shows the color on the next redraw.
        this.mStrokeColIn = mStrokeColIn;
    }

    /**
     * 初始化画笔定义抗锯齿等属性
     */
    private void initPainters() {
        paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Square caps project each colored arc end half a stroke width beyond its exact angle.
        paint.setStrokeCap(Paint.Cap.SQUARE);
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
        // Insetting by half the stroke keeps the outer stroke inside the view: with stroke 10 in a
        // 200 x 200 view, the oval runs from 5 to 195 and the stroke covers 0 to 10 from each
        // edge.
        rectFOut.set(temp, temp, width - temp, height - temp);
        temp = mStrokeWidth * 2.0f + mStrokeWidth / 2.0f;
        // The inner oval is inset by 2.5 strokes, so its stroke covers 2 to 3 strokes from the
        // edge, leaving a gap of one stroke width; for stroke 10 in 200 x 200 the oval runs from
        // 25 to 175. Both ovals use the full width and height, so a non-square view draws
        // ellipses.
        rectFIn.set(temp, temp, width - temp, height - temp);
    }

    @Override
    public void invalidate() {
        // Paints are recreated before each redraw so they pick up the current mStrokeWidth; onDraw
        // sets the colors arc by arc.
        initPainters();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, progress 45 gives the inner ring 162 degrees, and the default baseProgress
        // of 60 gives the outer ring 216.
        float finishedSweepAngle = progress / (float) getMax() * 360;
        float finishedSweepOutAngle = baseProgress / (float) getMax() * 360;
        // 绘制圆弧
        paint.setColor(mStrokeColBg);
        // Each ring draws its full background first and then its colored share on top, from the
        // same start angle.
        canvas.drawArc(rectFOut, startAngle, 360, false, paint);
        paint.setColor(mStrokeColOut);
        canvas.drawArc(rectFOut, startAngle, finishedSweepOutAngle, false, paint);
        paint.setColor(mStrokeColBg);
        canvas.drawArc(rectFIn, startAngle, 360, false, paint);
        paint.setColor(mStrokeColIn);
        canvas.drawArc(rectFIn, startAngle, finishedSweepAngle, false, paint);
    }

    /**
     * 设置进度，刷新
     */
    public void setProgress(int progress, boolean showAnimation) {
        this.progress = progress;
        // Values above max wrap by remainder, so 130 becomes 30; baseProgress is left as it is.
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
