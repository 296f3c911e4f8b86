/*
 * Fills the activity's two view fields from a layout root and clears them again. The constructor
 * looks up each view by id as a required view of the given type and writes it straight into the
 * activity's package-visible fields. unbind nulls those fields and its own target reference.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class StudentInfoFixNickNameActivity_ViewBinding<T extends StudentInfoFixNickNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentInfoFixNickNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userinfo_nickname_et = Utils.findRequiredViewAsType(source, R.id.userinfo_nickname_et, "field 'userinfo_nickname_et'", EditText.class);
    target.userinfo_nickname_del_iv = Utils.findRequiredViewAsType(source, R.id.userinfo_nickname_del_iv, "field 'userinfo_nickname_del_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userinfo_nickname_et = null;
    target.userinfo_nickname_del_iv = null;

    this.target = null;
  }
}
