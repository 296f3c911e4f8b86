/*
 * Binds and releases the two views of a CategoryObserverAdapter row holder: the constructor finds
 * the observation label and option radio group by id in the row view, and unbind clears them and
 * the stored target.
 */
package com.jalmeza.android.teacher.adapter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CategoryObserverAdapter$ViewHolder_ViewBinding<T extends CategoryObserverAdapter.ViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public CategoryObserverAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.tv_detail_observer = Utils.findRequiredViewAsType(source, R.id.tv_detail_observer, "field 'tv_detail_observer'", TextView.class);
		target.rg_detail_items = Utils.findRequiredViewAsType(source, R.id.rg_detail_items, "field 'rg_detail_items'", RadioGroup.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws because the first call already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tv_detail_observer = null;
		target.rg_detail_items = null;

		this.target = null;
	}
}
