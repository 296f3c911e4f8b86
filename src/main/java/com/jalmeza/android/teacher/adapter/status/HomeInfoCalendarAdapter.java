package com.jalmeza.android.teacher.adapter.status;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.CalendarAdapter;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;

import java.util.Date;

/**
 * 孩子信息日历：the month grid of CalendarAdapter where only the days from currentDate to
 * HomeInfoCalendarDialog.DAY_AFTER_MAX days later can be picked; the others are greyed. Each day of
 * the month shown carries its Date as the tag R.id.ll_calendar_item. The picked day's time is kept
 * as the click time (epoch millis of its midnight).
 */
public class HomeInfoCalendarAdapter extends CalendarAdapter {

    private final long firstDate;
    private final long lastDate;
    private long clickTime;

    /**
     * currentDate is the first day that can be picked, at midnight.
     */
    public HomeInfoCalendarAdapter(Context context, Resources rs, Date currentDate, int jumpMonth, int jumpYear,
                                   int year_c, int month_c, int day_c) {
        super(context, rs, currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
        firstDate = currentDate.getTime();
        lastDate = DateUtils.getDateAfter(currentDate, HomeInfoCalendarDialog.DAY_AFTER_MAX).getTime();
    }

    @Override
    protected boolean isDaySelectable(Date date) {
        return date.getTime() >= firstDate && date.getTime() <= lastDate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setTag(R.id.ll_calendar_item, isInShownMonth(position) ? dates[position] : null);
        return view;
    }

    /**
     * Also makes the day the click time.
     */
    @Override
    public void setSecledTime(String year, String month, String day) {
        super.setSecledTime(year, month, day);
        clickTime = DateUtils.getDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)).getTime();
    }

    /**
     * 0 before a day is picked; the dialog sets a negative value for "nothing picked, use today".
     */
    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }
}
