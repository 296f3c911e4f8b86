/*
 * Draws a pie chart of PieHelper slices, with separator lines, a name and percent label per slice,
 * and an optional reveal animation. addData uses initPies to lay the slices out clockwise from the
 * top of the circle, then copies them into pieHelperList. For each slice, onDraw sizes the radius
 * from the text height, fills the slice's arc and draws its two border lines, then paints either
 * the animation mask or the slice's label. startAni moves progressAni from 0 up to progress, and
 * labels are drawn only once it arrives there. Slice colors come from strColors, keyed by category
 * id. The center point is set in onSizeChanged, so drawing needs a laid-out view.
 */
package com.jalmeza.android.teacher.widget.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieView extends View {

    /**
     * view默认宽高
     */
    private int defaultWH = 500;
    /**
     * Created anew on each startAni call; the update listener reads it back to cancel itself once
     * the edge progress is complete.
     */
    private ValueAnimator anime;

    /**
     * 当前view宽度
     */
    private int mViewWidth;
    /**
     * 当前view高度
     */
    private int mViewHeight;
    /**
     * 上下文引用
     */
    private Context mContext;
    /**
     * 饼图数据
     */
    private ArrayList<PieHelper> pieHelperList;
    /**
     * 线画笔
     */
    private Paint mLinePaint;
    /**
     * 弧画笔
     */
    private Paint mArcPaint;
    /**
     * 文字画笔
     */
    private TextPaint mTextPaint;
    /**
     * 中心点
     */
    private Point mPointCenter;
    /**
     * 圆所在的矩形
     */
    private RectF cirRect;
    /**
     * 无数据时的提示
     */
    private String mEmptyHint = "no data";
    /**
     * 圆半径
     */
    private float mRadius;
    /**
     * 文字相对圆周的偏移
     */
    private float mVertexTextOffset = 0f;
    private int deafaultTextOffset = 3;
    /**
     * 环形图宽度
     */
    private int fixWidth = 87;
    /**
     * 线的宽度
     */
    private float mLineWidth;
    /**
     * 文字字号
     */
    private float mTextSize;
    /**
     * 边线动画的颜色
     */
    private int mAniColor;
    /**
     * 线的颜色
     */
    private int mLienColor;
    /**
     * 最长的顶点文字
     */
    private String mMaxLengthVertexText;
    /**
     * 环形图边线动画时间
     */
    private int duration = 1000;
    /**
     * 环形图边线动画标志位
     */
    private boolean isAni = true;
    /**
     * 数据没有对应颜色时取到的颜色
     */
    private int colorValue = Color.GREEN;

    /**
     * Takes effect only if called before startAni. startAni runs the animation only while this
     * flag is true, and the animation clears it as it starts.
     */
    public void setAni(boolean ani) {
        isAni = ani;
    }

    private AnimeUtil mAnimeUtil;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化控件
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        // mContext must be set before initAttrs and init, because obtainStyledAttributes, dp2px
        // and ContextCompat.getColor all read it.
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
        init();
    }

    /**
     * 逐帧更新各扇区，直到全部静止
     */
    private Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Calls update on every slice, not just the moving ones, so every slice advances one
            // step per frame.
            boolean needNewFrame = false;
            for (PieHelper pie : pieHelperList) {
                pie.update();
                if (!pie.isAtRest()) {
                    needNewFrame = true;
                }
            }
            if (needNewFrame) {
                // Posts itself again after 10 ms while any slice is still moving. The final
                // invalidate still runs on the frame where all slices have come to rest, so their
                // end positions get drawn.
                postDelayed(this, 10);
            }
            invalidate();
        }
    };
    /**
     * 环形图边线动画的进度
     */
    private int progressAni = 0;
    /**
     * 环形图边线的进度
     */
    private int progress = 360;
    /**
     * Keys are course category ids as strings. An id not listed here gets a color picked from
     * these values by its id.
     */
    private Map<String, Integer> strColors;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no slices, only the hint is drawn. Its left edge is shifted back by half its
        // measured width, so the text is centered horizontally on mPointCenter.
        if (pieHelperList.size() == 0) {
            mTextPaint.setTextSize(mTextSize);
            float hintWidth = mTextPaint.measureText(mEmptyHint);
            canvas.drawText(mEmptyHint, mPointCenter.x - hintWidth / 2, mPointCenter.y, mTextPaint);
        } else {
            // Text size and line width are applied on every draw before calcRadius, because the
            // radius depends on the text height that this size produces.
            initPaint();
            calcRadius();
            drawData(canvas);
        }
    }

    /**
     * 绘制数据
     *
     * @param canvas
     */

    private void drawData(Canvas canvas) {
        // The bounding square is rebuilt on every draw from the current center and radius, so it
        // follows size changes.
        cirRect = new RectF(mPointCenter.x - mRadius, mPointCenter.y - mRadius, mPointCenter.x + mRadius, mPointCenter.y + mRadius);
        for (PieHelper pieHelper : pieHelperList) {
            if (strColors.containsKey(pieHelper.getCourse_category_id())) {
                mArcPaint.setColor(strColors.get(pieHelper.getCourse_category_id()));
            } else {
                // A category id missing from strColors gets a mapped color chosen from its id, the
                // same on every draw.
                // colorValue keeps it so drawPercentText can color this slice's label the same, so
                // the label must be drawn after this assignment. strColors is never empty, so
                // the modulo has a positive divisor.
                Integer[] values = strColors.values().toArray(new Integer[]{});
                colorValue = values[(String.valueOf(pieHelper.getCourse_category_id()).hashCode() & 0x7fffffff) % values.length];
                mArcPaint.setColor(colorValue);
            }
            // Canvas angles run clockwise from three o'clock, and the degrees set in initPies
            // start at 270, which is the top of the circle.
            canvas.drawArc(cirRect, pieHelper.getStartDegree(), pieHelper.getSweep(), true, mArcPaint);
            // Each slice draws both of its borders, so a border shared by two neighbouring slices
            // is drawn twice in the same color.
            drawLine(canvas, pieHelper.getStartDegree());
            drawLine(canvas, pieHelper.getEndDegree());
            // The label is skipped until progressAni reaches progress. Before then, the wedge from
            // progressAni to 360 degrees, spanning the whole view, is filled with mAniColor after
            // this slice is drawn.
            if (progressAni < progress) {
                RectF oval = new RectF();
                oval.set(0, 0, mViewWidth, mViewHeight);
                Path path = new Path();
                path.moveTo(oval.centerX(), oval.centerY());
                path.addArc(oval, progressAni, progress - progressAni);
                path.lineTo(oval.centerX(), oval.centerY());
                // Rotating by -90 puts the path's 0 degrees at the top, matching the slice start
                // at 270. The rotation is undone after the path is drawn, so later slices and
                // lines are not rotated.
                canvas.rotate(-90, oval.centerX(), oval.centerY());
                mLinePaint.setColor(mAniColor);
                canvas.drawPath(path, mLinePaint);
                canvas.rotate(90, oval.centerX(), oval.centerY());
            } else {
                drawPercentText(canvas, pieHelper);
            }
        }
    }

    /**
     * 绘制扇区的名称和百分比文字
     *
     * @param canvas
     * @param pieHelper
     */
    private void drawPercentText(Canvas canvas, PieHelper pieHelper) {

        // The label anchor sits at the slice's mid-angle. For example, a slice from 270 to 360 is
        // labelled at 315, which is upper right.
        float angel = (pieHelper.getStartDegree() + pieHelper.getEndDegree()) / 2;
        // The sign makes the anchor's vertical offset equal to sin of the angle: negative, so
        // above center, for angles between 180 and 360 after the modulo. For example, at 315 the
        // sign is -1 and |sin(-315)| is about 0.707, so the anchor sits about 0.707 times the
        // radius above center.
        int ySign = angel % 360 > 180 && angel % 360 < 360 ? -1 : 1;
        if (strColors.containsKey(pieHelper.getCourse_category_id())) {
            mTextPaint.setColor(strColors.get(pieHelper.getCourse_category_id()));
        } else {
            mTextPaint.setColor(colorValue);
        }
        // Since cos(-a) equals cos(a), x is the usual circle point. mVertexTextOffset widens the
        // anchor circle by twice its value.
        float x = (float) (mPointCenter.x + Math.cos(Math.toRadians(-angel)) * (mRadius + mVertexTextOffset * 2));
        float y = (float) (mPointCenter.y + ySign * Math.abs(Math.sin(Math.toRadians(-angel))) * (mRadius + mVertexTextOffset * 2));
        // Label gaps of 2 dp keep the text off the anchor point.
        float labelGapY = dp2px(2);
        float labelGapX = dp2px(2);
        // Defines a band around the center lines that counts as "middle". For example, with a
        // radius of 200 and density 2, sin(3°)·200 ≈ 10.47, and dp2px gives about 21.4 px, so
        // anchors within that distance of the center lines take the centered or middle-row
        // layouts.
        float sinX = dp2px((float) (Math.abs(Math.sin(Math.toRadians(3))) * mRadius));
        // Upper labels stack above the anchor: the percent line sits at y - labelGapY and the name one
        // line higher.
        if (y < mPointCenter.y - sinX) {//上半部分
            if (x < mPointCenter.x - sinX) {//左上
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                mTextPaint.getFontMetrics();
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                // On the left, the wider string ends labelGapX before the anchor and the narrower one
                // is centered on it. For example, with widths 40 and 20 the narrower starts at x -
                // 30 - labelGapX.
                if (perWidth > textWidth) {

                    canvas.drawText(textPer, x - perWidth - labelGapX, y - labelGapY, mTextPaint);
                    canvas.drawText(text, x - (textWidth + perWidth) / 2 - labelGapX, y - labelGapY - perHeight, mTextPaint);

                } else {

                    canvas.drawText(textPer, x - (textWidth + perWidth) / 2 - labelGapX, y - labelGapY, mTextPaint);
                    canvas.drawText(text, x - textWidth - labelGapX, y - labelGapY - perHeight, mTextPaint);
                }
            } else if (x > mPointCenter.x + sinX) {//右上
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                mTextPaint.getFontMetrics();
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {
                    canvas.drawText(textPer, x + labelGapX, y - labelGapY, mTextPaint);
                    canvas.drawText(text, (perWidth - textWidth) / 2 + x + labelGapX, y - labelGapY - perHeight, mTextPaint);
                } else {
                    canvas.drawText(textPer, (textWidth - perWidth) / 2 + x + labelGapX, y - labelGapY, mTextPaint);
                    canvas.drawText(text, x + labelGapX, y - labelGapY - perHeight, mTextPaint);

                }

            } else {

                // Near the top of the circle, both strings are centered on x. Both branches of the
                // width test draw the same thing here.
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                mTextPaint.getFontMetrics();
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {
                    canvas.drawText(textPer, x - perWidth / 2, y - labelGapY, mTextPaint);
                    canvas.drawText(text, x - textWidth / 2, y - labelGapY - perHeight, mTextPaint);
                } else {
                    canvas.drawText(textPer, x - perWidth / 2, y - labelGapY, mTextPaint);
                    canvas.drawText(text, x - textWidth / 2, y - labelGapY - perHeight, mTextPaint);
                }
            }
        } else if (y > mPointCenter.y + sinX) {//下半部分
            // In the lower half, the stack goes downward: the name's baseline is one text height
            // below y + labelGapY, and the percent line is one more line below it, so the text
            // clears the slice edge.
            if (x < mPointCenter.x - sinX) {
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {

                    canvas.drawText(textPer, x - perWidth - labelGapX, y + labelGapY + perHeight + textHeight, mTextPaint);
                    canvas.drawText(text, x - (textWidth + perWidth) / 2 - labelGapX, y + labelGapY + textHeight, mTextPaint);

                } else {
                    canvas.drawText(textPer, x - (textWidth + perWidth) / 2 - labelGapX, y + labelGapY + perHeight + textHeight, mTextPaint);
                    canvas.drawText(text, x - textWidth - labelGapX, y + labelGapY + textHeight, mTextPaint);

                }
            } else if (x > mPointCenter.x + sinX) {
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {
                    canvas.drawText(textPer, x + labelGapX, y + perHeight + textHeight + labelGapY, mTextPaint);
                    canvas.drawText(text, (perWidth - textWidth) / 2 + x + labelGapX, y + labelGapY + textHeight, mTextPaint);
                } else {
                    canvas.drawText(textPer, (textWidth - perWidth) / 2 + x + labelGapX, y + perHeight + textHeight + labelGapY, mTextPaint);
                    canvas.drawText(text, x + labelGapX, y + labelGapY + textHeight, mTextPaint);

                }

            } else {
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {
                    canvas.drawText(textPer, x - perWidth / 2, y + labelGapY + textHeight + perHeight, mTextPaint);
                    canvas.drawText(text, x - textWidth / 2, y + labelGapY + textHeight, mTextPaint);
                } else {
                    canvas.drawText(textPer, x - perWidth / 2, y + labelGapY + textHeight + perHeight, mTextPaint);
                    canvas.drawText(text, x - textWidth / 2, y + labelGapY + textHeight, mTextPaint);

                }

            }
        } else {
            // Anchors within the middle band that sit left of center put the name above the anchor
            // and the percent below it, both ending labelGapX before x.
            if (x < mPointCenter.x - sinX) {
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {
                    canvas.drawText(textPer, x - perWidth - labelGapX, y + perHeight, mTextPaint);
                    canvas.drawText(text, x - (textWidth + perWidth) / 2 - labelGapX, y - textHeight, mTextPaint);
                } else {
                    canvas.drawText(textPer, x - (textWidth + perWidth) / 2 - labelGapX, y + perHeight, mTextPaint);
                    canvas.drawText(text, x - textWidth - labelGapX, y - textHeight, mTextPaint);

                }

            } else {
                // This branch also takes middle-band anchors whose x lies within the band around
                // center, and lays them out on the right-hand side.
                String text = pieHelper.getCategoryName();
                float textWidth = mTextPaint.measureText(text);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                String textPer = pieHelper.getPercentStr();
                float perWidth = mTextPaint.measureText(textPer);
                fontMetrics = mTextPaint.getFontMetrics();
                float perHeight = fontMetrics.descent - fontMetrics.ascent;
                if (perWidth > textWidth) {
                    canvas.drawText(textPer, x + labelGapX, y + perHeight, mTextPaint);
                    canvas.drawText(text, (perWidth - textWidth) / 2 + x + labelGapX, y, mTextPaint);
                } else {
                    canvas.drawText(textPer, (textWidth - perWidth) / 2 + x + labelGapX, y + perHeight, mTextPaint);
                    canvas.drawText(text, x + labelGapX, y, mTextPaint);

                }
            }
        }
    }

    /**
     * 画从圆心到圆周的分隔线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas, float angel) {

        // This uses the same sign trick as drawPercentText, so the line ends on the circle itself
        // at the given angle. Angles beyond 360, produced by initPies, still land correctly
        // because only the modulo is tested and cos and sin are periodic.
        int ySign = angel % 360 > 180 && angel % 360 < 360 ? -1 : 1;
        float lineToX = (float) (mPointCenter.x + Math.cos(Math.toRadians(-angel)) * mRadius);
        float lineToY = (float) (mPointCenter.y + ySign * Math.abs(Math.sin(Math.toRadians(-angel))) * (mRadius));
        // The color is set here because the animation mask changes the color of the same paint.
        mLinePaint.setColor(mLienColor);
        canvas.drawLine(mPointCenter.x, mPointCenter.y, lineToX, lineToY, mLinePaint);
    }

    /**
     * 计算半径
     */
    private void calcRadius() {
        // The text size must already be applied by initPaint, or the height will come from the
        // paint's previous size.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // This leaves room for two label lines, plus 3 dp, between the circle and the top and
        // bottom of the view. For example, with a center y of 250, text height 16 and density 2:
        // 250 − 32 − 6.5 = 211.5.
        mRadius = mPointCenter.y - 2 * textHeight - dp2px(3);
    }

    /**
     * 初始化画笔，颜色等
     */
    private void initPaint() {
        mTextPaint.setTextSize(mTextSize);
        mLinePaint.setStrokeWidth(mLineWidth);
    }

    private void init() {
        mAnimeUtil = new AnimeUtil(this);

        pieHelperList = new ArrayList<>();
        cirRect = new RectF();
        //初始化文字画笔、线画笔、扇形画笔
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        // Eight fixed category ids get fixed colors. drawData's fallback picks from these same
        // values, so the map must stay non-empty.
        strColors = new HashMap<>();
        strColors.put("1", ContextCompat.getColor(mContext, R.color.pie_life_new));
        strColors.put("8", ContextCompat.getColor(mContext, R.color.pie_math_new));
        strColors.put("12", ContextCompat.getColor(mContext, R.color.pie_sense_new));
        strColors.put("20", ContextCompat.getColor(mContext, R.color.pie_general_new));
        strColors.put("24", ContextCompat.getColor(mContext, R.color.pie_art_new));
        strColors.put("26", ContextCompat.getColor(mContext, R.color.pie_music_new));
        strColors.put("31", ContextCompat.getColor(mContext, R.color.pie_language_new));
        strColors.put("36", ContextCompat.getColor(mContext, R.color.common_card_purple_a8a4d3_bg_n));
    }


    public void setVertexText(List<String> vertexText) {
        // Keeps the caller's list itself, not a copy, so clearData empties the caller's list too.
        mVertexText = vertexText;
        invalidate();
    }

    private List<String> mVertexText;

    /**
     * 清除数据
     */
    public void clearData() {
        // Both lists may be null-checked here. After clearing, the next draw finds no slices and
        // shows mEmptyHint.
        if (mVertexText != null) {
            mVertexText.clear();
        }
        if (pieHelperList != null) {
            pieHelperList.clear();
        }
        invalidate();
    }

    /**
     * 初始化饼图数据
     */
    public void addData(ArrayList<PieHelper> data) {
        // initPies sets degrees on the caller's own items before they are copied, so the copies
        // receive the laid-out start and end angles.
        initPies(data);
        // Existing slices are always dropped first, so each call replaces the chart rather than
        // adding to it. No redraw is requested here; startAni or another invalidate triggers one.
        pieHelperList.clear();
        if (data == null || data.isEmpty()) {
            pieHelperList.clear();
        } else {
            for (PieHelper pieHelper : data) {
                // Each slice is stored as a new PieHelper built from the source item's start and
                // end degrees, plus the item itself.
                pieHelperList.add(new PieHelper(pieHelper.getStartDegree(), pieHelper.getEndDegree(), pieHelper));
            }
        }
    }

    /**
     * 边线动画
     */

    public void startAni() {
        // Starts from 0 and runs to 1 over duration milliseconds, 1000 by default.
        anime = ValueAnimator.ofFloat(0, 1);

        if (!anime.isStarted() && isAni) {
            anime.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = ((Float) animation.getAnimatedValue());
                    // Maps the fraction onto degrees. For example, a value of 0.5 gives a
                    // progressAni of 180, so the mask covers only the second half of the circle.
                    progressAni = (int) (progress * percent);
                    if (progressAni < progress) {
                        invalidate();
                    } else {
                        // Stops once the full circle is reached. A cancel also delivers
                        // onAnimationEnd, which pins progressAni to progress.
                        anime.cancel();
                    }
                }
            });
            anime.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // Forces the final state even if the last frame's value rounded below
                    // progress. Without it, labels could stay hidden.
                    progressAni = progress;
                    invalidate();
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Clearing the flag makes any later startAni call do nothing, so the reveal
                    // plays at most once unless setAni(true) is called again.
                    isAni = false;
                }
            });

            anime.setDuration(duration).start();
        }
    }

    /**
     * 计算开始角度，结束角度
     *
     * @param data
     */
    private void initPies(ArrayList<PieHelper> data) {
        if (data == null) {
            return;
        }
        // In canvas degrees, 270 is twelve o'clock. Each slice starts where the previous one
        // ended. For example, sweeps of 90 and 270 give slices of 270–360 and 360–630.
        float totalAngel = 270;
        for (PieHelper pie : data) {
            pie.setDegree(totalAngel, totalAngel + pie.getSweep());
            totalAngel += pie.getSweep();
        }
    }

    private void initVertexText() {
        // Picks the string with the most characters. Collections.max throws NoSuchElementException
        // on an empty list.
        mMaxLengthVertexText = Collections.max(mVertexText, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.length() - rhs.length();
            }
        });
    }

    private void initAttrs(AttributeSet attrs) {
        // Missing attributes fall back to white lines, a white animation color, 12 dp text and 0.5
        // dp lines. The TypedArray is recycled once these are read.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.PieView);

        mLienColor = typedArray.getColor(R.styleable.PieView_pie_line_color, Color.WHITE);
        mAniColor = typedArray.getColor(R.styleable.PieView_pie_animation_color, Color.WHITE);
        mTextSize = typedArray.getDimension(R.styleable.PieView_pie_text_size, dp2px(12));
        mLineWidth = typedArray.getDimension(R.styleable.PieView_pie_line_width, dp2px(0.5f));
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is the only thing recomputed on resize. The radius is derived from it on each
        // draw.
        mPointCenter = new Point(w / 2, h / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width must be measured first, because measureHeight uses it as the preferred height,
        // which makes the view square when the height is not fixed.
        mViewWidth = measureWidth(widthMeasureSpec);
        mViewHeight = measureHeight(heightMeasureSpec);
        GLogger.eSuper("me", "==mViewWidth==" + mViewWidth);
        GLogger.eSuper("me", "==mViewHeight==" + mViewHeight);
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int preferred = defaultWH;
        return getMeasurement(measureSpec, preferred);
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int preferred = mViewWidth;
        return getMeasurement(measureSpec, preferred);
    }

    /**
     * According to the measureSpec and preferred size, determine the actual size
     *
     * @param measureSpec
     * @param preferred
     * @return
     */
    private int getMeasurement(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement = 0;
        // EXACTLY takes the spec size, AT_MOST caps the preferred size at it, and UNSPECIFIED
        // takes the preferred size. For example, AT_MOST 400 with a preferred 500 gives 400.
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                //layout_width and layout_height fill_parent or xxxdp
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                //layout_width and layout_height wrap_content
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    private float dp2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Scales by screen density and adds half a pixel. For example, 12 dp at density 2 gives
        // 24.5.
        return dpValue * scale + 0.5f;
    }
}
