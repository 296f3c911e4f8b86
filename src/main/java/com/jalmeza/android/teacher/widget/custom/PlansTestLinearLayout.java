/*
 * Question list section that turns a list of QuestionItem values into rows, with delete icons
 * shown in edit mode. bindData copies the given list into its own planItems list and rebuilds
 * every row. Taps go to one optional listener, which receives the QuestionItem tagged on the
 * tapped view and is read at click time.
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
import com.jalmeza.android.teacher.bean.plans.QuestionItem;

import java.util.ArrayList;
import java.util.List;

public class PlansTestLinearLayout extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private LinearLayout mMainContainer;//主根布局
    private TextView tvPlans;//标题文字
    private ImageView ivPlans;//标题图标
    private List<QuestionItem> planItems;
    private OnQuesionClickListener quesionClickListener;
    private LinearLayout llPlans;
    private LinearLayout llAddPlan;
    private View plans_item_line;

    public PlansTestLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        planItems = new ArrayList<>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = (LinearLayout) mInflater.inflate(R.layout.plans_linear_layout, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mMainContainer, params);
        ivPlans = (ImageView) mMainContainer.findViewById(R.id.iv_plan_title);
        tvPlans = (TextView) mMainContainer.findViewById(R.id.tv_plan_title);
        llPlans = (LinearLayout) mMainContainer.findViewById(R.id.ll_plan_list);
        llAddPlan = (LinearLayout) mMainContainer.findViewById(R.id.ll_add_plans);
    }

    public void bindData(List<QuestionItem> data, boolean edit) {
        // A null list returns early without clearing, so the previous rows stay on screen. An
        // empty list clears them.
        if (data == null)
            return;

        // The data is copied into planItems, so later changes to the caller's list do not alter
        // the rows until bindData runs again.
        planItems.clear();
        llPlans.removeAllViews();
        planItems.addAll(data);

        for (int i = 0; i < planItems.size(); i++) {
            final QuestionItem item = planItems.get(i);
            View content = mInflater.inflate(R.layout.plans_item, null);
            LinearLayout layout = (LinearLayout) content.findViewById(R.id.ll_critical_item);
            TextView tvContent = (TextView) content.findViewById(R.id.tv_plan_content);
            ImageView ivDel = (ImageView) content.findViewById(R.id.iv_plan_del);
            tvContent.setText(item.getQuestion());
            TextView chilNum = (TextView) content.findViewById(R.id.tv_plans_child_num);
            ImageView ivHead = (ImageView) content.findViewById(R.id.iv_plans_child_icon);
            // Both branches hide the child icon and count. When children exist the count text is
            // still filled in, e.g. "3" for three children.
            if (item.getChild_list() != null && item.getChild_list().size() > 0) {
                ivHead.setVisibility(View.GONE);
                chilNum.setVisibility(View.GONE);
                chilNum.setText("" + item.getChild_list().size());
            } else {
                ivHead.setVisibility(View.GONE);
                chilNum.setVisibility(View.GONE);
            }
            // The separator is hidden only on the last row, in either mode. With 2 questions, row
            // 0 shows it and row 1 does not.
            if (i == planItems.size() - 1) {
                content.findViewById(R.id.plans_item_line).setVisibility(View.GONE);

            } else {
                content.findViewById(R.id.plans_item_line).setVisibility(View.VISIBLE);

            }
            llPlans.addView(content);
            // Edit mode only toggles the delete controls. The add row is set GONE in both branches
            // whenever at least one row is built.
            if (edit) {
                ivDel.setVisibility(View.VISIBLE);
                content.findViewById(R.id.itv_del).setVisibility(View.VISIBLE);
                llAddPlan.setVisibility(View.GONE);
            } else {
                ivDel.setVisibility(View.GONE);
                content.findViewById(R.id.itv_del).setVisibility(View.GONE);
                llAddPlan.setVisibility(View.GONE);
            }
            // The handlers pass the tapped view's tag to the listener, not the loop variable.
            content.setTag(item);
            ivDel.setTag(item);

            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (quesionClickListener != null) {
                        quesionClickListener.onClickQuestion((QuestionItem) view.getTag());
                    }
                }
            });

            ivDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (quesionClickListener != null) {
                        quesionClickListener.onDelQuestion((QuestionItem) view.getTag());
                    }
                }
            });

        }
    }


    public void setQuesionClickListener(OnQuesionClickListener quesionClickListener) {
        this.quesionClickListener = quesionClickListener;
    }

    /**
     * Callbacks for a delete-icon tap and a row tap, each given that row's QuestionItem.
     */
    public interface OnQuesionClickListener {

        void onDelQuestion(QuestionItem item);

        void onClickQuestion(QuestionItem item);

    }
}
