/*
 * Connects the activity's four annotated fields to the views with matching ids inside source, and
 * clears them again on unbind. findRequiredViewAsType fails at bind time when an id is missing
 * from the layout or has a different view type. unbind must be called at most once, because it
 * clears target.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.StickyListView;

public class EvalutationCatSingleDetailsTestActivity_ViewBinding<T extends EvalutationCatSingleDetailsTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationCatSingleDetailsTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.catdetail_sub_content_lv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_content_lv, "field 'catdetail_sub_content_lv'", StickyListView.class);
    target.catdetail_sub_test_title_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_test_title_tv, "field 'catdetail_sub_test_title_tv'", TextView.class);
    target.catdetail_sub_test_content_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_test_content_tv, "field 'catdetail_sub_test_content_tv'", TextView.class);
    target.catdetail_submit_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_submit_tv, "field 'catdetail_submit_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.catdetail_sub_content_lv = null;
    target.catdetail_sub_test_title_tv = null;
    target.catdetail_sub_test_content_tv = null;
    target.catdetail_submit_tv = null;

    this.target = null;
  }
}
