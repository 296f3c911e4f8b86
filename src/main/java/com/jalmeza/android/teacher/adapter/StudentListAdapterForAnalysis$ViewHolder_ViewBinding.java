/*
 * Connects each view field of a student analysis row holder to the matching view in an inflated
 * row, and disconnects them later. The constructor looks up all seven views in source by ID and
 * stores the holder in target. unbind nulls those same fields and then target, so it can run only
 * once after construction.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class StudentListAdapterForAnalysis$ViewHolder_ViewBinding<T extends StudentListAdapterForAnalysis.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public StudentListAdapterForAnalysis$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the ID is absent from
    // source or, for the typed lookups, points to a view of another class.
    target.tvItemHead = Utils.findRequiredViewAsType(source, R.id.tv_item_head, "field 'tvItemHead'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivIcon'", ImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGender'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
    target.v_detail_line_one = Utils.findRequiredView(source, R.id.v_detail_line_one, "field 'v_detail_line_one'");
    target.v_detail_line_two = Utils.findRequiredView(source, R.id.v_detail_line_two, "field 'v_detail_line_two'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvItemHead = null;
    target.ivIcon = null;
    target.ivGender = null;
    target.tvChildName = null;
    target.tvChildOld = null;
    target.v_detail_line_one = null;
    target.v_detail_line_two = null;

    this.target = null;
  }
}
