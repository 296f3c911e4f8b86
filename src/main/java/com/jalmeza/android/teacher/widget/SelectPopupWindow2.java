/*
 * Variant of the filter popup that is placed at an explicit screen position under a 45 dp header
 * instead of dropping below its anchor, and that has no arrow handling. The constructor inflates
 * select_pop, shows the age section or the grade grid based on theoryId, and sizes the popup to
 * the screen height left below the status bar and header. Grade clicks and the ensure button each
 * build a new PassData, pass it to the OnSelectClickListener when one is set, and then dismiss,
 * which calls onDismiss. The context must be a BaseActivity because its window's decor view is the
 * parent used by show.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.SelectGrade;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow2 extends PopupWindow implements View.OnClickListener {
    private ScrollView svDiscoversBg;
    private LinearLayout llDiscoversContent;
    private final int height;
    private final int width;
    protected float centerX = 0;
    protected float centerY = 0;
    private ArrayList<SelectGrade> selectGrades;
    private GridView gv_select_grade;
    private GradesAdapter gradesAdapter;
    private LayoutInflater inflater;
    private Button btnEnsure;
    private Button btnReset;
    private View parentView;
    private LinearLayout ll_select_age;
    private LinearLayout ll_select_grade;
    private RangeSeekbar ageRangBar;
    private PassData passData;
    private OnSelectClickListener selectClickListener;
    /**
     * Typed as BaseActivity so the constructor can read its window's decor view.
     */
    private BaseActivity context;
    private Config config;
    private View decorView;
    /**
     * Header height in pixels from 45 dp; it is used both to shrink the popup and to offset its
     * top in show.
     */
    private int headerHeight;

    public SelectPopupWindow2(BaseActivity context, View parentView, int theoryId, Config config) {
        this.config = config;
        this.context = context;
        this.parentView = parentView;
        this.headerHeight = (int) DensityUtils.dp2px(context.getResources(), 45);
        this.inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.select_pop, null);
        svDiscoversBg = (ScrollView) contentView.findViewById(R.id.sv_discovers_bg);
        llDiscoversContent = (LinearLayout) contentView.findViewById(R.id.ll_discovers_content_bg);
        // A touch that reaches the root content view without a child consuming it closes the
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

        // Any theoryId other than 2 shows the age section, and 2 shows the grade grid built from
        // config.
        if (theoryId != 2) {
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
        // decorView is taken once here and later serves as the parent for showAtLocation, so the
        // activity window must exist when the popup is created.
        decorView = (context.getWindow()).getDecorView();
        // Height is the screen height minus the header and the status bar; for example, a 1920 px
        // screen with a 135 px header and a 72 px status bar gives a 1713 px popup.
        height = dm.heightPixels - headerHeight - DensityUtils.getStatusBarHeight(context);
        width = dm.widthPixels;
        this.setHeight(height);
        this.setWidth(width);
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // The non-null background, with the outside-touchable and focusable settings, lets the
        // popup receive key events and outside touches.
        this.setBackgroundDrawable(new ColorDrawable());


    }

    private void initGrades() {
        // Every theory whose id is not 1 rebuilds selectGrades and the adapter, so with several
        // matches the last one's grades are shown; position 0 is always the added "all" item.
        for (ConfigTheory th : config.getTheory()) {
            if (th.getTheory_id() != 1) {
                selectGrades = ConfigTheory.transformToSelectGrade(th.getGrade());
                //向标签多选项集合中加入一个新项:全部
                SelectGrade allGradesItem = new SelectGrade();
                allGradesItem.setGradeName(context.getString(R.string.all));
                allGradesItem.setIsChoose(false);
                selectGrades.add(0, allGradesItem);
                gradesAdapter = new GradesAdapter(context, 1, selectGrades);
                gv_select_grade.setAdapter(gradesAdapter);
                gv_select_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // 选择不同的标签，初始化上次选择的标签
                        for (SelectGrade sg : selectGrades) {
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
                        // There is no isChecked state here, so every grade click commits and
                        // dismisses the same way.
                        if (selectClickListener != null) {

                            selectClickListener.onSelectBackData(passData);
                        }
                        SelectPopupWindow2.this.dismiss();
                    }

                });
            }
        }
    }

    @Override
    public void dismiss() {
        // Calls the base dismiss first and then onDismiss, both for touch-driven closes and for
        // both commit paths.
        super.dismiss();
        if (selectClickListener != null) {
            selectClickListener.onDismiss();
        }

    }

    public void show() {

        int[] location = new int[2];

        // parentView's top y on screen plus headerHeight becomes the popup's top, relative to the
        // decor view with no gravity. If parentView sits right under a 72 px status bar, the top
        // is 72 + 135 = 207 and the 1713 px height ends at 1920, the screen bottom, because the
        // height subtracts the same two amounts.
        parentView.getLocationOnScreen(location);
        // 拿到当前控件在屏幕中的具体位置Y

        int y = location[1];
        showAtLocation(decorView, Gravity.NO_GRAVITY, 0, y + headerHeight);

        // The content is made visible and the overlay color is set when the fade starts, while the
        // content panel slides in at the same time.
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
     * A new PassData is sent on each ensure when a listener is set; age values are filled only
     * while the age section is visible, so in grade mode it carries nothing set by this method.
     * The popup dismisses even without a listener.
     */
    private void ensureSelect() {
        if (selectClickListener != null) {
            //创建一个传回的bean对象
            passData = new PassData();
            //年龄选择可见时
            if (ageRangBar != null && ll_select_age.getVisibility() == View.VISIBLE) {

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
     */
    private void resetSelect() {
        //调用seekbar中的数据归零方法
        if (ageRangBar != null) {
            // Resets only the age seek bar; the grade flags are kept.
            ageRangBar.resetSelection();
        }


    }

    /**
     * Renders each SelectGrade from select_grade, reusing convertView when given, and styles it as
     * pressed with a check mark when chosen, normal otherwise.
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

    public void setSelectClickListener(
            OnSelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    public interface OnSelectClickListener {
        void onSelectBackData(PassData passData);

        void onDismiss();
    }

}
