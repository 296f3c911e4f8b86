/*
 * Binds UserInfoActivity's eight annotated LinearLayout fields to views found by id under the
 * given root, and clears them again on unbind. Utils.findRequiredViewAsType throws when a view is
 * missing or has another type, quoting the field name in its message.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * Activity whose fields are set; null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.userinfo_headinfo = Utils.findRequiredViewAsType(source, R.id.userinfo_headinfo, "field 'userinfo_headinfo'", LinearLayout.class);
        target.userinfo_name = Utils.findRequiredViewAsType(source, R.id.userinfo_name, "field 'userinfo_name'", LinearLayout.class);
        target.userinfo_nickname = Utils.findRequiredViewAsType(source, R.id.userinfo_nickname, "field 'userinfo_nickname'", LinearLayout.class);
        target.userinfo_gender = Utils.findRequiredViewAsType(source, R.id.userinfo_gender, "field 'userinfo_gender'", LinearLayout.class);
        target.userinfo_garden_name = Utils.findRequiredViewAsType(source, R.id.userinfo_garden_name, "field 'userinfo_garden_name'", LinearLayout.class);
        target.userinfo_classname = Utils.findRequiredViewAsType(source, R.id.userinfo_classname, "field 'userinfo_classname'", LinearLayout.class);
        target.userinfo_post = Utils.findRequiredViewAsType(source, R.id.userinfo_post, "field 'userinfo_post'", LinearLayout.class);
        target.ll_quit_login = Utils.findRequiredViewAsType(source, R.id.ll_quit_login, "field 'll_quit_login'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userinfo_headinfo = null;
        target.userinfo_name = null;
        target.userinfo_nickname = null;
        target.userinfo_gender = null;
        target.userinfo_garden_name = null;
        target.userinfo_classname = null;
        target.userinfo_post = null;
        target.ll_quit_login = null;

        this.target = null;
    }
}
