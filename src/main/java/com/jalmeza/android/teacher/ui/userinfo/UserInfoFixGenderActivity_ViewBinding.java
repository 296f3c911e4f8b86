/*
 * Attaches the four gender views of UserInfoFixGenderActivity from an inflated layout and detaches
 * them again. The constructor looks up each id in `source` with findRequiredViewAsType, which
 * fails if a view is missing or has the wrong type. unbind nulls those fields and the stored
 * target.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UserInfoFixGenderActivity_ViewBinding<T extends UserInfoFixGenderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoFixGenderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userinfo_gender_male_llay = Utils.findRequiredViewAsType(source, R.id.userinfo_gender_male_llay, "field 'userinfo_gender_male_llay'", LinearLayout.class);
    target.userinfo_gender_female_llay = Utils.findRequiredViewAsType(source, R.id.userinfo_gender_female_llay, "field 'userinfo_gender_female_llay'", LinearLayout.class);
    target.userinfo_gender_male_iv = Utils.findRequiredViewAsType(source, R.id.userinfo_gender_male_iv, "field 'userinfo_gender_male_iv'", ImageView.class);
    target.userinfo_gender_female_iv = Utils.findRequiredViewAsType(source, R.id.userinfo_gender_female_iv, "field 'userinfo_gender_female_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userinfo_gender_male_llay = null;
    target.userinfo_gender_female_llay = null;
    target.userinfo_gender_male_iv = null;
    target.userinfo_gender_female_iv = null;

    this.target = null;
  }
}
