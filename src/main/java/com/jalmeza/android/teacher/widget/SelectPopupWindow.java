/*
 * Full-screen filter popup that drops below an anchor view and lets the user pick either an age
 * range or a single grade, depending on the theory passed in. The constructor inflates select_pop,
 * wires both buttons to onClick and shows only one of the age or grade sections. A grade commits
 * at once from the grid, and an age range commits through the ensure button. Each commit builds a
 * new PassData, hands it to the registered OnSelectClickListener, and then dismiss() calls
 * onDismiss. The isChecked flag is shared by show, dismiss and both commit paths: before any
 * commit the arrow flips down on show and back up on dismiss, and after one the arrow is hidden
 * and left alone.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.SelectGrade;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.discover.Theory;
import com.jalmeza.android.teacher.fragment.discover.DiscoversFragment;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow implements View.OnClickListener {
	private ScrollView svDiscoversBg;
	private LinearLayout llDiscoversContent;
	private final int height;
	private final int width;
	protected float centerX = 0;  
    protected  float centerY = 0;  
	private ArrayList<SelectGrade> selectGrades;
	private GridView gv_select_grade;
	private GradesAdapter gradesAdapter;
	private LayoutInflater inflater;
	private Button btnEnsure;
	private Button btnReset;

	private View parentView;
	private ImageView arrowImageView;
	private LinearLayout ll_select_age;
	private LinearLayout ll_select_grade;
	private RangeSeekbar ageRangBar;
	private PassData passData;
	private OnSelectClickListener selectClickListener;
	/**
	 * Becomes true on the first commit made while a listener is set and is never cleared, so the
	 * arrow animations in show and dismiss stop after that point.
	 */
	private boolean isChecked = false;
	private Context context;
	
	/**
	 * Callback for the host: onSelectBackData receives each committed selection, and onDismiss is
	 * called on every dismiss, including the ones that follow a commit.
	 */
	public interface OnSelectClickListener{
		void onSelectBackData(PassData passData);
		void onDismiss();
	}

	public SelectPopupWindow(final Context context, View parentView,ImageView arrow,Theory theory,Config config) {
		this.context = context;
		this.parentView = parentView;
		this.arrowImageView = arrow;
		this.inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.select_pop, null);
		svDiscoversBg = (ScrollView) contentView.findViewById(R.id.sv_discovers_bg);
		llDiscoversContent = (LinearLayout) contentView.findViewById(R.id.ll_discovers_content_bg);
		// A touch that reaches the root content view without being consumed by a child closes the
		// popup; returning false leaves the event unconsumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		
	    ageRangBar = (RangeSeekbar) contentView.findViewById(R.id.rangebar_age);
	    
		gv_select_grade = (GridView) contentView.findViewById(R.id.gv_select_grade);
		btnEnsure = (Button) contentView.findViewById(R.id.btn_ensure_select);
		btnReset = (Button) contentView.findViewById(R.id.btn_reset_select);
		ll_select_age = (LinearLayout) contentView.findViewById(R.id.ll_select_age);
		ll_select_grade = (LinearLayout) contentView.findViewById(R.id.ll_select_grade);
		
		btnEnsure.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		
		// Any theory id other than 2 shows the age range section, and id 2 shows the grade grid
		// and builds its items; ageRangBar is still looked up either way, only hidden.
		if (theory.getTheory_id() != 2) {
			ll_select_grade.setVisibility(View.GONE);
			ll_select_age.setVisibility(View.VISIBLE);
		} else {
			ll_select_grade.setVisibility(View.VISIBLE);
			ll_select_age.setVisibility(View.GONE);
			initGrades();
		}
		
		
		// 获取屏幕的宽高
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		// The popup takes the full screen size in pixels; together with the non-null background,
		// the outside-touchable and focusable settings let it receive key events and outside
		// touches.
		height = dm.heightPixels;
		width = dm.widthPixels;
		this.setHeight(height);
		this.setWidth(width);
		this.setContentView(contentView);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable());
	}

	private void initGrades() {
		// Every theory whose id is not 1 rebuilds selectGrades and the adapter, so when several
		// match, the grid ends up showing the last one's grades.
		for (ConfigTheory th:DiscoversFragment.config.getTheory()) {
			if (th.getTheory_id()!= 1) {
				selectGrades = ConfigTheory.transformToSelectGrade(th.getGrade());
				//向标签多选项集合中加入一个新项:全部
				SelectGrade allGradesItem = new SelectGrade();
				allGradesItem.setGradeName(context.getString(R.string.all));
				allGradesItem.setIsChoose(false);
				// The "all" entry is inserted at index 0, so grid position 0 is always this item
				// and real grades start at position 1; only its name and choose flag are set here.
				selectGrades.add(0, allGradesItem);
				gradesAdapter = new GradesAdapter(context, 1, selectGrades);
				gv_select_grade.setAdapter(gradesAdapter);
				gv_select_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 选择不同的标签，初始化上次选择的标签
						for (SelectGrade sg:selectGrades) {
							sg.setIsChoose(false);
						}
						SelectGrade grade = (SelectGrade) gv_select_grade.getItemAtPosition(position);
						//设置选中的标签状态
						grade.setIsChoose(true);
						//创建传回的数据对象
						passData = new PassData();
						//传回所选标签的状态
						passData.setGrade_id(grade.getGrade());
						passData.setSelectedGradeName(grade.getGradeName());
						// The arrow is hidden only on the first commit. isChecked is set before
						// the dismiss below, so that dismiss skips its up rotation over the hidden
						// arrow.
						if (selectClickListener!= null) {

							if (!isChecked) {
								//标签选择后箭头消失
								upGone(SelectPopupWindow.this
										.arrowImageView);
							}
							isChecked = true;	
							//将选择数据交给监听器
							selectClickListener.onSelectBackData(passData);
						}
						SelectPopupWindow.this.dismiss();	
					}

				});
			}
		}
	}
 
	/**
	 * Runs the base dismiss, then notifies the listener, then flips the arrow back up if no commit
	 * has happened yet; it is reached both from touches and from the commit paths.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (selectClickListener!= null) {
			selectClickListener.onDismiss();
		}
		if (!isChecked)
		{
			up(this.arrowImageView);
		}
		 
	}

	/**
	 * Anchors the popup below parentView and flips the arrow down if nothing is committed yet. It
	 * then fades in the background scroll view and slides in the content panel; the overlay color
	 * is applied when the fade starts.
	 */
	public void show() {
		super.showAsDropDown(parentView);
		if (!isChecked)
		{
			down(this.arrowImageView);
		}
		Animation pop_fade_in = AnimationUtils.loadAnimation(context, R.anim.discovers_pop_fade_in);
		pop_fade_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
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
		svDiscoversBg.startAnimation(pop_fade_in);
		
		Animation translate_top_in = AnimationUtils.loadAnimation(context, R.anim.discovers_translate_top_in);
		llDiscoversContent.startAnimation(translate_top_in);
		
	}
	/**
	 * 
	 *箭头向下转动180度
	 * @param arrowImageView
	 */
	public void down(ImageView arrowImageView) {
		// 计算出控件的中心点
        centerX = arrowImageView.getWidth() / (float)2;  
           // The pivot is the view's center from its current laid-out size, e.g. a 48x48 arrow
           // rotates around (24, 24); a view not yet laid out gives (0, 0).
           centerY = arrowImageView.getHeight() / (float)2;  
           //指定旋转动画 下转180度  
           RotateAnimation rotateAnimation = new RotateAnimation(0,180,centerX, centerY);  
           //动画持续时间  
           rotateAnimation.setDuration(500);  
           //设置动画结束后保留结束状态   
           rotateAnimation.setFillAfter(true);  
           //给ImageView添加上旋转动画  
           arrowImageView.startAnimation(rotateAnimation); 
		
	}

	/**
	 * Rotates from 180 to 360 degrees, which ends at the same orientation as the unrotated arrow,
	 * so it undoes down() over the same 500 ms.
	 */
	public void up(ImageView arrowImageView) {
		centerX = arrowImageView.getWidth() / (float)2;  
        centerY = arrowImageView.getHeight() / (float)2;  
        //指定旋转动画 上转180度  
        RotateAnimation rotateAnimation = new RotateAnimation(180,360,centerX, centerY);  
        //动画持续时间  
        rotateAnimation.setDuration(500);  
        //设置动画结束后保留结束状态   
        rotateAnimation.setFillAfter(true);  
        //给ImageView添加上旋转动画  
        arrowImageView.startAnimation(rotateAnimation); 

	}
	/**
	 * 
	 *箭头向上转动后隐藏
	 * @param arrowImageView
	 */
	public void upGone(final ImageView arrowImageView) {
		centerX = arrowImageView.getWidth() / (float)2;  
        centerY = arrowImageView.getHeight() / (float)2;  
        //指定旋转动画 向上转180度  
        RotateAnimation rotateAnimation = new RotateAnimation(180,360,centerX, centerY); 
        // Runs in 10 ms so the arrow disappears almost at once; on end the filled-after rotation
        // is cleared before the view is set to GONE.
        rotateAnimation.setFillAfter(true);  
        //动画持续时间  
        rotateAnimation.setDuration(10);  
        
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			 
			@Override
			public void onAnimationStart(Animation animation) {
			 
			}
 
			@Override
			public void onAnimationEnd(Animation animation) { 
			
				arrowImageView.clearAnimation();
				arrowImageView.invalidate();
				arrowImageView.setVisibility(View.GONE);
				
			}
 
			@Override
			public void onAnimationRepeat(Animation animation) {
			 
			}
		}); 
        
        //给ImageView添加上旋转动画  
        arrowImageView.startAnimation(rotateAnimation); 
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset_select:
			resetSelect();
			break;
		case R.id.btn_ensure_select:
			ensureSelect();
			break;

		default:
			break;
		}
	}

	/**
	 * A new PassData is sent whenever a listener is set, but age values are filled only while the
	 * age section is visible, so in grade mode it carries nothing set by this method. Without a
	 * listener nothing is sent and isChecked is untouched, yet the popup still dismisses.
	 */
	private void ensureSelect() {
		if (selectClickListener!= null) {
			//创建一个传回的bean对象
			passData = new PassData();
			//年龄选择可见时
			if (ageRangBar!= null && ll_select_age.getVisibility() == View.VISIBLE)
			{

				if (!isChecked){
					//标签选择后箭头消失
					upGone(arrowImageView);
				 
				}
				isChecked = true;
				//向passData传递所选项数据
				passData.setAge_begin(ageRangBar.getLeftSelected());
				passData.setAge_end(ageRangBar.getRightSelected());	
				 
			}
			//将选择的数据交给监听器
			selectClickListener.onSelectBackData(passData);
		}
		//退出
		dismiss();
	}

	/**
	 * 重置所选
	 * 
	 * 
	 */
	private void resetSelect() {
		//调用seekbar中的数据归零方法
		if (ageRangBar!= null) {
			// Only the seek bar is reset; the grade choose flags are left as they are.
			ageRangBar.resetSelection();
		}
		 
			 
	}

	/**
	 * Renders each SelectGrade as a cell from select_grade, reusing convertView when one is given.
	 * The selected item gets the pressed background, highlight color and check mark, and all
	 * others get the normal look.
	 */
	public class GradesAdapter extends ArrayAdapter<SelectGrade> {

		public GradesAdapter(Context context, int resource,
				List<SelectGrade> grades) {
			super(context, resource, grades);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.select_grade, null);
			}
			SelectGrade grade = getItem(position);
			//标签具体项的layout布局
			RelativeLayout rl_grade = (RelativeLayout) convertView.findViewById(R.id.rl_grade);
			//标签具体项文字
			TextView tv_select_grade = (TextView) convertView.findViewById(R.id.tv_select_grade);
			//标签具体项选中状态Logo
			ImageView iv_checked_grade = (ImageView) convertView.findViewById(R.id.iv_checked_grade);
			//将获取到的标签名赋值为text内容
			tv_select_grade.setText(grade.getGradeName());
			//验证该标签是否被选中
			if (grade.isChoose()) {
				//被选中状态的标签及其logo
				rl_grade.setBackgroundResource(R.drawable.rounded_grade_press);
				tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_52b));
				iv_checked_grade.setVisibility(View.VISIBLE);
			} else {
				//未被选中的空态
				rl_grade.setBackgroundResource(R.drawable.rounded_grade_normal);
				tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_444));
				iv_checked_grade.setVisibility(View.GONE);
			}
			return convertView;
		}

	}
	
	public void setSelectClickListener(OnSelectClickListener selectClickListener) {
		this.selectClickListener = selectClickListener;
	}
 
}
