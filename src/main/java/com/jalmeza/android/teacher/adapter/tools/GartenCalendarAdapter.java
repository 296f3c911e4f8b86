package com.jalmeza.android.teacher.adapter.tools;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.CalendarAdapter;
import com.jalmeza.android.teacher.bean.tools.GartenCalendarEventItem;
import com.jalmeza.android.teacher.utils.CalendarPointRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 园所日历的月视图：the month grid of CalendarAdapter with the garden's events marked. A day of the
 * month shown that an event covers (start to end, in Unix seconds, in either order) shows the icon
 * of the first such event whose type has one (CalendarPointRes).
 */
public class GartenCalendarAdapter extends CalendarAdapter {

    private static final long DAY_SECONDS = 24 * 60 * 60;
    private List<GartenCalendarEventItem> events = new ArrayList<>();

    public GartenCalendarAdapter(Context context, Resources rs, Date currentDate, int jumpMonth, int jumpYear,
                                 int year_c, int month_c, int day_c) {
        super(context, rs, currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
    }

    /**
     * Replaces the events; null clears them.
     */
    public void setEventData(List<GartenCalendarEventItem> items) {
        events = items == null ? new ArrayList<GartenCalendarEventItem>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.garten_calendar_day_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        int icon = isInShownMonth(position) ? getDayIcon(dates[position].getTime() / 1000) : -1;
        if (icon == -1) {
            holder.ivMark.setVisibility(View.INVISIBLE);
        } else {
            holder.ivMark.setImageResource(icon);
            holder.ivMark.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The icon of the first event covering the day that starts at dayStart (seconds), or -1.
     */
    private int getDayIcon(long dayStart) {
        long dayEnd = dayStart + DAY_SECONDS;
        for (GartenCalendarEventItem item : events) {
            long start = Math.min(item.getStart_time(), item.getEnd_time());
            long end = Math.max(item.getStart_time(), item.getEnd_time());
            if (start < dayEnd && end >= dayStart) {
                for (CalendarPointRes point : CalendarPointRes.values()) {
                    if (TextUtils.equals(item.getType(), point.getKey()) && point.getResid() != -1) {
                        return point.getResid();
                    }
                }
            }
        }
        return -1;
    }
}
