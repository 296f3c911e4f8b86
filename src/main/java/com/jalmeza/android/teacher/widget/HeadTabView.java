/*
 * Stacks an optional head bar above a caller-supplied content layout inside a RelativeLayout. The
 * constructor's HeadView value decides whether the head_bar layout is inflated and pinned to the
 * top. The content layout is always inflated after that, given full size and placed below the view
 * with id header_bar.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmeza.android.teacher.R;

/**
 *
 * 上方带tab的view
 */
public class HeadTabView extends RelativeLayout {
	private View headView;
	private View contentView;

	public HeadTabView(Context context,int contentViewId,HeadView headview) {
		super(context);
		LayoutInflater

		inflater = LayoutInflater.from(context);
		// With NONE nothing is added, so headView stays null and getHeadView returns null.
		if(headview == HeadView.NONE){

		}else if(headview == HeadView.SHOW){
			initHeadView(inflater);
		}

		initContentView(inflater,contentViewId);



	}

	private void initContentView(LayoutInflater inflater,int contentViewId) {
		contentView = inflater.inflate(contentViewId, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.header_bar);
		this.addView(contentView, params);
	}

	private void initHeadView(LayoutInflater inflater) {
		headView = inflater.inflate(R.layout.head_bar, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(headView, params);
	}

	public View getHeadView(){
		return headView;
	}



	public static enum HeadView{
		NONE,
		SHOW;
	}
}
