/*
 * Drops a full-screen popup below an anchor view that lists class Grades in a ListView, and turns
 * an arrow image down on show and back up on dismiss. The constructor inflates the layout, sizes
 * the popup to the display and binds the list in initContent. An item tap wraps the chosen Grade
 * in a new PassData. If a listener is set, the class id is first saved to SharedPreferences and
 * then the listener is called; the popup dismisses either way. show fades in the backdrop and
 * slides the content in.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.percent.PercentRelativeLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.GradePopAdapter;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.discover.PassData;

import java.util.List;

/**
 * 班级选择弹出界面
 * 
 * 
 */
public class GradesPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Rebuilt on every item tap; holds the result last sent to the listener.
	 */
	private PassData passData;

	// =======================动画=====start
	private ImageView arrowImageView;
	/**
	 * Pivot for the arrow rotation, recomputed from the arrow's size on each down and up call.
	 */
	protected float centerX = 0, centerY = 0;

	// =======================动画=====end
	private Context context;
	/** 弹窗锚点视图 */
	private View parentView;
	private ScrollView svDiscoversBg;
	private PercentRelativeLayout llDiscoversContent;
	private LayoutInflater inflater;
	private final int width;
	private final int height;
    private ListView lv_grades;
	public GradesPopupWindow(Context content, View parentView, ImageView iv, List<Grade> list) {
		this.context = content;
		this.parentView = parentView;
		this.arrowImageView = iv;
		inflater = LayoutInflater.from(content);
		View view = inflater.inflate(R.layout.grades_pop, null);
		svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
		llDiscoversContent = (PercentRelativeLayout) view.findViewById(R.id.ll_discovers_content_bg);
		// A touch that reaches the root view dismisses the popup. Returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dismiss();
				return false;
			}
		});
         lv_grades = (ListView) view.findViewById(R.id.lv_grades);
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

		initContent(lv_grades, list);
	}

	/**
	 * 添加内容
	 * 
	 * @param lv
	 * @param list
	 */
	private void initContent(ListView lv, List<Grade> list) {
		// A null or empty list returns before any adapter or click listener is attached.
		if (list == null || list.size() == 0) {
			return;
		}
		final GradePopAdapter adapter = new GradePopAdapter(context);
		lv.setAdapter(adapter);
		adapter.addData(list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				passData = new PassData();
				// The item comes from the ListView's own adapter, so the position maps to the
				// Grade shown in the tapped row.
				Grade grade = (Grade) parent.getAdapter().getItem(position);
				adapter.unsetChoose(grade);
				passData.setGrade(grade);
				if (onPopwindowClickListener != null) {
					// The class id is stored only when a listener is set, in a private preferences
					// file whose name and key are both _choosed_class_id. commit writes
					// synchronously, so the value is saved before the listener runs.
					SharedPreferences preferences = context.getSharedPreferences("_choosed_class_id",context.MODE_PRIVATE);
					preferences.edit().putString("_choosed_class_id", grade.getClass_id()).commit();
					onPopwindowClickListener.onSelectBackData(passData);
				}
				// Dismisses even when no listener is set; then the tap closes the popup without
				// saving anything.
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Every dismiss path turns the arrow back up.
		up(arrowImageView);
	}

	public void show() {
		showAsDropDown(parentView);
		down(arrowImageView);
		Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.discovers_pop_fade_in);// 渐变
		fadeInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The content becomes visible, and the backdrop takes the overlay colour, only
				// when the fade starts.
				llDiscoversContent.setVisibility(View.VISIBLE);
				svDiscoversBg.setBackgroundColor(context.getResources().getColor(R.color.back_overlay));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		svDiscoversBg.startAnimation(fadeInAnim);
		Animation translateTopInAnim = AnimationUtils.loadAnimation(context, R.anim.discovers_translate_top_in); // 从上到下
		llDiscoversContent.startAnimation(translateTopInAnim);
	}

	@Override
	public void onClick(View v) {
		// Any view that uses this popup as its click listener just closes it.
		dismiss();
	}



	/**
	 * 选择监听
	 */
	public interface OnPopwindowClickListener {
		void onSelectBackData(PassData passData);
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
		// Rotates from 0 to 180 degrees over 500 ms; fillAfter holds the final angle.
		RotateAnimation rotateDown = new RotateAnimation(0.0f, 180.0f, centerX, centerY);
		rotateDown.setDuration(500);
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
		rotateUp.setDuration(500);
		rotateUp.setFillAfter(true);
		iv.startAnimation(rotateUp);
	}
}
