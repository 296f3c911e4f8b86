/*
 * Binds the five view fields of VerificationCodeActivity from a source view in the constructor and
 * clears them in unbind, which may run only once per binding.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class VerificationCodeActivity_ViewBinding<T extends VerificationCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VerificationCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.register_second_send2_tv = Utils.findRequiredViewAsType(source, R.id.register_second_send2_tv, "field 'register_second_send2_tv'", TextView.class);
    target.register_second_authcode_gpv = Utils.findRequiredViewAsType(source, R.id.register_second_authcode_gpv, "field 'register_second_authcode_gpv'", GridPasswordView.class);
    target.register_second_btn = Utils.findRequiredViewAsType(source, R.id.register_second_btn, "field 'register_second_btn'", Button.class);
    target.register_second_receive_needtime_tv = Utils.findRequiredViewAsType(source, R.id.register_second_receive_needtime_tv, "field 'register_second_receive_needtime_tv'", TextView.class);
    target.register_copyright_tv = Utils.findRequiredViewAsType(source, R.id.register_copyright_tv, "field 'register_copyright_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.register_second_send2_tv = null;
    target.register_second_authcode_gpv = null;
    target.register_second_btn = null;
    target.register_second_receive_needtime_tv = null;
    target.register_copyright_tv = null;

    this.target = null;
  }
}
