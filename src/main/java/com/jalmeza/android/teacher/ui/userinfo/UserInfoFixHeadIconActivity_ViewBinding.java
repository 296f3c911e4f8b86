/*
 * Attaches UserInfoFixHeadIconActivity's zoomable head-icon view from an inflated layout and
 * detaches it on unbind. The lookup fails if the id is missing or is not a UrlTouchImageView.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class UserInfoFixHeadIconActivity_ViewBinding<T extends UserInfoFixHeadIconActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoFixHeadIconActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userinfo_headicon_urltiv = Utils.findRequiredViewAsType(source, R.id.userinfo_headicon_urltiv, "field 'userinfo_headicon_urltiv'", UrlTouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userinfo_headicon_urltiv = null;

    this.target = null;
  }
}
