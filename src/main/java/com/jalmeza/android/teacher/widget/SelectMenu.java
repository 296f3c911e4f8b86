/*
 * Filter panel, inflated from XML, that gathers age range, grade and observation-only choices into
 * a PassData for a listener. onFinishInflate finds the header, sections, buttons, range bar and
 * toggle by id and sets up the click and toggle handlers. binData chooses whether the age or the
 * grade section is shown for a theory; the three-argument form also sets the toggle and builds one
 * tappable chip per grade. Tapping a chip flips its SelectGrade's chosen flag and its text colour.
 * The ensure button packs the visible choices into PassData and calls the listener's onDismissing
 * and then onSelectBackData; the reset button clears the chips, the range and the toggle.
 */
package com.jalmeza.android.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.SelectGrade;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.discover.Theory;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.togglebutton.ToggleButton;

import java.util.ArrayList;

public class SelectMenu extends LinearLayout implements View.OnClickListener {

    /**
     * Held for inflating grade chips and looking up strings and colours.
     */
    private Context context;
    private ViewGroup headGroup;
    private TextView title;

    private LinearLayout ll_select_age;
    private LinearLayout ll_select_grade;
    private RangeSeekbar ageRangBar;

    private Button btnEnsure;
    private Button btnReset;
    private OnSelectClickListener selectClickListener;
    private FilterFlowLayout ffl_grade;
    /**
     * Grade models behind the chips now shown; ensureSelect reads their chosen flags, and each
     * chip's click handler writes them.
     */
    private ArrayList<SelectGrade> selectGrades;
    private PassData passData;
    private float ageBegin;
    private float ageEnd;
    private ToggleButton tb_observer_only;
    /**
     * Follows the toggle through its OnToggleChanged callback; ensureSelect reads it to fill
     * has_observation.
     */
    private boolean observerOn=false;

    public SelectMenu(Context context) {
        super(context);
        init(context);
    }

