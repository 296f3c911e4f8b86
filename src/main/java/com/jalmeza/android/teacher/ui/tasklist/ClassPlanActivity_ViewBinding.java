/*
 * Binds the ClassPlanActivity layout's views to its fields and routes clicks on two of them, the
 * child chooser row and the middle category row, to the activity's onClick. The constructor looks
 * each view up by id under source and fails fast if one is missing or of the wrong type. It keeps
 * the two clickable views in private fields. unbind nulls the activity's fields, detaches both
 * click listeners through those saved references, then drops the target, so it may be called only
 * once.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

public class ClassPlanActivity_ViewBinding<T extends ClassPlanActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener. The listener captures the target, so leaving it set
     * would keep the activity reachable from this view.
     */
    private View rlChooseChildView;
    private View rlCategoryMidView;

    @UiThread
    public ClassPlanActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.cardlistRlay = Utils.findRequiredViewAsType(source, R.id.cardlist_rlay, "field 'cardlistRlay'", RelativeLayout.class);
        target.tv_child = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tv_child'", TextView.class);
        target.iv_child_arrow = Utils.findRequiredViewAsType(source, R.id.iv_child_arrow, "field 'iv_child_arrow'", ImageView.class);
        // Found as a plain View first because the same object is needed both for the typed field
        // and for setOnClickListener; castView then checks that it is a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.rl_choose_child, "field 'rl_choose_child' and method 'onClick'");
        target.rl_choose_child = Utils.castView(view, R.id.rl_choose_child, "field 'rl_choose_child'", RelativeLayout.class);
        rlChooseChildView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a fast double tap calls onClick once. Both listeners call the same onClick
        // and pass the clicked view, so the activity has to tell the rows apart from that view,
        // for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_category_mid = Utils.findRequiredViewAsType(source, R.id.tv_category_mid, "field 'tv_category_mid'", TextView.class);
        target.iv_category_mid = Utils.findRequiredViewAsType(source, R.id.iv_category_mid, "field 'iv_category_mid'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_category_mid, "field 'rl_category_mid' and method 'onClick'");
        target.rl_category_mid = Utils.castView(view, R.id.rl_category_mid, "field 'rl_category_mid'", RelativeLayout.class);
        rlCategoryMidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vfPlanCalendar = Utils.findRequiredViewAsType(source, R.id.vfPlanCalendar, "field 'vfPlanCalendar'", ViewFlipper.class);
        // This PagerSlidingTabStrip is the one in the widget package, bound to the pager_tabstrip
        // id; the field name differs from the id.
        target.titleTl = Utils.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'titleTl'", PagerSlidingTabStrip.class);
        target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'contentVp'", ViewPager.class);
        target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
        target.class_plans_choose_tab_llay = Utils.findRequiredViewAsType(source, R.id.class_plans_choose_tab_llay, "field 'class_plans_choose_tab_llay'", LinearLayout.class);
    }


    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cardlistRlay = null;
        target.tv_child = null;
        target.iv_child_arrow = null;
        target.rl_choose_child = null;
        target.tv_category_mid = null;
        target.iv_category_mid = null;
        target.rl_category_mid = null;
        target.vfPlanCalendar = null;
        target.titleTl = null;
        target.contentVp = null;
        target.topLl = null;
        target.class_plans_choose_tab_llay = null;

        // Runs after the fields are nulled but still needs the clickable views, which is why they
        // are held here and not read back from target.
        rlChooseChildView.setOnClickListener(null);
        rlChooseChildView = null;
        rlCategoryMidView.setOnClickListener(null);
        rlCategoryMidView = null;
        this.target = null;
    }
}
