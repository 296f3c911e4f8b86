/*
 * Fills GrowthAnalysisActivity's view fields from its layout and later releases them. The
 * constructor looks up each view in source by resource ID, checks it against the expected widget
 * type and stores it in the matching field of target. The views include several chart widgets,
 * labels, images and a no-data container. unbind nulls the same fields and then drops target, so a
 * binding can be released only once.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.MaskingImageView;
import com.jalmeza.android.teacher.widget.charts.ColumnarView2;
import com.jalmeza.android.teacher.widget.charts.LineView;
import com.jalmeza.android.teacher.widget.charts.PieView;
import com.jalmeza.android.teacher.widget.charts.ScrollViewChart;

/**
 * The type parameter lets the binding accept GrowthAnalysisActivity or any subclass of it as the
 * target.
 */
public class GrowthAnalysisActivity_ViewBinding<T extends GrowthAnalysisActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the bindings were already cleared.
   */
  protected T target;

  /**
   * Annotated to run on the UI thread. Butter Knife's findRequiredViewAsType throws when an ID is
   * absent from source or the view has a different class, and the quoted field description is used
   * in that error message.
   */
  @UiThread
  public GrowthAnalysisActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The four chart widgets come first: a columnar chart, a line chart, a scrolling chart
    // container and a pie chart.
    target.radar_growth_radar = Utils.findRequiredViewAsType(source, R.id.radar_growth_radar, "field 'radar_growth_radar'", ColumnarView2.class);
    target.line_growth_line = Utils.findRequiredViewAsType(source, R.id.line_growth_line, "field 'line_growth_line'", LineView.class);
    target.sv_growth_out = Utils.findRequiredViewAsType(source, R.id.sv_growth_out, "field 'sv_growth_out'", ScrollViewChart.class);
    target.pv_growth_pv = Utils.findRequiredViewAsType(source, R.id.pv_growth_pv, "field 'pv_growth_pv'", PieView.class);
    target.tv_growth_more = Utils.findRequiredViewAsType(source, R.id.tv_growth_more, "field 'tv_growth_more'", TextView.class);
    target.tv_growth_age = Utils.findRequiredViewAsType(source, R.id.tv_growth_age, "field 'tv_growth_age'", TextView.class);
    target.tv_growth_name = Utils.findRequiredViewAsType(source, R.id.tv_growth_name, "field 'tv_growth_name'", TextView.class);
    target.tv_growth_time = Utils.findRequiredViewAsType(source, R.id.tv_growth_time, "field 'tv_growth_time'", TextView.class);
    target.iv_growth_arrow = Utils.findRequiredViewAsType(source, R.id.iv_growth_arrow, "field 'iv_growth_arrow'", ImageView.class);
    target.tv_growth_observer_left = Utils.findRequiredViewAsType(source, R.id.tv_growth_observer_left, "field 'tv_growth_observer_left'", TextView.class);
    target.tv_growth_observer_right = Utils.findRequiredViewAsType(source, R.id.tv_growth_observer_right, "field 'tv_growth_observer_right'", TextView.class);
    // This is the one field whose name differs from its resource ID (masking_iv), so the
    // description string names the field.
    target.maskingImageView = Utils.findRequiredViewAsType(source, R.id.masking_iv, "field 'maskingImageView'", MaskingImageView.class);
    target.tv_growth_right_num = Utils.findRequiredViewAsType(source, R.id.tv_growth_right_num, "field 'tv_growth_right_num'", TextView.class);
    target.tv_growth_right_inc = Utils.findRequiredViewAsType(source, R.id.tv_growth_right_inc, "field 'tv_growth_right_inc'", TextView.class);
    target.tv_growth_mid_num = Utils.findRequiredViewAsType(source, R.id.tv_growth_mid_num, "field 'tv_growth_mid_num'", TextView.class);
    target.tv_growth_mid_inc = Utils.findRequiredViewAsType(source, R.id.tv_growth_mid_inc, "field 'tv_growth_mid_inc'", TextView.class);
    target.tv_growth_left_num = Utils.findRequiredViewAsType(source, R.id.tv_growth_left_num, "field 'tv_growth_left_num'", TextView.class);
    target.tv_growth_left_inc = Utils.findRequiredViewAsType(source, R.id.tv_growth_left_inc, "field 'tv_growth_left_inc'", TextView.class);
    target.tv_growth_pie_left = Utils.findRequiredViewAsType(source, R.id.tv_growth_pie_left, "field 'tv_growth_pie_left'", TextView.class);
    target.tv_growth_pie_right = Utils.findRequiredViewAsType(source, R.id.tv_growth_pie_right, "field 'tv_growth_pie_right'", TextView.class);
    // Container that the activity can show when there is nothing to chart, alongside the image
    // bound as columnar_no_data_iv.
    target.ll_growth_no_data = Utils.findRequiredViewAsType(source, R.id.ll_growth_no_data, "field 'll_growth_no_data'", LinearLayout.class);
    target.iv_growth_head = Utils.findRequiredViewAsType(source, R.id.iv_growth_head, "field 'iv_growth_head'", ImageView.class);
    target.columnar_no_data_iv = Utils.findRequiredViewAsType(source, R.id.columnar_no_data_iv, "field 'columnar_no_data_iv'", ImageView.class);
    target.rlay_growth_head = Utils.findRequiredViewAsType(source, R.id.rlay_growth_head, "field 'rlay_growth_head'", RelativeLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version, so these fields
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to its views. The list matches the
    // constructor's assignments one for one.
    target.radar_growth_radar = null;
    target.line_growth_line = null;
    target.sv_growth_out = null;
    target.pv_growth_pv = null;
    target.tv_growth_more = null;
    target.tv_growth_age = null;
    target.tv_growth_name = null;
    target.tv_growth_time = null;
    target.iv_growth_arrow = null;
    target.tv_growth_observer_left = null;
    target.tv_growth_observer_right = null;
    target.maskingImageView = null;
    target.tv_growth_right_num = null;
    target.tv_growth_right_inc = null;
    target.tv_growth_mid_num = null;
    target.tv_growth_mid_inc = null;
    target.tv_growth_left_num = null;
    target.tv_growth_left_inc = null;
    target.tv_growth_pie_left = null;
    target.tv_growth_pie_right = null;
    target.ll_growth_no_data = null;
    target.iv_growth_head = null;
    target.columnar_no_data_iv = null;
    target.rlay_growth_head = null;

    // Dropping the target makes any later unbind throw at the check above.
    this.target = null;
  }
}
