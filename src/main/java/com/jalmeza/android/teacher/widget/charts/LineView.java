/*
 * Draws a line chart with a gradient-filled area under the line, horizontal grid lines with Y
 * labels, X labels, and optional colored horizontal reference lines. Callers supply axis labels
 * through the setters and data through addData or addColorData. Each onDraw restyles the paints,
 * derives spacing from label text metrics and the measured size, draws the grid while rebuilding
 * one point per X label, and, once startAni has run, maps values onto those points. The points
 * list is shared state: drawBg creates the points with y at zero and the two data passes write y
 * in place, so the order inside onDraw matters. With no data only a centered hint is drawn.
 */
package com.jalmeza.android.teacher.widget.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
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

public class LineView  extends View {
    private Context mContext;

    /**
     * Preferred width in pixels when the parent does not fix it; height then prefers the measured
     * width, so the default shape is square.
     */
    private int defaultWH = 500;
    /**
     * Set in onMeasure; calcData and drawBg lay out against these values rather than
     * getWidth/getHeight.
     */
    private int mViewHeight;
    private int mViewWidth;
    /**
     * Set in onSizeChanged and used only to center the empty-data hint.
     */
    private Point mPointCenter;

    // 折线和面积线
    private Path linePath, colorPath;

    //X轴Y轴刻度值
    private List<String> mAxleScaleX, mAxleScaleY;

    /**
     * Longest label of each axis by character count; calcData measures them to reserve the Y label
     * column width and the X label height.
     */
    private String mMaxAxleScaleX, mMaxAxleScaleY;

    private int mAxleColor, mScaleColor, mTextColor, mLineColor,beginColor,midColor,endColor;

    private float mAxleSize, mTextSize, mLineScaleWidth, mLineWidth, mPointCircle;

    private String mEmptyHint = "no data";

    // 折线中转集合
    private List<RadarData> mRadarData,mRadarColorData;

    /**
     * Value that maps to the top grid line; 0 maps to the bottom grid line, and larger values land
     * above the top one.
     */
    private float mMaxLimit = 30;

    // 动画
    private AnimeUtil mAnimeUtil;
    /**
     * anInt stays 0 until startAni runs, and onDraw draws data only when it is 1, so data added
     * before that shows only the grid.
     */
    private int duration = 1000, anInt = 0;

    //存放所有点
    private List dataPoints;

    /**
     * lineX is the left edge of the plot after the Y label column; tempWidth is the width of one X
     * slot and tempHeight the gap between grid lines, all set in calcData.
     */
    private int lineX;
    private int tempWidth;
    private int tempHeight;
    private float bottomX;
    private float widthX;
    private float heightX;
    private float bottomY;
    private float heightY;
    private Paint mColorPaint;

    private Paint mScalePaint, mLinePaint;
    private TextPaint mAxlePaint, mTextPaint;

    /**
     * Attributes are read before init; init creates the paints without colors or sizes, which
     * initPaint applies on every draw.
     */
    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        initAttrs(attrs);


