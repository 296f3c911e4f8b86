/*
 * Binds the course ExpandableListView to a field and routes clicks on three views (the head's
 * right button, the second left head text and the search parent) to the activity's onClick. Each
 * click goes through ButterKnife's debouncing listener. The constructor has to run first, and
 * unbind clears the field, detaches the three listeners and may run only once.
 */
package com.jalmeza.android.teacher.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class SelectCourseActivity_ViewBinding<T extends SelectCourseActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can detach the listeners it set.
     */
    private View tvHeadRightOneView;
    private View headLeftTwoTvView;
    private View searchParentView;

    @UiThread
    public SelectCourseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ExpandableListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_head_right_one, "method 'onClick'");
        tvHeadRightOneView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The "view" variable is reused; the saved field is what unbind later uses.
        view = Utils.findRequiredView(source, R.id.head_left_two_tv, "method 'onClick'");
        headLeftTwoTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_parent, "method 'onClick'");
        searchParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of detaching the listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLv = null;

        // Removing each listener drops the captured target, so the views no longer reach the
        // activity.
        tvHeadRightOneView.setOnClickListener(null);
        tvHeadRightOneView = null;
        headLeftTwoTvView.setOnClickListener(null);
        headLeftTwoTvView = null;
        searchParentView.setOnClickListener(null);
        searchParentView = null;
    }
}
