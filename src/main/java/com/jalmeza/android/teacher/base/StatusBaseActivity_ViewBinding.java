/*
 * Wires the five views StatusBaseActivity uses for its list and comment bar into its protected
 * fields, looking each up by id in the source view. Utils.findRequiredViewAsType fails when a view
 * is missing or has the wrong type. unbind clears those fields and the target.
 */
package com.jalmeza.android.teacher.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class StatusBaseActivity_ViewBinding<T extends StatusBaseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StatusBaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_test_result = Utils.findRequiredViewAsType(source, R.id.lv_test_result, "field 'lv_test_result'", ListView.class);
    target.ll_input_bottom = Utils.findRequiredViewAsType(source, R.id.ll_input_bottom, "field 'll_input_bottom'", RelativeLayout.class);
    target.edit_input_text = Utils.findRequiredViewAsType(source, R.id.edit_input_text, "field 'edit_input_text'", EditText.class);
    target.tv_input_send = Utils.findRequiredViewAsType(source, R.id.tv_input_send, "field 'tv_input_send'", TextView.class);
    target.tv_input_limit = Utils.findRequiredViewAsType(source, R.id.tv_input_limit, "field 'tv_input_limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_test_result = null;
    target.ll_input_bottom = null;
    target.edit_input_text = null;
    target.tv_input_send = null;
    target.tv_input_limit = null;

    this.target = null;
  }
}
