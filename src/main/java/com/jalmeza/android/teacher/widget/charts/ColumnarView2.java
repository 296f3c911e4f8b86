/*
 * A custom Android view that draws a column chart with age labels on the Y axis and course
 * category names on the X axis. Each column has a yellow gradient and a rounded top, and the chart
 * adds a polyline of norm scores and dashed guide lines. setData copies the age range and maximum
 * score from a ColumnarHelper, measures label widths, sets the column spacing, decides whether X
 * labels are rotated, and then calls requestLayout. onMeasure derives the height and the axis
 * coordinates from those values. onDraw then paints axes, labels, columns, polyline and the
 * empty-data message, using getColumnY to turn scores into heights.
 */
package com.jalmeza.android.teacher.widget.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.CourseScheduleBean;

import java.util.List;

public class ColumnarView2 extends View {

    /**
     * Appended to each age number to build the Y labels in getLeftTextWidth and drawText.
     */
    private final String Y_UNIT = "岁";
    /**
     * Only the first entry is read, in init, to seed label metrics before any data arrives; the
     * array length seeds mTotalSize.
     */
    private final String[] Y_TITLE = new String[]{"6岁", "5岁", "4岁", "3岁", "2岁", "1岁"};
    /**
     * Placeholder column labels used whenever the course list is null or empty; the length then
     * sets the column count and slot width.
     */
    private final String[] X_TITLE = new String[]{"English", "IC日常生活", "IC语言", "感官",
            "美术", "生活", "数学", "心里感官动作发育", "音乐", "语言能力", "还有一个"};

    private final String COLOR_START = "#FFDC57";
    private final String COLOR_END = "#FEB72C";
    /**
     * These are evaluated at construction through dp2px, which reads AppContext's display density,
     * so AppContext must be usable before this view is created.
     */
    private final int COLUMN_WIDTH = (int) dp2px(10); //柱子的宽
    private final int LINE_LENGTH = (int) dp2px(6); //Y轴刻度尺的长度
    private final int MARGIN = (int) dp2px(20); //间距
    private final int TEXT_SIZE = (int) dp2px(12);//字体大小

    private int mLeftTextWidth; //Y轴文字最长的一个宽度
    private int mMinAge; //最小年龄  比如说现在是 3~5岁   这里就是3
    private int mMaxAge; //最大年龄
    private int mAge; //当前年龄
    private int mTotalScore; //最大分数
    private int mViewHeight;
    private int mViewWidth;
    /**
     * Null until setData; while null, onDraw draws nothing and onMeasure falls back to the measure
     * spec for height.
     */
    private ColumnarHelper mHelper;

    /**
     * X of the Y axis, set in setData as MARGIN plus widest Y label plus tick length; zero before
     * that.
     */
    private int mStartX;
    private int mEndX;
    /**
     * Y of the X-axis baseline; written by setData and again by onMeasure, which runs later and so
     * decides what is drawn.
     */
    private int mEndY;
    private PathEffect mDashPathEffect;

    private Paint mLinePaint;  //Y轴刻度尺的线
    private Rect mTextRect;
    private Paint mTextPaint; //文字画笔
    private Paint mColumnPaint; //柱子的画笔
    private Paint mBrokenPaint; // 折线画笔
    private Paint mImaginaryPaint; // 虚线画笔


    /**
     * Horizontal slot per column, from integer division of the plot width by the column count;
     * columns and labels are centred in their slot.
     */
    private int mEachWithX;
    private int mTextMaxWidth; //X轴文字最长的一个宽度
    private int mWidthX; //X轴的宽度
    /**
     * Half of one age step: ticks sit at even multiples, labels and dashed lines at odd multiples.
     */
    private float mEachLengthY; //每个刻度尺之间的Y轴距离

    private int defaultWH = 500;
    private Paint mNullPaint;

    /**
     * Number of age intervals, replaced by mMaxAge - mMinAge in setData.
     */
    private int mTotalSize = Y_TITLE.length;//Y轴 总共分成多个量刻度

