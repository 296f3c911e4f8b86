/*
 * Shows one student's schedule items for a course category as a paged list that pulls 20 rows at a
 * time, filtered by an age bracket, an is_show flag and an is_optional flag. Every filter change
 * and every pull-to-refresh goes through onRefresh, which clears the list, bumps requestSerial and
 * reloads page 1. Scrolling to the end of the list loads the next page. The isLoadMore flag and a
 * footer view coordinate paging state between the scroll listener and the response handler. A
 * separate term-code request fills the age popup. Tapping an item opens its detail screen, and
 * showAddPlan lets a teacher add an item to their own class's plan on a picked date.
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
import com.jalmeza.android.teacher.adapter.stuent.ScheduleItemsAdapter;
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

public class ScheduleItemsActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Both extras are required, and onCreate closes the screen without loading anything if either
     * one is missing.
     */
    private CourseCategory currentCategory;
    private StudentItem studentItem;

    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    /**
     * Sent as page_size on every list request; the response handler does not compare it with the
     * number of rows returned.
     */
    private final int page_size = 20;
    /**
     * This is the next page the scroll listener will ask for. onRefresh resets it to 1, and
     * handlePageFailure steps it back after a failed load.
     */
    private int page = 1;
    @BindView(R.id.lv_mong_fragment)
    ListView lv_mong_fragment;
    private ScheduleItemsAdapter itemsAdapter;

    /**
     * While true, the scroll listener asks for nothing. It stays true after a short page, which
     * stops further scroll loads until a later response with at least 4 items clears it.
     */
    private boolean isLoadMore = false;
    /** Raised by onRefresh so replies to requests made before it are ignored. */
    private int requestSerial;
    /**
     * A single footer instance is added and removed as needed. It shows a spinner while a page
     * loads and a no-more text once a short page arrives.
     */
    private View footView;
    private TextView tv_load_text;
    private ProgressBar progressbar;

    @BindView(R.id.rl_syllabus_age)
    RelativeLayout rl_syllabus_age;
    @BindView(R.id.tv_age_check)
    TextView tv_age_check;
    @BindView(R.id.iv_category_arrow)
    ImageView iv_category_arrow;
    /**
     * Null until getTermCode succeeds. Index 0 always holds a synthetic "all" entry with term_code
     * 0.
     */
    private List<AgeBracket> ageBrackets;
    private AgePopupWindowPlus agePopupWindow;
    @BindView(R.id.view_schedule_line)
    View view_schedule_line;

    @BindView(R.id.rl_syllabus_mid)
    RelativeLayout rl_syllabus_mid;
    @BindView(R.id.tv_syllabus_mid)
    TextView tv_syllabus_mid;
    @BindView(R.id.iv_syllabus_mid)
    ImageView iv_syllabus_mid;

    @BindView(R.id.rl_syllabus_required)
    RelativeLayout rl_syllabus_required;
    @BindView(R.id.tv_syllabus_required)
    TextView tv_syllabus_required;
    @BindView(R.id.iv_syllabus_required)
    ImageView iv_syllabus_required;
    @BindView(R.id.loading_no_content)
    ViewGroup loading_no_content;

    /**
     * An empty string leaves the filter off. The required toggle in onClick switches it between ""
     * and "0".
     */
    private String is_optional = "";
    /**
     * "0" matches the term code of the synthetic "all" bracket, so the first load is unfiltered by
     * age.
     */
    private String term_code = "0";
    /**
     * An empty string leaves the filter off. The mid toggle in onClick switches it between "" and
     * "1".
     */
    private String is_show = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentCategory = (CourseCategory) getIntent().getSerializableExtra("_current_category");
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        // teacherInfo is read here because showAddPlan later compares its class id with each
        // item's, and that comparison needs it to be non-null.
        teacherInfo = AppContext.getTeacherInfo();
        if (currentCategory == null || studentItem == null || teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        } else {
            // initData is only reached when all three values are present, so the code after it can
            // dereference them without checks.
            initData();
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_scheduleitems;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setText(currentCategory.getName());

        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);

        //菜单监听
        rl_syllabus_age.setOnClickListener(this);
        rl_syllabus_mid.setOnClickListener(this);
        rl_syllabus_required.setOnClickListener(this);

        // The adapter starts empty. Pages are appended with addData and cleared only in onRefresh.
        itemsAdapter = new ScheduleItemsAdapter(mContext);
        lv_mong_fragment.setAdapter(itemsAdapter);
        lv_mong_fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition is used instead of the adapter so that positions line up with
                // the ListView's own indexing, which includes any footer.
                ScheduleItem item = (ScheduleItem) lv_mong_fragment.getItemAtPosition(position);
                Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
                intent.putExtra(ScheduleDetailActivity.SCHEDULE_PASS, item);
                intent.putExtra("_current_category", currentCategory);
                mContext.startActivity(intent);
            }
        });
        lv_mong_fragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Loads the next page when the last visible row is the last row. For example,
            // firstVisibleItem 12 and visibleItemCount 8 against totalItemCount 20 give 20 == 20,
            // which triggers a load. The totalItemCount > 1 check skips lists that hold one row or
            // none.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //最后一条可见
                int last = firstVisibleItem + visibleItemCount;
                //滑动到底部最后一条，加载更多
                if (last == totalItemCount && totalItemCount > 1) {
                    if (isLoadMore) {
                        return;
                    }
                    // Setting the flag before the request means further scroll callbacks during
                    // the same fling return early rather than asking for the same page again.
                    isLoadMore = true;
                    // Adds the footer in its loading form only if it is absent. Otherwise the
                    // footer keeps whatever text it already shows.
                    if (lv_mong_fragment.getFooterViewsCount() == 0) {
                        lv_mong_fragment.addFooterView(footView);
                        progressbar.setVisibility(View.VISIBLE);
                        tv_load_text.setText(getString(R.string.loading));
                    }
                    // The page is advanced before the request, and handlePageFailure undoes this
                    // if the request fails.
                    page++;
                    GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                    GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                    GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                    loadScheduleItemsList(page);
                }
            }
        });
        // The footer is built before onRefresh so it exists by the time the first response adds
        // it.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        footView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        tv_load_text.setTextColor(getResources().getColor(R.color.color_text_3));
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
        // The list load and the term-code load run independently. The age filter stays unusable
        // until the term-code reply builds the popup.
        onRefresh();
        getTermCode();
    }

    private void getTermCode() {
        NetworkUtils.getUrl("https://api.example/v1/Analysis/getTermCode", new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    // When the token can still be refreshed, the same request is simply sent
                    // again. Otherwise the login state check takes over.
                    getTermCode();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("ret_code") == 200) {
                        JSONArray resultArr = jsonObject.optJSONArray("result");
                        if (resultArr != null) {
                            // The list is rebuilt from scratch on each successful reply, and each
                            // array element goes through AgeBracket.parseAgeBracket.
                            ageBrackets = new ArrayList<>();
                            for (int i = 0; i < resultArr.length(); i++) {
                                AgeBracket age = AgeBracket.parseAgeBracket(resultArr.optJSONObject(i));
                                ageBrackets.add(age);
                            }
                            // Inserted at index 0 after parsing so "all" appears first. Its
                            // term_code 0 matches the default filter value.
                            AgeBracket all = new AgeBracket();
                            all.setValue(mContext.getString(R.string.all));
                            all.setTerm_code(0);
                            ageBrackets.add(0, all);
                            // The popup anchors below view_schedule_line and is given the arrow
                            // icon along with the bracket list.
                            agePopupWindow = new AgePopupWindowPlus(mContext, view_schedule_line, iv_category_arrow, ageBrackets);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * The page parameter shadows the field, so every callback below (retry, page == 1 checks,
     * handlePageFailure) works with the page that was actually requested.
     */
    private void loadScheduleItemsList(int page) {
        isLoadMore = true;
        // This captures the serial current at send time. Any callback whose serial no longer
        // matches requestSerial belongs to a load that a later refresh replaced, and it returns
        // early.
        final int serial = requestSerial;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("course_category_id", "" + currentCategory.getCourse_category_id());
        hashMap.put("child_id", "" + studentItem.getChild_id());
        hashMap.put("page", "" + page);
        hashMap.put("page_size", "" + page_size);
        hashMap.put("term_code", term_code);
        hashMap.put("is_optional", is_optional);
        hashMap.put("is_show", is_show);
        GLogger.eSuper("panda", hashMap.toString());
        // The filter fields are read when the request is built. A filter change therefore only
        // takes effect through the onRefresh that follows it.
        NetworkUtils.getUrl("https://api.example/v1/teachplan/courselist", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // This runs for every reply, including ones the serial checks below then ignore. It
            // ends the spinner and re-enables pull-to-refresh.
            @Override
            protected void onRequestAfter() {
                setSwipeRefreshLoadedState();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (serial != requestSerial) {
                    return;
                }
                // Clearing the flag before the retry lets the retried call set it again itself.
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
                if (serial != requestSerial) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret_code = jsonObject.optInt("ret_code");
                    if (ret_code == 200) {
                        List<ScheduleItem> items = ScheduleItem.parseScheduleItemList(s);
                        // A page of 4 or more rows counts as possibly not the last. The rows are
                        // appended, paging is reopened and the loading footer is removed.
                        if (items != null && items.size() >= 4) {
                            loading_no_content.setVisibility(View.GONE);
                            lv_mong_fragment.setVisibility(View.VISIBLE);
                            itemsAdapter.addData(items);
                            isLoadMore = false;
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                lv_mong_fragment.removeFooterView(footView);
                            }
                        } else if (items != null &&  items.size() >= 0) {
                            // A page of 0 to 3 rows counts as the last. The rows are still
                            // appended, and isLoadMore stays true so scrolling asks for no more.
                            itemsAdapter.addData(items);
                            isLoadMore = true;
                            // If the scroll listener already added the footer, only its content
                            // changes, from the spinner to the no-more text.
                            if (lv_mong_fragment.getFooterViewsCount() != 0) {
                                progressbar.setVisibility(View.GONE);
                                tv_load_text.setText(getString(R.string.loading_no_more));
                            } else {
                                // The footer is absent on a first page after onRefresh, so it is
                                // added here already in its no-more form.
                                if (lv_mong_fragment.getFooterViewsCount() == 0) {
                                    lv_mong_fragment.addFooterView(footView);
                                    progressbar.setVisibility(View.GONE);
                                    tv_load_text.setText(getString(R.string.loading_no_more));
                                    // An empty first page swaps the list for the no-content view.
                                    // For example, page 1 with 0 items hides the list, while page
                                    // 1 with 2 items shows both rows and the footer.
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
                            // A null parse result leaves no footer, and it shows the empty view
                            // only on page 1.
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
                    } else {
                        // A non-200 code rolls paging back. The toast appears only for codes up to
                        // 100000, so larger codes fail without a message.
                        handlePageFailure(page);
                        if (ret_code <= 100000) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON that cannot be parsed is handled like a failed page: paging rolls back
                    // and the user sees the retry toast.
                    handlePageFailure(page);
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A stale network error is ignored so that it cannot roll back the page counter of
                // the newer load.
                if (serial != requestSerial) {
                    return;
                }
                handlePageFailure(page);
                e.printStackTrace();
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Reopens paging and steps page back one, so the next scroll asks for the same page again. For
     * example, a failed page 3 sets page to 2, and the next scroll increments it back to 3. A
     * failed page 1 leaves page at 1.
     */
    private void handlePageFailure(int failedPage) {
        isLoadMore = false;
        if (failedPage > 1) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the data and dropping the footer first means the page 1 response starts from an
        // empty list in its footer-absent branch.
        itemsAdapter.clearData();
        if (lv_mong_fragment.getFooterViewsCount() != 0) {
            lv_mong_fragment.removeFooterView(footView);
        }
        page = 1;
        // Incrementing before the request gives this load a new serial, so replies to every
        // earlier request are ignored.
        requestSerial++;
        loadScheduleItemsList(1);
        // The spinner is turned on after the request is sent, and onRequestAfter turns it off
        // again.
        setSwipeRefreshLoadingState();
    }


    protected void setSwipeRefreshLoadingState() {
        if (srl_pull_push != null) {
            // Posting defers the change until the layout can show it. Disabling the view blocks a
            // second pull while this load is running.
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
     * Runs directly from the request callback without posting. It undoes both changes that
     * setSwipeRefreshLoadingState made.
     */
    protected void setSwipeRefreshLoadedState() {
        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_syllabus_age://年龄
                // Nothing happens until getTermCode has built the popup. The listener is set again
                // on each open, before show.
                if (agePopupWindow != null) {
                    rl_syllabus_age.setBackgroundResource(R.drawable.corner_4dp_52b);
                    agePopupWindow.setOnPopwindowClickListener(new AgePopupWindowPlus.OnPopwindowClickListener() {
                        @Override
                        public void onSelectBackData(PassData v) {
                            if (v != null && v.getAgeBracket() != null) {

                                String temp = v.getAgeBracket().getValue() + mContext.getString(R.string.age_unit);
                                // For the "all" bracket the age unit is stripped again, so the
                                // label reads "all" alone rather than "all" plus the unit.
                                if (TextUtils.equals(v.getAgeBracket().getValue(), mContext.getString(R.string.all))) {
                                    temp = temp.replace(mContext.getString(R.string.age_unit), "");
                                }
                                tv_age_check.setText(temp);
                                tv_age_check.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                                rl_syllabus_age.setBackgroundResource(R.drawable.corner_4dp_52b);
                                // The chosen bracket's term code becomes the filter, and onRefresh
                                // reloads from page 1 with it.
                                term_code = "" + v.getAgeBracket().getTerm_code();
                                onRefresh();
                            }
                        }
                    });
                    agePopupWindow.show();
                }
                break;
            case R.id.rl_syllabus_mid:
                // The icon's visibility is the toggle state. Visible means is_show is "1", and
                // hiding it clears the filter.
                if (iv_syllabus_mid.getVisibility() == View.VISIBLE) {
                    iv_syllabus_mid.setVisibility(View.GONE);
                    rl_syllabus_mid.setBackgroundResource(R.drawable.corner_4dp_ebe);
                    tv_syllabus_mid.setTextColor(mContext.getResources().getColor(R.color.text_555));
                    is_show = "";
                } else {
                    iv_syllabus_mid.setVisibility(View.VISIBLE);
                    rl_syllabus_mid.setBackgroundResource(R.drawable.corner_4dp_52b);
                    tv_syllabus_mid.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                    is_show = "1";
                }
                // Each toggle reloads from page 1 so the list never mixes rows from different
                // filter settings.
                onRefresh();
                break;
            case R.id.rl_syllabus_required://必修类
                // Works the same way as the mid toggle, with the icon's visibility standing for
                // is_optional being "0".
                if (iv_syllabus_required.getVisibility() == View.VISIBLE) {
                    iv_syllabus_required.setVisibility(View.GONE);
                    rl_syllabus_required.setBackgroundResource(R.drawable.corner_4dp_ebe);
                    tv_syllabus_required.setTextColor(mContext.getResources().getColor(R.color.text_555));
                    is_optional = "";
                } else {
                    iv_syllabus_required.setVisibility(View.VISIBLE);
                    rl_syllabus_required.setBackgroundResource(R.drawable.corner_4dp_52b);
                    tv_syllabus_required.setTextColor(mContext.getResources().getColor(R.color.text_52b));
                    is_optional = "0";
                }
                onRefresh();
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }


    private HomeShowInfoDialog homeShowInfoDialog;
    private TeacherInfo teacherInfo;

    /**
     * A null item only shows the error toast. An item whose class id differs from the teacher's
     * gets an info dialog. Only a matching item opens the calendar.
     */
    public void showAddPlan(ScheduleItem item) {

        if (item == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else if (!TextUtils.equals(item.getClass_id(), teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
            homeShowInfoDialog.show();
        } else {
            showCalendarDialog(item);
        }
    }


    //显示日历弹窗
    private void showCalendarDialog(final ScheduleItem scheduleItem) {
        // The dialog can be dismissed by back or by touching outside it, in which case nothing is
        // sent.
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, scheduleItem);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(new HomeInfoCalendarDialog.onDateSelectedBack() {
            @Override
            public void onDateBack(long selectTime, Base item) {
                // selectTime is divided by 1000 before it is sent as execute_time. Integer
                // division drops the remainder, so 1999 becomes 1.
                doAdd(scheduleItem, selectTime / 1000);
            }
        });
        dialog.show();
    }

    /**
     * Sends the lesson plan, the child and the time as a POST. The loading dialog spans the
     * request from onBefore to onRequestAfter.
     */
    private void doAdd(final ScheduleItem scheduleItem, final long execute_time) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("lesson_plan_id", "" + scheduleItem.getLesson_plan_id());
        hashMap.put("child_id", "" + studentItem.getChild_id());
        hashMap.put("execute_time", "" + execute_time);
        GLogger.eSuper("map", hashMap.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/addteachplan", hashMap, new HttpRespondBack() {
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
                if (!refreshTokenIsDead) {
                    // The retry repeats the call with the same arguments once the token is
                    // renewed, so the same date is sent again.
                    doAdd(scheduleItem, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // A success that carries an empty teach_plan_id is still reported as an error.
                    // Only a non-empty id shows the success toast.
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String teach_plan_id) {
                            GLogger.eSuper("success-->>" + teach_plan_id);
                            if (TextUtils.isEmpty(teach_plan_id)) {
                                ToastUtils.showToast(R.string.error_try);
                            } else {
                                ToastUtils.showToast(R.string.common_str_add_plan_success);
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the class-mismatch dialog is dismissed here. The calendar dialog is held only as a
        // local variable in showCalendarDialog.
        if (homeShowInfoDialog != null) {
            homeShowInfoDialog.dismiss();
        }
    }
}
