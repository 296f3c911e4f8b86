/*
 * Looks up the four views of MultiChildListFragmentold by id and assigns them to its fields;
 * findRequiredViewAsType fails when a view is absent or of the wrong type. unbind clears those
 * fields so the fragment no longer holds the views.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.index.AutoScrollListView;
import com.jalmeza.android.teacher.widget.index.LetterListView;

public class MultiChildListFragmentold_ViewBinding<T extends MultiChildListFragmentold> implements Unbinder {
  protected T target;

  @UiThread
  public MultiChildListFragmentold_ViewBinding(T target, View source) {
    this.target = target;

    target.scrollListView = Utils.findRequiredViewAsType(source, R.id.aslstview_grade_list, "field 'scrollListView'", AutoScrollListView.class);
    target.letterListView = Utils.findRequiredViewAsType(source, R.id.llv_grade_list, "field 'letterListView'", LetterListView.class);
    target.choiced_llay = Utils.findRequiredViewAsType(source, R.id.choiced_llay, "field 'choiced_llay'", LinearLayout.class);
    target.choiced_nums_tv = Utils.findRequiredViewAsType(source, R.id.choiced_nums_tv, "field 'choiced_nums_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollListView = null;
    target.letterListView = null;
    target.choiced_llay = null;
    target.choiced_nums_tv = null;

    this.target = null;
  }
}
