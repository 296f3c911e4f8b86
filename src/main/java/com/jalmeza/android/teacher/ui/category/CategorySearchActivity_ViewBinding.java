/*
 * Binds the search screen's view fields to the views of a given root by id and clears them again
 * on unbind. The constructor must run before the activity reads those fields, and unbind may be
 * called only once, because a second call finds target already null and throws.
 */
package com.jalmeza.android.teacher.ui.category;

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

public class CategorySearchActivity_ViewBinding<T extends CategorySearchActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: Butter Knife's findRequiredViewAsType throws, naming the field, if
   * the id is missing or the view is not the stated type; lv_mong_fragment is filled from the
   * lv_search_content id.
   */
  @UiThread
  public CategorySearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_head_left = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'iv_head_left'", ImageView.class);
    target.tv_search_key = Utils.findRequiredViewAsType(source, R.id.tv_search_key, "field 'tv_search_key'", EditText.class);
    target.iv_search_del = Utils.findRequiredViewAsType(source, R.id.iv_search_del, "field 'iv_search_del'", ImageView.class);
    target.tv_head_right_one = Utils.findRequiredViewAsType(source, R.id.tv_head_right_one, "field 'tv_head_right_one'", TextView.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.tv_search_num, "field 'tv_search_num'", TextView.class);
    target.lv_mong_fragment = Utils.findRequiredViewAsType(source, R.id.lv_search_content, "field 'lv_mong_fragment'", ListView.class);
    target.lv_search_history = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'lv_search_history'", ListView.class);
    target.ll_search_history = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_search_history'", LinearLayout.class);
    target.ll_search_result = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'll_search_result'", LinearLayout.class);
    target.ll_search_no = Utils.findRequiredViewAsType(source, R.id.ll_search_no, "field 'll_search_no'", LinearLayout.class);
  }

  /**
   * Subclasses overriding this must call it, as CallSuper marks; after it runs, the activity's
   * view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head_left = null;
    target.tv_search_key = null;
    target.iv_search_del = null;
    target.tv_head_right_one = null;
    target.tv_search_num = null;
    target.lv_mong_fragment = null;
    target.lv_search_history = null;
    target.ll_search_history = null;
    target.ll_search_result = null;
    target.ll_search_no = null;

    // Clearing target is what makes a repeated unbind throw above.
    this.target = null;
  }
}
