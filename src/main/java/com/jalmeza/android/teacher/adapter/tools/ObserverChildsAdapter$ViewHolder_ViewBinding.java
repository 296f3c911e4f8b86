/*
 * Binds the views of one ObserverChildsAdapter row to its ViewHolder fields, and later releases
 * them. The constructor runs when the holder calls ButterKnife.bind and looks up each field by id
 * in the row view. unbind clears the same fields, so both lists must stay in step with the
 * holder's @BindView fields.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ObserverChildsAdapter$ViewHolder_ViewBinding<T extends ObserverChildsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ObserverChildsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the
    // inflated layout. The typed lookups also throw if the view found is of another class.
    target.tvItemHead = Utils.findRequiredViewAsType(source, R.id.tv_item_head, "field 'tvItemHead'", TextView.class);
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivHeadIcon'", ImageView.class);
    target.ivHeadIconChoosed = Utils.findRequiredViewAsType(source, R.id.iv_child_head_choosed, "field 'ivHeadIconChoosed'", ImageView.class);
    target.ivGenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGenderIcon'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
    target.v_detail_line_one = Utils.findRequiredView(source, R.id.v_detail_line_one, "field 'v_detail_line_one'");
    target.v_detail_line_two = Utils.findRequiredView(source, R.id.v_detail_line_two, "field 'v_detail_line_two'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvItemHead = null;
    target.ivHeadIcon = null;
    target.ivHeadIconChoosed = null;
    target.ivGenderIcon = null;
    target.tvChildName = null;
    target.tvChildOld = null;
    target.v_detail_line_one = null;
    target.v_detail_line_two = null;

    this.target = null;
  }
}