        init();
    }

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        dataPoints = new ArrayList();
        mAxleScaleX = new ArrayList<>();
        mAxleScaleY = new ArrayList<>();
        mRadarData = new ArrayList<>();
        mRadarColorData = new ArrayList<>();
        colorPath = new Path();
        linePath = new Path();
        mAxlePaint = new TextPaint();
        mAxlePaint.setAntiAlias(true);
        mScalePaint = new Paint();
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mLinePaint = new Paint();
        mAnimeUtil = new AnimeUtil(this);
        mColorPaint = new Paint();
        mColorPaint.setAntiAlias(true);
        mColorPaint.setStyle(Paint.Style.FILL);

    }
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LineView);
        mAxleColor = typedArray.getColor(R.styleable.LineView_lv_axle_color, Color.GRAY);
        mScaleColor = typedArray.getColor(R.styleable.LineView_lv_scale_color, Color.GREEN);
        mTextColor = typedArray.getColor(R.styleable.LineView_lv_text_color, Color.BLACK);
        mLineColor = typedArray.getColor(R.styleable.LineView_lv_line_color, Color.GRAY);
        beginColor = typedArray.getColor(R.styleable.LineView_lv_begin_color, Color.WHITE);
        midColor = typedArray.getColor(R.styleable.LineView_lv_mid_color, Color.WHITE);
        endColor = typedArray.getColor(R.styleable.LineView_lv_end_color, Color.WHITE);
        mAxleSize = typedArray.getDimension(R.styleable.LineView_lv_axle_size, dp2px(12));
        mTextSize = typedArray.getDimension(R.styleable.LineView_lv_text_size, dp2px(12));
        mLineScaleWidth = typedArray.getDimension(R.styleable.LineView_lv_scale_line_width, dp2px(2));
        mLineWidth = typedArray.getDimension(R.styleable.LineView_lv_line_width, dp2px(0.5f));
        mPointCircle = typedArray.getDimension(R.styleable.LineView_lv_point_radius, dp2px(5));

        typedArray.recycle();
    }

    /**
     * The new set is drawn on the next redraw only if startAni has already set the draw flag.
     */
    public void addData(RadarData data){
        mRadarData.add(data);
        // 刷新
        invalidate();
    }

    /**
     * Color sets only drive the reference lines in drawColorData, each at the level of its first
     * value and in its own color resource.
     */
    public void addColorData(RadarData data,List<RadarData> colorsData){
        addData(data);
        mRadarColorData.addAll(colorsData);
    }


    /**
     * 清除数据
     */
    public void clearData() {
        if (mRadarData != null) {
            mRadarData.clear();
            mRadarColorData.clear();
            invalidate();
        }
    }

    /**
     * Runs at most once because anInt guards repeats; only the first data set is handed to the
     * animation helper, and not if that set is already playing.
     */
    public void startAni() {
        if (anInt < 1 && mRadarData != null && mRadarData.size() != 0) {
            anInt = 1;
            animeValue(duration, mRadarData.get(0));
        }
    }

    public void animeValue(int duration, RadarData data) {
        if (!mAnimeUtil.isPlaying(data)) {
            mAnimeUtil.animeValue(AnimeUtil.AnimeType.ZOOM, duration, data);
        }
    }

    public void setmAxleScaleX(List<String> mAxleScaleX) {
        this.mAxleScaleX = mAxleScaleX;
        // The list must be nonempty, as Collections.max throws NoSuchElementException on an empty
        // collection.
        mMaxAxleScaleX = maxStrList(mAxleScaleX);
    }

    public void setmAxleScaleY(List<String> mAxleScaleY) {
        this.mAxleScaleY = mAxleScaleY;
        mMaxAxleScaleY = maxStrList(mAxleScaleY);
    }

    public void setmMaxLimit(float mMaxLimit) {
        this.mMaxLimit = mMaxLimit;
    }

    /**
     * Compares by length only, so for labels 0, 10, 100 it returns 100.
     */
    private String maxStrList(List<String> strList) {
        String str = Collections.max(strList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.length() - rhs.length();
            }
        });
        return str;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The empty case depends on mPointCenter, which exists only after the view has received
        // its size.
        if (mRadarData.size() == 0) {
            mTextPaint.setTextSize(mTextSize);
            float hintWidth = mTextPaint.measureText(mEmptyHint);
            canvas.drawText(mEmptyHint, mPointCenter.x - hintWidth / 2, mPointCenter.y, mTextPaint);
        } else {
            // Paints, spacing and points are recomputed every frame, so label or size changes show
            // on the next redraw.
            initPaint();
            calcData();
            drawBg(canvas);

            // Reference lines go first so the filled area and the data line paint over them.
            if (anInt == 1) {
                drawColorData(canvas);
                drawData(canvas);
            }
        }
    }

    private void drawColorData(Canvas canvas) {
        // maxHeight spans from the top grid line to the bottom one, covering every gap between Y
        // labels.
        int maxHeight = tempHeight * (mAxleScaleY.size() - 1);

        for (int j = 0; j < mRadarColorData.size(); j++) {
            RadarData radarData = mRadarColorData.get(j);
            List<Float> values = radarData.getValue();

            // The first point is reused as scratch: only its x matters here, and drawData
            // overwrites its y afterwards.
            Point temp = (Point) dataPoints.get(0);

            Point endTemp = (Point)dataPoints.get(dataPoints.size() - 1);

            // With mMaxLimit 30, maxHeight 400 and heightY 20, a value of 15 gives 10 + 15/30*400
            // = 210, halfway down; 30 gives 10, the top grid line.
            temp.y = (int) (heightY / 2  + (mMaxLimit - values.get(0)) / mMaxLimit * maxHeight );

            mLinePaint.setStrokeWidth(mLineWidth*2);
            mLinePaint.setColor(ContextCompat.getColor(mContext, radarData.getColorId()));
            // The line runs from the first to the last X slot center at constant height.
            canvas.drawLine(temp.x, temp.y, endTemp.x, temp.y, mLinePaint);
        }

    }

    private void drawData(Canvas canvas){

        int maxHeight = tempHeight * (mAxleScaleY.size() - 1);
        for (int j = 0; j < mRadarData.size(); j++) {
            RadarData radarData = mRadarData.get(j);
            List<Float> values = radarData.getValue();

            // Values past the number of X labels are ignored; with several sets, later sets
            // overwrite earlier y values for the same slot.
            for (int i = 0; i < values.size(); i++) {
                if(i < dataPoints.size()) {
                    Point temp = (Point) dataPoints.get(i);
                    temp.y = (int) (heightY / 2  + (mMaxLimit - values.get(i)) / mMaxLimit * maxHeight );
                }
            }
        }

        colorPath.reset();
        // The area starts at the plot bottom (above the X label row, less 5dp) under the first
        // slot center, passes through every point and ends under the last slot center, so close()
        // seals it along the baseline.
        colorPath.moveTo(lineX + tempWidth - tempWidth / 2, mViewHeight - heightX + - dp2px(5));
        int beginX = 0, beginY = 0;
        float endX ;
        float endY;
        for (int i = 0; i < dataPoints.size(); i++) {
            Point temp = (Point) dataPoints.get(i);
            colorPath.lineTo(temp.x, temp.y);
            // beginX and beginY track the largest x and y among the points, the rightmost and
            // lowest on screen since y grows downward; the gradient starts there.
            if (beginX < temp.x) {
                beginX = temp.x;
            }
            if (beginY < temp.y) {
                beginY = temp.y;
            }

        }
        endX = lineX + tempWidth * dataPoints.size() - tempWidth / 2;
        endY = mViewHeight - heightX - dp2px(5);
        colorPath.lineTo(endX, endY);
        colorPath.close();

        // The gradient runs from that point to the bottom-right corner of the area, beginColor to
        // endColor, clamped beyond both ends.
        Shader mShader =  new LinearGradient(beginX, beginY, endX, endY, beginColor, endColor,
                Shader.TileMode.CLAMP);
        mColorPaint.setShader(mShader);
        canvas.drawPath(colorPath, mColorPaint);

        mScalePaint.setStrokeWidth(mLineWidth *3);
        mScalePaint.setStyle(Paint.Style.STROKE);
        // A polyline needs two points; with a single X label only the area is drawn.
        if (dataPoints.size() >= 2) {
            linePath.reset();

            Point temp = (Point) dataPoints.get(0);
            linePath.moveTo(temp.x, temp.y);
            for (int i = 1; i < dataPoints.size(); i++) {
                Point temp2 = (Point) dataPoints.get(i);
                linePath.lineTo(temp2.x, temp2.y);
            }
            canvas.drawPath(linePath, mScalePaint);
        }

    }
    private void calcData(){
        // widthY reserves the Y label column; heightY, the text height, offsets the grid by half a
        // line so the top label fits.
        float widthY = mAxlePaint.measureText(mMaxAxleScaleY);//得到字符串的像素宽度
        Paint.FontMetrics fmY = mAxlePaint.getFontMetrics();//得到一些规范的字符高度标准像素
        heightY = fmY.descent - fmY.ascent;//最精准的高度(实际字符绘制的真实高度)
        bottomY = fmY.bottom;

        widthX = mAxlePaint.measureText(mMaxAxleScaleX);//得到字符串的像素宽度
        Paint.FontMetrics fmX = mAxlePaint.getFontMetrics();//得到一些规范的字符高度标准像素
        heightX = fmX.descent - fmX.ascent;//最精准的高度(实际字符绘制的真实高度)
        bottomX = fmX.bottom;

        lineX = (int) (widthY + dp2px(5));
        // Height left after half a Y label, the X label row and a 5dp gap is split among the gaps
        // between Y labels: height 500, heightY 20, heightX 20, 5dp as 10px and 5 labels give
        // (500-10-20-10)/4 = 115.
        tempHeight = (int) ((mViewHeight - heightY / 2 - heightX - dp2px(5)) / (mAxleScaleY.size() - 1));
        // Plot width split evenly per X label: width 500, lineX 40 and 4 labels give 115.
        tempWidth = (mViewWidth - lineX) / mAxleScaleX.size();

    }
    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void drawBg(Canvas canvas) {
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);



        //Y轴的横轴刻度
        for (int i = 0; i < mAxleScaleY.size(); i++) {

            //Y轴横线
            canvas.drawLine(lineX, heightY / 2  + tempHeight * i, mViewWidth, heightY / 2 + tempHeight * i, mLinePaint);
            //Y轴刻度
            canvas.drawText(mAxleScaleY.get(i), 0, heightY - bottomY+ tempHeight * i, mAxlePaint);
        }

        // Points are rebuilt each draw to follow the latest layout; y stays 0 until the data
        // passes fill it.
        dataPoints.clear();
        //x轴的横轴刻度
        for (int i = 1 ; i<=mAxleScaleX.size(); i++) {
            // Slot i (1-based) is centered at lineX + tempWidth*i - tempWidth/2, and half the
            // longest X label width is subtracted to center the text there.
            canvas.drawText(mAxleScaleX.get(i-1), lineX + tempWidth * i - widthX/2 - tempWidth / 2, mViewHeight -  bottomX, mAxlePaint);
            Point point = new Point(lineX+ tempWidth * i - tempWidth / 2, 0);
            dataPoints.add(point);
        }

    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mAxlePaint.setTextSize(mAxleSize);
        mAxlePaint.setColor(mAxleColor);

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);

        mScalePaint.setColor(mScaleColor);
        mScalePaint.setAntiAlias(true);//使得线条抗锯齿
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPointCenter = new Point(w / 2, h / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = measureWidth(widthMeasureSpec);
        // Height must be measured after width because its preferred size is mViewWidth.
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
     * EXACTLY returns the spec size; AT_MOST caps the preferred size, so preferred 500 with spec
     * 300 gives 300; UNSPECIFIED returns the preferred size.
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;

        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                // This means the width of this view has been given.
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                // Take the minimum of the preferred size and what
                // we were told to be.
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }

        return measurement;
    }

    /**
     * Scales by display density and adds 0.5 but keeps the fraction, so at density 2, dp2px(12)
     * returns 24.5.
     */
    private float dp2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5F);
    }

}
