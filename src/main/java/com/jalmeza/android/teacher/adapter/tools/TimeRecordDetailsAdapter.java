/*
 * Lists the individual time records of one entry, showing each record's minutes, its date and the
 * name of whoever made it. Rows are only ever appended, one at a time or in batches, removed
 * singly or cleared, and every change ends in notifyDataSetChanged. getView reuses row views
 * through a tagged holder and replaces a missing date or name with a fixed placeholder text.
 */
package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.bean.tools.TimeRecordDetailsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeRecordDetailsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list. addData copies elements into it, so later changes to the caller's
     * list do not affect it.
     */
    private List<TimeRecordDetailsEntity> detailsEntities = new ArrayList<>();

    public TimeRecordDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends after the existing rows rather than replacing them; a null or empty list adds
     * nothing but still triggers a redraw.
     */
    public void addData(List<TimeRecordDetailsEntity> list) {
        if (detailsEntities == null || list == null || list.isEmpty()) {
        } else {
            detailsEntities.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null entity is ignored, so no null row can reach getView through this method.
     */
    public void addItemData(TimeRecordDetailsEntity entity) {
        if (detailsEntities == null || entity == null) {
        } else {
            detailsEntities.add(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item; nothing changes if none matches.
     */
    public void removeData(TimeRecordDetailsEntity item) {
        if (detailsEntities != null) {
            detailsEntities.remove(item);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        if (detailsEntities != null) {
            detailsEntities.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailsEntities.size();
    }

    @Override
    public TimeRecordDetailsEntity getItem(int position) {
        return detailsEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            view = View.inflate(context, R.layout.common_timerecord_details_listitem, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        TimeRecordDetailsEntity timeRecordDetailsEntity = detailsEntities.get(position);
        String gameMinuteStr = timeRecordDetailsEntity.getMinute();
        // A null minute value shows as "null" followed by the unit text, because string
        // concatenation does not throw.
        viewHolder.timerecord_details_gametime_tv.setText(gameMinuteStr + "分钟");

        // Only a non-empty, digits-only time is parsed. Text with a sign, a decimal point or
        // spaces falls through to the placeholder, which keeps Long.valueOf from failing on those
        // cases.
        if (TextUtils.isEmpty(timeRecordDetailsEntity.getOperater_time()) || !TextUtils.isDigitsOnly(timeRecordDetailsEntity.getOperater_time())) {
            viewHolder.timerecord_details_recordtime_tv.setText("未知");
        } else {
            long recordtime = Long.valueOf(timeRecordDetailsEntity.getOperater_time());
            // The stored time is in seconds and Date expects milliseconds, so a value of 1 becomes
            // 1000 ms after the epoch.
            Date date1 = new Date(recordtime * 1000);

            // A new formatter is made for each row. It formats in the device's default time zone,
            // so the shown day can differ between devices near midnight.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy年MM月dd日");
            viewHolder.timerecord_details_recordtime_tv.setText(inputFormat.format(date1));
        }

        if (TextUtils.isEmpty(timeRecordDetailsEntity.getOperater_name())) {
            viewHolder.timerecord_details_recordname_tv.setText("未知");
        } else {
            String name = timeRecordDetailsEntity.getOperater_name();
            viewHolder.timerecord_details_recordname_tv.setText(name);
        }

        return view;
    }

    public boolean getSwipEnableByPosition(int position) {
        // Returns true for every position, so swiping is allowed on all rows.
        return true;
    }

    /**
     * Caches the three text views of a row so recycled rows skip the view lookups.
     */
    class ViewHolder {
        @BindView(R.id.timerecord_details_gametime_tv)
        TextView timerecord_details_gametime_tv;

        @BindView(R.id.timerecord_details_recordtime_tv)
        TextView timerecord_details_recordtime_tv;

        @BindView(R.id.timerecord_details_recordname_tv)
        TextView timerecord_details_recordname_tv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
