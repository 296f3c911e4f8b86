/*
 * Shows evaluation categories as a list of sections, each with a title row and a nested
 * NewListView of the category's entries. Data is appended with addData or removed with clearList,
 * and both call notifyDataSetChanged. For each section, getView looks up the title in the static
 * iconWraperMapping of EvalutationCatDetailsActivity: a match gives the title an icon and passes
 * the mapped question-type icon to the nested adapter, otherwise a blue dot icon is used. A
 * section without a son entity hides its title and has no nested adapter.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.EvaluatationIconWraper;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatParentCombBean;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsActivity;
import com.jalmeza.android.teacher.widget.NewListView;

import java.util.ArrayList;
import java.util.List;

public class EvalutationCatDetailsListAdapter extends BaseAdapter {

    private final Activity context;
    /**
     * Initialised at declaration and never set to null in the code shown, so the null checks below
     * always pass.
     */
    private List<EvaluationCatParentCombBean> evaluationCatParentCombBeans = new ArrayList<>();

    public EvalutationCatDetailsListAdapter(Activity context) {
        this.context = context;

    }

    /**
     * Appends; null or empty data leaves the sections unchanged, but the list is still redrawn.
     */
    public void addData(List<EvaluationCatParentCombBean> data) {
        if (evaluationCatParentCombBeans != null && data != null && !data.isEmpty()) {
            evaluationCatParentCombBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the sections and redraws, which leaves the ListView blank until new data arrives.
     */
    public void clearList() {
        if (evaluationCatParentCombBeans != null) {
            evaluationCatParentCombBeans.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list so that the ListView would show nothing instead of failing.
        return evaluationCatParentCombBeans == null ? 0 : evaluationCatParentCombBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount there is no guard here; callers must pass a position below getCount.
        return evaluationCatParentCombBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows are inflated without a parent and tagged with their holder; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.common_evalutation_categorydetail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 取出列表数据
         */
        EvaluationCatParentCombBean evaluationCatCombBean = evaluationCatParentCombBeans
                .get(position);


        /**
         * 取出标头
         */
        if (evaluationCatCombBean.getSonListEntity() != null) {
            // Set visible explicitly because a recycled row may have been hidden by an earlier
            // section without a son entity.
            viewHolder.evalutation_catdetail_item_title_tv.setVisibility(View.VISIBLE);

            String titleName = evaluationCatCombBean.getSonListEntity().getName();
            viewHolder.evalutation_catdetail_item_title_tv.setText(titleName);

            // The icon lookup is keyed by the section title text, so a title that differs in any
            // character gets no icon.
            if (EvalutationCatDetailsActivity.iconWraperMapping != null) {
                if (EvalutationCatDetailsActivity.iconWraperMapping.containsKey(titleName)) {
                    /**
                     * 提示语对应状态图标
                     */
                    EvaluatationIconWraper evaluatationIconWraper = EvalutationCatDetailsActivity.iconWraperMapping.get(titleName);
                    // getSubTypeIcon supplies a drawable resource id for the title icon.
                    Drawable drawable = context.getResources().getDrawable(evaluatationIconWraper.getSubTypeIcon());
                    // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                    // bounds are set here to the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    viewHolder.evalutation_catdetail_item_title_tv
                            .setCompoundDrawables(drawable, null, null, null);
                    // A new nested adapter is built on every bind with the section position, its
                    // entries and the mapped question-type icon.
                    viewHolder.teacher_widget_nlv.setAdapter(new EvalutationCatDetailsSubListAdapter(position, context, evaluationCatCombBean.getCombBeans(), evaluatationIconWraper.getQueTypeIcon()));
                } else {
                    viewHolder.evalutation_catdetail_item_title_tv
                            .setCompoundDrawables(null, null, null, null);
                    // Clears any title icon left from a recycled row and falls back to the blue
                    // dot for the nested entries.
                    viewHolder.teacher_widget_nlv.setAdapter(new EvalutationCatDetailsSubListAdapter(position, context, evaluationCatCombBean.getCombBeans(), R.drawable.common_small_blue_circle));
                }
            } else {
                viewHolder.teacher_widget_nlv.setAdapter(new EvalutationCatDetailsSubListAdapter(position, context, evaluationCatCombBean.getCombBeans(), R.drawable.common_small_blue_circle));
            }
        } else {
            // Hides the title and removes the nested adapter so that a recycled row does not keep
            // showing the entries of another section.
            viewHolder.evalutation_catdetail_item_title_tv.setVisibility(View.GONE);
            viewHolder.teacher_widget_nlv.setAdapter(null);
        }



        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.teacher_widget_nlv)
        NewListView teacher_widget_nlv;
        @BindView(R.id.evalutation_catdetail_item_title_tv)
        TextView evalutation_catdetail_item_title_tv;

        /**
         * ButterKnife.bind fills both annotated fields from the row view, and the holder keeps
         * them for the row's lifetime.
         */
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
