/*
 * Binds a UserInfoFixNameActivity to its layout: the constructor puts the EditText with id
 * userinfo_name_et into the activity's field, and unbind clears it.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class UserInfoFixNameActivity_ViewBinding<T extends UserInfoFixNameActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserInfoFixNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming this field, when the view is not under source or is not an EditText.
        target.userinfo_name_et = Utils.findRequiredViewAsType(source, R.id.userinfo_name_et, "field 'userinfo_name_et'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userinfo_name_et = null;
    }
}
