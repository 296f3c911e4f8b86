/*
 * Binds the single full-screen image view of the head-icon screen into its activity field, failing
 * at once if the id is missing or the view is not a UrlTouchImageView, and nulls it again in
 * unbind. The stored target is cleared last, so a repeated unbind throws.
 */
package com.jalmeza.android.teacher.ui.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class StudentInfoFixHeadIconActivity_ViewBinding<T extends StudentInfoFixHeadIconActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StudentInfoFixHeadIconActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.studentinfo_headicon_urltiv = Utils.findRequiredViewAsType(source, R.id.studentinfo_headicon_urltiv, "field 'studentinfo_headicon_urltiv'", UrlTouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it twice is an error here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.studentinfo_headicon_urltiv = null;

    this.target = null;
  }
}
