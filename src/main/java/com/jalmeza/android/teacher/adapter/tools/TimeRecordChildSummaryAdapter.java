/*
 * Supplies rows for a ListView of per-child time record summaries. Each row shows the child's
 * avatar, a gender icon, the name, a minute total and a count. Tapping a row opens
 * TimeRecordChildTeachToolsActivity for that child. Data is appended with addData, removed item by
 * item or cleared, and each change is followed by notifyDataSetChanged. Row views are held in a
 * ButterKnife-bound ViewHolder kept in the row's tag for reuse.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.TimeRecordChildSummaryBean;
import com.jalmeza.android.teacher.ui.tools.TimeRecordChildTeachToolsActivity;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TimeRecordChildSummaryAdapter extends BaseAdapter{

    private List<TimeRecordChildSummaryBean> timeRecordChildSummaryBeans = new ArrayList<>();
    private Context context;

    public TimeRecordChildSummaryAdapter(Context context)
    {
        this.context = context;
    }

    public void addData(List<TimeRecordChildSummaryBean> data) {
        if (timeRecordChildSummaryBeans != null && data != null && !data.isEmpty()) {
            timeRecordChildSummaryBeans.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first element equal to item; when none matches, nothing
     * changes but the list is still refreshed.
     */
    public void removeData(TimeRecordChildSummaryBean item) {
        if (timeRecordChildSummaryBeans != null) {
            timeRecordChildSummaryBeans.remove(item);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (timeRecordChildSummaryBeans != null) {
            timeRecordChildSummaryBeans.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return timeRecordChildSummaryBeans.size();
    }

    @Override
    public TimeRecordChildSummaryBean getItem(int position) {
        return timeRecordChildSummaryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView = View.inflate(context, R.layout.common_timerecord_listitem, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored in the tag, so a recycled convertView skips the view lookups
            // and takes the else branch.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TimeRecordChildSummaryBean timeRecordChildSummaryBean = timeRecordChildSummaryBeans.get(position);
        final TimeRecordChildSummaryBean.ChildEntity childEntity = timeRecordChildSummaryBean.getChild();
        ImageLoadTool.getInstance().loadImageChildbig(viewHolder.time_record_child_head_civ,childEntity.getHead());
        // Only a gender of exactly "1" gets the boy icon; any other value, including null, shows
        // the girl icon.
        if (TextUtils.equals(childEntity.getGender(), "1")) {
            viewHolder.time_record_child_gender_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_boy_s));
        }else {
            viewHolder.time_record_child_gender_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_girl_s));
        }
        viewHolder.time_record_child_name_tv.setText(childEntity.getName());
        // Joining with "" hands setText a string, so a numeric value is shown as text rather than
        // going to the setText overload that takes a resource id.
        viewHolder.time_record_teachtime_num_tv.setText("" + timeRecordChildSummaryBean.getMinute());
        viewHolder.time_record_teachtools_num_tv.setText(""+ timeRecordChildSummaryBean.getCount());
        // A new listener is set on every call because the view may be recycled from another
        // position; it captures this row's childEntity and sends it under the key "childentity".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TimeRecordChildTeachToolsActivity.class);
                intent.putExtra("childentity",childEntity);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        @BindView(R.id.time_record_child_head_civ)
        CircleImageView time_record_child_head_civ;
        @BindView(R.id.time_record_child_gender_iv)
        ImageView time_record_child_gender_iv;
        @BindView(R.id.time_record_child_name_tv)
        TextView time_record_child_name_tv;
        @BindView(R.id.time_record_teachtools_num_tv)
        TextView time_record_teachtools_num_tv;
        @BindView(R.id.time_record_teachtime_num_tv)
        TextView time_record_teachtime_num_tv;
        @BindView(R.id.time_record_newrecord_llay)
        LinearLayout time_record_newrecord_llay;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
