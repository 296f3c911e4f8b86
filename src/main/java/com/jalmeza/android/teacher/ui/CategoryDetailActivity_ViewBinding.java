/*
 * Binds eighteen views of the category detail layout onto CategoryDetailActivity's fields, among
 * them three list views, a grid, a picture pager and a tag group. unbind clears the same eighteen
 * fields. The constructor takes the activity as target and the inflated root as source, and looks
 * each view up by resource id. unbind may be called once; a second call throws because target is
 * nulled at the end.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.NewListView;

import me.gujun.android.taggroup.TagGroup;

public class CategoryDetailActivity_ViewBinding<T extends CategoryDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must exist in the source view with the named class or the lookup fails. Field names
    // differ from ids (listView comes from lv_category_detail), so renaming a layout id means
    // changing the id here, not the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_category_detail, "field 'listView'", NewListView.class);
    target.listViewTest = Utils.findRequiredViewAsType(source, R.id.lv_category_test, "field 'listViewTest'", NewListView.class);
    target.llPlanName = Utils.findRequiredViewAsType(source, R.id.ll_plan_name, "field 'llPlanName'", LinearLayout.class);
    target.tvPlanDes = Utils.findRequiredViewAsType(source, R.id.tv_plan_des, "field 'tvPlanDes'", TextView.class);
    target.tvChildTop = Utils.findRequiredViewAsType(source, R.id.tv_child_top, "field 'tvChildTop'", TextView.class);
    target.gvPlanChild = Utils.findRequiredViewAsType(source, R.id.gv_plan_child, "field 'gvPlanChild'", NewGridView.class);
    target.llContainPic = Utils.findRequiredViewAsType(source, R.id.ll_contain_pic, "field 'llContainPic'", LinearLayout.class);
    target.llPlanChild = Utils.findRequiredViewAsType(source, R.id.ll_plan_child, "field 'llPlanChild'", LinearLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.iv_discover_observer = Utils.findRequiredViewAsType(source, R.id.iv_discover_observer, "field 'iv_discover_observer'", ImageView.class);
    target.tvCategoryAge = Utils.findRequiredViewAsType(source, R.id.tv_category_age, "field 'tvCategoryAge'", TextView.class);
    target.tvCategoryFrom = Utils.findRequiredViewAsType(source, R.id.tv_category_from, "field 'tvCategoryFrom'", TextView.class);
    target.llQuestionPlan = Utils.findRequiredViewAsType(source, R.id.ll_question_plan, "field 'llQuestionPlan'", LinearLayout.class);
    // picViewPager must be a support ViewPager and tagGroup a TagGroup in the layout, or the typed
    // lookup fails.
    target.picViewPager = Utils.findRequiredViewAsType(source, R.id.pic_view_pager, "field 'picViewPager'", ViewPager.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_discover_group, "field 'tagGroup'", TagGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll_detail_observer = Utils.findRequiredViewAsType(source, R.id.ll_detail_observer, "field 'll_detail_observer'", LinearLayout.class);
    target.lv_category_observer = Utils.findRequiredViewAsType(source, R.id.lv_category_observer, "field 'lv_category_observer'", NewListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guard against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // This null list mirrors the constructor's; a field bound above but left out here keeps its
    // view referenced after unbind.
    target.listView = null;
    target.listViewTest = null;
    target.llPlanName = null;
    target.tvPlanDes = null;
    target.tvChildTop = null;
    target.gvPlanChild = null;
    target.llContainPic = null;
    target.llPlanChild = null;
    target.tvCategoryName = null;
    target.iv_discover_observer = null;
    target.tvCategoryAge = null;
    target.tvCategoryFrom = null;
    target.llQuestionPlan = null;
    target.picViewPager = null;
    target.tagGroup = null;
    target.scrollView = null;
    target.ll_detail_observer = null;
    target.lv_category_observer = null;

    // Releasing the target lets the activity be collected even if this binder is still held.
    this.target = null;
  }
}
