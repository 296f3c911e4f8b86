/*
 * Connects the eight view fields of ObserverListActivity to views found under a given root, and
 * later clears them. These include the list, the pull-down top menu, the filter flow layout, four
 * index text views and the layout shown when there are no notes. Creating the binding assigns
 * every field at once; unbind sets them all back to null, and a second unbind is rejected.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.menudrawer.PullTopMenuDrawer;

public class ObserverListActivity_ViewBinding<T extends ObserverListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ObserverListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing under source or the view has a
        // different class, so the layout has to provide all eight views with these types before
        // any field is assigned.
        target.pull_loadmore_listview = Utils.findRequiredViewAsType(source, R.id.pull_loadmore_listview, "field 'pull_loadmore_listview'", ListView.class);
        // The pullTopMenuDrawer field is bound to the id observer_list_top_menu, whose name
        // differs from the field name, so renaming either side needs this line changed too.
        target.pullTopMenuDrawer = Utils.findRequiredViewAsType(source, R.id.observer_list_top_menu, "field 'pullTopMenuDrawer'", PullTopMenuDrawer.class);
        target.menu_fllay = Utils.findRequiredViewAsType(source, R.id.menu_fllay, "field 'menu_fllay'", FilterFlowLayout.class);
        target.observer_note_indexlist_whitenew_tv = Utils.findRequiredViewAsType(source, R.id.observer_note_indexlist_whitenew_tv, "field 'observer_note_indexlist_whitenew_tv'", TextView.class);
        target.observer_note_indexlist_studentnew_tv = Utils.findRequiredViewAsType(source, R.id.observer_note_indexlist_studentnew_tv, "field 'observer_note_indexlist_studentnew_tv'", TextView.class);
        target.observer_note_indexlist_italy_montessori_tv = Utils.findRequiredViewAsType(source, R.id.observer_note_indexlist_italy_montessori_tv, "field 'observer_note_indexlist_italy_montessori_tv'", TextView.class);
        target.observer_note_indexlist_liferule_tv = Utils.findRequiredViewAsType(source, R.id.observer_note_indexlist_liferule_tv, "field 'observer_note_indexlist_liferule_tv'", TextView.class);

        target.observernote_nonote_llay = Utils.findRequiredViewAsType(source, R.id.observernote_nonote_llay, "field 'observernote_nonote_llay'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so calling unbind twice throws instead of
        // silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pull_loadmore_listview = null;
        target.pullTopMenuDrawer = null;
        target.menu_fllay = null;
        target.observer_note_indexlist_whitenew_tv = null;
        target.observer_note_indexlist_studentnew_tv = null;
        target.observer_note_indexlist_italy_montessori_tv = null;
        target.observer_note_indexlist_liferule_tv = null;
        target.observernote_nonote_llay = null;

        // Dropping target releases the activity, so this binding no longer holds the activity once
        // unbind returns.
        this.target = null;
    }


}