    /**
     * Set in setData when a slot is not wider than the widest X label; it switches both the height
     * reserve and the label drawing.
     */
    private boolean isRotate = false; // 是否需要旋转

    public ColumnarView2(Context context) {
        this(context, null);
    }

    public ColumnarView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnarView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //设置虚线效果
        mDashPathEffect = new DashPathEffect(new float[]{16, 16}, 0);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(dp2px(1));

        mTextRect = new Rect();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#94979c"));
        mTextPaint.setTextSize(TEXT_SIZE);
        // Gives mTextRect a height before setData, because onMeasure reads mTextRect.height().
        mTextPaint.getTextBounds(Y_TITLE[0], 0, Y_TITLE[0].length(), mTextRect);
        mLeftTextWidth = mTextRect.width();

        mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnPaint.setStyle(Paint.Style.FILL);
        // A stroke as wide as the column lets a single drawLine paint the column body.
        mColumnPaint.setStrokeWidth(COLUMN_WIDTH);

        mBrokenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBrokenPaint.setColor(getResources().getColor(R.color.black_20));
        mBrokenPaint.setStyle(Paint.Style.STROKE);
        mBrokenPaint.setStrokeWidth(dp2px(2));

        mImaginaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mImaginaryPaint.setStyle(Paint.Style.STROKE);
        mImaginaryPaint.setStrokeWidth(dp2px(0.5f));
        mImaginaryPaint.setColor(Color.parseColor("#caccce"));
        mImaginaryPaint.setPathEffect(mDashPathEffect);


        mNullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNullPaint.setColor(getContext().getResources().getColor(R.color.color_text_2));
        mNullPaint.setTextSize(dp2px(12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = measureWidth(widthMeasureSpec);
        // With data, height is (2n+1) half-steps of the current mEachLengthY plus margin, tick and
        // label room; n=3 with 18dp steps gives 7 × 18dp plus the extras. Rotated labels reserve
        // their widest width times sin 45°.
        if (mHelper != null)
            if (isRotate)
                mViewHeight = (int) (mEachLengthY * ((mTotalSize * 2) + 1) + MARGIN + LINE_LENGTH + mTextMaxWidth * Math.sin(Math.toRadians(45.0)));
            else
                mViewHeight = (int) (mEachLengthY * ((mTotalSize * 2) + 1) + MARGIN + LINE_LENGTH + mTextRect.height());
        else
            mViewHeight = measureHeight(heightMeasureSpec);

        // After this, mEndY is recomputed and mEachLengthY becomes mEndY divided by (2n+1) using
        // int division, so the ticks fit exactly above the baseline.
        setMeasuredDimension(mViewWidth, mViewHeight);
        // 结束点的y坐标 (由于文字是旋转绘制的，所以还需要减去文字占用的高度)
        if (isRotate)
            mEndY = (int) (mViewHeight - MARGIN - mTextMaxWidth * Math.sin(Math.toRadians(45.0)));
        else
            mEndY = mViewHeight - MARGIN - mTextRect.height() - LINE_LENGTH;

        // 结束点的X坐标
        mEndX = mViewWidth - MARGIN;

        //每个刻度尺之间的Y轴距离
        mEachLengthY = (mEndY / (mTotalSize * 2 + 1));

        //X轴的宽度
        mWidthX = mViewWidth - mStartX - MARGIN;


    }

    /**
     * Prefers 500 px when the parent leaves the width open.
     */
    private int measureWidth(int widthMeasureSpec) {
        int preferred = defaultWH;
        return getMeasurement(widthMeasureSpec, preferred);
    }

    /**
     * Prefers the already measured width, giving a square view, so it must run after measureWidth.
     */
    private int measureHeight(int heightMeasureSpec) {
        int preferred = mViewWidth;
        return getMeasurement(heightMeasureSpec, preferred);
    }

    /**
     * A null argument is ignored and the previous data stays in place.
     */
    public void setData(ColumnarHelper data) {
        if (data == null)
            return;
        if (data.scheduleBeanList == null || data.scheduleBeanList.size() == 0) {
            // The caller's object is kept and changed in place: ages become 0..7 and isNull is
            // set. maxScore is read from standardMap at key 7.0, so that key must exist.
            mHelper = data;
            //模拟一组没数据的标准绘图
            mHelper.maxScore = data.standardMap.get(Double.valueOf("7")).intValue();
            mHelper.maxY = 7;
            mHelper.minY = 0;
            mHelper.isNull = true;
            mHelper.currentY = data.currentY;
        } else
            mHelper = data;

        // Read after the possible overwrite above, so the empty case uses the synthetic 0..7
        // range.
        mAge = data.currentY;
        mMinAge = data.minY;
        mMaxAge = data.maxY;
        mTotalScore = data.maxScore;

        // Must follow the min/max assignment, because getLeftTextWidth loops over that range.
        mLeftTextWidth = getLeftTextWidth(); //Y轴文字最长的一个宽度

        // mTextMaxWidth is compared against and never reset, so it keeps the largest label width
        // seen across all calls.
        getBottomTextWidth(data.scheduleBeanList); //获取X轴文字最长的一个宽度

        //Y轴页头坐标
        mStartX = MARGIN + mLeftTextWidth + LINE_LENGTH;

        // Uses mViewWidth from the most recent onMeasure.
        if (mHelper.scheduleBeanList == null || mHelper.scheduleBeanList.size() == 0)
            mEachWithX = (mViewWidth - MARGIN - mStartX) / X_TITLE.length; //每个课程之间的距离
        else
            mEachWithX = (mViewWidth - MARGIN - mStartX) / data.scheduleBeanList.size();

        // For example, ages 3 to 5 give 2 intervals and three labels.
        mTotalSize = mMaxAge - mMinAge;

        // For example, a 40 px slot with a 60 px longest label selects rotated labels and a taller
        // reserve below the axis.
        if (mEachWithX > mTextMaxWidth) {
            mEndY = mViewHeight - MARGIN - mTextRect.height() - LINE_LENGTH; //底部Y坐标点
            isRotate = false;
        } else {
            //底部Y坐标点
            mEndY = mViewHeight - MARGIN - (int) (mTextMaxWidth * Math.sin(Math.toRadians(45.0)));
            isRotate = true;
        }


        // This fixed 18dp step feeds the next onMeasure height, which then rescales it from mEndY.
        mEachLengthY = dp2px(18);//每个刻度尺之间的Y轴距离

        // Triggers a new onMeasure and redraw with the updated ranges.
        requestLayout();

    }

    //获取Y轴上最长的文字宽度
    private int getLeftTextWidth() {
        // The loop is inclusive at both ends and measures labels with the same paint and unit as
        // drawText.
        int width = 0;
        // Every label from mMinAge to mMaxAge is measured.
        for (int i = mMinAge; i <= mMaxAge; i++) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(i).append(Y_UNIT);
            mTextPaint.getTextBounds(buffer.toString(), 0, buffer.toString().length(), mTextRect);

            if (width < mTextRect.width()) {
                width = mTextRect.width();
            }
        }
        return width;
    }

    /**
     * A non-empty list needs non-null category names, because getTextBounds reads their length.
     */
    private void getBottomTextWidth(List<CourseScheduleBean> scheduleData) {
        if (scheduleData == null || scheduleData.size() == 0) {
            for (int i = 0; i < X_TITLE.length; i++) {
                mTextPaint.getTextBounds(X_TITLE[i], 0, X_TITLE[i].length(), mTextRect);
                if (mTextMaxWidth < mTextRect.width())
                    mTextMaxWidth = mTextRect.width();
            }
        } else {
            for (int i = 0; i < scheduleData.size(); i++) {
                mTextPaint.getTextBounds(scheduleData.get(i).getCourse_category_name(), 0, scheduleData.get(i).getCourse_category_name().length(), mTextRect);
                if (mTextMaxWidth < mTextRect.width())
                    mTextMaxWidth = mTextRect.width();
            }
        }

    }


