/*
 * ButterKnife view binding for the nickname screen: the constructor looks up the two views in
 * source and assigns them into the activity's fields, and unbind nulls those fields and drops the
 * target.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UserInfoFixNickNameActivity_ViewBinding<T extends UserInfoFixNickNameActivity> implements Unbinder {

  protected T target;

  @UiThread
  public UserInfoFixNickNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an EditText; the quoted field name appears in
    // that error.
    target.userinfo_nickname_et = Utils.findRequiredViewAsType(source, R.id.userinfo_nickname_et, "field 'userinfo_nickname_et'", EditText.class);
    target.userinfo_nickname_del_iv = Utils.findRequiredViewAsType(source, R.id.userinfo_nickname_del_iv, "field 'userinfo_nickname_del_iv'", ImageView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userinfo_nickname_et = null;
    target.userinfo_nickname_del_iv = null;

    this.target = null;
  }
}
