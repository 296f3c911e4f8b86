/*
 * Butter Knife binding for MyInfoFragment. The constructor looks up thirteen views in the source
 * view and stores them into the fragment's package-visible fields, and unbind clears the same
 * fields. Each lookup is required, so a layout that lacks an id, or holds a view of another type,
 * fails at bind time rather than when the fragment first touches the field. The fields set here
 * match the @BindView fields of MyInfoFragment one for one; a view added there needs a matching
 * line in both the constructor and unbind.
 */
package com.jalmeza.android.teacher.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class MyInfoFragment_ViewBinding<T extends MyInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tagLoginOut = Utils.findRequiredViewAsType(source, R.id.tag_my_login, "field 'tagLoginOut'", Button.class);
        target.evalutation_record_summary_llay = Utils.findRequiredViewAsType(source, R.id.evalutation_record_summary_llay, "field 'evalutation_record_summary_llay'", LinearLayout.class);
        target.observernote_summary_llay = Utils.findRequiredViewAsType(source, R.id.observernote_summary_llay, "field 'observernote_summary_llay'", LinearLayout.class);
        target.ll_update_app = Utils.findRequiredViewAsType(source, R.id.ll_update_app, "field 'll_update_app'", LinearLayout.class);
        target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
        target.ll_secret_set = Utils.findRequiredViewAsType(source, R.id.ll_secret_set, "field 'll_secret_set'", LinearLayout.class);
        target.ll_suggest_back = Utils.findRequiredViewAsType(source, R.id.ll_suggest_back, "field 'll_suggest_back'", LinearLayout.class);
        target.ll_quit_login = Utils.findRequiredViewAsType(source, R.id.ll_quit_login, "field 'll_quit_login'", LinearLayout.class);
        target.tv_observer_num = Utils.findRequiredViewAsType(source, R.id.tv_observer_num, "field 'tv_observer_num'", TextView.class);
        target.iv_login = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'iv_login'", ImageView.class);
        target.tv_test_num = Utils.findRequiredViewAsType(source, R.id.tv_test_num, "field 'tv_test_num'", TextView.class);
        target.tv_show_update = Utils.findRequiredViewAsType(source, R.id.tv_show_update, "field 'tv_show_update'", TextView.class);
        target.iv_update_arrow = Utils.findRequiredViewAsType(source, R.id.iv_update_arrow, "field 'iv_update_arrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: after the first call, target is null and this throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tagLoginOut = null;
        target.evalutation_record_summary_llay = null;
        target.observernote_summary_llay = null;
        target.ll_update_app = null;
        target.ll_about = null;
        target.ll_secret_set = null;
        target.ll_suggest_back = null;
        target.ll_quit_login = null;
        target.tv_observer_num = null;
        target.iv_login = null;
        target.tv_test_num = null;
        target.tv_show_update = null;
        target.iv_update_arrow = null;

        // Clearing the target drops this binding's hold on the fragment and arms the guard above.
        this.target = null;
    }
}
