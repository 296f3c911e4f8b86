/*
 * Connects StudentRelationActivity's six annotated view fields to views found by id in the given
 * root view, and clears those fields again on unbind. The constructor does all lookups at once,
 * and unbind may run only once per binding.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class StudentRelationActivity_ViewBinding<T extends StudentRelationActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType call throws if its id is missing or the view has another type; the
   * quoted text names the field in that error.
   */
  @UiThread
  public StudentRelationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llRelationTop = Utils.findRequiredViewAsType(source, R.id.ll_relation_top, "field 'llRelationTop'", LinearLayout.class);
    target.llRelationBottom = Utils.findRequiredViewAsType(source, R.id.ll_relation_bottom, "field 'llRelationBottom'", LinearLayout.class);
    target.ivRelationHead = Utils.findRequiredViewAsType(source, R.id.iv_relation_head, "field 'ivRelationHead'", ImageView.class);
    target.iv_relation_right_two = Utils.findRequiredViewAsType(source, R.id.iv_relation_right_two, "field 'iv_relation_right_two'", ImageView.class);
    target.fixstudent_head_llay = Utils.findRequiredViewAsType(source, R.id.fixstudent_head_llay, "field 'fixstudent_head_llay'", LinearLayout.class);
    target.relation_see_evelutation_btn = Utils.findRequiredViewAsType(source, R.id.relation_see_evelutation_btn, "field 'relation_see_evelutation_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llRelationTop = null;
    target.llRelationBottom = null;
    target.ivRelationHead = null;
    target.iv_relation_right_two = null;
    target.fixstudent_head_llay = null;
    target.relation_see_evelutation_btn = null;

    this.target = null;
  }
}
