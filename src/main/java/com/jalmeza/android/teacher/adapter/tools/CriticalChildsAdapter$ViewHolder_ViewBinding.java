/*
 * Fills the five view fields of a CriticalChildsAdapter row holder from a row view by resource id,
 * and unbind sets them back to null. The constructor has to run before unbind. Unbind works only
 * once, because it also clears target.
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

public class CriticalChildsAdapter$ViewHolder_ViewBinding<T extends CriticalChildsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CriticalChildsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given type; a missing or
    // wrongly typed view makes ButterKnife throw, and the quoted field name goes into that
    // message.
    target.ivHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_head, "field 'ivHeadIcon'", ImageView.class);
    target.ivHeadIconChoosed = Utils.findRequiredViewAsType(source, R.id.iv_child_head_choosed, "field 'ivHeadIconChoosed'", ImageView.class);
    target.ivGenderIcon = Utils.findRequiredViewAsType(source, R.id.iv_child_gender, "field 'ivGenderIcon'", ImageView.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.tvChildOld = Utils.findRequiredViewAsType(source, R.id.tv_child_old, "field 'tvChildOld'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here rather than running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeadIcon = null;
    target.ivHeadIconChoosed = null;
    target.ivGenderIcon = null;
    target.tvChildName = null;
    target.tvChildOld = null;

    this.target = null;
  }
}
