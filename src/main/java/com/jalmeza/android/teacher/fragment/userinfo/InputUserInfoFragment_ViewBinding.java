/*
 * Connects the six views of the user-info layout to the fields of an InputUserInfoFragment and
 * clears them again. The constructor looks up each id under the given root view and casts it to
 * the field's type, which covers the three step buttons, the placeholder layout, the head image
 * and the name field. unbind nulls every field so the fragment stops holding the views; after
 * that, the fragment's click and result handlers would find null fields. A second unbind throws,
 * because target is already null after the first.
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

public class InputUserInfoFragment_ViewBinding<T extends InputUserInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InputUserInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if an id is missing from the layout or has
    // another view type, so a mismatch shows up at binding time and not as a null field later.
    target.create_class_previous_tv = Utils.findRequiredViewAsType(source, R.id.create_class_previous_tv, "field 'create_class_previous_tv'", TextView.class);
    target.create_class_ignore_tv = Utils.findRequiredViewAsType(source, R.id.create_class_ignore_tv, "field 'create_class_ignore_tv'", TextView.class);
    target.create_class_nextstep_tv = Utils.findRequiredViewAsType(source, R.id.create_class_nextstep_tv, "field 'create_class_nextstep_tv'", TextView.class);
    target.create_class_userinfo_profile_rlay = Utils.findRequiredViewAsType(source, R.id.create_class_userinfo_profile_rlay, "field 'create_class_userinfo_profile_rlay'", RelativeLayout.class);
    target.create_class_userinfo_profile_iv = Utils.findRequiredViewAsType(source, R.id.create_class_userinfo_profile_iv, "field 'create_class_userinfo_profile_iv'", ImageView.class);
    target.create_class_userinfo_profile_et = Utils.findRequiredViewAsType(source, R.id.create_class_userinfo_profile_et, "field 'create_class_userinfo_profile_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.create_class_previous_tv = null;
    target.create_class_ignore_tv = null;
    target.create_class_nextstep_tv = null;
    target.create_class_userinfo_profile_rlay = null;
    target.create_class_userinfo_profile_iv = null;
    target.create_class_userinfo_profile_et = null;

    this.target = null;
  }
}
