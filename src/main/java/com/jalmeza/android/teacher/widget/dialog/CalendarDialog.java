/*
 * Bottom-anchored, full-width dialog that shows a month grid of days, pages between months with
 * arrow buttons or horizontal swipes, and reports the day picked. The constructor inflates the
 * layout, wires the buttons and calls initDate. initDate parses the start date into year_c,
 * month_c and day_c and puts the first GridView with its CalendarAdapter into the ViewFlipper.
 * Each page change moves jumpMonth and builds a fresh grid and adapter from the same base date. It
 * then slides the new grid in and removes the old one, and the title is rebuilt from the new
 * adapter. Tapping a day or "today" passes year, month and day to onDateSelectedBack, then
 * dismisses.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.CalendarAdapter;
import com.jalmeza.android.teacher.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarDialog extends Dialog implements View.OnClickListener {

    private onDateSelectedBack onDateSelectedBack;
    /**
     * Set once in the constructor from the locale's language. addTitleTextView uses it to choose a
     * "年/月" title or the English month text from DateUtils.
     */
    private boolean isUseZh = false;
    private GridView gv_calendar;
    private TextView tv_calendar_time;
    private CalendarAdapter calendarAdapter;
    /**
     * Base year, month and day handed to every new CalendarAdapter. They are parsed from
     * "yyyy-M-d" text, so month counts from 1.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;

    private int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Only ever assigned 0 in this class, so paging moves through jumpMonth alone.
     */
    private int jumpYear = 0;       //默认为0(即当前年)

    //手势
    private boolean isOnFling = false;  // 防止同时刷新数据组锁
    private Context mContext;
    private Date currentDate;
    private ImageView iv_left_pre;
    private ImageView iv_right_after;
    private ImageView iv_calendar_close;
    private TextView tv_to_today;
    private View contentView;
    /**
     * Built in initDate before any grid exists, because every grid's touch listener feeds its
     * events here.
     */
    private GestureDetector gestureDetector;
    /**
     * Holds exactly one grid between page changes. A page change adds the new grid at index 1,
     * shows it, then removes index 0.
     */
    private ViewFlipper vf_calendar_gv;

    public CalendarDialog(Context context) {
        this(context, R.style.plan_calendar_dialog, null);
    }

    public CalendarDialog(Context context, Date dateTime) {
        this(context, R.style.plan_calendar_dialog, dateTime);
    }

    public CalendarDialog(Context context, int themeResId, Date dateTime) {
        super(context, themeResId);
        mContext = context;
        Configuration config = mContext.getResources().getConfiguration();
        // Compares only the language code, so "zh" gives true and "en" gives false whatever the
        // country.
        if (config.locale.getLanguage().endsWith("zh")) {
            isUseZh = true;
        } else {
            isUseZh = false;
        }

        // Inflated and set as content in the constructor rather than in onCreate, so the views
        // exist when initDate runs just below.
        contentView = this.getLayoutInflater().inflate(R.layout.calendar_dialog, null);
        iv_left_pre = (ImageView) contentView.findViewById(R.id.iv_left_pre);
        iv_right_after = (ImageView) contentView.findViewById(R.id.iv_right_after);
        tv_calendar_time = (TextView) contentView.findViewById(R.id.tv_calendar_time);
        iv_calendar_close = (ImageView) contentView.findViewById(R.id.iv_calendar_close);
        tv_to_today = (TextView) contentView.findViewById(R.id.tv_to_today);
        vf_calendar_gv = (ViewFlipper) contentView.findViewById(R.id.vf_calendar_gv);
        iv_left_pre.setOnClickListener(this);
        iv_right_after.setOnClickListener(this);
        iv_calendar_close.setOnClickListener(this);
        tv_to_today.setOnClickListener(this);

        super.setContentView(contentView);

        initDate(contentView, dateTime);
    }

    public void setOnDateSelectedBack(CalendarDialog.onDateSelectedBack onDateSelectedBack) {
        this.onDateSelectedBack = onDateSelectedBack;
    }

    private void initDate(View rootView, Date initDateTime) {
        currentDate = Calendar.getInstance().getTime();
        // currentDate is always "now" and serves as today's reference. A null initDateTime makes
        // that same moment the selected start date.
        Date d = initDateTime == null ? currentDate : initDateTime;
                /* 初始化，显示指定日期（默认当前日期）的日历 */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        // "yyyy-M-d" writes month and day without leading zeros. Splitting on "-" therefore gives
        // three plain integer fields, year first.
        String currentDateTime = sdf.format(d);  //选中日期
        year_c = Integer.parseInt(currentDateTime.split("-")[0]);
        month_c = Integer.parseInt(currentDateTime.split("-")[1]);
        day_c = Integer.parseInt(currentDateTime.split("-")[2]);

        gestureDetector = new GestureDetector(mContext, new MyGestureListener());
        calendarAdapter = new CalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear,
                year_c, month_c, day_c);
        // Marks the start day as selected in the first adapter. Adapters built later by paging or
        // "today" are not given a selection here.
        calendarAdapter.setSecledTime(year_c + "", month_c + "", day_c + "");
        addGridView();   //添加一个gridView
        gv_calendar.setAdapter(calendarAdapter);
        // Index 0 because the flipper is still empty at this point.
        vf_calendar_gv.addView(gv_calendar, 0);  // 传递 0，添加到前面
        addTitleTextView(tv_calendar_time);
    }

    //添加gridView
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each call replaces the gv_calendar field with a new grid. Callers then set its adapter
        // and add it to the flipper.
        gv_calendar = new GridView(mContext);
        // One column per weekday.
        gv_calendar.setNumColumns(7);
        gv_calendar.setVerticalScrollBarEnabled(false);
        gv_calendar.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent selector hides the default pressed highlight on day cells.
        gv_calendar.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_calendar.setVerticalSpacing(1);
        gv_calendar.setHorizontalSpacing(1);

        gv_calendar.setOnTouchListener(new View.OnTouchListener() { // 注册手势事件
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Sends every touch through the gesture detector, so a horizontal fling pages months. A
        // touch the detector does not consume still reaches the item click listener.
        gv_calendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                return gestureDetector.onTouchEvent(event);
            }
        });
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //点击任何一个item，得到这个item的日期
                String scheduleDay = calendarAdapter.getDateByClickItem(position).split("\\.")[0];
                // The tapped item's date text is split on ".": part 0 above is the day and part 2
                // here is the month. The year comes from the month the adapter shows, not from the
                // item.
                String scheduleMonth = calendarAdapter.getDateByClickItem(position).split("\\.")[2];
                String scheduleYear = calendarAdapter.getShowYear();
                calendarAdapter.setSecledTime(scheduleYear, scheduleMonth, scheduleDay);
                if (onDateSelectedBack != null) {
                    // The parts are parsed with Integer.parseInt, so a non-numeric part throws
                    // NumberFormatException before the dialog closes.
                    onDateSelectedBack.onDateBack(Integer.parseInt(calendarAdapter.getShowYear()), Integer.parseInt(scheduleMonth), Integer.parseInt(scheduleDay));
                }
                dismiss();
            }
        });
        gv_calendar.setLayoutParams(params);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // isOnFling is true while a page's out-animation runs, so a fling in that time is
            // consumed and ignored instead of starting a second page change.
            if (isOnFling) {
                return true;
            }
            // A horizontal travel of more than 80 px decides the direction; vertical speed is
            // ignored. For example, going from x=300 to x=200 gives 100 > 80, a left swipe to the
            // next month. Going from x=200 to x=300 gives -100 < -80, the previous month. Travel
            // within 80 px either way returns false.
            if (e1.getX() - e2.getX() > 80) {
                //像左滑动
                afterMonth();
                return true;
            } else if (e1.getX() - e2.getX() < -80) {
                // 向右滑动
                preMonth();
                return true;
            }
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window at the bottom and stretches it to the full display width.
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_pre:
                preMonth();
                break;
            case R.id.iv_right_after:
                afterMonth();
                break;
            case R.id.tv_to_today: // 今天
                // "Today" resets both offsets and rebuilds the adapter from currentDate without a
                // slide animation. It then reports today's year, month and day and closes the
                // dialog.
                jumpMonth = 0;
                jumpYear = 0;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
                String currentDateTime = sdf.format(currentDate);  //当期日期
                year_c = Integer.parseInt(currentDateTime.split("-")[0]);
                month_c = Integer.parseInt(currentDateTime.split("-")[1]);
                day_c = Integer.parseInt(currentDateTime.split("-")[2]);
                calendarAdapter = new CalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear,
                        year_c, month_c, day_c);
                gv_calendar.setAdapter(calendarAdapter);
                addTitleTextView(tv_calendar_time);
                if (onDateSelectedBack != null) {
                    onDateSelectedBack.onDateBack(year_c, month_c, day_c);
                }
                dismiss();
                break;
            case R.id.iv_calendar_close:
                dismiss();
                break;
        }
    }

    /**
     * 移动到下一个月
     */
    private void afterMonth() {
        // gvFlag is always 1 when used, so the new grid goes after the one on screen.
        int gvFlag = 0;
        addGridView();   //添加一个gridView
        gvFlag++;
        // Each call moves one month forward from the base date, for example jumpMonth going from 0
        // to 1.
        jumpMonth++;
        calendarAdapter = new CalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear,
                year_c, month_c, day_c);
        gv_calendar.setAdapter(calendarAdapter);  //设置绑定一个日历类CalendarAdapter的新的适配器
        addTitleTextView(tv_calendar_time);
        vf_calendar_gv.addView(gv_calendar, gvFlag);  //添加到流布局
        vf_calendar_gv.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        Animation lastAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
        // The listener sits on the out-animation, so isOnFling blocks flings from the start of the
        // slide until the old grid has left.
        lastAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isOnFling = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isOnFling = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vf_calendar_gv.setOutAnimation(lastAnim);
        // With the old grid at index 0 and the new one at index 1, showNext displays index 1.
        // removeViewAt(0) then leaves the new grid as the only child.
        vf_calendar_gv.showNext();
        vf_calendar_gv.removeViewAt(0);  //移除首个原始的日历gridView
    }


    /**
     * 移动到上一个月
     */
    private void preMonth() {
        int gvFlag = 0;
        addGridView();   //添加一个gridView
        gvFlag++;
        // Moves one month back, for example jumpMonth going from 0 to -1.
        jumpMonth--;   //上一个月
        calendarAdapter = new CalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear,
                year_c, month_c, day_c);
        gv_calendar.setAdapter(calendarAdapter);
        addTitleTextView(tv_calendar_time);     // 移动到上一月后，将当月显示在界面
        vf_calendar_gv.addView(gv_calendar, gvFlag);  //添加到流布局,从上一个位置
        vf_calendar_gv.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        Animation lastAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
        lastAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isOnFling = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isOnFling = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vf_calendar_gv.setOutAnimation(lastAnim);
        // Shown index 0 minus one wraps to the last child, index 1, which is the new grid.
        // Removing index 0 leaves only that grid, as in afterMonth.
        vf_calendar_gv.showPrevious();
        vf_calendar_gv.removeViewAt(0);  //移除首个原始的日历gridView
    }

    /**
     * 添加头部的年月信息
     */
    public void addTitleTextView(TextView view) {
        // The title is read from calendarAdapter, so call this only after the adapter for the
        // month on screen has been assigned. The Chinese form is year, "年", month, "月"; otherwise
        // DateUtils builds the text from the parsed month and year.
        StringBuffer textDate = new StringBuffer();
        if (isUseZh) {
            textDate.append(calendarAdapter.getShowYear()).append("年")
                    .append(calendarAdapter.getShowMonth()).append("月");
        } else {
            textDate.append(DateUtils.getCurrentMonthEn(view.getContext(), Integer.parseInt(calendarAdapter.getShowMonth()), Integer.parseInt(calendarAdapter.getShowYear())));
        }
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Receives the chosen date just before the dialog dismisses. When "today" is picked, month
     * counts from 1.
     */
    public interface onDateSelectedBack {
        void onDateBack(int year, int month, int day);
    }

}
