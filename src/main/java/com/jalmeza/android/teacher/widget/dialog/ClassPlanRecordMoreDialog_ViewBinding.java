/*
 * Connects four views in a dialog's layout to the dialog's onViewClicked handler, and later
 * disconnects them. The constructor looks up each view by id in source, keeps a reference to it,
 * and sets a listener that passes the clicked view on to the target. unbind drops the target and
 * then every listener and reference, so the views no longer hold the dialog. unbind needs a
 * completed constructor and can succeed only once.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ClassPlanRecordMoreDialog_ViewBinding<T extends ClassPlanRecordMoreDialog> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings are already
     * cleared.
     */
    protected T target;

    private View dayAfterDayTvView;
    private View editPlanDateTvView;
    private View deleteTvView;
    private View cancelTvView;

    @UiThread
    public ClassPlanRecordMoreDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when source has no view with this id; the description string
        // names the method the view is bound for.
        view = Utils.findRequiredView(source, R.id.day_after_day_tv, "method 'onViewClicked'");
        dayAfterDayTvView = view;
        // A debouncing listener, so a quick double tap reaches onViewClicked once rather than
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_plan_date_tv, "method 'onViewClicked'");
        editPlanDateTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_tv, "method 'onViewClicked'");
        deleteTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onViewClicked'");
        cancelTvView = view;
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
        // A second call throws here rather than dereferencing the view fields, which are already
        // null.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener captures target, so clearing it stops the views from keeping the dialog
        // reachable.
        dayAfterDayTvView.setOnClickListener(null);
        dayAfterDayTvView = null;
        editPlanDateTvView.setOnClickListener(null);
        editPlanDateTvView = null;
        deleteTvView.setOnClickListener(null);
        deleteTvView = null;
        cancelTvView.setOnClickListener(null);
        cancelTvView = null;
    }
}
