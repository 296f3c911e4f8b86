package com.jalmeza.android.teacher.widget.charts;

import java.util.List;

/**
 * 图表的一组数据
 * <br>One series of a chart: a value per X label, in label order. The list is the one given, and
 * AnimeUtil scales its entries while it animates them. colorId is the colour resource of a
 * reference line (LineView's colour data).
 */
public class RadarData {

    private final List<Float> value;
    private int colorId;

    public RadarData(List<Float> value) {
        this.value = value;
    }

    public List<Float> getValue() {
        return value;
    }

    public int getColorId() {
        return colorId;
    }
}
