/*
 * Holds the context and content view for a TopViewPlus and supplies its animations. create passes
 * the builder itself to the TopViewPlus constructor, which reads everything from it.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalmeza.android.teacher.R;

public class TopViewPlusBuilder {
		private static final int INVALID = -1;

		private Context context;
		private ViewGroup contentViewOut;
		/**
		 * INVALID marks an unset animation resource; the getters then fall back to the fade-in or
		 * fade-out resource.
		 */
		private int inAnimation = INVALID;
		private int outAnimation = INVALID;

		public TopViewPlusBuilder(Context context) {
			// A null context fails here at once, not later inside TopViewPlus.
			if (context == null) {
				throw new NullPointerException("Context may not be null");
			}
			this.context = context;
		}
		
		public TopViewPlus create() {
			return new TopViewPlus(this);
		}
		
		public TopViewPlusBuilder setContentViewOut(ViewGroup contentViewOut) {
			this.contentViewOut = contentViewOut;
			return this;
		}

		public ViewGroup getContentViewOut() {
			return contentViewOut;
		}

		public Context getContext() {
			return context;
		}

		public Animation getInAnimation() {
			int resId = inAnimation == INVALID ? R.anim.menuview_fade_in
					: inAnimation;
			// Each call loads a new Animation instance.
			return AnimationUtils.loadAnimation(context, resId);
		}

		public Animation getOutAnimation() {
			int resId = outAnimation == INVALID ? R.anim.menuview_fade_out
					: outAnimation;
			return AnimationUtils.loadAnimation(context, resId);
		}
		
	}
