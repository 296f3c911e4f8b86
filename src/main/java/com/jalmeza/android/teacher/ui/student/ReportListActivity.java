/*
 * Shows a paged list of report notes for a student given in the intent, or under a title given in
 * the intent. onRefresh resets to page 1, and scrolling to the bottom fetches the next page
 * through getReportList. isLoadMore gates those fetches: it is raised while a request runs and by
 * a page shorter than PAGE_SIZE, which marks the end. A shared footer view shows either a loading
 * spinner or a "no more" text. An empty first page swaps the list for the empty-state layout. The
 * list view and adapter used here are inherited from StatusBaseActivity.
 */
package com.jalmeza.android.teacher.ui.student;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.StatusBaseActivity;
import com.jalmeza.android.teacher.bean.status.StatusNoteBaseList;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.Map;

import okhttp3.Request;

public class ReportListActivity extends StatusBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Intent extra key for a title string; when present, that title replaces the default header
     * text.
     */
    public static String REPORT_TITLE = "_report_title";

    /**
     * A response with at least this many items counts as a full page, and fewer means the last
     * page. The request at page_size sends the same number as a literal, so the two must change
     * together.
     */
    private final int PAGE_SIZE = 10;

    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.ll_has_no_status)
    LinearLayout ll_has_no_status;
    @BindView(R.id.tv_status_states)
    TextView tv_status_states;

    private View footView;
    private TextView tv_load_text;
    private ProgressBar progressbar;
    private StudentItem mStudentItem;
    private String titleName;
    /**
     * One-based page counter; getReportList receives it as an argument.
     */
    private int page = 1;
    /**
     * True while a request is running or after the last page was seen; onScroll fetches nothing
     * while it is true.
     */
    private boolean isLoadMore = false;
    private boolean isFromMy = false;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_report_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        ll_has_no_status.setVisibility(View.GONE);
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);

        mStudentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        titleName = getIntent().getStringExtra(REPORT_TITLE);
        isFromMy = getIntent().getBooleanExtra("_isfrommybabyinfo", false);
        // The screen needs a student or a title. With neither, it shows an error toast and closes.
        if (mStudentItem == null && TextUtils.isEmpty(titleName)) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
            return;
        }
        if (mStudentItem != null) {
            tvHeadMiddle.setText(getString(R.string.growup_report));
        }
        // This runs after the student branch, so a title extra wins over the default report title
        // when both are given.
        if (!TextUtils.isEmpty(titleName)) {
            tvHeadMiddle.setText(titleName);
        }
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);

        // One footer instance is inflated here and reused. It is added and removed as paging state
        // changes, never inflated again.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
        mAdapter.setFromMyInfo(isFromMy);
        lv_test_result.setAdapter(mAdapter);
        lv_test_result.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fetch fires when the last visible row is the last row. With firstVisibleItem
                // 2, visibleItemCount 8 and totalItemCount 10, lastInScreen is 10 and matches.
                // With firstVisibleItem 0, lastInScreen is 8 and nothing happens. The count
                // includes any footer, and lists of 0 or 1 rows never page.
                final int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount && totalItemCount > 1 && !isLoadMore) {
                    // The flag is raised before the request so repeated onScroll calls at the
                    // bottom do not send the same page twice.
                    isLoadMore = true;
                    if (lv_test_result.getFooterViewsCount() == 0) {
                        lv_test_result.addFooterView(footView);
                        progressbar.setVisibility(View.VISIBLE);
                        tv_load_text.setText(getString(R.string.loading));
                    }
                    page++;
                    GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                    GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                    GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                    getReportList(page);
                }
            }
        });
        // The first page is loaded through the same path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing the adapter and removing the footer first keeps a previous "no more" footer and
        // old rows from mixing with page 1.
        mAdapter.clearData();
        if (lv_test_result.getFooterViewsCount() != 0) {
            lv_test_result.removeFooterView(footView);
        }
        GLogger.eSuper("size", "onRefresh");
        page = 1;
        getReportList(1);
        GLogger.eSuper("size", "onRefresh");
        setSwipeRefreshLoadingState();
    }

    protected void setSwipeRefreshLoadingState() {
        if (null != srl_pull_push) {
            // Posted to the layout's message queue, so the spinner turns on in a later UI pass.
            // Disabling the layout blocks a second pull while this load runs.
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
     * Called from onRequestAfter, so the spinner stops and pull-to-refresh is enabled again after
     * each request.
     */
    protected void setSwipeRefreshLoadedState() {
        if (null != srl_pull_push) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    /**
     * The parameter shadows the page field; the request and the empty-state checks below use this
     * argument.
     */
    private void getReportList(final int page) {
        // Raised here as well so a refresh-driven load also blocks scroll-triggered loads until it
        // finishes.
        isLoadMore = true;
        Map<String, String> map = HttpConfig.getHttpMap();
        if (null != mStudentItem && !TextUtils.isEmpty(mStudentItem.getChild_id())) {
            map.put("child_id", mStudentItem.getChild_id());
        }
        // A fixed method code and page_size of 10 are sent with every request, next to the page
        // number.
        map.put("method", "101002");
        map.put("page", page + "");
        map.put("page_size", "10");
        GLogger.eSuper("list", map.toString());
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/message/list", map, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                isLoadMore = false;
                setSwipeRefreshLoadedState();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("data", "s=" + s);
                StatusNoteBaseList statusNoteBaseList = StatusNoteBaseList.parseStatusNoteBaseList(s);
                GLogger.eSuper("size", statusNoteBaseList.getStatusNoteBases().size() + "");
                // A full page is appended and paging stays open. Any loading footer is removed so
                // the next scroll to the bottom can add it again.
                if (statusNoteBaseList != null && statusNoteBaseList.getStatusNoteBases().size() >= PAGE_SIZE) {
                    ll_has_no_status.setVisibility(View.GONE);
                    lv_test_result.setVisibility(View.VISIBLE);
                    mAdapter.addData(statusNoteBaseList.getStatusNoteBases());
                    isLoadMore = false;
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        lv_test_result.removeFooterView(footView);
                    }
                } else if (statusNoteBaseList != null && statusNoteBaseList.getStatusNoteBases().size() >= 0) {
                    ll_has_no_status.setVisibility(View.GONE);
                    mAdapter.addData(statusNoteBaseList.getStatusNoteBases());
                    isLoadMore = true;
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                    } else if (lv_test_result.getFooterViewsCount() == 0) {
                        lv_test_result.addFooterView(footView);
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                        // The empty state appears only when page 1 returns 0 items. After a
                        // refresh, onRefresh has removed the footer, so a 0-item reply takes this
                        // inner branch and shows the message.
                        if (page == 1 && statusNoteBaseList.getStatusNoteBases().size() == 0) {
                            ll_has_no_status.setVisibility(View.VISIBLE);
                            tv_status_states.setText(getString(R.string.has_no_baby_report));
                            lv_test_result.setVisibility(View.GONE);
                        } else {
                            ll_has_no_status.setVisibility(View.GONE);
                            lv_test_result.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Otherwise the footer is removed, and page 1 shows the empty-state layout
                    // while later pages keep the list visible.
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        lv_test_result.removeFooterView(footView);
                    }
                    if (page == 1) {
                        tv_status_states.setText(getString(R.string.has_no_baby_report));
                        ll_has_no_status.setVisibility(View.VISIBLE);
                        lv_test_result.setVisibility(View.GONE);
                    } else {
                        ll_has_no_status.setVisibility(View.GONE);
                        lv_test_result.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the header's back icon is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
        }
    }
}