    /**
     * For example, a preferred size of 500 with AT_MOST 400 yields 400; UNSPECIFIED yields 500.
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


    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: columns cover the axis lines, the polyline lies over the columns, and
        // the no-data message is drawn on top.
        if (mHelper == null)
            return;
        drawLine(canvas);
        drawText(canvas);
        drawColumn(canvas);
        // The polyline is drawn only for real data and only when the current age lies inside the
        // displayed range.
        if (mAge <= mMaxAge && mAge >= mMinAge && mHelper.scheduleBeanList != null && mHelper.scheduleBeanList.size() != 0)
            drawBrokenLine(canvas); //折线

        if (mHelper.isNull)
            drawNoDataText(canvas);
    }

    /**
     * 绘制无数据时的空数据弹框（文字）
     */
    private void drawNoDataText(Canvas canvas) {
        // Centred horizontally and placed halfway down the plot area; drawText treats textY as the
        // baseline.
        String message = getContext().getResources().getString(R.string.common_str_monglesson_analysis_nodata2);
        mNullPaint.getTextBounds(message, 0, message.length(), mTextRect);
        int textX = (mViewWidth - mTextRect.width()) / 2;
        int textY = (mEndY - mTextRect.height()) / 2;
        canvas.drawText(message, textX, textY, mNullPaint);
    }

    /**
     * Starts on the Y axis at the first item's height, passes through each column centre, then
     * runs flat to mEndX at the last item's height.
     */
    private void drawBrokenLine(Canvas canvas) {
        Path path = new Path();

        float draX = mStartX;
        float draY = mEndY - getColumnY(mHelper.scheduleBeanList.get(0).getNorm_score());

        path.moveTo(draX, draY);
        float width = 0;
        float y = 0;
        int count = mHelper.scheduleBeanList.size();
        for (int i = 0; i < count; i++) {
            CourseScheduleBean item = mHelper.scheduleBeanList.get(i);
            y = getColumnY(item.getNorm_score());
            // With mStartX 60 and a 50 px slot, the points fall at x = 85, 135, 185, and so on.
            width = mStartX + (mEachWithX * i) + mEachWithX / 2;
            path.lineTo(width, mEndY - y);
        }
        path.lineTo(mEndX, mEndY - y);
        canvas.drawPath(path, mBrokenPaint);
    }


    private void drawColumn(Canvas canvas) {
        if (mHelper.scheduleBeanList == null || mHelper.scheduleBeanList.size() == 0) {
            for (int i = 0; i < X_TITLE.length; i++) {
                drawColumn(canvas, i, 0);
            }
        } else {
            for (int i = 0; i < mHelper.scheduleBeanList.size(); i++) {
                drawColumn(canvas, i, mHelper.scheduleBeanList.get(i).getScore());
            }
        }

    }

    /**
     * The body stops half a column width below height y, where the half-circle cap is centred, so
     * the cap's top reaches y; a zero height draws only a cap on the baseline.
     */
    private void drawColumn(Canvas canvas, int position, int score) {

        /** 画渐变色*/
        float x = mStartX + (mEachWithX / 2 + position * mEachWithX);
        float y = getColumnY(score);

        LinearGradient shader = new LinearGradient(x, mEndY,
                x, mEndY - y, Color.parseColor(COLOR_START), Color.parseColor(COLOR_END),
                Shader.TileMode.CLAMP);
        // Set per column because each gradient spans that column's own height.
        mColumnPaint.setShader(shader);

        /** 绘制长方形*/
        if (y != 0)
            canvas.drawLine(x, mEndY, x, mEndY - y + COLUMN_WIDTH / 2, mColumnPaint);

        /**绘制半圆*/
        if (y != 0)
            drawCircle(canvas, x, mEndY - y + COLUMN_WIDTH / 2);
        else
            drawCircle(canvas, x, mEndY - y);
    }


