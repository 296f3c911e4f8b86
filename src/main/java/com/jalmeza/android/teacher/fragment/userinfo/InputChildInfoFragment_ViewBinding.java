/*
 * Links the eight view fields of InputChildInfoFragment to the views of its inflated layout and
 * clears them again. The constructor looks each id up in the given root view and casts it to the
 * field's type; unbind sets every field and the stored target to null, so a second unbind throws.
 */
package com.jalmeza.android.teacher.fragment.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class InputChildInfoFragment_ViewBinding<T extends InputChildInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InputChildInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.create_class_previous_tv = Utils.findRequiredViewAsType(source, R.id.create_class_previous_tv, "field 'create_class_previous_tv'", TextView.class);
    target.create_class_ignore_tv = Utils.findRequiredViewAsType(source, R.id.create_class_ignore_tv, "field 'create_class_ignore_tv'", TextView.class);
    target.create_class_complete_tv = Utils.findRequiredViewAsType(source, R.id.create_class_complete_tv, "field 'create_class_complete_tv'", TextView.class);
    target.create_class_child_rlay = Utils.findRequiredViewAsType(source, R.id.create_class_child_rlay, "field 'create_class_child_rlay'", RelativeLayout.class);
    target.create_class_child_iv = Utils.findRequiredViewAsType(source, R.id.create_class_child_iv, "field 'create_class_child_iv'", ImageView.class);
    target.create_class_child_name_et = Utils.findRequiredViewAsType(source, R.id.create_class_child_name_et, "field 'create_class_child_name_et'", EditText.class);
    target.create_class_child_nickname_et = Utils.findRequiredViewAsType(source, R.id.create_class_child_nickname_et, "field 'create_class_child_nickname_et'", EditText.class);
    target.create_class_child_birthday_et = Utils.findRequiredViewAsType(source, R.id.create_class_child_birthday_et, "field 'create_class_child_birthday_et'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.create_class_previous_tv = null;
    target.create_class_ignore_tv = null;
    target.create_class_complete_tv = null;
    target.create_class_child_rlay = null;
    target.create_class_child_iv = null;
    target.create_class_child_name_et = null;
    target.create_class_child_nickname_et = null;
    target.create_class_child_birthday_et = null;

    // Clearing the target is what makes a repeated unbind fail the null check above.
    this.target = null;
  }
}
