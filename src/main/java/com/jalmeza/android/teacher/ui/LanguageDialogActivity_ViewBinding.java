/*
 * Wires the cancel and OK text views and the two language radio buttons of LanguageDialogActivity
 * by resource id, and clears them on unbind. Once unbind has run, the target reference is null and
 * the binding cannot be used again.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

public class LanguageDialogActivity_ViewBinding<T extends LanguageDialogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LanguageDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class, stops construction with
    // an error naming the field.
    target.common_cancel_tv = Utils.findRequiredViewAsType(source, R.id.common_cancel_tv, "field 'common_cancel_tv'", TextView.class);
    target.common_ok_tv = Utils.findRequiredViewAsType(source, R.id.common_ok_tv, "field 'common_ok_tv'", TextView.class);
    target.trb_language_china = Utils.findRequiredViewAsType(source, R.id.trb_language_china, "field 'trb_language_china'", ToggleableRadioButton.class);
    target.trb_language_english = Utils.findRequiredViewAsType(source, R.id.trb_language_english, "field 'trb_language_english'", ToggleableRadioButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.common_cancel_tv = null;
    target.common_ok_tv = null;
    target.trb_language_china = null;
    target.trb_language_english = null;

    // The target is dropped last, after the fields above have been cleared through it; this is
    // what makes a repeated unbind throw.
    this.target = null;
  }
}
