/*
 * Linear layout that replaces its children with one of three menu layouts according to a Mode, and
 * animates the menu panel and the area around it in or out. toggleMenu stores the mode, reinflates
 * through initView, and then shows or hides depending on whether the panel was shown before the
 * call. Clicks on the panel or on the outside view hide it.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.jalmeza.android.teacher.R;

/**
 * a slide menu view whose layout depends on the current mode
 * 
 */
public class SlideMenuView extends LinearLayout {

	public enum Mode { CATEGORY, SELECT, ERROR, }

	/**
	 * Starts at ERROR, so the constructors inflate the error layout until toggleMenu sets another
	 * mode.
	 */
	private Mode mode = Mode.ERROR;


	private View outSlideView;

	private LinearLayout llSlideMenu;

	public SlideMenuView(Context context) {
		super(context);
		load();
	}

	/**
	 * Instantiate a new SlideMenuView
	 * 
	 * @param context
	 *            the Android application context
	 * @param attrs
	 *            the attribute set
	 */
	public SlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		load();
	}

	private void load() {
		// In the layout editor no children are inflated and outSlideView and llSlideMenu stay
		// unset, so isShown and the menu methods rely on a non-edit context.
		if (!isInEditMode()) {
			initView();
		}
	}

	private void initView() {
		this.removeAllViews();
		int sourceID = R.layout.slide_menu_error;
		switch (this.mode) {
			case CATEGORY:
				sourceID = R.layout.slide_menu_category;
				break;
			case SELECT:
				sourceID = R.layout.slide_menu_select;
				break;
			case ERROR:
				sourceID = R.layout.slide_menu_error;
				break;
		}
		// Inflated into this view, so every layout must contain view_out_slide and ll_slide_menu
		// for the lookups and listeners below.
		LayoutInflater.from(getContext()).inflate(sourceID, this, true);
		outSlideView = findViewById(R.id.view_out_slide);
		llSlideMenu = (LinearLayout) findViewById(R.id.ll_slide_menu);
		//点击菜单或菜单外区域时隐藏菜单
		llSlideMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
		outSlideView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideMenu();
			}
		});
	}

	/**
	 * The open state is read before initView replaces the views, so the toggle follows whether
	 * the menu was open before the call.
	 */
	public void toggleMenu(Mode setMode) {
		boolean wasShown = this.isShown();
		this.mode = setMode;
		initView();
		if (wasShown)
			hideMenu();
		else
			showMenu();
	}
	
	private void hideMenu(){
		//隐藏菜单
		outSlideView.setVisibility(GONE);
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slideview_fade_out);
		outSlideView.startAnimation(animation);
		int resource_id = R.anim.menuview_fade_out;
		// Every mode maps to menuview_fade_out, so the switch leaves the default unchanged.
		switch (this.mode) {
			case CATEGORY:
				resource_id = R.anim.menuview_fade_out;
				break;
			case SELECT:
				resource_id = R.anim.menuview_fade_out;
				break;
			case ERROR:
				resource_id = R.anim.menuview_fade_out;
				break;
		}
		llSlideMenu.setVisibility(GONE);
		llSlideMenu.startAnimation(AnimationUtils.loadAnimation(getContext(),
				resource_id));
	}
	
	private void showMenu(){
		outSlideView.setVisibility(VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.slideview_fade_in);
		outSlideView.startAnimation(animation);
		int resource_id = R.anim.menuview_fade_in;
		// Every mode maps to menuview_fade_in, so the default is what gets used.
		switch (this.mode) {
			case CATEGORY:
				resource_id = R.anim.menuview_fade_in;
				break;
			case SELECT:
				resource_id = R.anim.menuview_fade_in;
				break;
			case ERROR:
				resource_id = R.anim.menuview_fade_in;
				break;
		}
		llSlideMenu.setVisibility(VISIBLE);
		llSlideMenu.startAnimation(AnimationUtils.loadAnimation(getContext(),
				resource_id));
	}
	
	@Override
	public boolean isShown(){
		// Uses View.isShown on the panel, which is true only when the panel and all its ancestors
		// are visible and it is attached to a window.
		return llSlideMenu.isShown();
	}
	
}
