/*
 * Drops a full-screen popup below an anchor view with three fixed feedback subjects, and turns an
 * arrow image down on show and back up on dismiss. The constructor inflates the layout, sizes the
 * popup to the display and fills the list from string resources in initContent. The inner
 * StringAdapter builds each row. A tap on a row hands that row's FeedBackSubjectBean to the
 * listener and dismisses the popup.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.FeedBackSubjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈主题选择弹窗
 * 
 * 
 */
public class FeedBackSubjectPopupWindow extends PopupWindow {

	// =======================动画=====start
	private ImageView app_feedback_arrow_down_iv;
	/**
	 * Pivot for the arrow rotation, recomputed from the arrow's size on each down and up call.
	 */
	protected float centerX = 0, centerY = 0;

	// =======================动画=====end
	private Context context;
	/** 弹窗锚点视图 */
	private View parentView;
	private LayoutInflater inflater;
	private NewListView feedback_subject_nlv;
	private final int width;
	private final int height;

	public FeedBackSubjectPopupWindow(Context content, View parentView, ImageView app_feedback_arrow_down_iv) {
		this.context = content;
		this.parentView = parentView;
		this.app_feedback_arrow_down_iv = app_feedback_arrow_down_iv;
		inflater = LayoutInflater.from(content);
		View view = inflater.inflate(R.layout.feedback_subect_pop, null);
		// A touch that reaches the root view dismisses the popup. Returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dismiss();
				return false;
			}
		});

		feedback_subject_nlv = (NewListView) view.findViewById(R.id.feedback_subject_nlv);

		final DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) content.getSystemService(content.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		// The popup takes the full display size in pixels, measured once here.
		height = dm.heightPixels;
		width = dm.widthPixels;
		setHeight(height);
		setWidth(width);
		setContentView(view);
		setOutsideTouchable(true);
		setFocusable(true);
		// PopupWindow needs a non-null background for outside touches to dismiss it on older
		// Android versions.
		setBackgroundDrawable(new ColorDrawable());

		initContent();
	}

	/**
	 * 添加内容
	 */
	private void initContent() {
		List<FeedBackSubjectBean> data = new ArrayList<FeedBackSubjectBean>();
		// Subjects get ids 1, 2 and 3 in list order, each paired with its localized title.
		data.add(new FeedBackSubjectBean(1, context.getString(R.string.common_app_feedback_str_advice)));
		data.add(new FeedBackSubjectBean(2, context.getString(R.string.common_app_feedback_str_softissue)));
		data.add(new FeedBackSubjectBean(3, context.getString(R.string.common_app_feedback_str_theoryerror)));
		StringAdapter stringAdapter = new StringAdapter(context, R.layout.feedback_subject_pop_content, data);
		// StringAdapter takes the row layout as its resource id and inflates it itself in getView.
		feedback_subject_nlv.setAdapter(stringAdapter);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Each dismiss turns the arrow back up.
		up(app_feedback_arrow_down_iv);
	}

	public void show() {
		showAsDropDown(parentView);
		down(app_feedback_arrow_down_iv);
	}

	/**
	 * 选择监听
	 */
	public interface OnPopwindowClickListener {
		void onSelectBackData(FeedBackSubjectBean data);
	}

	private OnPopwindowClickListener onPopwindowClickListener;

	/**
	 * 设置监听
	 * 
	 * @param onPopwindowClickListener
	 */
	public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
		this.onPopwindowClickListener = onPopwindowClickListener;
	}

	/*
	 * 展开动画
	 */
	public void down(ImageView iv) {
		centerX = iv.getWidth() / 2.0f;
		centerY = iv.getHeight() / 2.0f;
		// Rotates to 180 degrees over 300 ms; fillAfter holds the final angle.
		RotateAnimation rotateDown = new RotateAnimation(0.0f, 180.0f, centerX, centerY);
		rotateDown.setDuration(300);
		rotateDown.setFillAfter(true);
		iv.startAnimation(rotateDown);
	}

	/*
	 * 收起动画
	 */
	public void up(ImageView iv) {
		centerX = iv.getWidth() / 2.0f;
		centerY = iv.getHeight() / 2.0f;

		// Turning from 180 to 360 degrees ends at an angle that looks the same as the start.
		RotateAnimation rotateUp = new RotateAnimation(180.0f, 360.0f, centerX, centerY);
		rotateUp.setDuration(300);
		rotateUp.setFillAfter(true);
		iv.startAnimation(rotateUp);
	}

	/**
	 * Not static, so rows can reach the popup's context, onPopwindowClickListener and dismiss.
	 */
	class StringAdapter extends ArrayAdapter<FeedBackSubjectBean > {
		private int mResourceId;

		public StringAdapter(Context context, int textViewResourceId, List<FeedBackSubjectBean > objects) {
			super(context, textViewResourceId, objects);
			mResourceId = textViewResourceId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Final so the click listener below can capture this row's subject.
			final FeedBackSubjectBean subject = getItem(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(mResourceId, null);
			TextView feedback_subject_item_name_tv = (TextView) view.findViewById(R.id.feedback_subject_item_name_tv);

			feedback_subject_item_name_tv.setText(subject.getFeedBacktitle());

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 选择返回
					if (onPopwindowClickListener != null) {
						onPopwindowClickListener.onSelectBackData(subject);
						dismiss();
					}
				}
			});
			return view;
		}
	}
}
