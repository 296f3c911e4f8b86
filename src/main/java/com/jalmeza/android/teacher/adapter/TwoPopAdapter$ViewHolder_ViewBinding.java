/*
 * Binds and releases the three views of a TwoPopAdapter row holder: the constructor looks up each
 * required view by id in the row view and stores it on the holder, and unbind clears those fields
 * and the stored target, so one binding supports a single unbind.
 */
package com.jalmeza.android.teacher.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class TwoPopAdapter$ViewHolder_ViewBinding<T extends TwoPopAdapter.ViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public TwoPopAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, rather than returning null, when the id is absent from
		// the row layout or has another view type.
		target.tv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
		target.tv_class_name_gone = Utils.findRequiredViewAsType(source, R.id.tv_class_name_gone, "field 'tv_class_name_gone'", TextView.class);
		target.iv_group_check = Utils.findRequiredViewAsType(source, R.id.iv_group_check, "field 'iv_group_check'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second call finds the target already cleared and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tv_class_name = null;
		target.tv_class_name_gone = null;
		target.iv_group_check = null;

		this.target = null;
	}
}
