/*
 * Binds an ObserverNoteSingleListActivity to its layout: the constructor puts the ListView with id
 * pull_loadmore_listview into the activity's field, and unbind empties it.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class ObserverNoteSingleListActivity_ViewBinding<T extends ObserverNoteSingleListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ObserverNoteSingleListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming this field, when source lacks the id or the view found there is not a
        // ListView.
        target.pull_loadmore_listview = Utils.findRequiredViewAsType(source, R.id.pull_loadmore_listview, "field 'pull_loadmore_listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws here, because target is nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pull_loadmore_listview = null;
    }
}
