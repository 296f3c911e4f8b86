/*
 * Shows a paged list of status notes with pull-to-refresh and scroll-triggered loading of further
 * pages. initData reads the student and title extras, sets up the swipe layout, footer and list,
 * and then calls onRefresh, which empties the adapter and requests page 1. Reaching the bottom of
 * the list asks getStatusList for the next page. Each reply is parsed and appended to the adapter,
 * and the code then decides whether more pages may follow. The isLoadMore flag, the page counter
 * and the footer view are shared between the scroll listener, onRefresh and the response callback.
 */
package com.jalmeza.android.teacher.ui.userinfo;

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

/**
 * 状态列表页
 */
public class StatusListActivity extends StatusBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * Asks the base screen to show its header bar, whose left icon and middle title initData then
     * sets up.
     */
    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    /**
     * Intent extra key for the header title; when present it replaces the default note title.
     */
    public static String STATUS_TITLE = "_status_title";
    /**
     * Inflated once in initData and added to or removed from the list to show the loading or
     * no-more state.
     */
    private View footView;
    private StudentItem mStudentItem;
    //加载更多页数, 一页10条数据
    private final int PAGE_SIZE = 10;
    /**
     * 1-based page number. A refresh resets it to 1, and a load-more requests the next page and
     * stores it here once the reply parses.
     */
    private int page = 1;
    /**
     * Blocks the scroll listener from starting another request. getStatusList sets it, and the
     * response callbacks clear it or keep it set.
     */
    private boolean isLoadMore = false;

    private ProgressBar progressbar;
    private TextView tv_load_text;

    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;
    private String titleName;
    @BindView(R.id.ll_has_no_status)
    LinearLayout ll_has_no_status;
    @BindView(R.id.tv_status_states)
    TextView tv_status_states;
    private boolean isFromMy = false;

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
        titleName = getIntent().getStringExtra(STATUS_TITLE);
        mStudentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        titleName = getIntent().getStringExtra(StatusListActivity.STATUS_TITLE);
        isFromMy = getIntent().getBooleanExtra("_isfrommybabyinfo", false);
        // With neither a student nor a title there is nothing to load, so the screen shows a toast
        // and closes before the list is set up.
        if (mStudentItem == null && TextUtils.isEmpty(titleName)){
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
            return;
        }
        // The student case sets the default title first; a non-empty title extra then overrides
        // it, so when both are given the title extra wins.
        if (mStudentItem != null){
            tvHeadMiddle.setText(getString(R.string.observer_note));
        }
        if (!TextUtils.isEmpty(titleName)){
            tvHeadMiddle.setText(titleName);
        }

        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        // Inflated with no parent, because it is attached later through addFooterView.
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot, null);
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
        // isFromMy is false when the extra is absent.
        mAdapter.setFromMyInfo(isFromMy);

        lv_test_result.setAdapter(mAdapter);
        lv_test_result.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index one past the last visible row, so equality with totalItemCount means the
                // bottom row is on screen. Example: first 5 and visible 6 give 11; with 11 items
                // in total, loading starts.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // totalItemCount > 1 keeps a one-row list from triggering. The flag is set first
                // so that further scroll events during the request do nothing.
                if ((lastInScreen == totalItemCount) && (totalItemCount > 1) && !isLoadMore) {
                    isLoadMore = true;
                    // The footer is attached only once, and its spinner and text are reset only
                    // when it was absent.
                    if (lv_test_result.getFooterViewsCount() == 0) {
                        lv_test_result.addFooterView(footView);
                        progressbar.setVisibility(View.VISIBLE);
                        tv_load_text.setText(getString(R.string.loading));
                    }
                    // Pull-to-refresh is turned off while a page loads so that a refresh cannot
                    // overlap it; setSwipeRefreshLoadedState turns it back on.
                    srl_pull_push.setEnabled(false);
                    GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                    GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                    GLogger.eSuper("size", "totalItemCount==" + totalItemCount);

                    //这里调用接口，加载数据
                    getStatusList(page + 1);
                }
            }
        });
        // The first load uses the same path as a user pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before page 1 is requested, so the reply replaces the list rather than
        // adding to it.
        mAdapter.clearData();
        if (lv_test_result.getFooterViewsCount() != 0) {
            lv_test_result.removeFooterView(footView);
        }
        GLogger.eSuper("size", "onRefresh");
        // Reset at once; a later page number is stored only when its reply parses.
        page = 1;
        getStatusList(1);
        GLogger.eSuper("size", "onRefresh");
        // Goes through post, so the spinner is set on a later pass of the UI queue rather than
        // immediately.
        setSwipeRefreshLoadingState();
    }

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
     * Called from onRequestAfter when a request ends; hides the spinner and allows pulls again.
     */
    protected void setSwipeRefreshLoadedState() {

        if (srl_pull_push != null) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    /**
     * 获取状态列表的数据
     *
     * @param page
     */
    private void getStatusList(int page) {
        // Set here as well because onRefresh calls this directly, bypassing the scroll listener.
        isLoadMore = true;
        Map<String, String> hashMap = HttpConfig.getHttpMap();
        // child_id is sent only for a student with a non-empty id; otherwise the request goes out
        // without it.
        if (mStudentItem != null && !TextUtils.isEmpty(mStudentItem.getChild_id())){
            hashMap.put("child_id", mStudentItem.getChild_id());
        }
        hashMap.put("method", "101003");
        hashMap.put("page", "" + page);
        hashMap.put("page_size", "" + 10);
        GLogger.eSuper("list", hashMap.toString());
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/message/list", hashMap, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                // Clears the busy flag and restores the swipe layout once the request finishes.
                isLoadMore = false;
                setSwipeRefreshLoadedState();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper("data", "s=" + response);
                // A null result is handled by the last branch below.
                StatusNoteBaseList statusNoteBaseList = StatusNoteBaseList.parseStatusNoteBaseList(response);
                if (statusNoteBaseList != null) {
                    GLogger.eSuper("size", "" + statusNoteBaseList.getStatusNoteBases().size());
                    // The requested page becomes current only after a reply parses, so a failed
                    // load-more asks for the same page again next time.
                    StatusListActivity.this.page = page;
                }
                // A full page (10 or more notes) means more may follow. The rows are appended, the
                // flag is cleared for the next scroll, and the footer is removed.
                if (statusNoteBaseList != null && statusNoteBaseList.getStatusNoteBases().size() >= PAGE_SIZE) {
                    ll_has_no_status.setVisibility(View.GONE);
                    lv_test_result.setVisibility(View.VISIBLE);
                    //只要增加了当前页的数据就行了
                    mAdapter.addData(statusNoteBaseList.getStatusNoteBases());
                    isLoadMore = false;
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        lv_test_result.removeFooterView(footView);
                    }
                } else if (statusNoteBaseList != null && statusNoteBaseList.getStatusNoteBases().size() >= 0) {
                    ll_has_no_status.setVisibility(View.GONE);
                    mAdapter.addData(statusNoteBaseList.getStatusNoteBases());
                    //后面接口肯定就是没有数据的
                    isLoadMore = true;
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                    } else {
                        if (lv_test_result.getFooterViewsCount() == 0) {
                            lv_test_result.addFooterView(footView);
                            progressbar.setVisibility(View.GONE);
                            tv_load_text.setText(getString(R.string.loading_no_more));
                            // An empty first page shows the empty-state panel in place of the
                            // list.
                            if (page == 1 && statusNoteBaseList.getStatusNoteBases().size() == 0){
                                ll_has_no_status.setVisibility(View.VISIBLE);
                                tv_status_states.setText(getString(R.string.has_no_baby_note));
                                lv_test_result.setVisibility(View.GONE);
                            } else {
                                ll_has_no_status.setVisibility(View.GONE);
                                lv_test_result.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // With no parsed result the footer is removed; on page 1 the empty-state panel
                    // replaces the list.
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        lv_test_result.removeFooterView(footView);
                    }
                    if (page == 1){
                        ll_has_no_status.setVisibility(View.VISIBLE);
                        tv_status_states.setText(getString(R.string.has_no_baby_note));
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
    public void onClick(View v) {
        // Only the header back icon is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }

    }
}
