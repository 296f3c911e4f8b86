/*
 * Binds a RegisterFirstActivity to its layout. The constructor finds the phone EditText, the
 * Button and the TextView by their ids under source and stores each in the matching field of the
 * activity. unbind nulls all three fields and drops the held activity, and it may run only once.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class RegisterFirstActivity_ViewBinding<T extends RegisterFirstActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RegisterFirstActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming its field, when the id is missing or the view has another
        // type, so one absent view stops the whole binding.
        target.register_first_phone_input_et = Utils.findRequiredViewAsType(source, R.id.register_first_phone_input_et, "field 'register_first_phone_input_et'", EditText.class);
        target.register_first_btn = Utils.findRequiredViewAsType(source, R.id.register_first_btn, "field 'register_first_btn'", Button.class);
        target.register_copyright_tv = Utils.findRequiredViewAsType(source, R.id.register_copyright_tv, "field 'register_copyright_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so that the activity no longer points at views
        // of the old layout.
        target.register_first_phone_input_et = null;
        target.register_first_btn = null;
        target.register_copyright_tv = null;
    }
}
