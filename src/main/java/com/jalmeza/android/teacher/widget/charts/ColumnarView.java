/*
 * Custom chart view that draws horizontal grid lines with Y labels, X labels along the bottom, and
 * one vertical bar per X label topped by its value. Callers set both label lists and the limit,
 * add RadarData series, then call startAni. Each onDraw styles the paints, derives spacings from
 * text metrics and view size, draws the grid and rebuilds dataPoints, and draws bars only after
 * startAni. With no series it draws a centred hint instead.
 */
package com.jalmeza.android.teacher.widget.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.charts.util.AnimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColumnarView extends View {


    /**
     * Series to plot; onDraw takes the hint-only path while this list is empty, and startAni
     * animates only its first entry.
     */
    private List<RadarData> mRadarData;
    private List<String> mAxleScaleX;
    private List<String> mAxleScaleY;
    private int defaultWH = 500;
    private int mViewHeight, mViewWidth;
    //轴颜色
    private int mAxleColor;
    //刻度颜色
    private int mScaleColor;
    //文字颜色
    private int mTextColor;
    //线颜色
    private int mLineColor;

    //轴字体大小
    private float mAxleSize;
    //文字大小
    private float mTextSize;
    //刻度线宽度
    private float mLineScaleWidth;
    //每条线线宽度
    private float mLineWidth;
    //线原点大小
    private float mPointCircle;

    /**
     * Recomputed by calcData on each draw: lineX is the plot's left edge after the Y labels,
     * tempWidth and tempHeight are the column width and grid-line gap, and the Y/X fields hold
     * text height, bottom metric and widest label width.
     */
    private int lineX;
    private int tempWidth;
    private int tempHeight;
    private float heightY;
    private float bottomY;
    private float widthY;
    private float heightX;
    private float bottomX;
    private float widthX;

    //轴字体画笔
    private TextPaint mAxlePaint;

    private Paint mScalePaint;
    //文字画笔
    private TextPaint mTextPaint;

    private String mMaxAxleScaleX;
    private String mMaxAxleScaleY;
    //线路画笔
    private Paint mLinePaint;

    //中心点(图的中心点在哪里只能靠它的尺寸定位)
    private Point mPointCenter;
    private Context mContext;
    /**
     * One Point per X label, rebuilt by drawBg on every frame with x at the column's right edge;
     * drawData then overwrites y with the value's position.
     */
    private List dataPoints;
    private String mEmptyHint = "no data";
    //默认最大数值
    private float mMaxLimit = 30;
    private AnimeUtil mAnimeUtil;
    private int duration = 500;
    /**
     * Stays 0 until startAni sets it to 1; onDraw draws the bars only at 1, so a second startAni
     * call does nothing.
     */
    private int anInt = 0;
    private float offsetY = 0;

    public ColumnarView(Context context) {
        this(context, null);
    }
    public ColumnarView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public ColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        init();
    }

    /**
     * Runs after initAttrs in the constructor, so the line paint picks up the styled width and
     * colour.
     */
    private void init() {
        //初始化画笔
        dataPoints = new ArrayList<>();
        mAxleScaleX = new ArrayList<>();
        mAxleScaleY = new ArrayList<>();
        mRadarData = new ArrayList<>();
        mAxlePaint = new TextPaint();
        mAxlePaint.setAntiAlias(true);
        mScalePaint = new Paint();
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mLinePaint = new Paint();
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);
        mAnimeUtil = new AnimeUtil(this);

    }


    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LineView);
        mAxleColor = typedArray.getColor(R.styleable.LineView_lv_axle_color, Color.GRAY);
        mScaleColor = typedArray.getColor(R.styleable.LineView_lv_scale_color, Color.GREEN);
        mTextColor = typedArray.getColor(R.styleable.LineView_lv_text_color, Color.BLACK);
        mLineColor = typedArray.getColor(R.styleable.LineView_lv_line_color, Color.GRAY);

        mAxleSize = typedArray.getDimension(R.styleable.LineView_lv_axle_size, dp2px(12));
        mTextSize = typedArray.getDimension(R.styleable.LineView_lv_text_size, dp2px(12));
        mLineScaleWidth = typedArray.getDimension(R.styleable.LineView_lv_scale_line_width, dp2px(2));
        mLineWidth = typedArray.getDimension(R.styleable.LineView_lv_line_width, dp2px(0.5f));
        mPointCircle = typedArray.getDimension(R.styleable.LineView_lv_point_radius, dp2px(5));

        typedArray.recycle();
    }

    public void addData(RadarData data) {
        mRadarData.add(data);
        invalidate();
    }

    public void clearData() {
        if (null != mRadarData) {
            mRadarData.clear();
            invalidate();
        }
    }

    /**
     * Requires at least one added series, since it reads index 0; the animation utility zooms that
     * series.
     */
    public void startAni() {
        if (anInt < 1) {
            anInt = 1;
            animeValue(duration, mRadarData.get(0));
        }
    }


    public void animeValue(int duration, RadarData data) {
        if (!mAnimeUtil.isPlaying(data)) {
            mAnimeUtil.animeValue(AnimeUtil.AnimeType.ZOOM, duration, data);
        }
    }

    /**
     * Also caches the longest label for text measuring; the list must be non-empty, because
     * Collections.max throws on an empty list.
     */
    public void setmAxleScaleX(List<String> mAxleScaleX) {
        this.mAxleScaleX = mAxleScaleX;
        mMaxAxleScaleX = maxStrList(mAxleScaleX);
    }

    public void setmAxleScaleY(List<String> mAxleScaleY) {
        this.mAxleScaleY = mAxleScaleY;
        mMaxAxleScaleY = maxStrList(mAxleScaleY);
    }

    public  void setmMaxLimit(float mMaxLimit) {
        this.mMaxLimit = mMaxLimit;
    }

    /**
     * Compares only by length, so the result is a longest string, used as a width estimate for the
     * whole axis.
     */
    private String maxStrList(List<String> strList) {
        String ret = Collections.max(strList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return (lhs.length() - rhs.length());
            }
        });
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadarData.size() == 0) {
            mTextPaint.setTextSize(mTextSize);
            float hintWidth = mTextPaint.measureText(mEmptyHint);
            // Uses mPointCenter from onSizeChanged, so this path depends on a size change having
            // happened before drawing.
            canvas.drawText(mEmptyHint, mPointCenter.x - hintWidth / 2, mPointCenter.y, mTextPaint);
            return;
        }
        //画轴
        initPaint();
        calcData();
        drawBg(canvas);
        if (anInt == 1) {
            drawData(canvas);
        }
    }


    private void drawData(Canvas canvas) {
        int maxHeight = tempHeight * (mAxleScaleY.size() - 1);
        for (int i = 0; i < mRadarData.size(); i++) {
            RadarData radarData = mRadarData.get(i);
            List<Float> values = radarData.getValue();
            for (int j = 0; j < values.size(); j++) {
                if (j < dataPoints.size()) {
                    Point temp = (Point) dataPoints.get(j);
                    // Maps a value of mMaxLimit to the top grid line and 0 to the bottom one: with
                    // limit 30, value 10 and maxHeight 300, the point sits (30-10)/30*300 = 200 px
                    // below the top line. Every series writes into the same Points, so the bars
                    // use the last series' y.
                    temp.y = (int) ((heightY / 2) + (mMaxLimit - values.get(j)) / mMaxLimit * maxHeight+offsetY);
                    float sumStart = 0f;
                    // sumStart is 0, so the label is the value truncated toward zero; for example,
                    // 12.7 shows as 12.
                    int num = (int) (sumStart + values.get(j));
                    String str = num + "";
                    float width = mTextPaint.measureText(str);
                    // Centres the number over the middle of the column, which lies tempWidth/2
                    // left of the point's x, and raises it by the text's bottom metric.
                    canvas.drawText(str, temp.x - width / 2 - tempWidth / 2, temp.y - bottomY, mTextPaint);
                }
            }
        }

        // 画线
        for (int i = 1; i <= dataPoints.size(); i++) {
            Point temp = (Point) dataPoints.get(i - 1);
            // Each bar runs from just above the X labels up to the point at the column centre,
            // drawn with the scale paint, whose stroke is five times the scale width.
            canvas.drawLine(lineX + tempWidth * i - tempWidth / 2, mViewHeight - heightX - dp2px(5), temp.x - tempWidth / 2, temp.y, mScalePaint);
        }

    }

    private void calcData() {
        //计算Y轴尺寸
        widthY = mAxlePaint.measureText(mMaxAxleScaleY);
        Paint.FontMetrics fontMetricsY = mAxlePaint.getFontMetrics();
        heightY = fontMetricsY.descent - fontMetricsY.ascent;
        bottomY = fontMetricsY.bottom;
        // Leaves one text height of space above the top grid line; tempHeight below subtracts it
        // again.
        offsetY = heightY;

        //计算X轴尺寸
        widthX = mAxlePaint.measureText(mMaxAxleScaleX);
        Paint.FontMetrics fontMetricsX = mAxlePaint.getFontMetrics();
        heightX = fontMetricsX.descent - fontMetricsX.ascent;
        bottomX = fontMetricsX.bottom;

        //计算画布零点x坐标
        lineX = (int) (widthY + dp2px(5));

        //计算每个刻度间宽高
        tempHeight = (int) ((mViewHeight - heightY / 2 - heightX - dp2px(5)-offsetY) / (mAxleScaleY.size() - 1));
        // Integer division: width 500 and lineX 40 with five X labels give (500-40)/5 = 92 px per
        // column.
        tempWidth = (mViewWidth - lineX) / mAxleScaleX.size();
    }

    private void drawBg(Canvas canvas) {
        //画Y轴
        for (int i = 0; i < mAxleScaleY.size(); i++) {
           //画横线
                canvas.drawLine(lineX, heightY / 2 + tempHeight * i+offsetY, mViewWidth, heightY / 2 + tempHeight * i+offsetY, mLinePaint);

            //计算y轴坐标
            canvas.drawText(mAxleScaleY.get(i), 0, heightY - bottomY + tempHeight * i+offsetY, mAxlePaint);
        }

        //画X轴
        dataPoints.clear();
        for (int i = 1; i <= mAxleScaleX.size(); i++) {
            canvas.drawText(mAxleScaleX.get(i - 1), lineX + tempWidth * i - widthX / 2 - tempWidth / 2, mViewHeight - bottomX, mAxlePaint);
            Point point = new Point(lineX + tempWidth * i, 0);
            dataPoints.add(point);
        }
    }

    private void initPaint() {
        mAxlePaint.setTextSize(mAxleSize);
        mAxlePaint.setColor(mAxleColor);

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        mScalePaint.setColor(mScaleColor);
        mScalePaint.setAntiAlias(true);
        mScalePaint.setStrokeWidth(mLineScaleWidth * 5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPointCenter = new Point(w / 2, h / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量图形的宽高
        mViewWidth = measureWidth(widthMeasureSpec);
        mViewHeight = measureHeight(heightMeasureSpec);
        GLogger.eSuper("me", "==mViewWidth==" + mViewWidth);
        GLogger.eSuper("me", "==mViewHeight==" + mViewHeight);
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    private int measureWidth(int measureSpec) {
        int preferred = defaultWH;
        return getMeasurement(measureSpec, preferred);
    }

    private int measureHeight(int measureSpec) {
        int preferred = mViewWidth;
        return getMeasurement(measureSpec, preferred);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the preferred size at it, and any other mode
     * returns the preferred size; for example, AT_MOST 300 with preferred 500 gives 300.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                //精确值或MATCH_PARENT,能就用这个值
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                //最大值模式，比如WRAP_CONTENT,不能超过指定的最大值
                measurement = Math.min(preferred, specSize);
                break;
            default:
                //未指定，比如在listview中，一般是系统测量的时候会有多出来的。
                measurement = preferred;
                break;
        }
        return measurement;
    }

    private float dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adds 0.5 as a rounding offset but keeps a float; for example, 12 dp at density 2 gives
        // 24.5.
        return dpValue * scale + 0.5f;
    }
}