    //根据分数计算柱子的高度
    private float getColumnY(int score) {
        // Piecewise map from score to pixel height, anchored on standardMap scores keyed by age as
        // a Double (for example 3.0); a missing key throws on intValue().
        float standardY;
        if (mMinAge >= 2) {
            //Y轴最小年龄不少于2岁
            float scoreAboveBase = score - mHelper.standardMap.get(Double.valueOf(mMinAge)).intValue();
            // This maps linearly from the min age's standard score at 0 up to mTotalScore at mEndY
            // - mEachLengthY. With a standard of 40, a total of 100, a score of 70 and 300 px of
            // range, the height is 150.
            standardY = (mEndY - mEachLengthY) * scoreAboveBase / (mTotalScore - mHelper.standardMap.get(Double.valueOf(mMinAge)).intValue());

            //Y轴最小年龄为1岁
        } else if (mMinAge == 1) {
            //分数不低于2岁的标准分数时，在2岁刻度以上按比例计算，再加上2岁以下部分的高度
            if (score >= mHelper.standardMap.get(Double.valueOf("2")).intValue()) {
                float scoreAboveBase = score - mHelper.standardMap.get(Double.valueOf("2")).intValue();
                // The 2-year tick sits 2 half-steps up; scores above its standard scale over the
                // remaining mEndY - 3 half-steps.
                standardY = (mEndY - mEachLengthY * 3) * scoreAboveBase / (mTotalScore - mHelper.standardMap.get(Double.valueOf("2")).intValue()) + mEachLengthY * 2;
                //分数低于2岁的标准分数
            } else {
                float scoreAboveBase = score - mHelper.standardMap.get(Double.valueOf("1")).intValue();
                // For example, a 1-year standard of 10, a score of 15 and a 20 px half-step give
                // 2×20×5/10 = 20 px; a score under the 1-year standard gives a negative height.
                standardY = mEachLengthY * 2 * scoreAboveBase / mHelper.standardMap.get(Double.valueOf("1")).intValue();
            }
        } else if (mMinAge == 0) {
            if (score >= mHelper.standardMap.get(Double.valueOf("2")).intValue()) {
                float scoreAboveBase = score - mHelper.standardMap.get(Double.valueOf("2")).intValue();
                // With min age 0, the 2-year tick is 4 half-steps up, and the rest of the range is
                // mEndY - 5 half-steps.
                standardY = (mEndY - mEachLengthY * 5) * scoreAboveBase / (mTotalScore - mHelper.standardMap.get(Double.valueOf("2")).intValue()) + mEachLengthY * 4;
                //分数低于2岁的标准分数
            } else {
                float scoreAboveBase = score;
                // Proportional from zero, so the 2-year standard maps to exactly 4 half-steps and
                // meets the upper branch.
                standardY = (scoreAboveBase) * (mEachLengthY * 4) / mHelper.standardMap.get(Double.valueOf("2")).intValue();
            }
        } else {
            // Negative minimum ages produce flat columns.
            standardY = 0;
        }
        return standardY;
    }

    /**
     * 绘制半圆
     */
    private void drawCircle(Canvas canvas, float centerX, float centerY) {
        // A square one column wide, centred on the cap point.
        RectF oval = new RectF(centerX - COLUMN_WIDTH / 2, centerY - COLUMN_WIDTH / 2,
                centerX + COLUMN_WIDTH / 2, centerY + COLUMN_WIDTH / 2);
        // Starting at 3 o'clock and sweeping -180° fills the upper half of the circle, because
        // Android's y axis points down.
        canvas.drawArc(oval, 0, -180, true, mColumnPaint);
    }


