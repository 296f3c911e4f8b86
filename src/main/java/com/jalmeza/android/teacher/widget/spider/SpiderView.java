/*
 * bindData copies the non-null reports and their scores into two parallel lists and asks for a
 * redraw. onDraw then builds the web, the score shape and the labels from the center, radius and
 * per-index angle helpers. indexAt uses the same helpers for hit testing, so a tap is measured
 * against the spots where the labels are drawn. A tap counts only when press and release land on
 * the same label.
 */
package com.jalmeza.android.teacher.widget.spider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.StudentReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 能力雷达图
 * <br>One axis per report, starting straight up and going clockwise, over a web of five rings.
 * Each report's score is marked on its axis (out of 5, or out of the highest score when one is
 * higher) and the marks are joined into a filled shape; the report's name is written at the end
 * of its axis. Tapping near a name or axis end hands that report to OnItemChoose.
 */
public class SpiderView extends View {

    public interface OnItemChoose {
        void onSelectBackData(StudentReport bean);
    }

    private static final int LEVELS = 5;
    private static final float FULL_SCORE = 5f;

    /**
     * Kept in step with scores: entry i of each belongs to the same report, and only bindData
     * refills them.
     */
    private final List<StudentReport> reports = new ArrayList<>();
    private final List<Float> scores = new ArrayList<>();
    private OnItemChoose onItemChoose;

    private final int webColor;
    private final int areaColor;
    private final int textColor;
    /**
     * Besides sizing the labels, this sets the margin kept around the web and the smallest tap
     * reach.
     */
    private final float textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Where the current press started, so the release can be checked against the same label.
     */
    private float downX;
    private float downY;

    public SpiderView(Context context) {
        this(context, null);
    }

    public SpiderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpiderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpiderView, defStyle, 0);
        webColor = a.getColor(R.styleable.SpiderView_sv_web_color, 0xFFDDDDDD);
        areaColor = a.getColor(R.styleable.SpiderView_sv_area_color, 0xFF84CC61);
        textColor = a.getColor(R.styleable.SpiderView_sv_text_color, 0xFF555555);
        textSize = a.getDimension(R.styleable.SpiderView_sv_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        a.recycle();
    }

    public void bindData(List<StudentReport> data) {
        reports.clear();
        scores.clear();
        if (data != null) {
            for (StudentReport report : data) {
                if (report != null) {
                    reports.add(report);
                    // Negative scores are stored as 0, so a mark never crosses the center onto the
                    // opposite side.
                    scores.add((float) Math.max(0, report.getScore()));
                }
            }
        }
        invalidate();
    }

    public void setOnItemChoose(OnItemChoose onItemChoose) {
        this.onItemChoose = onItemChoose;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float radius() {
        // Example: a 300 by 400 px view with no padding and 36 px text gives min(300, 400) / 2 -
        // 90 = 60 px; a view too small for the labels gets 0, which onDraw and indexAt treat as
        // nothing to show.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Room is left around the web for the names.
        return Math.max(0f, Math.min(w, h) / 2f - textSize * 2.5f);
    }

    private double angleOf(int index) {
        // Index 0 points straight up (-90°, as canvas y grows downward) and the rest follow
        // clockwise in equal steps; 4 reports point up, right, down and left. Callers check for an
        // empty list first, since the size is the divisor.
        return Math.toRadians(-90 + 360.0 * index / reports.size());
    }

    private float maxScore() {
        // Starting at FULL_SCORE keeps the scale at least 5: with scores 3 and 8 the scale is 8,
        // and a 4 reaches halfway out.
        float max = FULL_SCORE;
        for (float s : scores) {
            max = Math.max(max, s);
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = reports.size();
        float r = radius();
        if (count == 0 || r <= 0) {
            return;
        }
        float cx = centerX();
        float cy = centerY();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(webColor);
        for (int level = 1; level <= LEVELS; level++) {
            float lr = r * level / LEVELS;
            path.reset();
            for (int i = 0; i < count; i++) {
                float x = (float) (cx + lr * Math.cos(angleOf(i)));
                float y = (float) (cy + lr * Math.sin(angleOf(i)));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, (float) (cx + r * Math.cos(angleOf(i))), (float) (cy + r * Math.sin(angleOf(i))), paint);
        }

        float max = maxScore();
        path.reset();
        for (int i = 0; i < count; i++) {
            // Example: r = 100 px, score 3 and scale 5 put the mark 60 px from the center.
            float vr = r * scores.get(i) / max;
            float x = (float) (cx + vr * Math.cos(angleOf(i)));
            float y = (float) (cy + vr * Math.sin(angleOf(i)));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        // The fill keeps the area color's RGB but forces its alpha to 0x66, so the web shows
        // through; the outline below uses the color as given.
        paint.setColor((areaColor & 0x00FFFFFF) | 0x66000000);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(areaColor);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelR = r + textSize * 1.2f;
        for (int i = 0; i < count; i++) {
            String name = reports.get(i).getName();
            float x = (float) (cx + labelR * Math.cos(angleOf(i)));
            // drawText puts the baseline at y, so shifting by half of descent plus ascent centers
            // the text on the label point.
            float y = (float) (cy + labelR * Math.sin(angleOf(i))) - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(name == null ? "" : name, x, y, paint);
        }
    }

    /**
     * The report whose axis end is nearest to the point, if the point is near enough.
     */
    private int indexAt(float x, float y) {
        int count = reports.size();
        float r = radius();
        if (count == 0 || r <= 0) {
            return -1;
        }
        float labelR = r + textSize * 1.2f;
        // labelR times sin(π / count) is half the gap between neighboring label points, so taps
        // split evenly between labels: 6 reports with labelR 100 px give 50 px, never less than
        // three text sizes. The max with 2 gives a single report a reach of labelR.
        float reach = Math.max(textSize * 3f, labelR * (float) Math.sin(Math.PI / Math.max(count, 2)));
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float lx = (float) (centerX() + labelR * Math.cos(angleOf(i)));
            float ly = (float) (centerY() + labelR * Math.sin(angleOf(i)));
            float d = (float) Math.hypot(x - lx, y - ly);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return bestDistance <= reach ? best : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A press away from every label returns false, so the view gets no further events
                // of that gesture.
                return indexAt(downX, downY) >= 0;
            case MotionEvent.ACTION_UP:
                int index = indexAt(event.getX(), event.getY());
                // A release picks only the label the press began on; sliding from one label to
                // another picks nothing.
                if (index >= 0 && index == indexAt(downX, downY) && onItemChoose != null) {
                    onItemChoose.onSelectBackData(reports.get(index));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
