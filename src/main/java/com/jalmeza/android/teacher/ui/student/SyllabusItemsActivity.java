/*
 * Shows one child's schedule items for one course category as a paged list, filtered by age term
 * code, an attendance flag (is_show) and an optional-course flag (is_optional). onCreate reads the
 * category, student and optional age brackets from the intent, and initData wires the views and
 * filters. It then either fetches age brackets through getTermCode or uses the passed ones, and
 * both paths end in onRefresh. onRefresh and the scroll listener call loadScheduleItemsList, which
 * shares page, isLoadMore and loadSeq with them, so stale or overlapping page requests are dropped
 * or blocked. A row's plan can also be added to a date through showAddPlan, then the calendar
 * dialog, then doAdd.
 */
package com.jalmeza.android.teacher.ui.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.stuent.SyllabusItemsAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.student.CourseCategory;
import com.jalmeza.android.teacher.bean.student.ScheduleItem;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.AgePopupWindowPlus;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.TwoPopupWindow;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程具体内容列表
 */
public class SyllabusItemsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.lv_mong_fragment)
    ListView lv_mong_fragment;
    @BindView(R.id.loading_no_content)
    ViewGroup loading_no_content;
    /**
     * Read from AppContext in onCreate; showAddPlan compares its class_id with a schedule item's
     * class before allowing an add.
     */
    private TeacherInfo teacherInfo;
    private SyllabusItemsAdapter itemsAdapter;
    private StudentItem studentItem;
    private CourseCategory currentCategory;
    private final int page_size = 20;
    /**
     * One-based page of the last requested batch; onRefresh resets it to 1, bottom scrolls raise
     * it, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Blocks new bottom-of-list loads while true; it is set when a request starts, cleared after a
     * full page or failure, and kept true after a short page so paging stops until the next
     * refresh.
     */
    private boolean isLoadMore = false;
    /**
     * Generation counter raised by each onRefresh; every load captures it, and callbacks whose
     * captured value no longer matches return early, so replies from before a refresh or filter
     * change are discarded.
     */
    private int loadSeq = 0;
    private TextView tv_load_text;
    private ProgressBar progressbar;
    private View footView;
    /**
     * Stays null until age brackets are known, from the intent or from getTermCode; until then
     * tapping the age filter does nothing.
     */
    private AgePopupWindowPlus agePopupWindow;
    private List<AgeBracket> ageBrackets;
    // 年龄段，到园否，是否选课
    @BindView(R.id.rl_syllabus_age)
    RelativeLayout rl_syllabus_age;

    @BindView(R.id.tv_age_check)
    TextView tv_age_check;

    @BindView(R.id.iv_category_arrow)
    ImageView iv_category_arrow;

    @BindView(R.id.view_syllabus_line)
    View view_syllabus_line;

    @BindView(R.id.tv_syllabus_mid)
    TextView tv_syllabus_mid;

    @BindView(R.id.rl_syllabus_mid)
    RelativeLayout rl_syllabus_mid;

    @BindView(R.id.iv_syllabus_mid)
    ImageView iv_syllabus_mid;

    private TwoPopupWindow reachPopupWindow;

    /**
     * Options for the attendance popup; the -1 entry is the "all" choice, and any negative code
     * clears is_show instead of sending a number.
     */
    private List<AgeBracket> reachBrackets;

    @BindView(R.id.tv_syllabus_required)
    TextView tv_syllabus_required;

    @BindView(R.id.rl_syllabus_required)
    RelativeLayout rl_syllabus_required;

    @BindView(R.id.iv_syllabus_required)
    ImageView iv_syllabus_required;

    private TwoPopupWindow requiredPopupWindow;

    /**
     * Options for the optional-course popup; as with reachBrackets, a -1 code clears the filter.
     */
    private List<AgeBracket> requireBrackets;

    // 选课是否
    private String is_optional = "";
    // 排课年龄
    private String term_code = "0";

    // 是否到园
    private String is_show = "";


    /**
     * The category, student and teacher info are all required. Without the early return, initData
     * would dereference a null currentCategory after finish() has already been called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentCategory = (CourseCategory) getIntent().getSerializableExtra("_current_category");
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        ageBrackets = (List<AgeBracket>) getIntent().getSerializableExtra("_agebracket_list");
        teacherInfo = AppContext.getTeacherInfo();
        if (currentCategory == null || studentItem == null || teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
            return;
        }

        initData();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_syllabus_items;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void initData() {
        // Header title shows the category name, and the left header icon closes the screen through
        // the iv_head_left case in onClick.
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setText(currentCategory.getName());

        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);

        rl_syllabus_age.setOnClickListener(this);
        rl_syllabus_mid.setOnClickListener(this);
        rl_syllabus_required.setOnClickListener(this);

        // Attendance options map labels to codes: all → -1, reach_yes → 1, reach_no → 0. The
        // selected code becomes is_show in onClick.
        reachBrackets = new ArrayList<AgeBracket>();
        AgeBracket reachBracketAll = new AgeBracket();
        reachBracketAll.setTerm_code(-1);
        reachBracketAll.setValue(getString(R.string.all_in));
        reachBrackets.add(reachBracketAll);
        AgeBracket reachBracketYes = new AgeBracket();
        reachBracketYes.setTerm_code(1);
        reachBracketYes.setValue(getString(R.string.reach_yes));
        reachBrackets.add(reachBracketYes);
        AgeBracket reachBracketNo = new AgeBracket();
        reachBracketNo.setTerm_code(0);
        reachBracketNo.setValue(getString(R.string.reach_no));
        reachBrackets.add(reachBracketNo);

        reachPopupWindow = new TwoPopupWindow(mContext, view_syllabus_line, iv_syllabus_mid, reachBrackets);

        // Optional-course options use all → -1, required_yes → 0, required_no → 1. Picking the
        // required_yes entry therefore sends is_optional=0.
        requireBrackets = new ArrayList<>();
        AgeBracket requireBracketAll = new AgeBracket();
        requireBracketAll.setTerm_code(-1);
        requireBracketAll.setValue(getString(R.string.all_in));
        requireBrackets.add(requireBracketAll);
        AgeBracket requireBracketYes = new AgeBracket();
        requireBracketYes.setTerm_code(0);
        requireBracketYes.setValue(getString(R.string.required_yes));
        requireBrackets.add(requireBracketYes);
        AgeBracket requireBracketNo = new AgeBracket();
        requireBracketNo.setTerm_code(1);
        requireBracketNo.setValue(getString(R.string.required_no));
        requireBrackets.add(requireBracketNo);

        requiredPopupWindow = new TwoPopupWindow(mContext, view_syllabus_line, iv_syllabus_required, requireBrackets);


        itemsAdapter = new SyllabusItemsAdapter(mContext);
        lv_mong_fragment.setAdapter(itemsAdapter);
        // Opens the detail screen for the tapped item, passing the item and the current category
        // as extras.
        lv_mong_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                ScheduleItem item = (ScheduleItem) lv_mong_fragment.getItemAtPosition(position);
                Intent mIntent = new Intent(mContext, ScheduleDetailActivity.class);
                mIntent.putExtra(ScheduleDetailActivity.SCHEDULE_PASS, item);
                mIntent.putExtra("_current_category", currentCategory);
                mContext.startActivity(mIntent);

            }
        });
        lv_mong_fragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount && totalItemCount > 1) {  //判断是否滚动到底部
                    if (!isLoadMore) {
                        isLoadMore = true;
                        if (lv_mong_fragment.getFooterViewsCount() == 0) {
                            lv_mong_fragment.addFooterView(footView);
                            progressbar.setVisibility(View.VISIBLE);
                            tv_load_text.setText(getString(R.string.loading));
                        }
                        page++;
                        GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                        GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                        GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                        loadScheduleItemsList(page);
                    }
                }
            }
        });

        // The footer is inflated here and only attached or detached later. The scroll and response
        // code switch it between a loading spinner and the no-more text.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        footView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);

        if (ageBrackets == null) {
            getTermCode();
        } else {
            // Takes the last bracket marked chosen: term_code gets its code and the label is its
            // value plus the age_unit string, with the unit stripped for the "all" entry. If none
            // is chosen, the label stays empty, term_code keeps "0", and the arrow icon stays
            // visible.
            String age = "";
            for (int i = 0; i < ageBrackets.size(); i++) {

                if (ageBrackets.get(i).isChooesed()) {
                    term_code = "" + ageBrackets.get(i).getTerm_code();
                    age = ageBrackets.get(i).getValue() + mContext.getString(R.string.age_unit);
                    if (TextUtils.equals(ageBrackets.get(i).getValue(), mContext.getString(R.string.all))) {
                        age = age.replace(mContext.getString(R.string.age_unit), "");
                    }
                }
            }
            if (TextUtils.isEmpty(age)) {
                iv_category_arrow.setVisibility(View.VISIBLE);
            } else {
                iv_category_arrow.setVisibility(View.GONE);
            }
            tv_age_check.setText(age);
            tv_age_check.setTextColor(getResources().getColor(R.color.text_52b));
            rl_syllabus_age.setBackgroundResource(R.drawable.corner_4dp_52b);
            agePopupWindow = new AgePopupWindowPlus(mContext, view_syllabus_line, iv_category_arrow, ageBrackets);
            onRefresh();
        }


    }

    /**
     * @param page 页码
     */
    private void loadScheduleItemsList(final int page) {
        final int seq = loadSeq;

        // Set here as well as in the scroll listener, so a refresh or retry also blocks
        // bottom-scroll loads until a reply arrives.
        isLoadMore = true;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("course_category_id", "" + currentCategory.getCourse_category_id());
        hashMap.put("child_id", "" + studentItem.getChild_id());
        hashMap.put("page", "" + page);
        hashMap.put("page_size", "" + 20);
        hashMap.put("term_code", "" + term_code);
        hashMap.put("is_optional", "" + is_optional);
        hashMap.put("is_show", "" + is_show);
        GLogger.eSuper("panda", hashMap.toString());
        NetworkUtils.getUrl("https://teacher-api.example/v1/teachplan/courselist", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                // Runs for every reply, stale ones included, and restores the swipe control after
                // onRefresh disabled it.
                setSwipeRefreshLoadedState();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // If the flag is false, the same page is requested again with the same seq check.
                // Otherwise the login state is checked through checkUserLoggedStatus.
                if (seq != loadSeq) {
                    return;
                }
                isLoadMore = false;
                if (!refreshTokenIsDead) {
                    loadScheduleItemsList(page);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("panda", "s==" + s);
                if (seq != loadSeq) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    int ret_code = obj.optInt("ret_code");

                    // A full page of 20 or more items appends the rows, shows the list, re-enables
                    // paging and removes the footer so the next bottom scroll can add it with a
                    // spinner.
                    if (ret_code == 200) {
                        List<ScheduleItem> items = ScheduleItem.parseScheduleItemList(s);

                        if (items != null && items.size() >= 20) {
                            loading_no_content.setVisibility(View.GONE);
                            lv_mong_fragment.setVisibility(View.VISIBLE);
                            itemsAdapter.addData(items);
                            isLoadMore = false;
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                lv_mong_fragment.removeFooterView(footView);
                            }

                        } else if (items != null && items.size() >= 0) {
                            itemsAdapter.addData(items);
                            isLoadMore = true;
                            // If the footer is already attached, which happens when the scroll
                            // listener added it for a later page, only its spinner is hidden and
                            // its text swapped.
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText(getString(R.string.loading_no_more));
                            } else {
                                if (lv_mong_fragment.getFooterViewsCount() == 0) {
                                    lv_mong_fragment.addFooterView(footView);
                                    progressbar.setVisibility(View.GONE);
                                    tv_load_text.setText(getString(R.string.loading_no_more));
                                    if (page == 1 && items.size() == 0) {
                                        lv_mong_fragment.setVisibility(View.GONE);
                                        loading_no_content.setVisibility(View.VISIBLE);
                                    } else {
                                        lv_mong_fragment.setVisibility(View.VISIBLE);
                                        loading_no_content.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {

                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                lv_mong_fragment.removeFooterView(footView);
                            }
                            if (page == 1) {
                                lv_mong_fragment.setVisibility(View.GONE);
                                loading_no_content.setVisibility(View.VISIBLE);
                            } else {
                                lv_mong_fragment.setVisibility(View.VISIBLE);
                                loading_no_content.setVisibility(View.GONE);
                            }
                        }
                    } else if (ret_code <= 100000) { // 错误
                        ToastUtils.showToast(R.string.error_try);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                if (seq != loadSeq) {
                    return;
                }
                isLoadMore = false;
                // Steps the page back only if no newer request has moved it and the failed page
                // was past the first. For example, a failed page 3 sets page to 2, so the next
                // bottom scroll asks for 3 again.
                if (SyllabusItemsActivity.this.page == page && page > 1) {
                    SyllabusItemsActivity.this.page--;
                }
                e.printStackTrace();
                ToastUtils.showToast(R.string.error_try);

            }
        });

    }

    /**
     * Starts over from page 1 with an empty adapter and no footer. Raising loadSeq first makes any
     * reply still in flight for the old filters return early.
     */
    @Override
    public void onRefresh() {
        itemsAdapter.clearData();
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        loadSeq++;
        page = 1;
        loadScheduleItemsList(1);
        setSwipeRefreshLoadingState();
    }

    /**
     * Posted to the view's queue so the spinner is set after layout. Swiping is disabled so a
     * second pull cannot start while this load runs.
     */
    protected void setSwipeRefreshLoadingState() {
        if (srl_pull_push != null) {
            srl_pull_push.post(new Runnable() {
                @Override
                public void run() {

                    srl_pull_push.setRefreshing(true);
                    srl_pull_push.setEnabled(false);
                }
            });
        }
    }

    /**
     * Called directly from the network callback's onRequestAfter, unlike the loading state, which
     * is posted.
     */
    protected void setSwipeRefreshLoadedState() {
        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    /**
     * Each filter tap re-registers its popup listener before showing it. Every accepted choice
     * updates the label and its filter field, then calls onRefresh so the list reloads from page
     * 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_syllabus_age:
                if (agePopupWindow != null) {
                    rl_syllabus_age.setBackgroundResource(R.drawable.corner_4dp_52b);
                    agePopupWindow.setOnPopwindowClickListener(new AgePopupWindowPlus.OnPopwindowClickListener() {
                        @Override
                        public void onSelectBackData(PassData v) {
                            if (v != null && v.getAgeBracket() != null) {

                                String age = v.getAgeBracket().getValue() + mContext.getString(R.string.age_unit);
                                if (TextUtils.equals(v.getAgeBracket().getValue(), mContext.getString(R.string.all))) {
                                    age = age.replace(mContext.getString(R.string.age_unit), "");
                                }
                                tv_age_check.setText(age);
                                tv_age_check.setTextColor(getResources().getColor(R.color.text_52b));
                                rl_syllabus_age.setBackgroundResource(R.drawable.corner_4dp_52b);

                                // The chosen bracket's code is sent as-is, including 0 for the
                                // "all" entry, unlike the other two filters, which map negative
                                // codes to an empty string.
                                term_code = "" + v.getAgeBracket().getTerm_code();
                                onRefresh();

                            }
                        }
                    });
                    agePopupWindow.show();
                }
                break;
            case R.id.rl_syllabus_mid:
                if (reachPopupWindow != null) {
                    rl_syllabus_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
                    reachPopupWindow.setOnPopwindowClickListener(new TwoPopupWindow.OnPopwindowClickListener() {
                        @Override
                        public void onSelectBackData(PassData v) {

                            if (v != null && v.getAgeBracket() != null) {
                                String reach = v.getAgeBracket().getValue();
                                tv_syllabus_mid.setText(reach);
                                tv_syllabus_mid.setTextColor(getResources().getColor(R.color.text_52b));
                                rl_syllabus_mid.setBackgroundResource(R.drawable.corner_4dp_52b);

                                // 是否到园
                                if (v.getAgeBracket().getTerm_code() >= 0) {
                                    is_show = "" + v.getAgeBracket().getTerm_code();
                                } else {
                                    is_show = "";
                                }
                                onRefresh();
                            }

                        }
                    });
                    reachPopupWindow.show();
                }
                break;
            case R.id.rl_syllabus_required:
                if (requiredPopupWindow != null) {
                    rl_syllabus_required.setBackgroundResource(R.drawable.corner_4dp_52b);
                    requiredPopupWindow.setOnPopwindowClickListener(new TwoPopupWindow.OnPopwindowClickListener() {
                        @Override
                        public void onSelectBackData(PassData v) {
                            if (v != null && v.getAgeBracket() != null) {
                                String reach = v.getAgeBracket().getValue();
                                tv_syllabus_required.setText(reach);
                                tv_syllabus_required.setTextColor(getResources().getColor(R.color.text_52b));
                                rl_syllabus_required.setBackgroundResource(R.drawable.corner_4dp_52b);

                                // 是否选课
                                if (v.getAgeBracket().getTerm_code() >= 0) {
                                    is_optional = "" + v.getAgeBracket().getTerm_code();
                                } else {
                                    is_optional = "";
                                }
                                onRefresh();
                            }


                        }
                    });
                    requiredPopupWindow.show();
                }
                break;
            case R.id.iv_head_left:

                finish();

                break;

            default:
                break;
        }
    }

    /**
     * Kept in a field so onDestroy can dismiss it if it is still open when the screen closes.
     */
    private HomeShowInfoDialog homeShowInfoDialog;

    /**
     * A null item shows the error toast. An item whose class_id differs from the teacher's class
     * shows an info dialog instead, and only a matching class opens the date picker.
     */
    public void showAddPlan(ScheduleItem scheduleItem) {
        if (scheduleItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else if (!TextUtils.equals(scheduleItem.getClass_id(), teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
            homeShowInfoDialog.show();
        } else {
            showCalendarDialog(scheduleItem);
        }
    }

    /**
     * The picked time arrives in milliseconds and is converted to whole seconds by integer
     * division before doAdd. For example, 1500 becomes 1.
     */
    private void showCalendarDialog(final ScheduleItem scheduleItem) {
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, scheduleItem);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(new HomeInfoCalendarDialog.onDateSelectedBack() {
            @Override
            public void onDateBack(long time, Base v) {
                doAdd(scheduleItem, time / 1000);
            }
        });
        dialog.show();
    }

    /**
     * Posts the lesson plan, child and execution time. A loading dialog covers the request from
     * onBefore until onRequestAfter.
     */
    private void doAdd(final ScheduleItem scheduleItem, final long execute_time) {

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("lesson_plan_id", "" + scheduleItem.getLesson_plan_id());
        hashMap.put("child_id", "" + studentItem.getChild_id());
        hashMap.put("execute_time", "" + execute_time);

        GLogger.eSuper("map", hashMap.toString());
        NetworkUtils.postUrl("https://teacher-api.example/v1/teachplan/addteachplan", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // If the flag is false, the same add is repeated with the same arguments.
                // Otherwise the login state is checked.
                if (!refreshTokenIsDead) {
                    doAdd(scheduleItem, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // JSONUtil.isOptSuccess routes the reply to success or failure. A success with
                    // an empty pass string still shows the error toast, and only a non-empty one
                    // reports the plan as added.
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String pass) {
                            GLogger.eSuper("success-->>" + pass);
                            if (TextUtils.isEmpty(pass)) {
                                ToastUtils.showToast(R.string.error_try);
                            } else {
                                ToastUtils.showToast(R.string.common_str_add_plan_success);
                            }

                        }

                        @Override
                        public void failure(int code, String Message) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Dismisses the class-mismatch dialog if one was created, so it does not stay open once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeShowInfoDialog != null) {
            homeShowInfoDialog.dismiss();
        }
    }

    /**
     * 获取班级年龄段
     */
    private void getTermCode() {
        NetworkUtils.getUrl("https://teacher-api.example/v1/Analysis/getTermCode", new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    getTermCode();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject object = new JSONObject(s);
                    int ret_code = object.optInt("ret_code");
                    if (ret_code == 200) {
                        JSONArray arr = object.optJSONArray("result");
                        if (arr != null) {
                            ageBrackets = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                AgeBracket bracket = AgeBracket.parseAgeBracket(arr.optJSONObject(i));
                                // Exactly the brackets whose code equals the student's term_code
                                // are preselected. If several match, the label loop below ends on
                                // the last one.
                                if (bracket.getTerm_code() == studentItem.getTerm_code()) {
                                    bracket.setCurrent(true);
                                    bracket.setChooesed(true);
                                } else {
                                    bracket.setCurrent(false);
                                    bracket.setChooesed(false);
                                }
                                ageBrackets.add(bracket);
                            }
                            AgeBracket itemHead = new AgeBracket();
                            itemHead.setValue(SyllabusItemsActivity.this.mContext.getString(R.string.all));
                            itemHead.setTerm_code(0);
                            // Inserted at index 0 so the "all" choice heads the popup. It carries
                            // code 0, which is also the default term_code.
                            ageBrackets.add(0, itemHead);

                            String age = "";
                            for (int i = 0; i < ageBrackets.size(); i++) {

                                if (ageBrackets.get(i).isChooesed()) {
                                    term_code = "" + ageBrackets.get(i).getTerm_code();
                                    age = ageBrackets.get(i).getValue() + mContext.getString(R.string.age_unit);
                                    if (TextUtils.equals(ageBrackets.get(i).getValue(), mContext.getString(R.string.all))) {
                                        age = age.replace(mContext.getString(R.string.age_unit), "");
                                    }
                                }
                            }
                            if (TextUtils.isEmpty(age)) {
                                iv_category_arrow.setVisibility(View.VISIBLE);
                            } else {
                                iv_category_arrow.setVisibility(View.GONE);
                            }
                            tv_age_check.setText(age);
                            tv_age_check.setTextColor(getResources().getColor(R.color.text_52b));
                            rl_syllabus_age.setBackgroundResource(R.drawable.corner_4dp_52b);
                            agePopupWindow = new AgePopupWindowPlus(mContext, view_syllabus_line, iv_category_arrow, ageBrackets);
                            onRefresh();
                        }
                    } else {
                        ToastUtils.showToast(R.string.error_try);
                    }
                } catch (JSONException e) {
                    // A parse failure here shows a toast and leaves the list unloaded.
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            // A network failure only shows a toast. The age popup stays null and the list is never
            // loaded.
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }
}
