/*
 * Lesson plan section that lists the Data entries of one LessonPlanItem as rows, with an add row
 * and delete icons shown in edit mode. bindData rebuilds the rows on each call and wires taps to
 * one listener. For row and delete taps the listener gets the tagged Data item, and row taps and
 * add taps also pass the parent plan item. The listener is read at click time, so it can be set
 * before or after binding.
 */
package com.jalmeza.android.teacher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.plans.LessonPlanItem;

import java.util.List;

public class LessonPlanLinearLayout extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mMainContainer;//主根布局
    private OnLessonClickListener lessonClickListener;
    private LinearLayout llPlans;
    private LinearLayout llAddPlan;
    private View view_line_top,view_line_bottom;

    public LessonPlanLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = (LinearLayout) mInflater.inflate(R.layout.plans_lesson_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mMainContainer, params);
        llPlans = (LinearLayout) mMainContainer.findViewById(R.id.ll_plan_list);
        llAddPlan = (LinearLayout) mMainContainer.findViewById(R.id.ll_add_plans);
        view_line_bottom = mMainContainer.findViewById(R.id.view_line_bottom);
        view_line_top = mMainContainer.findViewById(R.id.view_line_top);
        // The add row stays hidden until bindData decides whether edit mode shows it.
        llAddPlan.setVisibility(View.GONE);
    }

    public void bindData(final LessonPlanItem planItem, boolean edit) {
        // A null plan item leaves the current rows and visibility untouched.
        if (planItem != null) {
            List<LessonPlanItem.Data> planItems = planItem.getDatas();
            //是否展示 分割线
            if(planItems != null && planItems.size() != 0){
                view_line_top.setVisibility(View.VISIBLE);
                view_line_bottom.setVisibility(View.VISIBLE);
            }else{
                view_line_top.setVisibility(View.GONE);
                view_line_bottom.setVisibility(View.GONE);
            }

            if(planItems == null || planItems.size() == 0){
                if(edit){
                    view_line_top.setVisibility(View.VISIBLE);
                    view_line_bottom.setVisibility(View.VISIBLE);
                    llAddPlan.setVisibility(View.VISIBLE);
                    llAddPlan.setTag(planItem);
                }else{
                    view_line_top.setVisibility(View.GONE);
                    view_line_bottom.setVisibility(View.GONE);
                    llAddPlan.setTag(planItem);
                    llAddPlan.setVisibility(View.GONE);
                }
            }
            // Rows are rebuilt from scratch, so rows from an earlier bind never linger.
            llPlans.removeAllViews();

            // The null check in the loop condition lets a null list skip the loop.
            for (int i = 0; planItems != null && i < planItems.size(); i++) {
                final LessonPlanItem.Data item = planItems.get(i);
                View content = mInflater.inflate(R.layout.plans_item, null);
                LinearLayout layout = (LinearLayout) content.findViewById(R.id.ll_critical_item);
                TextView tvContent = (TextView) content.findViewById(R.id.tv_plan_content);
                ImageView ivDel = (ImageView) content.findViewById(R.id.iv_plan_del);
                tvContent.setText(item.getTitle());
                TextView chilNum = (TextView) content.findViewById(R.id.tv_plans_child_num);
                ImageView ivHead = (ImageView) content.findViewById(R.id.iv_plans_child_icon);
                // The child icon and count appear only when the entry has children, e.g. two
                // children show the text "2".
                if (item.getChild_list() != null && item.getChild_list().size() > 0) {
                    ivHead.setVisibility(VISIBLE);
                    chilNum.setVisibility(VISIBLE);
                    chilNum.setText("" + item.getChild_list().size());
                } else {
                    ivHead.setVisibility(View.GONE);
                    chilNum.setVisibility(View.GONE);
                }
                // Row separators are set only outside edit mode. With 3 entries, rows 0 and 1 show
                // theirs and row 2 hides it. In edit mode the separators keep the layout's own
                // visibility.
                if(!edit){
                    if (i == planItems.size() - 1) {
                        content.findViewById(R.id.plans_item_line).setVisibility(View.GONE);

                    } else {
                        content.findViewById(R.id.plans_item_line).setVisibility(View.VISIBLE);

                    }
                }

                llPlans.addView(content);
                // Every row repeats the same add-row visibility and tag, so after the loop the add
                // row is visible exactly when edit is true.
                if (edit) {
                    ivDel.setVisibility(View.VISIBLE);
                    llAddPlan.setVisibility(View.VISIBLE);
                    content.findViewById(R.id.itv_del).setVisibility(View.VISIBLE);
                    llAddPlan.setTag(planItem);
                } else {
                    ivDel.setVisibility(View.GONE);
                    llAddPlan.setVisibility(View.GONE);
                    content.findViewById(R.id.itv_del).setVisibility(View.GONE);
                    llAddPlan.setTag(planItem);
                }
                // The Data item is stored as a tag on both the row and its delete icon, and the
                // click handlers read it back from the clicked view.
                content.setTag(item);
                ivDel.setTag(item);

                content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lessonClickListener != null) {
                            lessonClickListener.onClickLesson((LessonPlanItem.Data) view.getTag(), planItem);
                        }
                    }
                });

                ivDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lessonClickListener != null) {
                            lessonClickListener.onDelLesson((LessonPlanItem.Data) view.getTag());
                        }
                    }
                });

            }
            // The add row's tag is the parent plan item, set above in both edit branches.
            llAddPlan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (lessonClickListener != null) {
                        lessonClickListener.onAddLesson((LessonPlanItem) view.getTag());
                    }
                }
            });
        }

    }


    public void setLessonClickListener(OnLessonClickListener lessonClickListener) {
        this.lessonClickListener = lessonClickListener;
    }

    /**
     * Callbacks for the add row, a row tap and a delete-icon tap.
     */
    public interface OnLessonClickListener {
        void onAddLesson(LessonPlanItem parent);

        void onClickLesson(LessonPlanItem.Data item, LessonPlanItem parent);

        void onDelLesson(LessonPlanItem.Data item);
    }
}
