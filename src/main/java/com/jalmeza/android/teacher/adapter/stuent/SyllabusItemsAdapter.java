/*
 * Shows a list of schedule items, each row with a head image, a name, a title, a tag flow, an
 * observation counter and a plan button. Rows belong either to a class or to a child: a child_id
 * or class_id of "0" marks a class row, which gets a fixed head icon, no counter and no completion
 * tag. For child rows, loadObserver fills the counter and loadTagsItem adds a finished or
 * unfinished tag from the standard and observation counts. The plan button hands its item to the
 * hosting SyllabusItemsActivity; with any other context the click does nothing.
 */
package com.jalmeza.android.teacher.adapter.stuent;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.student.ScheduleItem;
import com.jalmeza.android.teacher.ui.student.SyllabusItemsActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.List;

public class SyllabusItemsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context mContext;

    private List<ScheduleItem> scheduleItems;

    public SyllabusItemsAdapter(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        scheduleItems = new ArrayList<>();
    }

    public void addData(List<ScheduleItem> data){
        if(data != null && !data.isEmpty()){
            scheduleItems.addAll(data);
        }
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
    public ScheduleItem getItem(int position) {
        // Positions at or past the end return null, e.g. getItem(5) with 5 items.
        return scheduleItems.size() > position ? scheduleItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and get a holder in their tag; recycled rows reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.syllabus_list_items, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ScheduleItem item = scheduleItems.get(position);
        // The same class test appears in loadObserver and in negated form in loadTagsItem; all
        // three must agree for a row to show consistently.
        if(TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")){
            //班级
            holder.iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        }else{
            //孩子
            ImageLoadTool.getInstance().loadImageChildIconSmall(holder.iv_plan_head, item.getHead());
        }
        holder.tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(item.getNickname(), item.getName()));
        holder.tv_plan_content.setText(item.getTitle());
        loadTagsItem(holder,item);
        loadObserver(holder,item);

        // The listener is set on every bind so a recycled button acts on the current item,
        // captured as the final local.
        holder.btn_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof SyllabusItemsActivity){
                    ((SyllabusItemsActivity)mContext).showAddPlan(item);
                }
            }
        });

        return view;
    }

    private void loadObserver(ViewHolder holder,ScheduleItem item){
        if(TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {
            holder.trb_plan_schedule.setVisibility(View.GONE);
        }else{
            // Only a has_observation of exactly "1" shows the counter; it is made not clickable so
            // the user cannot toggle it.
            if(TextUtils.equals(item.getHas_observation(),"1")){
                holder.trb_plan_schedule.setClickable(false);
                // Checked means the counts are equal: standard 3 and observation 3 shows "3/3"
                // with the first number in green, while standard 2 and observation 5 shows a
                // plain, unchecked "2/5".
                if(item.getObservation_num() == item.getStandard_num()){
                    holder.trb_plan_schedule.setChecked(true);
                    String color = "<font color='#52BC71'>" + item.getStandard_num() + "</font>/" + item.getObservation_num();
                    holder.trb_plan_schedule.setText(Html.fromHtml(color));
                }else{
                    holder.trb_plan_schedule.setChecked(false);
                    holder.trb_plan_schedule.setText(item.getStandard_num() + "/" + item.getObservation_num());
                }
                holder.trb_plan_schedule.setVisibility(View.VISIBLE);
            }else{
                holder.trb_plan_schedule.setVisibility(View.GONE);
            }
        }
    }

    private void loadTagsItem(ViewHolder holder,ScheduleItem item){
        // Starts from an empty flow layout, since the row may be recycled from another item.
        holder.ffl_plan_tags.removeAllViews();
        //显示年龄段
        String age = item.getAge_bracket();
        String is_optional = item.getIs_optional();
        if(!TextUtils.isEmpty(age)){
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            holder.ffl_plan_tags.addView(agetv);
        }
        // Unlike the suggestion list, "-1" means no required/optional tag at all; "0" gives
        // required and any other non-empty value optional.
        if(!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1",is_optional)){
            //显示是否必修
            TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            if(TextUtils.equals("0",is_optional)){
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            }else{
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            holder.ffl_plan_tags.addView(tagtv);
        }
        //显示是否公开
        if(TextUtils.equals(item.getIs_show(),"1")){
            //公开
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            // Every row gets one visibility tag: this green has_show one when is_show is "1",
            // otherwise the yellow no_show one, including when is_show is null.
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            holder.ffl_plan_tags.addView(tagtv);
        }else{
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            holder.ffl_plan_tags.addView(tagtv);
        }

        // Class rows stop here and never get a completion tag.
        if(!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            if (TextUtils.equals(item.getHas_observation(), "1")) {
                //有观察项
                //显示是否完成
                int standardNub = item.getStandard_num();
                int observationNub = item.getObservation_num();
                // A tag appears only when at least one observation exists and the standard count
                // is not negative, so observation 0 adds nothing. More observations than standard,
                // such as 5 against 2, gives the red no_finished tag, while 3 against 3, or 2
                // against 4, gives the green is_finished tag.
                if(observationNub > 0 && standardNub >=0){
                    if (observationNub > standardNub) {
                        //未完成
                        TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                        tagtv.setText(mContext.getString(R.string.no_finished));
                        tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                        holder.ffl_plan_tags.addView(tagtv);
                    } else {
                        //完成
                        TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
                        tagtv.setText(mContext.getString(R.string.is_finished));
                        tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                        holder.ffl_plan_tags.addView(tagtv);
                    }
                }
            }
        }
    }


    public static class ViewHolder{

        @BindView(R.id.iv_plan_head)
        ImageView iv_plan_head;
        @BindView(R.id.tv_plan_name)
        TextView tv_plan_name;
        @BindView(R.id.tv_plan_content)
        TextView tv_plan_content;
        @BindView(R.id.ffl_plan_tags)
        FilterFlowLayout ffl_plan_tags;
        @BindView(R.id.trb_plan_schedule)
        ToggleableRadioButton trb_plan_schedule;
        @BindView(R.id.btn_plan)
        Button btn_plan;

        /**
         * Binding looks up all six views in the row once, when the row is first inflated.
         */
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
