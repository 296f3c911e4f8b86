/*
 * Butter Knife binder for TaskCardFragment: the constructor binds the list, the empty-state layout
 * and the empty-state add button from the inflated layout onto the fragment's fields, and unbind
 * clears them. The footer button and the modifier text are not among them, because the fragment
 * finds those itself when it adds its footer. A second unbind throws IllegalStateException.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class TaskCardFragment_ViewBinding<T extends TaskCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TaskCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.cardlist_content_lv = Utils.findRequiredViewAsType(source, R.id.cardlist_content_lv, "field 'cardlist_content_lv'", ListView.class);
    target.cardlist_content_empty_llay = Utils.findRequiredViewAsType(source, R.id.cardlist_content_empty_llay, "field 'cardlist_content_empty_llay'", LinearLayout.class);
    target.cardlist_empty_add2plans_llay_btn = Utils.findRequiredViewAsType(source, R.id.cardlist_empty_add2plans_llay_btn, "field 'cardlist_empty_add2plans_llay_btn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.cardlist_content_lv = null;
    target.cardlist_content_empty_llay = null;
    target.cardlist_empty_add2plans_llay_btn = null;

    this.target = null;
  }
}
