package com.jalmeza.android.teacher.widget.charts.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import com.jalmeza.android.teacher.widget.charts.RadarData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表数据动画
 * <br>Animates a series of a chart in place: ZOOM grows every value of the series from 0 to its
 * own value over the duration, redrawing the chart each frame, and leaves the exact values in the
 * series at the end. A series is animated once at a time.
 */
public class AnimeUtil {

    public enum AnimeType {
        ZOOM
    }

    private final View view;
    private final Map<RadarData, ValueAnimator> playing = new HashMap<>();

    public AnimeUtil(View view) {
        this.view = view;
    }

    public boolean isPlaying(RadarData data) {
        ValueAnimator animator = playing.get(data);
        return animator != null && animator.isRunning();
    }

    public void animeValue(AnimeType type, int duration, final RadarData data) {
        final List<Float> values = data.getValue();
        if (values == null || values.isEmpty()) {
            return;
        }
        final List<Float> targets = new ArrayList<>(values);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                for (int i = 0; i < targets.size() && i < values.size(); i++) {
                    values.set(i, targets.get(i) * fraction);
                }
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (int i = 0; i < targets.size() && i < values.size(); i++) {
                    values.set(i, targets.get(i));
                }
                playing.remove(data);
                view.invalidate();
            }
        });
        playing.put(data, animator);
        animator.start();
    }
}
