/*
 * Connects the fragment's annotated view fields to views in its inflated layout and clears them
 * again on unbind. The constructor looks up each id under source and casts where the field type is
 * narrower than View; unbind nulls every field it set and works only once.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ToolsFragment_ViewBinding<T extends ToolsFragment> implements Unbinder {
    /**
     * The fragment whose fields are bound; it is null after unbind.
     */
    protected T target;

    @UiThread
    public ToolsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView and its typed form throw if the id is missing from source, so the
        // layout must contain every id used here.
        target.llToolsGrade = Utils.findRequiredViewAsType(source, R.id.ll_tools_grade, "field 'llToolsGrade'", ViewGroup.class);
        target.ll_tools_test = Utils.findRequiredView(source, R.id.ll_tools_test, "field 'll_tools_test'");
        target.ll_tools_address = Utils.findRequiredViewAsType(source, R.id.ll_tools_address, "field 'll_tools_address'", ViewGroup.class);
        target.llToolsStatic = Utils.findRequiredViewAsType(source, R.id.ll_tools_static, "field 'llToolsStatic'", ViewGroup.class);
        target.llToolsObserver = Utils.findRequiredViewAsType(source, R.id.ll_tools_observer, "field 'llToolsObserver'", ViewGroup.class);
        target.ll_tools_plans = Utils.findRequiredViewAsType(source, R.id.ll_tools_plans, "field 'll_tools_plans'", ViewGroup.class);
        target.iv_activity_top = Utils.findRequiredViewAsType(source, R.id.iv_activity_top, "field 'iv_activity_top'", ImageView.class);
        target.frag_tools_grade_msgs_v = Utils.findRequiredView(source, R.id.frag_tools_grade_msgs_v, "field 'frag_tools_grade_msgs_v'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llToolsGrade = null;
        target.ll_tools_test = null;
        target.ll_tools_address = null;
        target.llToolsStatic = null;
        target.llToolsObserver = null;
        target.ll_tools_plans = null;
        target.iv_activity_top = null;
        target.frag_tools_grade_msgs_v = null;

        this.target = null;
    }
}
