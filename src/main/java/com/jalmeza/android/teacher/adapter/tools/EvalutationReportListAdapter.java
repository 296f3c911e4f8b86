/*
 * Feeds a ListView of report sections, where each row shows a section title with an icon and hosts
 * a nested list of scored items. addData appends items and clearList empties the list, and both
 * ask the view to redraw. getView reuses rows through a ViewHolder kept in the view tag. It looks
 * up the section's color and icon by title in the static iconWraperMapping of
 * EvalutationCatDetailsActivity. It then hands that color, with the section's third-floor beans,
 * to a new EvalutationReportSubListAdapter.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.EvaluatationIconWraper;
import com.jalmeza.android.teacher.bean.tools.EvaluationReportCombBean;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class EvalutationReportListAdapter extends BaseAdapter {

    private final Activity context;

    private List<EvaluationReportCombBean> evaluationReportCombBeans = new ArrayList<>();

    public EvalutationReportListAdapter(Activity context){
        this.context = context;
    }

    /**
     * Appends rather than replaces. A null or empty list adds nothing, but notifyDataSetChanged
     * still runs.
     */
    public void addData( List<EvaluationReportCombBean> evaluationReportCombBeans){
        if(this.evaluationReportCombBeans != null && evaluationReportCombBeans != null && !evaluationReportCombBeans.isEmpty()){
            this.evaluationReportCombBeans.addAll(evaluationReportCombBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so getCount drops to 0 on the redraw.
     */
    public void clearList(){
        if(evaluationReportCombBeans != null ){
            evaluationReportCombBeans.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return evaluationReportCombBeans == null ? 0 : evaluationReportCombBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluationReportCombBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a fresh row is inflated and its holder stored in the tag, while a
        // reused row gets its holder back from the tag. Every view set below must therefore be set
        // on each call.
        ViewHolder viewHolder = null ;
        if( convertView == null){
            convertView = View.inflate(context, R.layout.activity_evalutation_report_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EvaluationReportCombBean evaluationReportCombBean = evaluationReportCombBeans.get(position);
        // A missing second-floor bean gives an empty title, which skips the mapping lookup and
        // keeps the defaults below.
        String title = evaluationReportCombBean.getSecondfloorBean() == null ? "" : evaluationReportCombBean.getSecondfloorBean().getName();
        // These defaults stay in use when the title has no entry in iconWraperMapping or maps to
        // null.
        int rescolor = R.color.common_system_defbluedark_color ;
        int resdrawable = R.drawable.icon_tools_cat_lifehabitsandlifeskills;
        if (!TextUtils.isEmpty(title) && EvalutationCatDetailsActivity.iconWraperMapping.containsKey(title)) {
            EvaluatationIconWraper evaluatationIconWraper = EvalutationCatDetailsActivity.iconWraperMapping.get(title);
            if(evaluatationIconWraper != null){
                rescolor = evaluatationIconWraper.getRescolor();
                resdrawable = evaluatationIconWraper.getSubTypeIcon();
            }
        }
        viewHolder.evalutation_report_item_title_tv.setText(title);

        Drawable drawable =  context.getResources().getDrawable(resdrawable);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        viewHolder.evalutation_report_item_title_tv.setCompoundDrawables(drawable ,null,null,null);
        // A new nested adapter is built on every call, so a recycled row shows only this section's
        // items and color.
        viewHolder.report_item_teacher_widget_nlv.setAdapter(new EvalutationReportSubListAdapter(context,rescolor,evaluationReportCombBean.getThirdfloorBeans()));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.report_item_teacher_widget_nlv)
        ListView report_item_teacher_widget_nlv;
        @BindView(R.id.evalutation_report_item_title_tv)
        TextView evalutation_report_item_title_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
