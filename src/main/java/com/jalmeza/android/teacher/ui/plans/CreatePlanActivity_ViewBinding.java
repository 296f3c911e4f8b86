/*
 * Connects CreatePlanActivity to its layout. The constructor looks up seven views in source,
 * stores them in the target's fields, and hooks five clickable views to the target's one
 * onViewClicked method. Those five views are also kept in this object's own fields so that unbind
 * can take their listeners off again. unbind may run only once, and after it the target's view
 * fields are null.
 */
package com.jalmeza.android.teacher.ui.plans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CreatePlanActivity_ViewBinding<T extends CreatePlanActivity> implements Unbinder {
    protected T target;

    private View selectDateLlView;
    private View addChildIvView;
    private View addCourseIvView;
    private View tvHeadRightOneView;
    private View headLeftTwoTvView;

    @UiThread
    public CreatePlanActivity_ViewBinding(final T target, View source) {
        // The constructor parameter target is final because the click listeners below capture it.
        // This field keeps a second reference so that unbind can reach the activity and detect a
        // repeated call.
        this.target = target;

        // Each lookup throws at once if source has no view with the id or the view has another
        // type. The quoted string is only the name used in that error.
        target.selectedDateTv = Utils.findRequiredViewAsType(source, R.id.select_date_tv, "field 'selectedDateTv'", TextView.class);
        target.childrenContentTv = Utils.findRequiredViewAsType(source, R.id.children_content_tv, "field 'childrenContentTv'", TextView.class);
        target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
        target.coursesLv = Utils.findRequiredViewAsType(source, R.id.courses_lv, "field 'coursesLv'", ListView.class);
        target.typeRg = Utils.findRequiredViewAsType(source, R.id.type_rg, "field 'typeRg'", RadioGroup.class);
        target.addChildrenParent = Utils.findRequiredViewAsType(source, R.id.add_children_parent, "field 'addChildrenParent'", LinearLayout.class);
        target.addCourseParent = Utils.findRequiredViewAsType(source, R.id.add_course_parent, "field 'addCourseParent'", LinearLayout.class);
        // One local is reused for each clickable view, and each view is also saved in its own
        // field so unbind can remove the listener later.
        View view;
        view = Utils.findRequiredView(source, R.id.select_date_ll, "method 'onViewClicked'");
        selectDateLlView = view;
        // DebouncingOnClickListener drops a click that comes too soon after another one, so a
        // quick double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five views call the same method and pass themselves as p0, so onViewClicked
                // has to tell them apart by p0's id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_child_iv, "method 'onViewClicked'");
        addChildIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_course_iv, "method 'onViewClicked'");
        addCourseIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_head_right_one, "method 'onViewClicked'");
        tvHeadRightOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_left_two_tv, "method 'onViewClicked'");
        headLeftTwoTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local and nulled before anything is cleared, so a second call
        // finds null and throws instead of clearing twice.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the activity that reads these fields gets null, so none of them may
        // be used once unbind has run.
        target.selectedDateTv = null;
        target.childrenContentTv = null;
        target.courseTitleTv = null;
        target.coursesLv = null;
        target.typeRg = null;
        target.addChildrenParent = null;
        target.addCourseParent = null;

        // Taking each listener off breaks the link from the view to the anonymous listener, which
        // holds the target activity.
        selectDateLlView.setOnClickListener(null);
        selectDateLlView = null;
        addChildIvView.setOnClickListener(null);
        addChildIvView = null;
        addCourseIvView.setOnClickListener(null);
        addCourseIvView = null;
        tvHeadRightOneView.setOnClickListener(null);
        tvHeadRightOneView = null;
        headLeftTwoTvView.setOnClickListener(null);
        headLeftTwoTvView = null;
    }
}
