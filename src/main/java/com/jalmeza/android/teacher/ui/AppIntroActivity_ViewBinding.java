/*
 * Binds the intro pager and its circle indicator onto AppIntroActivity's fields; unbind clears
 * both along with its own reference. A second unbind throws because target is already null.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.viewpagerindicator.CirclePageIndicator;

public class AppIntroActivity_ViewBinding<T extends AppIntroActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AppIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required: a missing id, or a view of another type, in the layout fails here.
    target.intro_vpager = Utils.findRequiredViewAsType(source, R.id.intro_vpager, "field 'intro_vpager'", ViewPager.class);
    target.intro_vpager_indicator = Utils.findRequiredViewAsType(source, R.id.intro_vpager_indicator, "field 'intro_vpager_indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard against unbinding twice: target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.intro_vpager = null;
    target.intro_vpager_indicator = null;

    this.target = null;
  }
}
