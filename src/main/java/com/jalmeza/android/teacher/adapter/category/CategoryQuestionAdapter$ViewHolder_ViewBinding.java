/*
 * Binds and releases the three views of a CategoryQuestionAdapter row holder: the constructor
 * looks up the icon, title and content views by id, and unbind clears them and the stored target.
 */
package com.jalmeza.android.teacher.adapter.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmeza.android.teacher.R;

public class CategoryQuestionAdapter$ViewHolder_ViewBinding<T extends CategoryQuestionAdapter.ViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public CategoryQuestionAdapter$ViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.iv_detail_icon = Utils.findRequiredViewAsType(source, R.id.iv_detail_icon, "field 'iv_detail_icon'", ImageView.class);
		// The field names differ from their ids: tvTitle takes tv_detail_title and tvContent takes
		// tv_detail_content.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvTitle'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tvContent'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws because the first call already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.iv_detail_icon = null;
		target.tvTitle = null;
		target.tvContent = null;

		this.target = null;
	}
}
