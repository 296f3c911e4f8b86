/*
 * Fills a list of category analysis rows, each showing an arc with the category ratio and name
 * plus up to three entries from the start and three from the end of its inner list. Data is
 * appended with addData, replaced by the caller's own list with setData, or dropped with
 * removeAllData. getView colours the arc from a category-id lookup built once in the constructor,
 * then loadToptv inflates the ranked child rows into the top and bottom containers.
 */
package com.jalmeza.android.teacher.adapter.statistics;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.statistics.MongLessonDataBean.DataEntity;
import com.jalmeza.android.teacher.bean.statistics.MongLessonDataBean.DataEntity.ListEntity;
import com.jalmeza.android.teacher.widget.circleprogress.ArcProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MongLessonAnalysisItemAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Maps category_id strings to resolved colour ints; an id not in the map skips the colour
     * calls in getView.
     */
    private  HashMap<String,Integer> strColors = new HashMap<>();
    private final LayoutInflater inflater;
    private List<DataEntity> dataEntities;

    public MongLessonAnalysisItemAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        dataEntities = new ArrayList<>();
        initColors();
    }

    /**初始化颜色值和种类的键值对*/
    private void initColors() {
        strColors.clear();
        strColors.put("1", ContextCompat.getColor(mContext,R.color.pie_life));
        strColors.put("8", ContextCompat.getColor(mContext,R.color.pie_math));
        strColors.put("12", ContextCompat.getColor(mContext,R.color.pie_sense));
        strColors.put("20", ContextCompat.getColor(mContext,R.color.pie_general));
        strColors.put("24", ContextCompat.getColor(mContext,R.color.pie_art));
        strColors.put("26", ContextCompat.getColor(mContext,R.color.pie_music));

    }

    //增加数据
    public void addData(List<DataEntity> list) {
        if (dataEntities != null && list != null && !list.isEmpty()) {
            dataEntities.addAll(list);
        }
        notifyDataSetChanged();
    }

    //初始化数据
    public void setData(List<DataEntity> list) {
        // The adapter keeps the passed list itself, so later addData and removeAllData act on the
        // caller's list; a null list leaves the current data.
        if (dataEntities != null  && list != null) {
            dataEntities = list;
        }
        notifyDataSetChanged();
    }

    public  void  removeAllData(){
        // Only a non-empty list is cleared and redrawn; with no data, no redraw happens.
        if (dataEntities != null   && !dataEntities.isEmpty()) {
            dataEntities.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataEntities.size();
    }

    @Override
    public DataEntity getItem(int i) {
        return dataEntities.size() > i ? dataEntities.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.common_monglesson_analysis_item, viewGroup, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        DataEntity dataEntity = dataEntities.get(i);
        // For example, category_id "8" gives the pie_math colour to both the arc text and its
        // finished stroke.
        Integer color = strColors.get(dataEntity.getCategory_id());
        if(color!=null ){
            holder.monglesson_analyssi_arcp.setTextColor(color);
            holder.monglesson_analyssi_arcp.setFinishedStrokeColor(color);
        }
        holder.monglesson_analyssi_arcp.setProgress(dataEntity.getRatio());//设置圆弧进度
        holder.monglesson_analyssi_arcp.setBottomText(dataEntity.getCategory_name());//课程名称

        // The top container takes the first three entries and the bottom takes the first three of
        // a reversed copy; for five entries A to E the top reads 1.A 2.B 3.C and the bottom 1.E
        // 2.D 3.C, while the source list keeps its order.
        List<ListEntity> list = dataEntity.getList();
        if(list!=null &&  list.size()>0){
            loadToptv(list,holder.monglesson_analysis_top3_list_llay);
            List<ListEntity> lessListEntities = new ArrayList<>();
            lessListEntities.addAll(list);
            Collections.reverse(lessListEntities);
            loadToptv(lessListEntities,holder.monglesson_analysis_bottom3_list_llay);

            // Both sections are set visible again here because a reused row may have had them
            // hidden by an earlier empty entry.
            holder.monglesson_analysis_top_llay.setVisibility(View.VISIBLE);
            holder.monglesson_analysis_bottom_llay.setVisibility(View.VISIBLE);
        }else{
            holder.monglesson_analysis_top_llay.setVisibility(View.GONE);
            holder.monglesson_analysis_bottom_llay.setVisibility(View.GONE);
        }

        return v;
    }

    //加载课程名称
    private void loadToptv(List<ListEntity> list, LinearLayout listllay) {
        // Clearing first keeps a reused row from stacking old child rows under the new ones.
        listllay.removeAllViews();
        int maxindex = 0;
        // Caps the count at three; two entries give just two rows.
        if(list.size()>3){
            maxindex = 3;
        }else{
            maxindex = list.size();
        }

        for(int i = 0;i<maxindex;i++){
            // Inflated with no parent, so explicit wrap-content LayoutParams are set before it is
            // added to the container.
            LinearLayout childitem = (LinearLayout) inflater.inflate(R.layout.common_monglesson_analysis_childitem,null);
            childitem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            // For index 0, name X and ratio 42, the texts become "1.X" and "42%".
            ListEntity listEntity = list.get(i);
            ((TextView) childitem.findViewById(R.id.monglesson_analysis_name_tv))
                    .setText(""+(i+1) + "." + listEntity.getName());
            ((TextView) childitem.findViewById(R.id.monglesson_analysis_ratio_tv))
                    .setText(""+listEntity.getRatio()+"%");
            listllay.addView(childitem);
        }

    }


    static class ViewHolder {
        @BindView(R.id.monglesson_analysis_top_llay)
        LinearLayout monglesson_analysis_top_llay;
        @BindView(R.id.monglesson_analysis_bottom_llay)
        LinearLayout monglesson_analysis_bottom_llay;
        @BindView(R.id.monglesson_analyssi_arcp)
        ArcProgress monglesson_analyssi_arcp;
        //课程TOP3
        @BindView(R.id.monglesson_analysis_top3_list_llay)
        LinearLayout monglesson_analysis_top3_list_llay;
        //课程BOTTOM3
        @BindView(R.id.monglesson_analysis_bottom3_list_llay)
        LinearLayout monglesson_analysis_bottom3_list_llay;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
