/*
 * Binds eight login-screen views from a source view onto fields of the target activity and later
 * clears them. The constructor looks each view up by resource id and expected type. unbind nulls
 * those same fields and drops the target, so it must follow construction and can succeed only
 * once.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error message.
    target.tvLoginTel = Utils.findRequiredViewAsType(source, R.id.tv_login_tel, "field 'tvLoginTel'", TextView.class);
    target.tvLoginVeri = Utils.findRequiredViewAsType(source, R.id.tv_login_veri, "field 'tvLoginVeri'", TextView.class);
    target.btnGetVeri = Utils.findRequiredViewAsType(source, R.id.btn_get_veri, "field 'btnGetVeri'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvLoginProtocol = Utils.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
    target.tv_head_right_one = Utils.findRequiredViewAsType(source, R.id.tv_head_right_one, "field 'tv_head_right_one'", TextView.class);
    target.tv_phone_login = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tv_phone_login'", TextView.class);
    target.iv_tel_del = Utils.findRequiredViewAsType(source, R.id.iv_tel_del, "field 'iv_tel_del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoginTel = null;
    target.tvLoginVeri = null;
    target.btnGetVeri = null;
    target.btnLogin = null;
    target.tvLoginProtocol = null;
    target.tv_head_right_one = null;
    target.tv_phone_login = null;
    target.iv_tel_del = null;

    // Clearing the target last marks the binding released and stops it holding the activity.
    this.target = null;
  }
}
