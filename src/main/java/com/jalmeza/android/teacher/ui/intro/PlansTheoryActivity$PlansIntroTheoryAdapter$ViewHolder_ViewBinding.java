/*
 * Butter Knife binding for the theory grid's ViewHolder; ButterKnife.bind in the ViewHolder
 * constructor finds this class by the holder's binary name plus "_ViewBinding". It assigns the
 * row's tv_select_grade text and iv_choosed image, and unbind clears both and then target, so a
 * second call throws.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class PlansTheoryActivity$PlansIntroTheoryAdapter$ViewHolder_ViewBinding<T extends PlansTheoryActivity.PlansIntroTheoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PlansTheoryActivity$PlansIntroTheoryAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups search only the inflated row passed as source.
        target.tv_select_grade = Utils.findRequiredViewAsType(source, R.id.tv_select_grade, "field 'tv_select_grade'", TextView.class);
        target.iv_choosed = Utils.findRequiredViewAsType(source, R.id.iv_choosed, "field 'iv_choosed'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_select_grade = null;
        target.iv_choosed = null;

        this.target = null;
    }
}
