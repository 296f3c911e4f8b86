/*
 * Binds six views from a source view hierarchy into fields of an InfoCenterActivity (or a
 * subclass) and clears them again on unbind. The constructor looks up each view by id and expected
 * type and stores it on the target. unbind nulls those fields and the stored target, so each
 * instance can be unbound only once.
 */
package com.jalmeza.android.teacher.ui.msgs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class InfoCenterActivity_ViewBinding<T extends InfoCenterActivity> implements Unbinder {
	/**
	 * Holds the bound activity until unbind; null afterwards marks this binding as already
	 * cleared.
	 */
	protected T target;

	@UiThread
	public InfoCenterActivity_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup fails with an exception naming the field if the id is absent from source or
		// the view is not of the given class, so a layout change surfaces here.
		target.infocenter_lv = Utils.findRequiredViewAsType(source, R.id.infocenter_lv, "field 'infocenter_lv'", ListView.class);
		target.infocenter_empty_llay = Utils.findRequiredViewAsType(source, R.id.infocenter_empty_llay, "field 'infocenter_empty_llay'", LinearLayout.class);
		target.infocenter_msgcleared_tv = Utils.findRequiredViewAsType(source, R.id.infocenter_msgcleared_tv, "field 'infocenter_msgcleared_tv'", TextView.class);
		target.observer_contact_node_loading_iv = Utils.findRequiredViewAsType(source, R.id.observer_contact_node_loading_iv, "field 'observer_contact_node_loading_iv'", ImageView.class);
		target.infocenter_retry_tv = Utils.findRequiredViewAsType(source, R.id.infocenter_retry_tv, "field 'infocenter_retry_tv'", TextView.class);
		target.infocenter_pull_srl = Utils.findRequiredViewAsType(source, R.id.infocenter_pull_srl, "field 'infocenter_pull_srl'", SwipeRefreshLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, so a second call throws instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.infocenter_lv = null;
		target.infocenter_empty_llay = null;
		target.infocenter_msgcleared_tv = null;
		target.observer_contact_node_loading_iv = null;
		target.infocenter_retry_tv = null;
		target.infocenter_pull_srl = null;

		// Dropping the reference releases the activity; any later unbind call hits the check
		// above.
		this.target = null;
	}
}
