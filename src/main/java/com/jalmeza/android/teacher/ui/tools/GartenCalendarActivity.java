/*
 * Shows one month as a day grid with that month's calendar events listed below it, and fetches
 * each month's events over HTTP. onCreate builds the header and list, then initData creates the
 * grid adapter before the first request, because the request range is read from the adapter's
 * shown year and month. Arrow clicks, the "current month" header button and horizontal flings
 * change jumpMonth, build a new adapter, and call loadCurrentMonthEvent again. Each successful
 * response fills both adapters and stores the allowed range in between. That range then decides
 * whether the month arrows are enabled and whether arrow clicks may move.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.GartenCalendarAdapter;
import com.jalmeza.android.teacher.adapter.tools.GartenCalendarEventAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.GartenCalendarEvent;
import com.jalmeza.android.teacher.bean.tools.GartenCalendarEventItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 班级日历 Garten Calendar
 */
public class GartenCalendarActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_left_pre;
    private ImageView iv_right_after;
    private TextView tv_calendar_time;

    private GartenCalendarAdapter calendarAdapter;
    private GestureDetector gestureDetector;
    private NewGridView gv_calendar;
    private ViewFlipper vf_calendar_gv;
    private GartenCalendarEventAdapter gartenCalendarEventAdapter;
    /**
     * Offset in months from today's month, passed to every new GartenCalendarAdapter; preMonth and
     * afterMonth change it by one and currentMonth resets it to 0.
     */
    private int jumpMonth = 0;// 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Never changed from 0 in this class; only jumpMonth moves the shown month.
     */
    private int jumpYear = 0; // 默认为0(即当前年)
    /**
     * Today's year, month (1-based) and day, filled once by initCalendar and reused for every
     * adapter rebuilt later.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    /**
     * Range returned by the last successful response; null until one arrives, and
     * canGoPre/canGoAfter then allow movement.
     */
    private GartenCalendarEvent.Between between;
    /**
     * The moment initCalendar ran; every adapter is built relative to it, so the month offsets are
     * counted from this date.
     */
    private Date currentDate;
    private TeacherInfo teacherInfo;
    /**
     * True while a month-change out animation runs; onFling ignores swipes during that time.
     */
    private boolean isOnFling;

    @BindView(R.id.graten_calendar_lv)
    ListView graten_calendar_lv;

    /**
     * Empty list handed to the event adapter at start; real data replaces it through setData after
     * a response.
     */
    private List<GartenCalendarEventItem> datalist = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_gartencalendar;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without teacher info the garden_id request parameter cannot be built, so the screen
        // closes before any view or request is set up.
        teacherInfo = AppContext.getTeacherInfo();
        if (teacherInfo == null) {
            ToastUtils.showToast("信息异常");
            finish();
        } else {
            initView();
            initData();
        }

    }

    private void initView() {
        // 0.head
        tvHeadMiddle.setText(R.string.common_str_home_item_school_calendar);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tv_head_right_one.setText(R.string.str_calendar_current_month);
        tv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_right_one.setOnClickListener(this);
        //1. header
        RelativeLayout graten_calendar_header = (RelativeLayout) View.inflate(mContext, R.layout.graten_calendar_header, null);
        iv_left_pre = (ImageView) graten_calendar_header.findViewById(R.id.iv_left_pre);
        iv_left_pre.setOnClickListener(this);
        iv_right_after = (ImageView) graten_calendar_header.findViewById(R.id.iv_right_after);
        iv_right_after.setOnClickListener(this);
        tv_calendar_time = (TextView) graten_calendar_header.findViewById(R.id.tv_calendar_time);
        vf_calendar_gv = (ViewFlipper) graten_calendar_header.findViewById(R.id.vf_calendar_gv);
        // The list header holds the arrows, the month title and the ViewFlipper; the grid itself
        // is added to the flipper later by initCalendar.
        if (graten_calendar_lv.getHeaderViewsCount() > 0)
            graten_calendar_lv.removeHeaderView(graten_calendar_header);
        graten_calendar_lv.addHeaderView(graten_calendar_header);
        //2. listview
        gartenCalendarEventAdapter = new GartenCalendarEventAdapter(mContext);
        gartenCalendarEventAdapter.addData(datalist);
        graten_calendar_lv.setAdapter(gartenCalendarEventAdapter);
    }

    @Override
    protected void initData() {
        // The calendar must be built first, because loading events reads the shown year and month
        // from calendarAdapter.
        initCalendar();
        loadCurrentMonthEvent();
    }

    /**
     * 加载当前月数据
     */
    private void loadCurrentMonthEvent() {
        //计算当前日历月份的第一天与最后一天为止
        int[] currentStartEndTime = getCurrentMonthStartEndTime();
        // The two timestamps are captured by the callback below, so the arrow checks compare
        // against the month that was requested even if the user moves on before the reply.
        GLogger.dSuper("loadCurrentMonthEvent", "currentStartEndTime " + currentStartEndTime[0]);
        GLogger.dSuper("loadCurrentMonthEvent", "currentStartEndTime " + currentStartEndTime[1]);
        Map<String, String> params = new HashMap<String, String>();
        params.put("garden_id", teacherInfo.getGarden_id());
        // Unix seconds sent as decimal strings, the first-day and last-day values from
        // getCurrentMonthStartEndTime.
        params.put("start_time", currentStartEndTime[0] + "");
        params.put("end_time", currentStartEndTime[1] + "");
        NetworkUtils.getUrl("https://teacher-app-api.sample-garden.example/v1/gardencalendar/getcalendar/", params, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParse(s, GartenCalendarEvent.class, new JSONUtil.OnRespResultListener<GartenCalendarEvent>() {
                        @Override
                        public void success(final GartenCalendarEvent respresult) throws Exception {
                            if (respresult != null) {
                                // getFilterData sets line flags on these same items and returns
                                // that list, so both adapters receive one shared list.
                                List<GartenCalendarEventItem> items = respresult.getData();
                                //给列表设置数据
                                gartenCalendarEventAdapter.setData(getFilterData(items));
                                //给日历设置数据
                                calendarAdapter.setEventData(items);
                                // Kept for later canGoPre/canGoAfter calls; the checks below set
                                // the arrows from it now.
                                between = respresult.getBetween();
                                if (between != null) {
                                    int start_time = between.getStart_time();
                                    int end_time = between.getEnd_time();
                                    GLogger.dSuper("success", "between " + String.valueOf(between));
                                    // A start_time of 0 means no earlier bound, and the previous
                                    // arrow is disabled; otherwise it is enabled only when
                                    // start_time is strictly before the shown month's first-day
                                    // midnight.
                                    if (start_time != 0) {
                                        if (start_time < currentStartEndTime[0]) {
                                            iv_left_pre.setEnabled(true);
                                        } else {
                                            iv_left_pre.setEnabled(false);
                                        }
                                    } else {
                                        iv_left_pre.setEnabled(false);
                                    }
                                    // Same rule for the next arrow: enabled only when a nonzero
                                    // end_time is strictly after the last-day midnight timestamp.
                                    if (end_time != 0) {
                                        if (end_time > currentStartEndTime[1]) {
                                            iv_right_after.setEnabled(true);
                                        } else {
                                            iv_right_after.setEnabled(false);
                                        }
                                    } else {
                                        iv_right_after.setEnabled(false);
                                    }
                                } else {
                                    GLogger.dSuper("failure", "between " + String.valueOf(between));
                                }
                            }
                        }

                        @Override
                        public void failure(int code, String msg) {
                            GLogger.dSuper("failure", "code " + code + " msg: " + msg);
                            // On a reported failure both views are cleared with empty lists, so
                            // the old month's events are not shown under the new month title.
                            if (calendarAdapter != null)
                                calendarAdapter.setEventData(new ArrayList<GartenCalendarEventItem>());
                            if (gartenCalendarEventAdapter != null)
                                gartenCalendarEventAdapter.setData(new ArrayList<GartenCalendarEventItem>());
                        }
                    });
                } catch (Exception e) {
                    // An exception while parsing or applying the response leaves the adapters as
                    // they were and only shows the retry message.
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Paired with onRequestAfter, which hides the dialog once the request finishes.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (calendarAdapter != null)
                    calendarAdapter.setEventData(new ArrayList<GartenCalendarEventItem>());
                if (gartenCalendarEventAdapter != null)
                    gartenCalendarEventAdapter.setData(new ArrayList<GartenCalendarEventItem>());
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    private List<GartenCalendarEventItem> getFilterData( List<GartenCalendarEventItem> respresult) {
        // A null list is returned as null unchanged.
        if (respresult == null) respresult = null;
        else {
            boolean isshowed = false;
            int size = respresult.size();
            for (int i = 0; i < size; i++) {
                GartenCalendarEventItem item = respresult.get(i);
                //第一条type为7的数据显示顶部分割线，其前一条不显示内部分割线
                if (TextUtils.equals("7", item.getType()) && !isshowed) {
                    item.setShowTopLine(true);
                    isshowed = true;
                    if (i > 0) {
                        GartenCalendarEventItem gartenCalendarEventItem = respresult.get(i - 1);
                        if (gartenCalendarEventItem != null)
                            gartenCalendarEventItem.setShowInnerLine(false);
                    }
                }
                // The last item never shows an inner line, whatever its type.
                if (i == size - 1) {
                    item.setShowInnerLine(false);
                }
            }
        }
        return respresult;
    }

    /**
     * 根据当前选中的年月，获取当前年月第一天与至后一天Unix时间戳<br>
     *
     * @return int[] 2个元素数组，int[0]: 当前选中年月第一天Unix时间戳 int[1]:当前选中年月最后一天Unix时间戳
     */
    private int[] getCurrentMonthStartEndTime() {
        String showYear = calendarAdapter.getShowYear();
        String showMonth = calendarAdapter.getShowMonth();
        // getShowMonth is 1-based while Calendar months are 0-based, so a shown month of 2 becomes
        // index 1.
        int year = Integer.parseInt(showYear);
        int month = Integer.parseInt(showMonth) - 1;
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone, so both values are local midnights; set leaves
        // MILLISECOND untouched, and the division by 1000 drops those leftover milliseconds.
        calendar.set(year, month, 1, 0, 0, 0);
        int[] timeArr = new int[2];
        timeArr[0] = (int) (calendar.getTimeInMillis() / 1000);
        // Moves to local midnight at the start of the last day, not its end; for a 30-day month,
        // day 30 at 00:00:00.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        timeArr[1] = (int) (calendar.getTimeInMillis() / 1000);

        return timeArr;
    }

    private void initCalendar() {
        currentDate = Calendar.getInstance().getTime();
        // 获取当前年月日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        String currentDateString = sdf.format(currentDate); // 当期日期
        year_c = Integer.parseInt(currentDateString.split("-")[0]);
        month_c = Integer.parseInt(currentDateString.split("-")[1]);
        day_c = Integer.parseInt(currentDateString.split("-")[2]);
        gestureDetector = new GestureDetector(mContext, new MyGestureListener());// 初始化手势监控
        // jumpMonth and jumpYear are 0 here, so the first grid shows today's month.
        calendarAdapter = new GartenCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
        addGridView(); // 添加一个gridView
        gv_calendar.setAdapter(calendarAdapter);
        // The flipper starts with this single grid at index 0; month changes add a new grid at
        // index 1 and then remove index 0.
        vf_calendar_gv.addView(gv_calendar, 0);
        addTitleTextView(tv_calendar_time);
    }

    // 添加gridview
    private void addGridView() {
        gv_calendar = new NewGridView(mContext);
        gv_calendar.setBackgroundColor(getResources().getColor(R.color.line_color));
        // Seven columns, one per weekday.
        gv_calendar.setNumColumns(7);
        gv_calendar.setVerticalScrollBarEnabled(false); // 不显示滚动条
        gv_calendar.setGravity(Gravity.CENTER_VERTICAL);
        gv_calendar.setVerticalSpacing(2);
        gv_calendar.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, down, move and up alike, triggers performClick before the
                // detector sees it; the detector's return value decides whether the grid consumes
                // the event.
                v.performClick();
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Day taps do nothing; the listener is empty.
        gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        gv_calendar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    // 增加 头部"年 月" 文字内容
    public void addTitleTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // Title format is year, a dot, then the month as the adapter reports it.
        textDate.append(calendarAdapter.getShowYear()).append(".").append(calendarAdapter.getShowMonth()).append("");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_pre:
                // canGoPre re-checks against between and may disable the arrow; the month changes
                // and a new request is sent only when it returns true.
                if (iv_left_pre.isEnabled()) {
                    boolean canGoPre = canGoPre();
                    if (canGoPre) {
                        preMonth();
                        loadCurrentMonthEvent();
                    }
                }
                break;
            case R.id.iv_right_after:
                if (iv_right_after.isEnabled()) {
                    boolean canGoAfter = canGoAfter();
                    if (canGoAfter) {
                        afterMonth();
                        loadCurrentMonthEvent();
                    }
                }
                break;
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.tv_head_right_one: {
                // Returns to today's month and reloads its events without any flipper animation.
                currentMonth();
                loadCurrentMonthEvent();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns false and disables the next arrow when end_time is 0 or not later than the shown
     * month's last-day midnight; with no range loaded yet it enables the arrow and allows the
     * move.
     */
    private boolean canGoAfter() {
        boolean result = true;
        //计算当前日历月份的第一天与最后一天为止
        int[] currentStartEndTime = getCurrentMonthStartEndTime();
        if (between != null) {
            int end_time = between.getEnd_time();
            GLogger.dSuper("onClick", "between " + String.valueOf(between));
            if (end_time != 0) {
                if (end_time > currentStartEndTime[1]) {
                    iv_right_after.setEnabled(true);
                } else {
                    iv_right_after.setEnabled(false);
                    result = false;
                }
            } else {
                iv_right_after.setEnabled(false);
                result = false;
            }
        } else {
            GLogger.dSuper("failure", "between " + String.valueOf(between));
            iv_right_after.setEnabled(true);
        }
        return result;
    }

    /**
     * Mirror of canGoAfter, comparing start_time with the shown month's first-day midnight.
     */
    private boolean canGoPre() {
        boolean result = true;
        //计算当前日历月份的第一天与最后一天为止
        int[] currentStartEndTime = getCurrentMonthStartEndTime();
        if (between != null) {
            int start_time = between.getStart_time();
            GLogger.dSuper("onClick", "between " + String.valueOf(between));
            if (start_time != 0) {
                if (start_time < currentStartEndTime[0]) {
                    iv_left_pre.setEnabled(true);
                } else {
                    iv_left_pre.setEnabled(false);
                    result = false;
                }
            } else {
                iv_left_pre.setEnabled(false);
                result = false;
            }
        } else {
            GLogger.dSuper("failure", "between " + String.valueOf(between));
            iv_left_pre.setEnabled(true);
        }
        return result;
    }

    private void currentMonth() {
        jumpMonth = 0;
        jumpYear = 0;
        // Reuses the current grid and only swaps its adapter, unlike preMonth and afterMonth,
        // which create a new grid.
        calendarAdapter = new GartenCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
        gv_calendar.setAdapter(calendarAdapter);
        addTitleTextView(tv_calendar_time);
    }

    /**
     * 移动到下一个月
     */
    private void afterMonth() {
        // gvFlag is always 1 when used, so the new grid is placed after the one being shown.
        int gvFlag = 0;
        addGridView();
        gvFlag++;
        jumpMonth++;
        // The adapter must be rebuilt before addTitleTextView, since the title reads the year and
        // month from calendarAdapter.
        calendarAdapter = new GartenCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
        gv_calendar.setAdapter(calendarAdapter);
        addTitleTextView(tv_calendar_time);
        vf_calendar_gv.addView(gv_calendar, gvFlag);
        vf_calendar_gv.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.push_left_out);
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
        // showNext moves from index 0 to the new grid at index 1; removeViewAt(0) then drops the
        // old grid so the flipper holds one child again.
        vf_calendar_gv.showNext();
        vf_calendar_gv.removeViewAt(0);
    }

    /**
     * 移动到上一个月
     */
    private void preMonth() {
        int gvFlag = 0;
        addGridView();
        gvFlag++;
        jumpMonth--;
        // Same as afterMonth but one month back, with the right-moving animations.
        calendarAdapter = new GartenCalendarAdapter(mContext, mContext.getResources(), currentDate, jumpMonth, jumpYear, year_c, month_c, day_c);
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
        // With two children, showPrevious from index 0 wraps to index 1, the new grid, before the
        // old one at index 0 is removed.
        vf_calendar_gv.showPrevious();
        vf_calendar_gv.removeViewAt(0);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = true;
            if (isOnFling) return true;
            // A finger moving left by more than 80 pixels shows the next month, and moving right
            // by more than 80 shows the previous one. Unlike the arrow clicks, this path does not
            // consult canGoPre/canGoAfter. Smaller movements return false, so the fling is not
            // consumed.
            if (e1.getX() - e2.getX() > 80) {
                afterMonth();
                loadCurrentMonthEvent();
            } else if (e1.getX() - e2.getX() < -80) {
                preMonth();
                loadCurrentMonthEvent();
            } else {
                result = false;
            }
            return result;
        }
    }

}
