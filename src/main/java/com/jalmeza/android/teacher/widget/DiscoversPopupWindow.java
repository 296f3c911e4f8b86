/*
 * Drops a full-screen popup below an anchor view with one clickable row per Theory, and turns an
 * arrow image down on show and back up on dismiss. The constructor inflates the layout, sizes the
 * popup to the display and fills the rows through initContent. show fades in the backdrop and
 * slides the content in. Tapping a row wraps its Theory in a new PassData, passes it to the
 * listener if one is set, and dismisses the popup.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.discover.Theory;

import java.util.List;

/**
 * 发现弹出界面
 * 
 * 
 */
public class DiscoversPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Rebuilt on every row click; holds the result last sent to the listener.
	 */
	private PassData passData;

	// =======================动画=====start
	private ImageView arrowImageView;
	/**
	 * Pivot for the arrow rotation, recomputed from the arrow's current size on every down and up
	 * call.
	 */
	protected float centerX = 0, centerY = 0;

	// =======================动画=====end
	private Context context;
	/** 弹窗锚点视图 */
	private View parentView;
	private ScrollView svDiscoversBg;
	private LinearLayout llDiscoversContent;
	private LayoutInflater inflater;
	private final int width;
	private final int height;
    private LinearLayout theory_discovers_items;
	public DiscoversPopupWindow(Context content, View parentView, ImageView iv, List<Theory> list) {
		this.context = content;
		this.parentView = parentView;
		this.arrowImageView = iv;
		inflater = LayoutInflater.from(content);
		View view = inflater.inflate(R.layout.discovers_pop, null);
		svDiscoversBg = (ScrollView) view.findViewById(R.id.sv_discovers_bg);
		llDiscoversContent = (LinearLayout) view.findViewById(R.id.ll_discovers_content_bg);
		// A touch that reaches the root view dismisses the popup. Returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				dismiss();
				return false;
			}
		});
         theory_discovers_items = (LinearLayout) view.findViewById(R.id.theory_discovers_items);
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
		// A background drawable is set together with outside-touchable and focusable; PopupWindow
		// needs a non-null background for outside touches to dismiss it on older Android versions.
		setBackgroundDrawable(new ColorDrawable());

		// Rows are added only after the popup is configured; a null or empty list leaves the
		// container empty.
		initContent(theory_discovers_items, list);
	}

	/**
	 * 添加内容
	 * 
	 * @param ll
	 * @param list
	 */
	private void initContent(LinearLayout ll, List<Theory> list) {
		// A null or empty list returns before even the header is added.
		if (list == null || list.size() == 0) {
			return;
		}
		// The header is inflated against ll without being attached, so it gets LinearLayout layout
		// params; ll.addView then attaches it. Rows are inflated with no parent.
		View titleView = inflater.inflate(R.layout.discovers_pop_head, ll ,false);
		ll.addView(titleView);
		for (Theory t : list) {
			LinearLayout child = (LinearLayout) inflater.inflate(R.layout.discovers_pop_content, null);
			TextView textView = (TextView) child.findViewById(R.id.tv_study_head);
			textView.setText(t.getName());
			// Keeps the Theory as the row's tag so onClick can get it back without an index.
			child.setTag(t);
			child.setOnClickListener(this);
			ll.addView(child);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Every dismiss path, including row clicks and background touches, turns the arrow back
		// up.
		up(arrowImageView);
	}

	public void show() {
		// Appears just below parentView while the arrow turns down.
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
		passData = new PassData();
		// Only rows added in initContent get this popup as click listener, and each carries a
		// Theory tag, so the cast matches them.
		Theory theory = (Theory) v.getTag();
		passData.setTheory(theory);
		// 选择返回
		if (onPopwindowClickListener != null) {
			onPopwindowClickListener.onSelectBackData(passData);
		}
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
		// Rotates from 0 to 180 degrees about the arrow's centre over 600 ms; fillAfter holds it
		// at 180 after the animation ends.
		RotateAnimation rotateDown = new RotateAnimation(0.0f, 180.0f, centerX, centerY);
		rotateDown.setDuration(600);
		rotateDown.setFillAfter(true);
		iv.startAnimation(rotateDown);
	}

	/*
	 * 收起动画
	 */
	public void up(ImageView iv) {
		centerX = iv.getWidth() / 2.0f;
		centerY = iv.getHeight() / 2.0f;

		// Turning from 180 to 360 degrees ends at an angle that looks the same as the start, so
		// down and up alternate cleanly.
		RotateAnimation rotateUp = new RotateAnimation(180.0f, 360.0f, centerX, centerY);
		rotateUp.setDuration(600);
		rotateUp.setFillAfter(true);
		iv.startAnimation(rotateUp);
	}
}
