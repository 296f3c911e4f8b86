/*
 * Binds the five feedback form views from the inflated layout onto AppFeedBackActivity's fields
 * and clears them on unbind. The constructor must run before the activity reads those fields.
 * Because unbind nulls target at the end, a second call throws.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class AppFeedBackActivity_ViewBinding<T extends AppFeedBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AppFeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or its view has another type, so a layout
    // change surfaces here rather than as a null field later.
    target.app_feedback_arrow_down_iv = Utils.findRequiredViewAsType(source, R.id.app_feedback_arrow_down_iv, "field 'app_feedback_arrow_down_iv'", ImageView.class);
    target.app_feedback_subject_tv = Utils.findRequiredViewAsType(source, R.id.app_feedback_subject_tv, "field 'app_feedback_subject_tv'", TextView.class);
    target.app_feedback_title_et = Utils.findRequiredViewAsType(source, R.id.app_feedback_title_et, "field 'app_feedback_title_et'", EditText.class);
    target.app_feedback_content_et = Utils.findRequiredViewAsType(source, R.id.app_feedback_content_et, "field 'app_feedback_content_et'", EditText.class);
    target.app_feedback_contact_et = Utils.findRequiredViewAsType(source, R.id.app_feedback_contact_et, "field 'app_feedback_contact_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard against unbinding twice: target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.app_feedback_arrow_down_iv = null;
    target.app_feedback_subject_tv = null;
    target.app_feedback_title_et = null;
    target.app_feedback_content_et = null;
    target.app_feedback_contact_et = null;

    // Dropping the reference lets the activity be collected even if this binder object is still
    // held.
    this.target = null;
  }
}
