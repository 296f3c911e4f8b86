/*
 * Butter Knife view binding for the sub-list row holder. The constructor finds the four row views
 * by id and assigns them to the holder's fields, and unbind sets those fields back to null and
 * drops the holder.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class EvalutationCatSingleDetailsSubListAdapter$ViewHolder_ViewBinding<T extends EvalutationCatSingleDetailsSubListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EvalutationCatSingleDetailsSubListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or has another view type;
    // the quoted field name appears in that error.
    target.catdetail_sub_title_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_title_tv, "field 'catdetail_sub_title_tv'", TextView.class);
    target.catdetail_sub_content_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_content_tv, "field 'catdetail_sub_content_tv'", TextView.class);
    target.catdetail_sub_degree_tv = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_degree_tv, "field 'catdetail_sub_degree_tv'", TextView.class);
    target.catdetail_sub_star_ratbar = Utils.findRequiredViewAsType(source, R.id.catdetail_sub_star_ratbar, "field 'catdetail_sub_star_ratbar'", RatingBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.catdetail_sub_title_tv = null;
    target.catdetail_sub_content_tv = null;
    target.catdetail_sub_degree_tv = null;
    target.catdetail_sub_star_ratbar = null;

    // Dropping the holder marks this binding as cleared.
    this.target = null;
  }
}
