/*
 * A popup that lists the subcategories of one evaluation category and reports the user's pick
 * through OnPopwindowClickListener. The constructor inflates the layout, sizes the window to the
 * whole display, wires the title row as the "all" choice and fills the list through StringAdapter.
 * show() drops the popup below parentView and turns arrowImageView down. The overridden dismiss()
 * turns the arrow back, so every way the popup closes also resets the arrow. Choices are reported,
 * and the popup closed by them, only while a listener is set.
 */
package com.jalmeza.android.teacher.widget;

import android.annotation.SuppressLint;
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
import com.jalmeza.android.teacher.bean.tools.EvaluatationIconWraper;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatBean;
import com.jalmeza.android.teacher.bean.tools.SonListEntity;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsActivity;

import java.util.List;

/**
 * 
 * ClassName:CategoryDetailsPopupWindow Function: 课程评价类别点击时POP详细内容
 */
public class CategoryDetailsPopupWindow extends PopupWindow {

	/**
	 * Anchor the popup drops below in show().
	 */
	private View parentView;// 上一级View

	/**
	 * Rotation pivot, recomputed from the arrow's current size by down() and up() before each
	 * animation.
	 */
	protected float centerX = 0; // 旋转的中心位置X轴坐标
	protected float centerY = 0; // 旋转的中心位置Y轴坐标

	private final int height;

	private final int width;

	private Context context;

	private NewListView evalutation_cat_nlv; //子类别列表

	private TextView cat_pop_sectitle_tv; //标题

	private LayoutInflater inflater;

	private ImageView arrowImageView;

	private OnPopwindowClickListener onPopwindowClickListener;//点击结果接口

	public CategoryDetailsPopupWindow(Context context, View parentView,ImageView arrow, EvaluationCatBean evalutationCatBean,List<SonListEntity> list) {
		super();
		this.context = context;
		this.parentView = parentView;
		this.arrowImageView = arrow;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.evalutation_cat_pop, null);
		// Touches that reach the content view close the popup; returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		evalutation_cat_nlv = (NewListView) view.findViewById(R.id.evalutation_cat_nlv);
		cat_pop_sectitle_tv = (TextView) view.findViewById(R.id.cat_pop_sectitle_tv);
		// The title row stands for the whole category, marked by the "(全部)" suffix.
		cat_pop_sectitle_tv.setText(evalutationCatBean.getName()+"(全部)");
		cat_pop_sectitle_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing and the popup stays open.
				if(onPopwindowClickListener != null){
					onPopwindowClickListener.onSelectBackData(true,null);
					dismiss();
				}					
			}
		});
		
		// The window takes the full display size in pixels, so it covers the screen below the
		// anchor.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		width = dm.widthPixels;
		setHeight(height);
		setWidth(width);
		setContentView(view);
		// Outside-touchable, focusable and a background drawable together let outside taps and the
		// back key close the popup through dismiss().
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable());
		// Must run after evalutation_cat_nlv is looked up above.
		initContent(list);

	}

	private void initContent(List<SonListEntity> list) {

		// A null or empty list leaves the list with no adapter, so only the title row can be
		// chosen.
		if (list == null || list.size() == 0) {
			return;
		}

		StringAdapter subCategoryAdapter = new StringAdapter(context,R.layout.evalutation_cat_pop_content, list);
	
		evalutation_cat_nlv.setAdapter(subCategoryAdapter);

	}

	/**
	 * listview的数据源
	 * 
	 * 
	 */
	class StringAdapter extends ArrayAdapter<SonListEntity> {
		/**
		 * Row layout inflated for every position.
		 */
		private int mResourceId = 0;

		/**** 构造函数 ****/
		public StringAdapter(Context context, int textViewResourceId,
				List<SonListEntity> objects) {
			super(context, textViewResourceId, objects);
			mResourceId = textViewResourceId;
		}

		/** 重载 getView 函数 **/
		@SuppressLint("SetTextI18n")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SonListEntity subCategory = getItem(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			final View rowView = inflater.inflate(mResourceId, null);
			ImageView icon_study_head_iv = (ImageView) rowView
					.findViewById(R.id.icon_study_head_iv);
			TextView evalutation_catitem_name_tv = (TextView) rowView
					.findViewById(R.id.evalutation_catitem_name_tv);
			evalutation_catitem_name_tv.setText(subCategory.getName());
		
			// The icon comes from the static name-keyed map on EvalutationCatDetailsActivity; a
			// name with no entry keeps the layout's default image.
			if(EvalutationCatDetailsActivity.iconWraperMapping != null&& EvalutationCatDetailsActivity.iconWraperMapping.containsKey(subCategory.getName())){
				EvaluatationIconWraper evaluatationIconWraper = EvalutationCatDetailsActivity.iconWraperMapping.get(subCategory.getName());
				icon_study_head_iv.setImageDrawable(context.getResources().getDrawable(evaluatationIconWraper.getSubTypeIcon()));
			}		
			rowView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onPopwindowClickListener != null){
						onPopwindowClickListener.onSelectBackData(false,subCategory);
						dismiss();
					}					
				}
			});
			return rowView;
		}

	}

	/**
	 * isSelectAll is true with a null item for the title row, and false with the tapped entity for
	 * a list row.
	 */
	public interface OnPopwindowClickListener {
		void onSelectBackData(boolean isSelectAll,SonListEntity item);
	}

	/**
	 * 设置选择项点击监听器
	 * 
	 * @param onPopwindowClickListener
	 */
	public void setOnPopwindowClickListener(
			OnPopwindowClickListener onPopwindowClickListener) {
		this.onPopwindowClickListener = onPopwindowClickListener;
	}

	/**
	 * 显示弹出框
	 */
	public void show() {
		super.showAsDropDown(parentView);
		down(arrowImageView);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after every close, including outside taps and back, so the arrow always returns to
		// its start position.
		up(arrowImageView);
	}

	/**
	 * 箭头旋转向下
	 * 
	 * @param button
	 */
	public void down(ImageView button) {
		// Pivot at the arrow's center, e.g. a 48x48 view turns about (24.0, 24.0).
		centerX = button.getWidth() / 2.0F;
		centerY = button.getHeight() / 2.0F;
		@SuppressLint("ResourceType")
		RotateAnimation rotateAnimation = new RotateAnimation(0, 180,
				centerX, centerY);
		// fillAfter keeps the arrow at 180 degrees after the 600 ms turn, until up() runs.
		rotateAnimation.setDuration(600);
		rotateAnimation.setFillAfter(true);
		button.startAnimation(rotateAnimation);
	}

	/**
	 * 箭头旋转复原
	 * 
	 * @param button
	 */
	public void up(ImageView button) {
		centerX = button.getWidth() / 2.0F;
		centerY = button.getHeight() / 2.0F;
		@SuppressLint("ResourceType")
		RotateAnimation shrinkAnim = new RotateAnimation(180, 360, centerX,
				centerY);
		shrinkAnim.setDuration(600);
		shrinkAnim.setFillAfter(true);
		button.startAnimation(shrinkAnim);
	}
}
