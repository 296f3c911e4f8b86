/*
 * Shows a list of schedule suggestions, one row per item, each with a title and a flow of small
 * tags. Callers fill the list through addData and empty it through clearData, and both notify the
 * attached list view so it calls getCount and getView again. Each row keeps its ViewHolder in the
 * view's tag, and loadTagsItem rebuilds the row's tags from scratch every time the row is bound.
 */
package com.jalmeza.android.teacher.adapter.stuent;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.student.ScheduleSuggestItem;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSuggetAdapter extends BaseAdapter{

    private final LayoutInflater inflater;
    private Context mContext;

    /**
     * Created empty in the constructor and changed only by addData and clearData, each of which
     * notifies the view afterwards.
     */
    private List<ScheduleSuggestItem> scheduleItems;

    public ScheduleSuggetAdapter(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        scheduleItems = new ArrayList<>();
    }

    public void addData(List<ScheduleSuggestItem> data){
        if(data != null && !data.isEmpty()){
            scheduleItems.addAll(data);
        }
        // Notifies even when nothing was added, so a null or empty list still triggers a redraw.
        notifyDataSetChanged();
    }

    public void clearData(){
        if(scheduleItems != null && !scheduleItems.isEmpty()){
            scheduleItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scheduleItems.size();
    }

    @Override
    public ScheduleSuggestItem getItem(int position) {
        // Positions at or past the end give null instead of throwing; e.g. with 3 items,
        // getItem(3) is null.
        return scheduleItems.size() > position ? scheduleItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookup
        // happen only for new rows.
        if (view == null) {
            view = inflater.inflate(R.layout.schedule_suggest_items, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ScheduleSuggestItem item = scheduleItems.get(position);
        holder.tv_suggest_title.setText(item.getTitle());

        loadTagsItem(holder,item);

        return view;
    }

    private void loadTagsItem(ViewHolder holder,ScheduleSuggestItem item){
        // Clears the tags left by the item this recycled row showed before; without this, tags
        // would pile up across binds.
        holder.ffl_plan_tags.removeAllViews();
        //显示年龄段
        String age = item.getAge_bracket();
        String is_optional = item.getIs_optional();
        if(!TextUtils.isEmpty(age)){
            TextView agetv = (TextView) inflater.inflate(R.layout.schedule_suggest_item_tag, null);
            agetv.setText(age);
            holder.ffl_plan_tags.addView(agetv);
        }
        if(!TextUtils.isEmpty(is_optional)){
            //显示是否必修
            TextView tagtv = (TextView) inflater.inflate(R.layout.schedule_suggest_item_tag, null);
            // Only "0" gives the required label; any other non-empty value, such as "1", gives the
            // optional label.
            if(TextUtils.equals("0",is_optional)){
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            }else{
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            holder.ffl_plan_tags.addView(tagtv);
        }
    }


    public static class ViewHolder{

        @BindView(R.id.tv_suggest_title)
        TextView tv_suggest_title;
        @BindView(R.id.ffl_plan_tags)
        FilterFlowLayout ffl_plan_tags;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