    //写文字
    private void drawText(Canvas canvas) {
        // Labels go from max age down; label i is right-aligned to the widest label with its
        // baseline at (2i+1) half-steps plus tick length.
        for (int i = 0; i <= mTotalSize; i++) {
            int age = (mMaxAge - i);
            mTextPaint.getTextBounds(age + Y_UNIT, 0, (age + Y_UNIT).length(), mTextRect);
            int textWidth = mTextRect.width();


            float drawWidth = (MARGIN + mLeftTextWidth - textWidth);
            float drawHeight = ((i + 1) * 2 - 1) * mEachLengthY + LINE_LENGTH;
            canvas.drawText(age + Y_UNIT, drawWidth, drawHeight, mTextPaint);
        }

        if (mHelper.scheduleBeanList == null || mHelper.scheduleBeanList.size() == 0) {
            for (int i = 0; i < X_TITLE.length; i++) {
                drawXText(canvas, X_TITLE[i], i);
            }
        } else {
            for (int i = 0; i < mHelper.scheduleBeanList.size(); i++) {
                drawXText(canvas, mHelper.scheduleBeanList.get(i).getCourse_category_name(), i);
            }
        }

    }

    /**
     * 画X轴上每个课程的名字
     */
    private void drawXText(Canvas canvas, String title, int i) {
        //获取文本的bounds方法，获取文本的width 和 height
        mTextPaint.getTextBounds(title, 0, title.length(), mTextRect);

        if (isRotate) {
            // The anchor lies right of the slot centre by one column width and below the axis;
            // after rotate(315), a 45° counter-clockwise turn, the label is drawn ending at the
            // anchor and rises to the right.
            float width = (float) mStartX + (mEachWithX / 2 + COLUMN_WIDTH) + i * mEachWithX;
            float height = (float) mEndY + (float) (mTextRect.height() / Math.sin(Math.toRadians(45.0)) + LINE_LENGTH / Math.sin(Math.toRadians(45.0)));

            // Saving and restoring keep the translate and rotate confined to this label.
            canvas.save();
            // canvas 画布移动
            canvas.translate(width, height);
            canvas.rotate(315);
            canvas.drawText(title, -mTextRect.width() + dp2px(2),
                    -mTextRect.height(), mTextPaint);
            canvas.restore();
        } else {
            // The label is centred in its slot, with its baseline a text height plus a tick length
            // below the axis.
            canvas.drawText(title, mStartX + (mEachWithX - mTextRect.width()) / 2 + i * mEachWithX,
                    mEndY + mTextRect.height() + LINE_LENGTH, mTextPaint);
        }
    }


    //画X轴Y轴的线
    private void drawLine(Canvas canvas) {

        /* 画直线 */
        mLinePaint.setColor(Color.parseColor("#e0e5e5"));
        /** 长直线 */
        canvas.drawLine(mStartX, 0, mStartX,
                mEndY, mLinePaint);
        /** 长直线 */
        canvas.drawLine(mStartX, mEndY,
                mViewWidth - MARGIN, mEndY, mLinePaint);
        /** 刻度尺 */
        int startX = mStartX - LINE_LENGTH;

        // Ticks sit at even multiples of the half-step, offset by 1dp, and run from left of the
        // axis to the axis.
        for (int i = 1; i <= mTotalSize; i++) {
            float _y_start = i * mEachLengthY * 2 + dp2px(1);
            float _y_end = _y_start;
            canvas.drawLine(startX, _y_start, mStartX, _y_end, mLinePaint);
        }

        //画虚线
        Path path = new Path();
        // Dashed guides sit at odd multiples, level with the Y labels; resetting the path keeps
        // each segment from being redrawn.
        for (int i = 1; i <= mTotalSize; i++) {
            float y = (i * 2 - 1) * mEachLengthY + dp2px(1);
            path.moveTo(mStartX, y);
            path.lineTo(mEndX, y);
            canvas.drawPath(path, mImaginaryPaint);
            path.reset();
        }

    }

    //dp转px
    private static float dp2px(float dips) {
        // The 0.5 makes an int cast round to nearest: at density 2, 10dp gives 20.5, which casts
        // to 20.
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        return (dips * scale + 0.5f);
    }
}
