/*
 * Binds the activity's annotated view fields to views in the inflated layout. The constructor
 * looks up each id in source and assigns the typed view to the target's field.
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind sets those
 * fields back to null and can be called only once.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.GridViewWithHeaderAndFooter;

public class TimeRecordSearchActivity_ViewBinding<T extends TimeRecordSearchActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public TimeRecordSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ll_clean_history is not assigned here because it lives in a footer that initSH inflates.
    target.iv_head_left = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'iv_head_left'", ImageView.class);
    target.tv_search_key = Utils.findRequiredViewAsType(source, R.id.tv_search_key, "field 'tv_search_key'", EditText.class);
    target.iv_search_del = Utils.findRequiredViewAsType(source, R.id.iv_search_del, "field 'iv_search_del'", ImageView.class);
    target.tv_head_right_one = Utils.findRequiredViewAsType(source, R.id.tv_head_right_one, "field 'tv_head_right_one'", TextView.class);
    target.time_record_child_search_gv = Utils.findRequiredViewAsType(source, R.id.time_record_child_search_gv, "field 'time_record_child_search_gv'", GridViewWithHeaderAndFooter.class);
    target.time_record_child_search_num_tv= Utils.findRequiredViewAsType(source, R.id.time_record_child_search_num_tv, "field 'time_record_child_search_num_tv'", TextView.class);
    target.time_record_child_history_lv= Utils.findRequiredViewAsType(source, R.id.time_record_child_history_lv, "field 'time_record_child_history_lv'", ListView.class);
    target.ll_search_history= Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_search_history'", LinearLayout.class);
    target.ll_search_result= Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'll_search_result'", LinearLayout.class);
    target.ll_search_nothing= Utils.findRequiredViewAsType(source, R.id.ll_search_nothing, "field 'll_search_nothing'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head_left = null;
    target.tv_search_key = null;
    target.iv_search_del= null;
    target.tv_head_right_one= null;
    target.time_record_child_search_gv = null;
    target.time_record_child_search_num_tv = null;
    target.time_record_child_history_lv = null;
    target.ll_search_history = null;
    target.ll_search_result = null;
    target.ll_search_nothing = null;

    // Dropping the reference also releases the activity from this binding object.
    this.target = null;
  }
}