    public SelectMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SelectMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        context = c;
    }


    @Override
    protected void onFinishInflate() {
        // The layout must contain every id looked up here; the header is expected to hold the
        // middle title view.
        super.onFinishInflate();

        headGroup = (ViewGroup) findViewById(R.id.header_bar);
        title = (TextView) headGroup.findViewById(R.id.tv_head_middle);
        title.setVisibility(View.VISIBLE);
        ll_select_age = (LinearLayout) findViewById(R.id.ll_select_age);
        ll_select_grade = (LinearLayout) findViewById(R.id.ll_select_grade);
        title.setText(context.getString(R.string.select));
        btnEnsure = (Button) findViewById(R.id.btn_ensure_select);
        btnReset = (Button) findViewById(R.id.btn_reset_select);
        ffl_grade = (FilterFlowLayout) findViewById(R.id.ffl_grade);
        btnEnsure.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        ageRangBar = (RangeSeekbar) findViewById(R.id.rangebar_age);
        tb_observer_only= (ToggleButton) findViewById(R.id.tb_observer_only);
        tb_observer_only.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                GLogger.eSuper("tog","==="+on);
                observerOn=on;
            }
        });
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
     * 根据不同的教学理论去进行对应的数据变化
     */
    public void binData(Theory theoryBean) {
        // Theory id 1 shows the age section and any other id shows the grade section; a null
        // theory leaves both sections as they were.
        if (theoryBean != null) {
            if (theoryBean.getTheory_id() == 1) {
                ll_select_grade.setVisibility(GONE);
                ll_select_age.setVisibility(VISIBLE);
            } else {
                ll_select_grade.setVisibility(VISIBLE);
                ll_select_age.setVisibility(GONE);
            }
        }
    }

    /**
     * 根据不同的教学理论去进行对应的数据变化
     */
    public void binData(Theory theoryBean, final Config systemConfigSimpleData, boolean hasObserver) {
        // Nothing changes unless both arguments are non-null; unlike the one-argument form, only
        // theory id 2 shows the grade section.
        if (theoryBean != null && systemConfigSimpleData != null) {
//            是否有观察记录的显示与打开
            if(hasObserver){
                tb_observer_only.toggleOn();
            }else{
                tb_observer_only.toggleOff();
            }
            if (theoryBean.getTheory_id() != 2) {
                ll_select_grade.setVisibility(GONE);
                ll_select_age.setVisibility(VISIBLE);
            } else {
                ll_select_grade.setVisibility(VISIBLE);
                ll_select_age.setVisibility(GONE);
                if (ffl_grade != null) {
                    // Chips and selectGrades are rebuilt from scratch on each call, so chips from
                    // an earlier call do not remain.
                    ffl_grade.removeAllViews();
                    ArrayList<ConfigTheory> theories = systemConfigSimpleData.getTheory();
                    selectGrades = new ArrayList<SelectGrade>();
                    for (ConfigTheory th : theories) {
                        if (th.getTheory_id() != 1) {
                            // The grades of each theory other than id 1 are added to selectGrades,
                            // so ensureSelect and resetSelect work on the grades of all of them.
                            ArrayList<SelectGrade> thGrades = ConfigTheory.transformToSelectGrade(th.getGrade());
                            selectGrades.addAll(thGrades);
                            for (int i = 0; i < thGrades.size(); i++) {
                                final SelectGrade item = thGrades.get(i);
                                ViewGroup gradeView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.select_grade, null, false);
                                final TextView tv_select_grade = (TextView) gradeView.findViewById(R.id.tv_select_grade);
                                tv_select_grade.setText(item.getGradeName());
                                // The chip colour starts from the chosen flag that
                                // transformToSelectGrade produced.
                                if (item.isChoose()) {
                                    tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_52b));
                                } else {
                                    tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_444));
                                }
                                // The listener captures item and its TextView, so a tap flips only
                                // that grade's flag and colour.
                                gradeView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean choose = item.isChoose();
                                        item.setIsChoose(!choose);
                                        if (item.isChoose()) {
                                            tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_52b));
                                        } else {
                                            tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_444));
                                        }
                                    }
                                });
                                ffl_grade.addView(gradeView);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 数据遍历结果
     */
    private void ensureSelect() {
        // Without a listener the tap does nothing and no PassData is built.
        if (selectClickListener != null) {
            passData = new PassData();
            // Age bounds are sent only while the age section is visible; otherwise they stay unset
            // in PassData.
            if (ageRangBar != null && ll_select_age.getVisibility() == VISIBLE) {
                passData.setAge_begin(ageRangBar.getLeftSelected());
                passData.setAge_end(ageRangBar.getRightSelected());
                GLogger.eSuper("left",""+ageRangBar.getLeftSelected());
                GLogger.eSuper("right",""+ageRangBar.getRightSelected());
            }
            if (ll_select_grade.getVisibility() == VISIBLE) {
                if (ffl_grade != null && selectGrades != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Chosen grade ids are joined with commas: ids 3 and 5 give "3,5," and the
                    // last comma is cut off, giving "3,5".
                    for (SelectGrade grade : selectGrades) {
                        if (grade.isChoose()) {
                            stringBuilder.append(grade.getGrade());
                            stringBuilder.append(",");
                        }
                    }
                    // When no grade is chosen the builder stays empty, so grade_id is not set.
                    if(stringBuilder.toString().contains(",")){
                        passData.setGrade_id(stringBuilder.toString().substring(0,stringBuilder.toString().length()-1));
                    }
                }
            }
            if (tb_observer_only != null) {
                // The observation flag is always sent, as 1 when the toggle was last reported on
                // and 0 otherwise.
                if(observerOn){
                    passData.setHas_observation(1);
                }else{
                    passData.setHas_observation(0);
                }
            }

            // The listener is told to dismiss before it gets the data.
            selectClickListener.onDismissing();
            selectClickListener.onSelectBackData(passData);
        }
    }

    private void resetSelect() {
        // Chips are rebuilt from the same selectGrades with every flag cleared, so each starts in
        // the unchosen colour; before the three-argument binData has built grades, this step is
        // skipped.
        if (ffl_grade != null && selectGrades != null) {
            ffl_grade.removeAllViews();
            for (int i = 0; i < selectGrades.size(); i++) {
                final SelectGrade item = selectGrades.get(i);
                item.setIsChoose(false);
                ViewGroup gradeView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.select_grade, null, false);
                final TextView tv_select_grade = (TextView) gradeView.findViewById(R.id.tv_select_grade);
                tv_select_grade.setText(item.getGradeName());
                if (item.isChoose()) {
                    tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_52b));
                } else {
                    tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_444));
                }
                // Same toggle handler as in binData, so rebuilt chips can be chosen again.
                gradeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean choose = item.isChoose();
                        item.setIsChoose(!choose);
                        if (item.isChoose()) {
                            tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_52b));
                        } else {
                            tv_select_grade.setTextColor(context.getResources().getColor(R.color.text_444));
                        }
                    }
                });
                ffl_grade.addView(gradeView);
            }
        }
        // Reset only changes the views and models; the listener is not called and gets new data
        // only on the next ensure tap.
        if (ageRangBar != null) {
            ageRangBar.resetSelection();
        }
        if (tb_observer_only != null) {
            tb_observer_only.toggleOff();
        }
    }

    public void setSelectClickListener(OnSelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    /**
     * Receives the dismiss request and then the PassData built by ensureSelect.
     */
    public interface OnSelectClickListener {
        public void onDismissing();

        public void onSelectBackData(PassData data);
    }
}
