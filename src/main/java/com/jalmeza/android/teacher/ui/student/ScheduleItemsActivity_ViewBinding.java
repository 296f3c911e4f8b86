/*
 * Binds the views of ScheduleItemsActivity's layout to that activity's fields, and later releases
 * them. The constructor looks up each view by id under the given root and assigns it to the
 * matching field on the target. unbind sets the same fields back to null and drops the target.
 * unbind therefore works once per instance, and a second call throws IllegalStateException.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ScheduleItemsActivity_ViewBinding<T extends ScheduleItemsActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the same activity; it is set to null after unbinding, and that
   * null is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ScheduleItemsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class; the quoted field name is used in that error message.
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_mong_fragment, "field 'lv_mong_fragment'", ListView.class);
    target.loading_no_content = Utils.findRequiredViewAsType(source, R.id.loading_no_content, "field 'loading_no_content'", ViewGroup.class);
    target.rl_syllabus_age = Utils.findRequiredViewAsType(source, R.id.rl_syllabus_age, "field 'rl_syllabus_age'", RelativeLayout.class);
    target.tv_age_check = Utils.findRequiredViewAsType(source, R.id.tv_age_check, "field 'tv_age_check'", TextView.class);
    target.iv_category_arrow = Utils.findRequiredViewAsType(source, R.id.iv_category_arrow, "field 'iv_category_arrow'", ImageView.class);
    target.rl_syllabus_mid = Utils.findRequiredViewAsType(source, R.id.rl_syllabus_mid, "field 'rl_syllabus_mid'", RelativeLayout.class);
    target.tv_syllabus_mid = Utils.findRequiredViewAsType(source, R.id.tv_syllabus_mid, "field 'tv_syllabus_mid'", TextView.class);
    target.iv_syllabus_mid = Utils.findRequiredViewAsType(source, R.id.iv_syllabus_mid, "field 'iv_syllabus_mid'", ImageView.class);
    target.rl_syllabus_required = Utils.findRequiredViewAsType(source, R.id.rl_syllabus_required, "field 'rl_syllabus_required'", RelativeLayout.class);
    target.tv_syllabus_required = Utils.findRequiredViewAsType(source, R.id.tv_syllabus_required, "field 'tv_syllabus_required'", TextView.class);
    target.iv_syllabus_required = Utils.findRequiredViewAsType(source, R.id.iv_syllabus_required, "field 'iv_syllabus_required'", ImageView.class);
    // This view is looked up without a type check, so the field receives a plain View.
    target.view_schedule_line = Utils.findRequiredView(source, R.id.view_schedule_line, "field 'view_schedule_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srl_pull_push = null;
    target.lv_mong_fragment = null;
    target.loading_no_content = null;
    target.rl_syllabus_age = null;
    target.tv_age_check = null;
    target.iv_category_arrow = null;
    target.rl_syllabus_mid = null;
    target.tv_syllabus_mid = null;
    target.iv_syllabus_mid = null;
    target.rl_syllabus_required = null;
    target.tv_syllabus_required = null;
    target.iv_syllabus_required = null;
    target.view_schedule_line = null;

    // Clearing the reference makes any later unbind hit the guard above.
    this.target = null;
  }
}
