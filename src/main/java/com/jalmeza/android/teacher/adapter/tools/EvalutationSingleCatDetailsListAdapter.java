/*
 * Feeds a ListView of category groups, where each row is a titled header over a nested NewListView
 * of that group's items. addData appends groups and clearList empties the list, and both are
 * followed by a redraw. getView recycles rows through the tag-held ViewHolder. It uses the group's
 * son-entity name as the key into the static iconWraperMapping of EvalutationCatDetailsActivity.
 * From that entry it picks the title icon and the question icon. The question icon goes to a new
 * EvalutationCatSingleDetailsSubListAdapter, together with the row position and the group's comb
 * beans.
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
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatParentCombBean;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatDetailsActivity;
import com.jalmeza.android.teacher.widget.NewListView;

import java.util.ArrayList;
import java.util.List;

public class EvalutationSingleCatDetailsListAdapter extends BaseAdapter {


  private final Activity context;

  private List<EvaluationSingleCatParentCombBean> evaluationCatParentCombBeans = new ArrayList<>();


  public EvalutationSingleCatDetailsListAdapter(Activity context){
    this.context = context;
  }

  /**
   * Null or empty input appends nothing, but notifyDataSetChanged runs either way.
   */
  public void addData(List<EvaluationSingleCatParentCombBean> evaluationCatParentCombBeans){
    if(this.evaluationCatParentCombBeans != null && evaluationCatParentCombBeans != null && !evaluationCatParentCombBeans.isEmpty()){
      this.evaluationCatParentCombBeans.addAll(evaluationCatParentCombBeans);
    }
    notifyDataSetChanged();
  }

  /**
   * Clears in place and redraws, so getCount returns 0 afterwards.
   */
  public void clearList(){
    if(evaluationCatParentCombBeans != null ){
      evaluationCatParentCombBeans.clear();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return evaluationCatParentCombBeans == null ? 0 : evaluationCatParentCombBeans.size();
  }

  @Override
  public Object getItem(int position) {
    return evaluationCatParentCombBeans.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated and its holder stored in the tag; a recycled row reuses the holder
    // from its tag.
    ViewHolder viewHolder = null ;
    if( convertView == null){
      convertView = View.inflate(context, R.layout.common_evalutation_categorydetail_item,null);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }else{
      viewHolder = (ViewHolder) convertView.getTag();
    }

    EvaluationSingleCatParentCombBean evaluationCatCombBean = evaluationCatParentCombBeans.get(position);
    // Without a son entity the title is hidden, and the nested list is left without an adapter in
    // this pass.
    if (evaluationCatCombBean.getSonListEntity() != null) {
      String titleName = evaluationCatCombBean.getSonListEntity().getName() ;
      // a recycled row may have had its title hidden
      viewHolder.evalutation_catdetail_item_title_tv.setVisibility(View.VISIBLE);
      viewHolder.evalutation_catdetail_item_title_tv.setText(titleName);
      // When there is no mapping at all, the nested list still gets an adapter with a default
      // small blue circle as its icon, and the title drawable is left as it was.
      if(null != EvalutationCatDetailsActivity.iconWraperMapping){
        // For a known title, the wrapper's subtype icon goes beside the title and its question
        // icon is passed to the nested adapter.
        if (EvalutationCatDetailsActivity.iconWraperMapping.containsKey(titleName)) {
          EvaluatationIconWraper evaluatationIconWraper = EvalutationCatDetailsActivity.iconWraperMapping.get(titleName);

          Drawable drawable =  context.getResources().getDrawable(evaluatationIconWraper.getSubTypeIcon());
          // The drawable needs bounds before setCompoundDrawables will draw it.
          drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
          viewHolder.evalutation_catdetail_item_title_tv.setCompoundDrawables(drawable,null,null,null);

          // The row position is passed through to the nested adapter along with the group's items.
          viewHolder.teacher_widget_nlv.setAdapter(new EvalutationCatSingleDetailsSubListAdapter(position,context, evaluationCatCombBean.getCombBeans(), evaluatationIconWraper.getQueTypeIcon()));
        } else {
          // For an unknown title, both the icon and the nested list are cleared, so nothing from a
          // recycled row stays on screen.
          viewHolder.evalutation_catdetail_item_title_tv.setCompoundDrawables(null,null,null,null);
          viewHolder.teacher_widget_nlv.setAdapter(null);
        }
      }else{
        viewHolder.teacher_widget_nlv.setAdapter(new EvalutationCatSingleDetailsSubListAdapter(position,context, evaluationCatCombBean.getCombBeans(), R.drawable.common_small_blue_circle));
      }
    } else {
      viewHolder.evalutation_catdetail_item_title_tv.setVisibility(View.GONE);
      viewHolder.teacher_widget_nlv.setAdapter(null);
    }

    return convertView;
  }

  /**
   * Holds the title and the nested list, bound by ButterKnife in the constructor and kept in the
   * row's tag.
   */
  class ViewHolder {

    @BindView(R.id.teacher_widget_nlv)
    NewListView teacher_widget_nlv;
    @BindView(R.id.evalutation_catdetail_item_title_tv)
    TextView evalutation_catdetail_item_title_tv;

    ViewHolder(View v) {
      ButterKnife.bind(this, v);
    }
  }
}
