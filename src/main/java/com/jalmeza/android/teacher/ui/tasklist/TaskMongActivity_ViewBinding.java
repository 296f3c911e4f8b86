/*
 * Binds the eleven views that TaskMongActivity marks with BindView: the tab strip, the pager, the
 * header parts and the three range buttons. The constructor looks each one up by id under source;
 * unbind nulls the same fields and drops the target, and a second unbind throws.
 */
package com.jalmeza.android.teacher.ui.tasklist;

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
import com.jalmeza.android.teacher.widget.NewViewPager;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

public class TaskMongActivity_ViewBinding<T extends TaskMongActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the views are already released.
   */
  protected T target;

  @UiThread
  public TaskMongActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_main_mid = Utils.findRequiredViewAsType(source, R.id.rl_main_mid, "field 'rl_main_mid'", RelativeLayout.class);
    target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.tv_galler_middle = Utils.findRequiredViewAsType(source, R.id.tv_galler_middle, "field 'tv_galler_middle'", TextView.class);
    target.iv_gallery_arrow = Utils.findRequiredViewAsType(source, R.id.iv_gallery_arrow, "field 'iv_gallery_arrow'", ImageView.class);
    // Field name and id differ (tabStrip vs pager_tabstrip), so the id passed here, not the field
    // name, must match the layout.
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    target.contentPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentPager'", NewViewPager.class);
    target.ll_task_top = Utils.findRequiredViewAsType(source, R.id.ll_task_top, "field 'll_task_top'", LinearLayout.class);
    // No cast, since rl_task_head is declared as a plain View; the activity only moves it via
    // translationY.
    target.rl_task_head = Utils.findRequiredView(source, R.id.rl_task_head, "field 'rl_task_head'");
    target.tv_task_left = Utils.findRequiredViewAsType(source, R.id.tv_task_left, "field 'tv_task_left'", TextView.class);
    target.tv_task_mid = Utils.findRequiredViewAsType(source, R.id.tv_task_mid, "field 'tv_task_mid'", TextView.class);
    target.tv_task_right = Utils.findRequiredViewAsType(source, R.id.tv_task_right, "field 'tv_task_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.rl_main_mid = null;
    target.tv_class_name = null;
    target.tv_galler_middle = null;
    target.iv_gallery_arrow = null;
    target.tabStrip = null;
    target.contentPager = null;
    target.ll_task_top = null;
    // After this, onScrollY sees a null header and does nothing.
    target.rl_task_head = null;
    target.tv_task_left = null;
    target.tv_task_mid = null;
    target.tv_task_right = null;

    // Nulling the target makes this binding single-use.
    this.target = null;
  }
}
