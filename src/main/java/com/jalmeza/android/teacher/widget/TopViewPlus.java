/*
 * Overlay shown over an activity's content area and built from a TopViewPlusBuilder. The
 * constructor inflates the overlay layout, places the builder's view in its content container and
 * loads the in and out animations. show attaches the overlay and plays the in animation. A tap
 * anywhere on the overlay calls dismiss, which plays the out animation and removes the overlay
 * when it ends. The builder's context must be an Activity, since it is cast to one.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalmeza.android.teacher.R;

public class TopViewPlus {

	private final ViewGroup contentView;
	private final ViewGroup decorView;
	private final ViewGroup rootView;
	private final Animation inAnim;
	private final Animation outAnim;

	private boolean isDismissing;

	private TopViewPlusBuilder builder;

	public TopViewPlus(TopViewPlusBuilder topViewBuilder) {
		this.builder = topViewBuilder;
		LayoutInflater inflater = LayoutInflater.from(builder.getContext());
		Activity act = (Activity) builder.getContext();
		decorView = (ViewGroup) act.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// Inflated with the content frame as parent for layout params but not attached to it; show
		// does the attaching.
		rootView = (ViewGroup) inflater.inflate(R.layout.top_view_plus,
				decorView, false);
		contentView = (ViewGroup) rootView.findViewById(R.id.top_view_content);
		contentView.addView(builder.getContentViewOut());
		outAnim = builder.getOutAnimation();
		inAnim = builder.getInAnimation();
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public static TopViewPlusBuilder newTopView(Context context) {
		return new TopViewPlusBuilder(context);
	}

	public void show() {
		if (!isShowing()) {
			onAttached(rootView);
		}
	}
	private void onAttached(View view) {
		decorView.addView(view);
		contentView.startAnimation(inAnim);
	}
	public boolean isShowing() {
		// Whether the overlay is showing is judged by finding a view with id top_view_out under
		// the content frame, not by a field.
		View mTopViewOut = decorView.findViewById(R.id.top_view_out);
		return mTopViewOut != null;
	}
	
	public void dismiss() {
		// isDismissing stops a second out animation from starting while one is running; it is
		// cleared only after the overlay is removed.
		if(!isDismissing) {
			outAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The removal is posted instead of done inside the animation callback, which
					// runs while the hierarchy being changed is drawing.
					decorView.post(new Runnable() {
						@Override
						public void run() {
							decorView.removeView(rootView);
							isDismissing = false;
						}
					});
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			contentView.startAnimation(outAnim);
			isDismissing = true;
		}
	}
	
}
