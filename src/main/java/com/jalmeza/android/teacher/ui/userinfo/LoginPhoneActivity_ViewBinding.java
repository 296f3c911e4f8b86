/*
 * Attaches eight view fields of a LoginPhoneActivity to views found by id under a source view, and
 * detaches them again. The constructor stores the target and fills each field with a typed lookup
 * that requires the view to exist. unbind sets the same eight fields and the stored target to
 * null, so it can run only once per binding.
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

public class LoginPhoneActivity_ViewBinding<T extends LoginPhoneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginPhoneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field when the id is not found under source,
    // so a layout lacking any of these ids fails here instead of leaving a null field.
    target.tvLoginTel = Utils.findRequiredViewAsType(source, R.id.tv_login_tel, "field 'tvLoginTel'", TextView.class);
    target.tvLoginVeri = Utils.findRequiredViewAsType(source, R.id.tv_login_veri, "field 'tvLoginVeri'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvLoginProtocol = Utils.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'tvLoginProtocol'", TextView.class);
    target.tv_phone_login = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tv_phone_login'", TextView.class);
    target.tv_head_right_one = Utils.findRequiredViewAsType(source, R.id.tv_head_right_one, "field 'tv_head_right_one'", TextView.class);
    target.iv_tel_del = Utils.findRequiredViewAsType(source, R.id.iv_tel_del, "field 'iv_tel_del'", ImageView.class);
    target.iv_password_del = Utils.findRequiredViewAsType(source, R.id.iv_password_del, "field 'iv_password_del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoginTel = null;
    target.tvLoginVeri = null;
    target.btnLogin = null;
    target.tvLoginProtocol = null;
    target.tv_phone_login = null;
    target.tv_head_right_one = null;
    target.iv_tel_del = null;
    target.iv_password_del = null;

    this.target = null;
  }
}
