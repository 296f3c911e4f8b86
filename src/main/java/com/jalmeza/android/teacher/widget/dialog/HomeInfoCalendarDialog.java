/*
 * Bottom-anchored date picker that lets the user pick a day from today up to the bound held in
 * afterDate. It returns that day through onDateSelectedBack together with the Base item given at
 * construction. The constructor inflates the layout, wires the arrows, the today button and the
 * confirm button, and calls initDate. initDate fixes today, computes the bound, decides whether
 * the next month is reachable and puts the first grid into the ViewFlipper. Arrow clicks and
 * horizontal flings both go through afterMonth and preMonth, which swap in a new GridView and a
 * new HomeInfoCalendarAdapter. The item click, title and confirm handlers all read
 * calendarAdapter, so it must always be the adapter attached to gv_calendar.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.jalmeza.android.teacher.adapter.status.HomeInfoCalendarAdapter;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.SpecialCalendar;
import com.jalmeza.android.teacher.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 孩子信息日历弹出框
 */
public class HomeInfoCalendarDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * 当前日期
     */
    private Date currentDate;

    /**
     * Adapter for the grid currently shown. It is replaced on every month switch and on the today
     * button, and it holds the selected day and the click time that the confirm button reads.
     */
    private HomeInfoCalendarAdapter calendarAdapter = null;
    /**
     * Grid currently shown. addGridView overwrites this field with a fresh grid on each call, so
     * it always refers to the newest view added to the flipper.
     */
    private GridView gv_calendar;
    private Context mContext;

    /**
     * Today's year, month (1-based, from the "M" pattern) and day. They are fixed once in initDate
     * and passed to every adapter.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * afterMonth only acts when this is 0 and preMonth only when it is 1, so its value stays 0 or
     * 1.
     */
    private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0(即当前年)

    /**
     * Number of days after today that can still be selected. It is also the threshold that decides
     * whether the next month can be shown.
     */
    public static final int DAY_AFTER_MAX = 29;
    private View contentView;
    private ImageView iv_left_pre;
    private TextView tv_calendar_time;
    private ImageView iv_right_after;
    private TextView tv_calendar_sure;
    private ViewFlipper vf_calendar_gv;

    /**
     * True while the flipper's out animation runs. onFling ignores gestures during that time, so a
     * second switch cannot start mid-animation.
     */
    private boolean isOnFling = false;
    private GestureDetector gestureDetector = null;

    private SpecialCalendar sc = null;

    /**
     * Whether the next month has selectable days. It is set once in initDate and checked by the
     * right arrow and by both fling directions.
     */
    private boolean isCanFling = false;
    private TextView tv_to_today;
    /**
     * Upper bound in milliseconds for selectable days. The item click check treats it as
     * inclusive.
     */
    private long afterDate = 0;
    /**
     * The pattern has no zero padding, so splitting a formatted date on "-" gives year, month and
     * day parts that parse directly as ints.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
    private onDateSelectedBack onDateSelectedBack;
    /**
     * Item passed back unchanged with the chosen time.
     */
    private Base suggestItem;

    public void setOnDateSelectedBack(HomeInfoCalendarDialog.onDateSelectedBack onDateSelectedBack) {
        this.onDateSelectedBack = onDateSelectedBack;
    }

    public interface onDateSelectedBack{
        void onDateBack(long current_time, Base item);
    }

    /**
     * Assigned after the delegated constructor has already built the views. This is fine because
     * suggestItem is only read in the confirm handler.
     */
    public HomeInfoCalendarDialog(Context context, Base suggestItem) {
        this(context, R.style.plan_calendar_dialog);
        this.suggestItem = suggestItem;
    }

    /**
     * The whole view tree is built here rather than in onCreate. As a result, initDate runs before
     * the dialog is shown, and the adapter and the flipper exist as soon as the object does.
     */
    public HomeInfoCalendarDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        contentView = getLayoutInflater().inflate(R.layout.home_info_calendar_dialog, null);
        iv_left_pre = (ImageView) contentView.findViewById(R.id.iv_left_pre);
        iv_right_after = (ImageView) contentView.findViewById(R.id.iv_right_after);
        tv_calendar_time = (TextView) contentView.findViewById(R.id.tv_calendar_time);
        tv_calendar_sure = (TextView) contentView.findViewById(R.id.tv_calendar_sure);
        tv_to_today = (TextView) contentView.findViewById(R.id.tv_to_today);
        vf_calendar_gv = (ViewFlipper) contentView.findViewById(R.id.vf_calendar_gv);

        iv_left_pre.setOnClickListener(this);
        iv_right_after.setOnClickListener(this);
        tv_calendar_sure.setOnClickListener(this);
        tv_to_today.setOnClickListener(this);

        super.setContentView(contentView);
        initDate(contentView);
    }

    /**
     * 初始化父容器
     */
    private void initDate(View contentView) {
        // Today's fields are taken from the formatted string and then rebuilt through
        // DateUtils.getDate. currentDate therefore holds what that function returns for year,
        // month and day, not the raw current instant, and it serves as the lower bound for
        // selection.
        currentDate = Calendar.getInstance().getTime();
        String currentDateString = sdf.format(currentDate);
        year_c = Integer.parseInt(currentDateString.split("-")[0]);
        month_c = Integer.parseInt(currentDateString.split("-")[1]);
        day_c = Integer.parseInt(currentDateString.split("-")[2]);

        currentDate = DateUtils.getDate(year_c, month_c, day_c);
        afterDate = DateUtils.getDateAfter(currentDate, DAY_AFTER_MAX).getTime();
        sc = new SpecialCalendar();

        boolean isLeapyear = sc.isLeapYear(year_c);
        int daysOfMonth = sc.getDaysOfMonth(isLeapyear, month_c);
        // This compares the days left in the month after today with DAY_AFTER_MAX. When fewer
        // remain, the selectable range spills into the next month and the right arrow is enabled.
        // For example, day 10 of a 31-day month gives 31 - 10 = 21 < 29, so the next month is
        // reachable; day 1 of a 31-day month gives 30, so only this month is shown. The left arrow
        // starts disabled in both cases.
        if (daysOfMonth - day_c < DAY_AFTER_MAX) {
            iv_left_pre.setBackgroundResource(R.drawable.calendar_left_disabled);
            iv_right_after.setBackgroundResource(R.drawable.calendar_right_normal);
            isCanFling = true;
        } else {
            iv_left_pre.setBackgroundResource(R.drawable.calendar_left_disabled);
            iv_right_after.setBackgroundResource(R.drawable.calendar_right_disabled);
            isCanFling = false;
        }

        // Must exist before addGridView is called, because that grid's touch listeners forward
        // every event to it.
        gestureDetector = new GestureDetector(mContext, new MyGestureListener());

        calendarAdapter = new HomeInfoCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);

        // Marks today's year, month and day as the selected values through setSecledTime.
        calendarAdapter.setSecledTime(year_c + "", month_c + "", day_c + "");

        addGridView(); // 添加一个gridView
        gv_calendar.setAdapter(calendarAdapter);
        // The flipper starts with this single grid at index 0.
        vf_calendar_gv.addView(gv_calendar, 0);

        addTitleTextView(tv_calendar_time);
    }

    /**
     * 添加GridView
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each call creates a new grid and overwrites gv_calendar. Callers must attach an adapter
        // and add the grid to the flipper themselves.
        gv_calendar = new GridView(mContext);
        // Seven columns, one per weekday.
        gv_calendar.setNumColumns(7);
        gv_calendar.setVerticalScrollBarEnabled(false);
        gv_calendar.setGravity(Gravity.CENTER_VERTICAL);
        gv_calendar.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_calendar.setVerticalSpacing(1);
        gv_calendar.setHorizontalSpacing(1);
        gv_calendar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Forwards touches to the gesture detector so that horizontal flings switch months.
        // Returning the detector's result lets taps still reach the grid's item click handling
        // unless the detector consumes them.
        gv_calendar.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                return gestureDetector.onTouchEvent(event);
            }
        });

        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's string for a cell is split on ".". Part 0 is used as the day and
                // part 2 as the month, while the year comes from the adapter's shown year.
                String scheduleDay = calendarAdapter.getDateByClickItem(position).split("\\.")[0]; //这一天的阳历
                String scheduleMonth = calendarAdapter.getDateByClickItem(position).split("\\.")[2];
                String scheduleYear = calendarAdapter.getShowYear();

                Date selectedDate = (Date) view.getTag(R.id.ll_calendar_item);
                // Only cells whose tagged Date lies between today and afterDate, both inclusive,
                // change the selection. Taps on other cells, or on cells with no tag, are ignored.
                if (selectedDate != null && selectedDate.getTime() >= currentDate.getTime() && selectedDate.getTime() <= afterDate)  {
                    calendarAdapter.setSecledTime(scheduleYear, scheduleMonth, scheduleDay);
                }
            }
        });

        gv_calendar.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Anchors the dialog to the bottom of the screen and stretches it to the full display
        // width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = display.getWidth();
        window.setAttributes(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_today:
                // Goes back to the current month with a fresh adapter and a negative click time,
                // then closes without notifying the listener.
                jumpMonth = 0;
                jumpYear = 0;
                calendarAdapter = new HomeInfoCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
                gv_calendar.setAdapter(calendarAdapter);
                addTitleTextView(tv_calendar_time);
                calendarAdapter.setClickTime(-11);
                this.dismiss();
                break;
            case R.id.iv_left_pre:
                preMonth();
                break;
            case R.id.iv_right_after:
                // The right arrow does nothing when the next month has no selectable days. The
                // left arrow needs no such check, because preMonth only acts after a forward move.
                if (isCanFling) {
                    afterMonth();
                }
                break;
            case R.id.tv_calendar_sure:
                // A positive click time means a day was picked. It is sent, then reset to a
                // negative value so the next confirm does not resend it. A negative click time
                // means nothing was picked, and today is sent instead. A missing listener or
                // adapter, or a click time of exactly 0, only shows an error toast. The dialog
                // closes in every case.
                if (onDateSelectedBack != null && calendarAdapter != null && calendarAdapter.getClickTime() > 0) {
                    onDateSelectedBack.onDateBack(calendarAdapter.getClickTime(), suggestItem);
                    calendarAdapter.setClickTime(-11);
                } else if (onDateSelectedBack != null && calendarAdapter != null && calendarAdapter.getClickTime() < 0) {
                    // Today's millisecond value is rebuilt from the formatted parts, the same way
                    // initDate derives currentDate.
                    String sysDate = sdf.format(currentDate);
                    String year = sysDate.split("-")[0];
                    String month = sysDate.split("-")[1];
                    String day = sysDate.split("-")[2];
                    long time = DateUtils.getDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day)).getTime();
                    onDateSelectedBack.onDateBack(time, suggestItem);
                } else {
                    ToastUtils.showToast(mContext.getString(R.string.error_try));
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 添加头部的年份月份信息
     */
    public void addTitleTextView(TextView view) {
        // Builds a title of the form "<year>年<month>月" from the adapter currently shown, so it
        // must be called after calendarAdapter is replaced.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calendarAdapter.getShowYear()).append("年")
                .append(calendarAdapter.getShowMonth()).append("月");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 点击下个月的事件
     */
    private void afterMonth() {
        // Only moves from the current month (jumpMonth 0) to the next one, and any other state is
        // ignored. At most one month ahead can therefore be reached.
        if (jumpMonth == 0) {
            iv_left_pre.setBackgroundResource(R.drawable.calendar_left_normal);
            iv_right_after.setBackgroundResource(R.drawable.calendar_right_disabled);
            // gvFlag always ends as 1, which places the new grid after the one being shown.
            int gvFlag = 0;
            addGridView(); // 添加一个gridView
            gvFlag++;
            jumpMonth++; // 下一个月

            calendarAdapter = new HomeInfoCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
            gv_calendar.setAdapter(calendarAdapter);
            addTitleTextView(tv_calendar_time);

            // The new grid goes in at index 1 and showNext animates to it. Removing index 0 then
            // drops the old grid, so the flipper again holds a single child.
            vf_calendar_gv.addView(gv_calendar, gvFlag);
            vf_calendar_gv.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
            Animation out = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
            // Marks the animation window so that onFling ignores gestures until the old grid has
            // slid out.
            out.setAnimationListener(new Animation.AnimationListener() {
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
            vf_calendar_gv.setOutAnimation(out);
            vf_calendar_gv.showNext();
            vf_calendar_gv.removeViewAt(0);
        }
    }




    private void preMonth() {
        // Mirror of afterMonth. It only moves from the next month back to the current one, then
        // disables the left arrow and re-enables the right arrow.
        if (jumpMonth == 1) {
            iv_left_pre.setBackgroundResource(R.drawable.calendar_left_disabled);
            iv_right_after.setBackgroundResource(R.drawable.calendar_right_normal);
            int gvFlag = 0;
            addGridView(); // 添加一个gridView
            gvFlag++;
            jumpMonth--; // 上一个月

            calendarAdapter = new HomeInfoCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
            gv_calendar.setAdapter(calendarAdapter);
            addTitleTextView(tv_calendar_time);

            vf_calendar_gv.addView(gv_calendar, gvFlag);
            vf_calendar_gv.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
            Animation out = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
            out.setAnimationListener(new Animation.AnimationListener() {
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
            vf_calendar_gv.setOutAnimation(out);
            // The new grid sits at index 1 and the old one at 0. showPrevious wraps around to
            // index 1, because ViewFlipper cycles through its children, and then the old grid is
            // removed.
            vf_calendar_gv.showPrevious();
            vf_calendar_gv.removeViewAt(0);
        }
    }


    /**
     * Turns horizontal flings on the grid into month switches. The other overrides keep the
     * default behaviour.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Consumes flings while a switch animation is running.
            if (isOnFling) {
                return true;
            }

            // A finger that moves more than 80 px to the left goes to the next month, and more
            // than 80 px to the right goes to the previous one. For example, a start x of 300 and
            // an end x of 150 give 150 > 80, which is a left swipe. Both directions are consumed
            // even when isCanFling blocks the switch, and shorter moves return false.
            if (e1.getX() - e2.getX() > 80) {
                // 向左滑
                if (isCanFling) {
                    afterMonth();
                }
                return true;
            } else if (e1.getX() - e2.getX() < -80) {
                // 向右滑

                if (isCanFling) {
                    preMonth();
                }
                return true;
            }
            return false;

        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }
}
