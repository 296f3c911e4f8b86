/*
 * Wires seven views of the update prompt layout into the target activity's fields and clears them
 * on unbind. Each lookup requires the id to exist and the view to match the stated class, so a
 * layout change fails when binding. btn_update and btn_cancle are typed as TextView, so any
 * TextView subclass in the layout fits them. unbind nulls the same fields, then drops the target,
 * so a repeated call throws IllegalStateException.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UpdateDialogActivity_ViewBinding<T extends UpdateDialogActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  @UiThread
  public UpdateDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.update_content = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'update_content'", TextView.class);
    target.update_title = Utils.findRequiredViewAsType(source, R.id.tv_update_title, "field 'update_title'", TextView.class);
    target.btn_update = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btn_update'", TextView.class);
    target.btn_cancle = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'btn_cancle'", TextView.class);
    target.ll_update_no = Utils.findRequiredViewAsType(source, R.id.ll_update_no, "field 'll_update_no'", LinearLayout.class);
    target.ll_update_app = Utils.findRequiredViewAsType(source, R.id.ll_update_app, "field 'll_update_app'", LinearLayout.class);
    target.tv_app_new = Utils.findRequiredViewAsType(source, R.id.tv_app_new, "field 'tv_app_new'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null here means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.update_content = null;
    target.update_title = null;
    target.btn_update = null;
    target.btn_cancle = null;
    target.ll_update_no = null;
    target.ll_update_app = null;
    target.tv_app_new = null;

    // Cleared last so that the check above catches a second call.
    this.target = null;
  }
}
