/*
 * Feeds the nested list of scored items under one report section. Each row shows a name, the score
 * and a horizontal bar whose filled share is the score out of TOTAL_SCORE. The constructor turns
 * the section color into a rounded GradientDrawable once and copies the given items. getView
 * recycles rows through the tag-held ViewHolder and passes the score fraction to loadPercentView.
 * loadPercentView splits the row width between the filled bar and the rest by layout weight.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.EvaluationReportSingleBean;
import com.jalmeza.android.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EvalutationReportSubListAdapter extends BaseAdapter {

  /**
   * The score that fills the whole bar. It is a float so that the division in getView keeps
   * fractions.
   */
  private static final float TOTAL_SCORE = 5;

  private final Activity context;

  private List<EvaluationReportSingleBean> evaluationReportSingleBeans = new ArrayList<>();

  /**
   * Template drawable for the bar of every row, colored from rescolor once at construction.
   */
  private final GradientDrawable gd;

  /**
   * Color resource id of the section. The constructor has already applied it to gd.
   */
  private int rescolor ;

  public EvalutationReportSubListAdapter(Activity context, int rescolor, List<EvaluationReportSingleBean> evaluationReportSingleBeans) {
    this.context = context;
    this.rescolor = rescolor;
    // 32 dp converted to pixels for the current screen density, used as the corner radius.
    int roundRadius = DensityUtils.convertDpToPixel(this.context, 32);
    int strokeWidth =2;
    int fillColor = this.context.getResources().getColor(rescolor);// 内部充满的颜色
    int strokeColor =  this.context.getResources().getColor(rescolor);// 边框颜色

    gd = new GradientDrawable();//创建drawable
    gd.setColor(fillColor);
    gd.setCornerRadius(roundRadius);
    gd.setStroke(strokeWidth, strokeColor);

    // The items are copied into the adapter's own list, so later adds or removes on the passed
    // list do not reach it. A null or empty list leaves the adapter with no rows.
    if(this.evaluationReportSingleBeans != null && evaluationReportSingleBeans != null && !evaluationReportSingleBeans.isEmpty()){
      this.evaluationReportSingleBeans.addAll(evaluationReportSingleBeans);
    }
  }

  @Override
  public int getCount() {
    return evaluationReportSingleBeans == null ? 0 : evaluationReportSingleBeans.size();
  }

  @Override
  public Object getItem(int position) {
    return evaluationReportSingleBeans.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder ;
    if(convertView == null) {
      convertView = View.inflate(context, R.layout.activity_evalutation_report_subitem, null);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }else{
      viewHolder = (ViewHolder) convertView.getTag();
    }

    EvaluationReportSingleBean reportSingleBean = evaluationReportSingleBeans.get(position);
    viewHolder.evalutation_rep_subtitle_tv.setText(reportSingleBean.getName());
    // Concatenating with an empty string turns the score into text for the TextView.
    viewHolder.evalutation_rep_score_tv.setText(""+reportSingleBean.getScore());

    // Example: a score of 4 gives percent 4/5 = 0.8 and percentleft 0.2, so the bar fills four
    // fifths of the row.
    float percent = reportSingleBean.getScore()/TOTAL_SCORE;
    float percentleft = 1 - percent;
    loadPercentView(viewHolder,percent,percentleft);
    return convertView;
  }

  private void loadPercentView(ViewHolder  viewHolder ,float percent, float percentleft) {
    // Each bar gets a new drawable from the shared constant state, so rows do not draw one
    // drawable instance.
    viewHolder.evalutation_rep_percent_v.setBackgroundDrawable(gd.getConstantState().newDrawable());

    // A width of 0 with a weight lets the parent LinearLayout share its width between the two
    // views in the ratio percent to percentleft.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,percent);
    viewHolder.evalutation_rep_percent_v.setLayoutParams(lp);

    LinearLayout.LayoutParams lpleft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,percentleft);
    viewHolder.evalutation_rep_percent_left_v.setLayoutParams(lpleft);
  }

  class ViewHolder {
    @BindView(R.id.evalutation_rep_subtitle_tv)
    TextView evalutation_rep_subtitle_tv;
    @BindView(R.id.evalutation_rep_score_tv)
    TextView evalutation_rep_score_tv;
    @BindView(R.id.evalutation_rep_percent_v)
    View evalutation_rep_percent_v;
    @BindView(R.id.evalutation_rep_percent_left_v)
    View evalutation_rep_percent_left_v;

    public ViewHolder(View view) {
      ButterKnife.bind(this,view);
    }
  }
}
