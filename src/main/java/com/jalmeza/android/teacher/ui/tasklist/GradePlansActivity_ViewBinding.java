/*
 * Fills GradePlansActivity's view fields from its layout with Butter Knife and clears them on
 * unbind. The constructor resolves fifteen ids under source. Most are cast to a concrete widget
 * class, while two are taken as plain views and one as any ViewGroup. unbind nulls the same
 * fifteen fields and the target, and throws if the binding was already cleared.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.timerecord.PagerSlidingTabStrip;

public class GradePlansActivity_ViewBinding<T extends GradePlansActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GradePlansActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.cardlist_rlay = Utils.findRequiredViewAsType(source, R.id.cardlist_rlay, "field 'cardlist_rlay'", RelativeLayout.class);
        target.cardlist_leftarrow_iv = Utils.findRequiredViewAsType(source, R.id.cardlist_leftarrow_iv, "field 'cardlist_leftarrow_iv'", ImageView.class);
        target.cardlist_rightarrow_iv = Utils.findRequiredViewAsType(source, R.id.cardlist_rightarrow_iv, "field 'cardlist_rightarrow_iv'", ImageView.class);
        target.cardlist_choiced_date_tv = Utils.findRequiredViewAsType(source, R.id.cardlist_choiced_date_tv, "field 'cardlist_choiced_date_tv'", TextView.class);
        // findRequiredView does no cast, so only presence is checked. The field is therefore typed
        // as View, and any view class in the layout is accepted.
        target.rl_plans_container_top = Utils.findRequiredView(source, R.id.rl_plans_container_top, "field 'rl_plans_container_top'");
        target.rl_main_mid = Utils.findRequiredViewAsType(source, R.id.rl_main_mid, "field 'rl_main_mid'", RelativeLayout.class);
        target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
        target.tv_galler_middle = Utils.findRequiredViewAsType(source, R.id.tv_galler_middle, "field 'tv_galler_middle'", TextView.class);
        target.iv_gallery_arrow = Utils.findRequiredViewAsType(source, R.id.iv_gallery_arrow, "field 'iv_gallery_arrow'", ImageView.class);
        // The tab strip class comes from the widget.timerecord package, so the layout must use
        // that class at this id.
        target.grade_plans_tab = Utils.findRequiredViewAsType(source, R.id.grade_plans_tab, "field 'grade_plans_tab'", PagerSlidingTabStrip.class);
        // Typed as ViewGroup rather than a concrete layout, so the layout may use any container
        // class here without breaking this lookup.
        target.rl_contains_tab = Utils.findRequiredViewAsType(source, R.id.rl_contains_tab, "field 'rl_contains_tab'", ViewGroup.class);
        target.grade_plans_vpager = Utils.findRequiredViewAsType(source, R.id.grade_plans_vpager, "field 'grade_plans_vpager'", ViewPager.class);
        // Another untyped lookup, like rl_plans_container_top above.
        target.view_pager_line = Utils.findRequiredView(source, R.id.view_pager_line, "field 'view_pager_line'");
        target.grade_plans_empty_rlay = Utils.findRequiredViewAsType(source, R.id.grade_plans_empty_rlay, "field 'grade_plans_empty_rlay'", RelativeLayout.class);
        target.grade_plans_empty_child_llay = Utils.findRequiredViewAsType(source, R.id.grade_plans_empty_child_llay, "field 'grade_plans_empty_child_llay'", LinearLayout.class);
    }


    /**
     * Subclasses that override unbind must call super.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardlist_rlay = null;
        target.cardlist_leftarrow_iv = null;
        target.cardlist_rightarrow_iv = null;
        target.cardlist_choiced_date_tv = null;
        target.rl_plans_container_top = null;
        target.rl_main_mid = null;
        target.tv_class_name = null;
        target.tv_galler_middle = null;
        target.iv_gallery_arrow = null;
        target.grade_plans_tab = null;
        target.rl_contains_tab = null;
        target.grade_plans_vpager = null;
        target.view_pager_line = null;
        target.grade_plans_empty_rlay = null;
        target.grade_plans_empty_child_llay = null;
        // After this the binding is spent; calling unbind again throws.
        this.target = null;
    }
}
