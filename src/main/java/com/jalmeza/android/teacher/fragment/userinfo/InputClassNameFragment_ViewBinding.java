/*
 * Connects the four views of the class-name layout to the fields of an InputClassNameFragment and
 * clears them again. The constructor looks up each id under the given root view and casts it to
 * the field's type. unbind nulls every field so the fragment no longer holds the views, and a
 * second unbind throws because target is already null.
 */
package com.jalmeza.android.teacher.fragment.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class InputClassNameFragment_ViewBinding<T extends InputClassNameFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InputClassNameFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from the layout or the
    // view has another type, so a layout change surfaces here and not later as a null field.
    target.create_class_previous_tv = Utils.findRequiredViewAsType(source, R.id.create_class_previous_tv, "field 'create_class_previous_tv'", TextView.class);
    target.create_class_ignore_tv = Utils.findRequiredViewAsType(source, R.id.create_class_ignore_tv, "field 'create_class_ignore_tv'", TextView.class);
    target.create_class_nextstep_tv = Utils.findRequiredViewAsType(source, R.id.create_class_nextstep_tv, "field 'create_class_nextstep_tv'", TextView.class);
    target.create_class_classname_et = Utils.findRequiredViewAsType(source, R.id.create_class_classname_et, "field 'create_class_classname_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.create_class_previous_tv = null;
    target.create_class_ignore_tv = null;
    target.create_class_nextstep_tv = null;
    target.create_class_classname_et = null;

    this.target = null;
  }
}
