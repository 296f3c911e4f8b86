/*
 * Shows a list of schedule items, each row with a head image, a name, a title, a row of tags, an
 * observation-progress toggle and a plan button. Items are appended with addData or removed with
 * clearData, and each call refreshes the list. getView reuses rows through the holder in the view
 * tag, then calls loadTagsItem and loadObserver to rebuild the tags and the progress toggle for
 * the current item. Both checks treat a child or class id of "0" as a class-level item without
 * per-child progress.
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
import com.jalmeza.android.teacher.ui.student.ScheduleItemsActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so every bind resets every view it touches: tags are removed and re-added,
 * and the toggle's visibility is set on every path.
 */
public class ScheduleItemsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private List<ScheduleItem> scheduleItems;

    private Context mContext;

    public ScheduleItemsAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        scheduleItems = new ArrayList<>();
    }

    /**
     * Appends to the existing items; null or empty input only triggers a refresh.
     */
    public void addData(List<ScheduleItem> data) {
        if (data != null && !data.isEmpty()) {
            scheduleItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is emptied in place, and the refresh runs even when it was already empty.
     */
    public void clearData() {
        if (scheduleItems != null && !scheduleItems.isEmpty()) {
            scheduleItems.clear();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return scheduleItems.size();
    }

    public ScheduleItem getItem(int position) {
        // Positions past the end return null instead of throwing.
        return scheduleItems.size() > position ? scheduleItems.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A row and its holder are created only when nothing is recycled; otherwise the holder stored
     * in the tag is reused.
     */
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.schedule_list_items, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ScheduleItem item = scheduleItems.get(position);
        // A child id or class id of "0" marks a class-level item, which gets the fixed class icon
        // instead of a loaded avatar.
        if (TextUtils.equals(item.getChild_id(), "0") || TextUtils.equals(item.getClass_id(), "0")) {
            holder.iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
        } else {
            ImageLoadTool.getInstance().loadImageChildIconSmall(holder.iv_plan_head, item.getHead());

        }
        holder.tv_plan_name.setText(StringUtils.makeUpTaskCardChildName(item.getNickname(), item.getName()));
        holder.tv_plan_content.setText(item.getTitle());
        //标签处理

        loadTagsItem(holder, item);
        //记录处理
        loadObserver(holder, item);

        // A new listener is set on every bind so the button acts on the item now shown, not the
        // one a recycled row showed before.
        holder.btn_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless the adapter was created with a
                // ScheduleItemsActivity as its context.
                if (mContext instanceof ScheduleItemsActivity) {
                    ((ScheduleItemsActivity) mContext).showAddPlan(item);
                }
            }
        });
        return view;
    }


    /**
     * The toggle is shown only when both ids are non-"0" and has_observation is "1"; it displays
     * standard/observation counts and is made non-clickable. With 3 and 3 it is checked and the
     * first 3 is green; with 2 and 3 it is unchecked and reads "2/3". Every other case hides it,
     * which also clears what a recycled row showed.
     */
    private void loadObserver(ViewHolder holder, ScheduleItem item) {
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            if (TextUtils.equals(item.getHas_observation(), "1")) {
                holder.trb_plan_schedule.setClickable(false);
                if (item.getObservation_num() == item.getStandard_num()) {
                    holder.trb_plan_schedule.setChecked(true);
                    String color = "<font color='#52BC71'>" + item.getStandard_num() + "</font>/" + item.getObservation_num();
                    holder.trb_plan_schedule.setText(Html.fromHtml(color));
                } else {
                    holder.trb_plan_schedule.setChecked(false);
                    holder.trb_plan_schedule.setText(item.getStandard_num() + "/" + item.getObservation_num());
                }
                holder.trb_plan_schedule.setVisibility(View.VISIBLE);
            } else {
                holder.trb_plan_schedule.setVisibility(View.GONE);
            }
        } else {
            holder.trb_plan_schedule.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are added in a fixed order: age bracket, then must or optional, then shown or not
     * shown, then finished or unfinished when progress applies. The group is emptied first so a
     * recycled row does not keep the previous item's tags.
     */
    private void loadTagsItem(ViewHolder holder, ScheduleItem item) {
        holder.ffl_plan_tags.removeAllViews();
        String age = item.getAge_bracket();
        String is_optional = item.getIs_optional();
        if (!TextUtils.isEmpty(age)) {
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            holder.ffl_plan_tags.addView(agetv);
        }
        // An empty is_optional or "-1" adds no tag. "0" adds the must tag, and any other value
        // adds the optional tag.
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            holder.ffl_plan_tags.addView(tagtv);
        }
        // Exactly one of the two show tags is always added: green when is_show is "1", yellow for
        // any other value including null.
        if (TextUtils.equals(item.getIs_show(), "1")) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
            tagtv.setText(mContext.getString(R.string.has_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
            holder.ffl_plan_tags.addView(tagtv);
        } else {
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.no_show));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            holder.ffl_plan_tags.addView(tagtv);
        }
        if (!TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
            // The finish tag needs both ids non-"0", has_observation "1", at least one observation
            // and a non-negative standard count. With 5 observations and 3 standard it is red
            // unfinished; with 3 and 3 it is green finished.
            if (TextUtils.equals(item.getHas_observation(), "1") && item.getObservation_num() > 0 && item.getStandard_num() >= 0) {
                if (item.getObservation_num() > item.getStandard_num()) {
                    TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_red, null);
                    tagtv.setText(mContext.getString(R.string.no_finished));
                    tagtv.setTextColor(mContext.getResources().getColor(R.color.text_ff7));
                    holder.ffl_plan_tags.addView(tagtv);
                } else {
                    TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_green, null);
                    tagtv.setText(mContext.getString(R.string.is_finished));
                    tagtv.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                    holder.ffl_plan_tags.addView(tagtv);
                }
            }
        }

    }

    /**
     * ButterKnife.bind fills the six annotated fields from the row view when the holder is built.
     */
    static public class ViewHolder {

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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
