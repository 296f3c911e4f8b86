/*
 * Shows a dialog anchored at the bottom of the screen with three wheels for year, month and day,
 * and passes the picked date to a listener when the confirm text is tapped. onCreate sizes the
 * window and then calls initView, which binds the wheels and keeps finalYear, finalMonth and
 * finalDay in step with each wheel's index. A change of year or month calls notifyDayAdapter,
 * which rebuilds the day wheel with the number of days in that month. Cancel and confirm both
 * dismiss the dialog; only confirm calls the listener.
 */
package com.jalmeza.android.teacher.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.wheelView.OnWheelChangedListener;
import com.jalmeza.android.teacher.widget.wheelView.WheelView;
import com.jalmeza.android.teacher.widget.wheelView.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.TimeZone;

//选择日期的弹窗
public class DatePickerPopupWindow extends Dialog {

	private TextView cancel_tv;
	private TextView ok_tv;
	/**
	 * Selected date as 1-based calendar values. The wheel listeners overwrite these fields and the
	 * confirm click reads them.
	 */
	private int finalYear;
	private int finalMonth;
	private int finalDay;
	/**
	 * Number of years before the current one that the year wheel offers, so the wheel holds 7
	 * entries (current year minus 6 through current year).
	 */
	private static final int DEFAULT_MAX_YEAR = 6;
	private WheelView timepicker_year;
	private WheelView timepicker_month;
	private WheelView timepicker_day;
	private NumericWheelAdapter yearAdapter;
	private NumericWheelAdapter monthAdapter;
	private NumericWheelAdapter dayAdapter;

	/**
	 * 选择日期监听
	 */
	public interface OnPopwindowClickListener {
		void onSelectBackData(int year, int month, int day);
	}

	/**
	 * Receives the date on confirm. It may stay null, and then confirm only dismisses.
	 */
	private OnPopwindowClickListener onPopwindowClickListener;

	/**
	 * 设置监听
	 * 
	 * @param onPopwindowClickListener
	 */
	public void setOnPopwindowClickListener(OnPopwindowClickListener onPopwindowClickListener) {
		this.onPopwindowClickListener = onPopwindowClickListener;
	}

	public DatePickerPopupWindow(Context context) {
		super(context, R.style.plan_calendar_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_datepicker_pop);
		getWindow().setGravity(Gravity.BOTTOM);// 设置显示在底部
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Widen the copied window attributes to the display width; setAttributes is what pushes
		// the change to the window.
		p.width = d.getWidth();
		getWindow().setAttributes(p);
		// A tap outside the dialog dismisses it without calling the listener.
		setCanceledOnTouchOutside(true);
		// Runs after setContentView because it looks up the wheels in the inflated layout.
		initView();
	}

	/**
	 * 載入view
	 */
	private void initView() {
		timepicker_year = (WheelView) findViewById(R.id.timepicker_year);
		timepicker_month = (WheelView) findViewById(R.id.timepicker_month);
		timepicker_day = (WheelView) findViewById(R.id.timepicker_day);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				dismiss();
			}
		});
		ok_tv = (TextView) findViewById(R.id.ok_tv);
		ok_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 選爲
				if (onPopwindowClickListener != null) {
					// Reports whatever the wheel listeners last stored; if no wheel fired, this is
					// the lowest year, month 1 and day 1.
					GLogger.eSuper("time: finalyear-->" + finalYear + " fianlmonth-->" + finalMonth + " finalday--> " + finalDay);
					onPopwindowClickListener.onSelectBackData(finalYear, finalMonth, finalDay);
				}
				// Dismisses whether or not a listener is set.
				dismiss();
			}
		});
		Calendar c = null;
		c = Calendar.getInstance(TimeZone.getDefault());

		final int currentYear = c.get(Calendar.YEAR);
		// finalYear starts at the lowest year of the range, which is the year at wheel index 0.
		finalYear = currentYear - DEFAULT_MAX_YEAR;
		yearAdapter = new NumericWheelAdapter(currentYear - DEFAULT_MAX_YEAR, currentYear, "%d年");// 当前年份及之前6年
		timepicker_year.setAdapter(yearAdapter);
		timepicker_year.setTypeFlag(3);
		timepicker_year.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// 监听yearwheel的变化
				finalYear = currentYear - DEFAULT_MAX_YEAR + newValue;
				GLogger.eSuper("timepicker_year oldValue-->" + oldValue + " newValue-->" + newValue + " finalYear--> " + finalYear);
				// A year change can move February between 28 and 29 days, so the day wheel is
				// rebuilt.
				notifyDayAdapter();
			}
		});
		timepicker_year.setVisibility(View.VISIBLE);

		finalMonth = 1;
		monthAdapter = new NumericWheelAdapter(1, 12, "%d月");// 月
		timepicker_month.setAdapter(monthAdapter);
		timepicker_month.setTypeFlag(4);
		timepicker_month.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index is 0-based and months are 1-based: index 0 gives 1, index 11
				// gives 12.
				finalMonth = newValue + 1;
				GLogger.eSuper("timepicker_month oldValue-->" + oldValue + " newValue-->" + newValue + " finalMonth--> " + finalMonth);
				notifyDayAdapter();
			}
		});
		timepicker_month.setVisibility(View.VISIBLE);

		finalDay = 1;
		// Offers 31 days until a year or month change lets notifyDayAdapter size the wheel to the
		// real month.
		dayAdapter = new NumericWheelAdapter(1, 31, "%d日");// 日
		timepicker_day.setAdapter(dayAdapter);
		timepicker_day.setTypeFlag(5);
		timepicker_day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the index to a 1-based day, e.g. index 29 gives day 30.
				finalDay = newValue + 1;
				GLogger.eSuper("timepicker_day oldValue-->" + oldValue + " newValue-->" + newValue + " finalDay--> " + finalDay);
			}
		});
		timepicker_day.setVisibility(View.VISIBLE);
	}

	/**
	 * 按所选年月重建日的适配器
	 */
	private void notifyDayAdapter() {
		Calendar c = null;
		c = Calendar.getInstance(TimeZone.getDefault());
		// finalMonth 从1开始，Calendar 的月份从0开始
		c.set(finalYear, finalMonth - 1, 1);
		// The day was set to 1 so that a lenient Calendar stays inside the chosen month, and
		// getActualMaximum then gives its length: month 2 yields 28, or 29 in a leap year, and
		// month 4 yields 30.
		int maxDay = c.getActualMaximum(Calendar.DATE);

		// 监听monthwheel的变化，来监听daywheel,是否点中29 30 31号和2月的天数
		dayAdapter = new NumericWheelAdapter(1, maxDay, "%d日");// 日

		// Installing a new adapter replaces the day range. Nothing here resets finalDay; it
		// changes only when the day wheel fires its listener.
		timepicker_day.setAdapter(dayAdapter);
		timepicker_day.setTypeFlag(5);
		// Uses the same index-to-day mapping as initView, registered again on every rebuild.
		timepicker_day.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				finalDay = newValue + 1;
				GLogger.eSuper("timepicker_day oldValue-->" + oldValue + " newValue-->" + newValue + " finalDay--> " + finalDay);
			}
		});
		timepicker_day.setVisibility(View.VISIBLE);
	}
}
