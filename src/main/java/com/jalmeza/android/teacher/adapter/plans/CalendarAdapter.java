package com.jalmeza.android.teacher.adapter.plans;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.SpecialCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历的月视图：the cells of a seven-column grid, Sunday first. The month shown is the one of
 * year_c/month_c moved by jumpYear years and jumpMonth months. The grid starts on the Sunday on or
 * before the 1st and ends with the week of the last day; the days of the months around it fill the
 * first and last week, greyed and not clickable. Today (from currentDate) and the selected day are
 * marked.
 * <p>
 * Each cell reads "day.lunar day.month", e.g. "1.廿二.2" for 1 February 2024, as
 * getDateByClickItem gives it; the year is the one of getShowYear.
 */
public class CalendarAdapter extends BaseAdapter {

    protected final Context context;
    protected final Resources res;
    private final LayoutInflater inflater;

    private final int showYear;
    /** 1-based */
    private final int showMonth;
    /** Weekday of the 1st (0 = Sunday): the number of cells before it. */
    protected final int dayOfWeek;
    protected final int daysOfMonth;
    /** Midnight of the day in each cell. */
    protected final Date[] dates;
    private final String[] dayNumber;
    private final Date today;

    private int secledYear = -1;
    private int secledMonth = -1;
    private int secledDay = -1;

    public CalendarAdapter(Context context, Resources rs, Date currentDate, int jumpMonth, int jumpYear,
                           int year_c, int month_c, int day_c) {
        this.context = context;
        this.res = rs;
        this.inflater = LayoutInflater.from(context);

        // Calendar rolls the month over, so month 13 of one year is January of the next.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH) + 1;
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        SpecialCalendar sc = new SpecialCalendar();
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(showYear), showMonth);

        int cells = (dayOfWeek + daysOfMonth + 6) / 7 * 7;
        dates = new Date[cells];
        dayNumber = new String[cells];
        for (int i = 0; i < cells; i++) {
            Date date = DateUtils.getDate(showYear, showMonth, i - dayOfWeek + 1);
            Calendar cell = Calendar.getInstance();
            cell.setTime(date);
            dates[i] = date;
            dayNumber[i] = cell.get(Calendar.DAY_OF_MONTH) + "." + DateUtils.getDayMoon(date) + "."
                    + (cell.get(Calendar.MONTH) + 1);
        }

        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        today = DateUtils.getDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public String getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Only the days of the month shown can be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return isInShownMonth(position);
    }

    protected boolean isInShownMonth(int position) {
        return position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
    }

    /**
     * Whether a day of the month shown is drawn as one that can be picked; the others are greyed.
     */
    protected boolean isDaySelectable(Date date) {
        return true;
    }

    /**
     * The layout of a cell: tv_calendar_day and tv_calendar_lunar, optionally iv_calendar_mark.
     */
    protected int getItemLayoutId() {
        return R.layout.calendar_day_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String[] parts = dayNumber[position].split("\\.");
        holder.tvDay.setText(parts[0]);
        holder.tvLunar.setText(parts[1]);

        Date date = dates[position];
        int background = 0;
        int dayColor;
        int lunarColor;
        if (!isInShownMonth(position) || !isDaySelectable(date)) {
            dayColor = lunarColor = res.getColor(R.color.text_D0D);
        } else if (showYear == secledYear && showMonth == secledMonth
                && position - dayOfWeek + 1 == secledDay) {
            background = R.drawable.rounded_calendar_press;
            dayColor = lunarColor = res.getColor(R.color.white);
        } else if (date.getTime() == today.getTime()) {
            background = R.drawable.rounded_calendar_normal;
            dayColor = lunarColor = res.getColor(R.color.white);
        } else {
            dayColor = res.getColor(R.color.text_444);
            lunarColor = res.getColor(R.color.text_949);
        }
        // Every branch sets both colours and the background, since cells are recycled.
        holder.content.setBackgroundResource(background);
        holder.tvDay.setTextColor(dayColor);
        holder.tvLunar.setTextColor(lunarColor);
        return convertView;
    }

    /**
     * The cell's text, "day.lunar day.month".
     */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    /**
     * Marks the given day (numbers as text, month 1-based) as selected.
     */
    public void setSecledTime(String year, String month, String day) {
        secledYear = Integer.parseInt(year);
        secledMonth = Integer.parseInt(month);
        secledDay = Integer.parseInt(day);
        notifyDataSetChanged();
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /**
     * 1-based, without a leading zero.
     */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    protected static class ViewHolder {
        public final View content;
        public final TextView tvDay;
        public final TextView tvLunar;
        /** null in layouts without a mark */
        public final ImageView ivMark;

        ViewHolder(View view) {
            content = view;
            tvDay = (TextView) view.findViewById(R.id.tv_calendar_day);
            tvLunar = (TextView) view.findViewById(R.id.tv_calendar_lunar);
            ivMark = (ImageView) view.findViewById(R.id.iv_calendar_mark);
        }
    }
}
