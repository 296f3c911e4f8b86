/*
 * Shows a teacher one child's growth analysis: the child is read from the launching intent, one
 * request loads the growing detail, and fillData spreads it over a header, an age-bracket picker,
 * a columnar chart, a line chart, observation counters and a pie chart. Last-week and last-month
 * observation and activity data are kept in fields so that later taps can switch which period is
 * shown without another request. Choosing an age bracket in the popup, or opening with term code
 * 0, triggers a second request for syllabus data. The line and pie charts animate only once
 * scrolling brings them into view.
 */
package com.jalmeza.android.teacher.ui.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.CourseScheduleBean;
import com.jalmeza.android.teacher.bean.CourseScoreBean;
import com.jalmeza.android.teacher.bean.chart.Activity;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.chart.GrowingDetail;
import com.jalmeza.android.teacher.bean.chart.Observation;
import com.jalmeza.android.teacher.bean.chart.Standard;
import com.jalmeza.android.teacher.bean.chart.SyllaBus;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.AgeFixPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.MaskingImageView;
import com.jalmeza.android.teacher.widget.charts.ColumnarHelper;
import com.jalmeza.android.teacher.widget.charts.ColumnarView2;
import com.jalmeza.android.teacher.widget.charts.LineView;
import com.jalmeza.android.teacher.widget.charts.PieHelper;
import com.jalmeza.android.teacher.widget.charts.PieView;
import com.jalmeza.android.teacher.widget.charts.RadarData;
import com.jalmeza.android.teacher.widget.charts.ScrollViewChart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthAnalysisActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key under which the caller must put a serializable StudentItem; onCreate closes
     * the screen when it is missing.
     */
    public static final String GROWTH_STUDENT_INFO = "_growth_student_info";

    // 头部View
    @BindView(R.id.rlay_growth_head) RelativeLayout rlay_growth_head;                      // 头部View
    @BindView(R.id.iv_growth_head) ImageView iv_growth_head;                               // 头像
    @BindView(R.id.tv_growth_name) TextView tv_growth_name;                                // 名称
    @BindView(R.id.iv_growth_arrow) ImageView iv_growth_arrow;
    @BindView(R.id.tv_growth_age) TextView tv_growth_age;                                  // 年龄段
    // 时间轴View
    @BindView(R.id.tv_growth_time) TextView tv_growth_time;                                // 学院入院时间
    // 四维雷达图
    @BindView(R.id.masking_iv) MaskingImageView maskingImageView;
    @BindView(R.id.radar_growth_radar) ColumnarView2 radar_growth_radar;

    @BindView(R.id.columnar_no_data_iv) ImageView columnar_no_data_iv;

    // 年度标准检测
    @BindView(R.id.line_growth_line) LineView line_growth_line;                            // 折线图
    @BindView(R.id.tv_growth_more) TextView tv_growth_more;                                // 查看更多

    // 观察情况分析
    @BindView(R.id.tv_growth_observer_left) TextView tv_growth_observer_left;              // 上周情况
    @BindView(R.id.tv_growth_observer_right) TextView tv_growth_observer_right;            // 上月情况
    @BindView(R.id.tv_growth_left_num) TextView tv_growth_left_num;                        // 左边的Number
    @BindView(R.id.tv_growth_left_inc) TextView tv_growth_left_inc;                        // 左边的增长
    @BindView(R.id.tv_growth_mid_num) TextView tv_growth_mid_num;                          // 中间的Number
    @BindView(R.id.tv_growth_mid_inc) TextView tv_growth_mid_inc;                          // 中间的增长
    @BindView(R.id.tv_growth_right_num) TextView tv_growth_right_num;                      // 右边边的Number
    @BindView(R.id.tv_growth_right_inc) TextView tv_growth_right_inc;                      // 右边的增长

    // 活动比例
    @BindView(R.id.pv_growth_pv) PieView pv_growth_pv;                                     // 饼图
    @BindView(R.id.tv_growth_pie_left) TextView tv_growth_pie_left;                        // 上周情况
    @BindView(R.id.tv_growth_pie_right) TextView tv_growth_pie_right;                      // 上月情况
    @BindView(R.id.ll_growth_no_data) LinearLayout ll_growth_no_data;                                 // 无数据布局

    @BindView(R.id.sv_growth_out) ScrollViewChart sv_growth_out;


    private AgeFixPopupWindow ageFixPopupWindow;

    private final int GET_MAX_SCORE = 1;
    private final int GET_MIN_SCORE = 0;

    /**
     * Child being analysed; its term code is overwritten from the server response in fillData, and
     * it is forwarded to ScheduleDataActivity.
     */
    private StudentItem studentItem;
    /**
     * Last parsed response; stays null until getGrowing succeeds, which onClick checks before
     * opening the detail screen.
     */
    private GrowingDetail growingDetail;

    /**
     * Last-week (left) and last-month (right) observation summaries, kept so the period tabs can
     * redraw without refetching.
     */
    private Observation obvLeft = null;
    private Observation obvRight = null;

    /**
     * Syllabus list from the growing response, replaced whenever getSyllabus returns a non-empty
     * result.
     */
    private List<SyllaBus> passSyllaBus = null;
    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_growth_analysis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen depends on this item, so without it there is nothing to request and the
        // activity finishes after a toast.
        studentItem = (StudentItem)getIntent().getSerializableExtra(GROWTH_STUDENT_INFO);
        if (studentItem != null) {

            initData();
        } else {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        }
    }

    @Override
    protected void initData() {
        // Header back button and title come from the base activity; the back click is handled by
        // the iv_head_left case in onClick.
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getString(R.string.growth_analysis));

        tv_growth_more.setOnClickListener(this);

        line_growth_line.setOnClickListener(this);
        tv_growth_age.setOnClickListener(this);
        iv_growth_arrow.setOnClickListener(this);
        tv_growth_observer_left.setOnClickListener(this);
        tv_growth_observer_right.setOnClickListener(this);
        tv_growth_pie_left.setOnClickListener(this);
        tv_growth_pie_right.setOnClickListener(this);

        // Only the child id is needed to fetch everything; fillData runs later on the response, so
        // no chart holds data at this point.
        getGrowing(studentItem.getChild_id());

        ImageLoadTool.getInstance().load(maskingImageView,studentItem.getHead(), ImageLoadTool.optionsdefaultChild_Big);


        sv_growth_out.setOnScrollListener(new ScrollViewChart.OnScrollListener() {
            @Override
            public void onScrollStopped() {

            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                GLogger.eSuper("Dk" , "==onScrollStopped==");
                if (sv_growth_out.isChildVisible(line_growth_line)) {
                    line_growth_line.startAni();
                }
                if (sv_growth_out.isChildVisible(pv_growth_pv)) {
                    pv_growth_pv.startAni();
                }
            }

            @Override
            public void onScrolling() {

            }
        });
    }


    private void getGrowing(String child_id) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("child_id", child_id);
        GLogger.eSuper("chid" , "===" + map);
        // Loading dialog is shown in onBefore and dismissed in onRequestAfter, bracketing the
        // request whatever its outcome.
        NetworkUtils.getUrl("https://api.example/v1/Analysis/getGrowingAnalysis", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                GrowthAnalysisActivity.this.showLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // passSyllaBus is seeded here so a later age switch starts from the server's
                // initial syllabus list.
                growingDetail = GrowingDetail.parseGrowingDetail(s);
                passSyllaBus = growingDetail.getSyllaBuses();
                fillData(growingDetail);
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    getGrowing(child_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                GrowthAnalysisActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Order matters: the student's term code is taken from the response first, because the bracket
     * loop below and the syllabus branch both compare against it.
     */
    private void fillData(GrowingDetail growingDetail) {

        studentItem.setTerm_code(growingDetail.getTerm_code());
        tv_growth_name.setText(StringUtils.makeUpNameOrNickName(studentItem.getNickname(), studentItem.getName()) + " " + studentItem.getAge_text());
        // Admission date arrives in seconds and is scaled to milliseconds for formatting; zero or
        // less shows the "none" text instead.
        if (growingDetail.getAdmission_date() > 0) {
            tv_growth_time.setText(String.format(mContext.getString(R.string.first_in_data), DateUtils.getGrowthDate(growingDetail.getAdmission_date()* 1000L)));
        } else {
            tv_growth_time.setText(String.format(mContext.getString(R.string.first_in_data), mContext.getString(R.string.now_no)));
        }

        List<AgeBracket> ageBrackets = growingDetail.getAgeBrackets();
        // A synthetic "all" bracket with term code 0 is put in front of the server's brackets so
        // the popup can offer every age at once.
        AgeBracket all = new AgeBracket();
        all.setValue(mContext.getString(R.string.all));
        all.setTerm_code(0);
        ageBrackets.add(0, all);
        String age = "";
        String temp = "";
        // Marks the bracket whose term code equals the student's as chosen and clears the others;
        // "current" is set only for a real, non-zero bracket. If none matches, age stays empty and
        // the label is formatted with an empty value.
        for (int i = 0 ; i < ageBrackets.size() ; i ++) {
            AgeBracket a = ageBrackets.get(i);
            if (a.getTerm_code() == studentItem.getTerm_code()) {
                age = a.getValue();
                a.setChooesed(true);
                if (a.getTerm_code() == 0) {
                    temp =  String.format(mContext.getString(R.string.montessori_agebracket), a.getValue());
                    // For "all" the age unit is cut out of the formatted label, since a unit makes
                    // no sense without a number.
                    if (TextUtils.equals(a.getValue(),  mContext.getString(R.string.all)))
                        temp = temp.replace(mContext.getString(R.string.age_unit), "");
                    a.setCurrent(false);
                } else {
                    a.setCurrent(true);
                }
            } else {
                a.setCurrent(false);
                a.setChooesed(false);
            }
        }
        if (TextUtils.isEmpty(temp))
            temp =  String.format(mContext.getString(R.string.montessori_agebracket), age);
        tv_growth_age.setText(temp);
        // The popup is built from the list with "all" already prepended and with the chosen flags
        // just set.
        ageFixPopupWindow = new AgeFixPopupWindow(mContext, tv_growth_age, iv_growth_arrow, ageBrackets);
        // Term code 0 means the syllabus must be fetched separately for all ages; otherwise the
        // list already in the response is used.
        if (studentItem.getTerm_code() == 0) { // 为全部时获取记录
            getSyllabus(0);
        } else {
            fillSyllaBuses(growingDetail.getSyllaBuses());
        }
        fillPieView( growingDetail.getActivityMap());
        fillLineView(growingDetail.getStandards());
        fillIncrease(growingDetail.getObservationMap());
        fillColumnar(growingDetail.getCourse_scores(), growingDetail.getAge(), growingDetail.getCourse_schedule());
    }

    /**
     * Builds the columnar chart's helper: score brackets map a score to an age, and the schedule
     * entries give the plotted scores and norms.
     */
    private void fillColumnar(List<CourseScoreBean> scoresBeans, String ageStr, List<CourseScheduleBean> scheduleBeans) {
        // Without score brackets no score can be turned into an age, so a data-error toast is
        // shown and the chart is left untouched.
        if (scoresBeans == null || scoresBeans.size() == 0) {
            ToastUtils.showToast(R.string.common_sys_str_data_error);
            return;
        }
        if (scheduleBeans == null) {
            scheduleBeans = new ArrayList<>();
        }
        ColumnarHelper helper = new ColumnarHelper();
        List<CourseScheduleBean> beans = new ArrayList<>();
        // Entries whose score and norm score are both 0 carry nothing to draw and are removed from
        // the passed list before it reaches the helper.
        for (CourseScheduleBean bean : scheduleBeans) {
            if (bean.getScore() == 0 && bean.getNorm_score() == 0) {
                beans.add(bean);
            }
        }
        scheduleBeans.removeAll(beans);
        helper.scheduleBeanList = scheduleBeans;
        try {
            // Age string is floored to a whole year, for example "4.7" gives 4; if it cannot be
            // parsed, currentY keeps the helper's default.
            helper.currentY = (int)Math.floor(Double.parseDouble(ageStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 计算分数的最大值和最小值
        int maxScore = 0;
        int minScore = 0;
        // minScore starts at the largest max_score of all brackets, so the schedule loop below can
        // only lower it toward the smallest plotted value.
        for (int i = 0;i < scoresBeans.size();i++) {
            if (minScore < scoresBeans.get(i).getMax_score()) {
                minScore = scoresBeans.get(i).getMax_score();
            }
        }
        int zeroCount = 0;
        // For each entry the larger of score and norm raises maxScore and the smaller lowers
        // minScore, so both bars fit between the bounds.
        for (int i = 0 ;i < scheduleBeans.size() ; i++) {
            CourseScheduleBean scheduleBean = scheduleBeans.get(i);
            if (scheduleBean.getScore() == 0) {
                zeroCount ++;
            }
            if (scheduleBean.getScore() > scheduleBean.getNorm_score()) {
                if (maxScore < scheduleBean.getScore()) {
                    maxScore = scheduleBean.getScore();
                }

                if (minScore > scheduleBean.getNorm_score()) {
                    minScore = scheduleBean.getNorm_score();
                }
            } else {
                if (maxScore < scheduleBean.getNorm_score()) {
                    maxScore = scheduleBean.getNorm_score();
                }
                if (minScore > scheduleBean.getScore()) {
                    minScore = scheduleBean.getScore();
                }
            }
        }
        // isNull is true when every remaining entry has score 0, which includes an empty list.
        if (zeroCount == scheduleBeans.size()) {
            helper.isNull = true;
        } else {
            helper.isNull = false;
        }
        // Axis top is one year above the bracket holding maxScore. Example: a bracket from age 3
        // to 4 spanning scores 30 to 40 and maxScore 35 give age 3, so maxY is 4. A result of 0 or
        // less falls back to 6.
        if (scoreToAge(maxScore, scoresBeans) <= 0) {
            helper.maxY = 6;
        } else {
            helper.maxY = scoreToAge(maxScore, scoresBeans) + 1;
        }

        // Axis bottom is one year below the bracket holding minScore, clamped at 0.
        if (scoreToAge(minScore, scoresBeans) == 0) {
            helper.minY = 0;
        } else {
            helper.minY = scoreToAge(minScore, scoresBeans) - 1;
            if (helper.minY < 0) {
                helper.minY = 0;
            }
        }


        // 获取方案最大值
        Map<Double, Integer> map = new HashMap<>();
        // Maps each bracket's lower age to its minimum score, and the last bracket's upper age to
        // its maximum score, giving score values at whole-age gridlines.
        for (int i = 0 ; i < scoresBeans.size();i++) {
            map.put(scoresBeans.get(i).getMin(), scoresBeans.get(i).getMin_score());
            if (i == scoresBeans.size() - 1) {
                map.put(scoresBeans.get(i).getMax(), scoresBeans.get(i).getMax_score());
            }
        }
        // The top score is read from the map at maxY, capped at 7, after turning it into a double
        // key such as 4.0.
        helper.maxScore = map.get(Double.parseDouble(helper.maxY > 7 ? "7" : helper.maxY+"")).intValue();
        helper.standardMap = map;
        // An empty schedule shows the placeholder image and skips setData, so the chart keeps
        // whatever it had.
        if (scheduleBeans.size() == 0) {
            columnar_no_data_iv.setVisibility(View.VISIBLE);
        } else {
            columnar_no_data_iv.setVisibility(View.GONE);
            radar_growth_radar.setData(helper);
        }

    }
    /**
     * Returns the floored lower age of the first bracket with min_score <= score < max_score; a
     * score matching no bracket, such as one equal to the last max_score, gives 7.
     */
    private int scoreToAge(int score, List<CourseScoreBean> scoresBeans) {
        for (int i = 0 ; i < scoresBeans.size() ; i++) {
            CourseScoreBean bean = scoresBeans.get(i);
            if (score >= bean.getMin_score() && score < bean.getMax_score()) {
                return (int)Math.floor(bean.getMin());
            }
        }
        return 7;
    }

    private void fillLineView(List<Standard> standards) {
        List<Float> valuesLine = new ArrayList<>();
        List<String> lineX = new ArrayList<>();
        int max = 0;
        // Each standard becomes one point: its time, in seconds, yields an "N月" month label, and
        // its percentum is the y value.
        for (int i = 0 ; i < standards.size() ; i ++) {
            Standard temp = standards.get(i);
            int month = DateUtils.getMonth(temp.getDate_time() * 1000L);
            lineX.add(month + "月");
            valuesLine.add((float) temp.getPercentum());
            if (max < temp.getPercentum()) {
                max = temp.getPercentum();
            }
        }
        // Zero also covers an empty list, so the axis always has a positive range.
        if (max == 0)
            max = 20;
        line_growth_line.setmAxleScaleX(lineX);
        List<String> lineY = new ArrayList<>();
        // Three y labels, top to bottom: max, half of max by integer division (45 gives 22), and
        // 0.
        lineY.add(max + "");
        lineY.add((max/2) + "");
        lineY.add("0");
        line_growth_line.setmAxleScaleY(lineY);
        line_growth_line.setmMaxLimit(max);
        RadarData dataLine = new RadarData(valuesLine);
        line_growth_line.addData(dataLine);
    }
    /**
     * Activity lists for last week (left) and last month (right), kept for the pie tabs in
     * onClick.
     */
    private List<Activity> acL;
    private List<Activity> acR;
    private void fillPieView(Map<String, List<Activity>> activityMap) {
        if (activityMap.containsKey("last_week")) {
            acL = activityMap.get("last_week");
        }
        if (activityMap.containsKey("last_month")) {
            acR = activityMap.get("last_month");
        }
        // Tab titles with date ranges are set only when both periods exist, and each is built from
        // the first activity's start and end times.
        if (acL != null && acR != null) {
            if (acL.size() > 0)
                tv_growth_pie_left.setText(mContext.getString(R.string.last_week) + getMonthCombine(acL.get(0).getStart_time(), acL.get(0).getEnd_time()));
            if (acR.size() > 0)
                tv_growth_pie_right.setText(mContext.getString(R.string.last_month) + getMonthCombine(acR.get(0).getStart_time(), acR.get(0).getEnd_time()));
        }
        // The pie starts on the last-week period; last month is drawn only after its tab is
        // tapped.
        if (acL != null) {
            fillPieData(acL, 0);
        }
    }

    /**
     * lr picks which tab looks selected: 0 for left, 1 for right; any other value leaves the tab
     * state unchanged.
     */
    private void fillPieData(List<Activity> activities, int lr) {
        if (lr == 0) {
            tv_growth_pie_left.setSelected(true);
            tv_growth_pie_right.setSelected(false);
        } else if (lr == 1) {
            tv_growth_pie_left.setSelected(false);
            tv_growth_pie_right.setSelected(true);
        }
        ArrayList<PieHelper> pieHelperArrayList = new ArrayList<>();
        List<String> vertexList = new ArrayList<>();
        int total = 0;
        // Slices are shares of the summed percentums. Example: 30 and 10 give a total of 40, so
        // the slices are 75 and 25. A total of 0 is replaced by 100 to avoid dividing by zero.
        for (int i = 0 ; i < activities.size() ; i ++) {
            Activity a = activities.get(i);
            total += a.getPercentum();
        }
        if (total == 0)
            total = 100;
        GLogger.eSuper("kg" , "total==" + total);
        for (int i = 0 ; i < activities.size(); i ++) {
            Activity a = activities.get(i);
            // Entries with zero or negative percentum get no slice and no vertex label.
            if (a.getPercentum() > 0) {
                PieHelper temp = new PieHelper(a.getPercentum()*100f/total , a.getPercentum() + "", a.getCourse_category_name(), a.getCourse_category_id()+"");
                vertexList.add(temp.getCategoryName());
                pieHelperArrayList.add(temp);
                GLogger.eSuper("kg" , "total==" + temp.getPercentStr());
            }
        }
        // When no entry has a positive value, the pie is hidden but keeps its space, and the
        // no-data layout appears in its place.
        if (vertexList.size() == 0 || pieHelperArrayList.size() == 0) {
            ll_growth_no_data.setVisibility(View.VISIBLE);
            pv_growth_pv.setVisibility(View.INVISIBLE);
            return;
        }
        ll_growth_no_data.setVisibility(View.INVISIBLE);
        pv_growth_pv.setVisibility(View.VISIBLE);
        pv_growth_pv.setVertexText(vertexList);
        pv_growth_pv.addData(pieHelperArrayList);
    }

    /**
     * Same pattern as fillPieView: both period titles are set only when both summaries exist, and
     * last week is shown first.
     */
    private void fillIncrease(Map<String, Observation> observationMap) {
        if (observationMap.containsKey("last_week")) {
            obvLeft = observationMap.get("last_week");
        }
        if (observationMap.containsKey("last_month")) {
            obvRight = observationMap.get("last_month");
        }
        if (obvLeft != null && obvRight != null) {
            tv_growth_observer_left.setText(mContext.getString(R.string.last_week) + getMonthCombine(obvLeft.getStart_time(), obvLeft.getEnd_time()));
            tv_growth_observer_right.setText(mContext.getString(R.string.last_month) + getMonthCombine(obvRight.getStart_time(), obvRight.getEnd_time()));
        }
        if (obvLeft != null) {
            fillObservation(obvLeft, 0);
        }

    }

    /**
     * Takes times in seconds, scales them to milliseconds and wraps the two formatted values as
     * "(begin-end)".
     */
    private String getMonthCombine(long begin, long end) {
        return "(" + DateUtils.getMonthLR(begin * 1000L) + "-" + DateUtils.getMonthLR(end*1000L) + ")";
    }

    /**
     * i follows fillPieData's lr convention; it selects the tab and then fills the three totals
     * with their matching increase texts.
     */
    private void fillObservation(Observation observation, int i) {
        if (i == 0) {
            tv_growth_observer_left.setSelected(true);
            tv_growth_observer_right.setSelected(false);
        } else if (i == 1) {
            tv_growth_observer_left.setSelected(false);
            tv_growth_observer_right.setSelected(true);
        }
        tv_growth_left_num.setText(observation.getNote_total() + "");
        tv_growth_mid_num.setText(observation.getNote_ob_total() + "");
        tv_growth_right_num.setText(observation.getStandard_total() + "");
        setNumPer(tv_growth_right_inc, observation.getStandard_increas());
        setNumPer(tv_growth_mid_inc, observation.getNote_ob_increase());
        setNumPer(tv_growth_left_inc, observation.getNote_increase());
    }

    /**
     * Positive increases are wrapped in a green font tag that Html.fromHtml renders; zero and
     * negative values are shown as plain text.
     */
    private void setNumPer(TextView tv, int per){
        String temp = "";
        if (per > 0) {
            temp = getString(R.string.increase_num) + "<font color='#52BC71'>" + per + "%</font>";
        } else {
            temp = getString(R.string.increase_num) + per + "%";
        }
        tv.setText(Html.fromHtml(temp));
    }

    private void fillSyllaBuses(List<SyllaBus> syllaBuses) {
        if (syllaBuses == null || syllaBuses.size() == 0) {
            return;
        }

        List<SyllaBus> temp = new ArrayList<SyllaBus>();
        // Reorders the list so the first item stays first and the rest follow in reverse. Example:
        // A, B, C, D becomes A, D, C, B.
        for (int i = syllaBuses.size(); i > 1; i--) {
            temp.add(syllaBuses.get(i - 1));
        }
        temp.add(0, syllaBuses.get(0));

        List<String> vertexText = new ArrayList<>();
        List<Float> values = new ArrayList<>();

        for (int i = 0; i < temp.size(); i++) {
            SyllaBus b = temp.get(i);
            vertexText.add(b.getCourse_category_name());
            // Syllabus values are divided by ten, for example 75 becomes 7.5.
            values.add((float) (b.getSyllabus() / 10.0));
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view in the screen, dispatching on the view id.
        Intent scheduleIntent = null;
        switch (v.getId()) {
            case R.id.tv_growth_age:
            case R.id.iv_growth_arrow:
                showAgePop();
                break;
            case R.id.tv_growth_observer_left:
                if (obvLeft != null) {
                    fillObservation(obvLeft,0);
                }
                break;
            case R.id.tv_growth_observer_right:
                if (obvRight != null) {
                    fillObservation(obvRight,1);
                }
                break;
            // Tapping the chart or "more" passes the student and the standards list to the detail
            // screen; it needs the response, so it shows an error toast before the data has
            // loaded.
            case R.id.line_growth_line:
            case R.id.tv_growth_more:
                if (growingDetail != null) {
                    scheduleIntent = new Intent(mContext, ScheduleDataActivity.class);
                    scheduleIntent.putExtra("_student_info", studentItem);
                    scheduleIntent.putExtra("_standard_list", (Serializable) growingDetail.getStandards());
                    startActivity(scheduleIntent);
                } else {
                    ToastUtils.showToast(R.string.error_try);
                }

                break;
            case R.id.tv_growth_pie_left:
                if (acL != null) {
                    fillPieData(acL, 0);
                    // Animation is re-enabled before starting it, so switching periods replays the
                    // pie animation.
                    pv_growth_pv.setAni(true);
                    pv_growth_pv.startAni();
                }

                break;
            case R.id.tv_growth_pie_right:
                if (acR != null) {
                    fillPieData(acR, 1);
                    pv_growth_pv.setAni(true);
                    pv_growth_pv.startAni();
                }
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    /**
     * Nothing happens until fillData has created the popup. The listener is set again each time
     * before the popup is shown.
     */
    private void showAgePop() {
        if (ageFixPopupWindow != null) {
            ageFixPopupWindow.setOnPopwindowClickListener(new AgeFixPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    // The label follows the same rule as in fillData, dropping the age unit for
                    // "all", and the chosen flags are updated before the syllabus for the picked
                    // term is requested.
                    if (v == null || v.getAgeBracket() == null)
                        return;
                    String temp = String.format(mContext.getString(R.string.montessori_agebracket), v.getAgeBracket().getValue());
                    if (TextUtils.equals(v.getAgeBracket().getValue(),  mContext.getString(R.string.all)))
                        temp = temp.replace(mContext.getString(R.string.age_unit), "");
                    tv_growth_age.setText(temp);
                    List<AgeBracket> ageBrackets = growingDetail.getAgeBrackets();
                    for (int i = 0 ; i < ageBrackets.size(); i ++) {
                        AgeBracket a = ageBrackets.get(i);
                        if (a.getTerm_code() == v.getAgeBracket().getTerm_code()) {
                            a.setChooesed(true);
                        } else {
                            a.setChooesed(false);
                        }
                    }
                    getSyllabus(v.getAgeBracket().getTerm_code());
                }
            });
            ageFixPopupWindow.show();
        }

    }

    /**
     * No loading dialog wraps this request. Only a ret_code of 200 with a non-empty result array
     * replaces passSyllaBus; any other reply keeps the previous list, and JSON errors are only
     * printed.
     */
    private void getSyllabus(final int term_code){
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("child_id", studentItem.getChild_id());
        map.put("term_code", "" + term_code);
        NetworkUtils.getUrl("https://api.example/v1/Analysis/getSyllabus", map, new HttpRespondBack() {

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("ret_code") == 200) {
                        JSONArray array = jsonObject.optJSONArray("result");
                        if (array != null && array.length() > 0) {
                            List<SyllaBus> syllaBuses = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                syllaBuses.add(SyllaBus.parseSyllaBus(array.optJSONObject(i)));
                            }
                            passSyllaBus = syllaBuses;
                            fillSyllaBuses(passSyllaBus);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // Retries with the same term code after a token refresh, or sends the user to the
                // login check when the refresh token is dead.
                if (!refreshTokenIsDead) {
                    getSyllabus(term_code);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }
}
