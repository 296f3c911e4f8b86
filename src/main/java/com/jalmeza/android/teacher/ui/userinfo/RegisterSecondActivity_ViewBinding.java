/*
 * Wires five views of a registration layout into fields of the target activity and clears them
 * again. The constructor looks up each id in the source view and casts it to the stated class, so
 * a missing id or a view of another type fails when binding rather than later. unbind nulls the
 * same fields and then drops the target, so a second call throws.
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

public class RegisterSecondActivity_ViewBinding<T extends RegisterSecondActivity> implements Unbinder {
  /**
   * Set by the constructor and held only until unbind; null afterwards marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public RegisterSecondActivity_ViewBinding(T target, View source) {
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
    // A null target here means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.register_second_send2_tv = null;
    target.register_second_authcode_gpv = null;
    target.register_second_btn = null;
    target.register_second_receive_needtime_tv = null;
    target.register_copyright_tv = null;

    // Cleared last so that the check above catches any repeated call.
    this.target = null;
  }
}
