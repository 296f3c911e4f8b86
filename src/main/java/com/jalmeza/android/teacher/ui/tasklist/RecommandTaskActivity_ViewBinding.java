/*
 * Wires eleven views from the inflated layout into fields of a RecommandTaskActivity and later
 * releases them. The constructor looks each view up by resource id under source and casts it to
 * the field's type, so all must exist before the activity uses them. unbind nulls the same fields
 * and drops the target, so it pairs with exactly one construction; a second call throws.
 */
package com.jalmeza.android.teacher.ui.tasklist;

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

public class RecommandTaskActivity_ViewBinding<T extends RecommandTaskActivity> implements Unbinder {
  /**
   * Held from construction until unbind; null here is the marker that the bindings were already
   * cleared.
   */
  protected T target;

  @UiThread
  public RecommandTaskActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the id is absent or the view has another type, and
    // the "field '...'" text names the field in that error.
    target.srl_pull_push = Utils.findRequiredViewAsType(source, R.id.srl_pull_push, "field 'srl_pull_push'", SwipeRefreshLayout.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_mong_fragment, "field 'lv_mong_fragment'", ListView.class);
    target.mong_empty_rlay = Utils.findRequiredViewAsType(source, R.id.mong_empty_rlay, "field 'mong_empty_rlay'", ViewGroup.class);
    target.mong_empty_rlay_days = Utils.findRequiredViewAsType(source, R.id.mong_empty_rlay_days, "field 'mong_empty_rlay_days'", ViewGroup.class);
    target.class_plan_empty_days = Utils.findRequiredViewAsType(source, R.id.class_plan_empty_days, "field 'class_plan_empty_days'", TextView.class);
    target.rl_choose_child = Utils.findRequiredViewAsType(source, R.id.rl_choose_child, "field 'rl_choose_child'", RelativeLayout.class);
    target.tv_child = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tv_child'", TextView.class);
    target.iv_child_arrow = Utils.findRequiredViewAsType(source, R.id.iv_child_arrow, "field 'iv_child_arrow'", ImageView.class);
    target.rl_category_mid = Utils.findRequiredViewAsType(source, R.id.rl_category_mid, "field 'rl_category_mid'", RelativeLayout.class);
    target.tv_category_mid = Utils.findRequiredViewAsType(source, R.id.tv_category_mid, "field 'tv_category_mid'", TextView.class);
    target.iv_category_mid = Utils.findRequiredViewAsType(source, R.id.iv_category_mid, "field 'iv_category_mid'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, which would otherwise silently do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    // Fields are nulled so the activity no longer holds views after the layout is gone.
    target.srl_pull_push = null;
    target.lv_mong_fragment = null;
    target.mong_empty_rlay = null;
    target.mong_empty_rlay_days = null;
    target.class_plan_empty_days = null;
    target.rl_choose_child = null;
    target.tv_child = null;
    target.iv_child_arrow = null;
    target.rl_category_mid = null;
    target.tv_category_mid = null;
    target.iv_category_mid = null;

    // Clearing the target is what makes a later unbind hit the guard above.
    this.target = null;
  }
}
