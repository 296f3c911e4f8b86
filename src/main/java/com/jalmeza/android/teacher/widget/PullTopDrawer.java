/*
 * A TopDrawer subclass that adds no behaviour; each of its three constructors forwards its
 * arguments to the matching TopDrawer constructor.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PullTopDrawer extends TopDrawer {

	public PullTopDrawer(Context context) {
		super(context);
	}

	public PullTopDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullTopDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
