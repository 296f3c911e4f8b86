/*
 * Shows discussion messages in a paged list with pull-to-refresh, opens the moment a message
 * belongs to, and can clear all messages on the server. initData and onRefresh reset the paging
 * cursor and call initMsgsList, and the scroll listener calls it again with the last item's add
 * time as the cursor. isLoadMore, isFirstPage and loadTime are shared by these paths: isLoadMore
 * gates the next page, isFirstPage decides whether a response replaces or extends the adapter, and
 * loadTime is the cursor sent as max_time. Each request's callbacks switch between the list, the
 * empty layout and the footer states.
 */
package com.jalmeza.android.teacher.ui.msgs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.msg.InfoCenterMsgItemAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.infocenter.CommentAReplayBean;
import com.jalmeza.android.teacher.bean.status.StatusNoteBaseList;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class MsgListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.msg_list_lv)
    ListView msg_list_lv;

    /**
     * Footer row holding both the loading row and the no-more text. It is added once in initView,
     * re-added by the scroll listener if the list has none, and is shown or hidden rather than
     * removed.
     */
    private View footView;

    private AbsListView.OnScrollListener loadMoreScrollListener;
    private InfoCenterMsgItemAdapter infoCenterMsgItemAdapter;
    /**
     * Sent as page_size on every list request.
     */
    private int pageSize = 10;

    private LinearLayout common_infocenter_list_loading_llay;
    private TextView common_infocenter_list_nomore_tv;
    /**
     * Gates the scroll-triggered load. It is cleared before each next-page request so repeated
     * onScroll calls do not send it twice. It is set true only when a page comes back non-empty,
     * and stays false after an empty page, which stops further loads at the end of the list.
     */
    private boolean isLoadMore = true;
    /**
     * Paging cursor sent as max_time. Empty means start from the current time in seconds;
     * otherwise it holds the add time of the last loaded item.
     */
    private String loadTime;
    /**
     * True when the next non-empty response must replace the adapter contents instead of being
     * appended to them.
     */
    private boolean isFirstPage = true;
    /**
     * Holds only the most recent not-exist dialog, because each showPassageNotExistDialog call
     * replaces it; onDestroy dismisses that one.
     */
    private CommonOKDialog commonNoticeDialog;
    @BindView(R.id.msg_list_empty_llay)
    LinearLayout msg_list_empty_llay;
    @BindView(R.id.msg_list_msgcleared_tv)
    TextView msg_list_msgcleared_tv;
    @BindView(R.id.observer_contact_node_loading_iv)
    ImageView observer_contact_node_loading_iv;
    @BindView(R.id.msg_list_retry_tv)
    TextView msg_list_retry_tv;
    @BindView(R.id.infocenter_pull_srl)
    SwipeRefreshLayout infocenter_pull_srl;
    public static final String COMMENT_HAS_NO_REUSER = "0";
    public static final String COMMENT_HAS_DELETED = "1";
    /**
     * Compared with result.status of the detail response: the pass code opens the moment details,
     * the unpass code shows the not-exist dialog, and any other status leads to no visible action.
     */
    public static final String MOMMENT_PASS_CODE = "10";
    public static final String MOMMENT_UNPASS_CODE = "-10";


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_msg_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        tvHeadMiddle.setText(R.string.common_str_infocenter_discuss);
        tvHeadMiddle.setVisibility(View.VISIBLE);

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageResource(R.drawable.icon_common_msglist_rightop_clean_selector);
        ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whenever the list ends up empty the button is disabled, so this check keeps a
                // click on a disabled or hidden button from sending a clear request.
                if (ivHeadRightOne.getVisibility() == View.VISIBLE && ivHeadRightOne.isEnabled()) {
                    // 清空消息,需要登录
                    if (AppContext.getInstance().isLogined()) {
                        clearMessageList();
                    } else {
                        checkUserLoggedStatus();
                    }
                }
            }
        });

        infocenter_pull_srl.setColorSchemeResources(R.color.text_84c);
        infocenter_pull_srl.setOnRefreshListener(this);

        // The loading row stays hidden until a next-page load begins.
        footView = View.inflate(this, R.layout.activity_infocenter_list_for_loadmore, null);
        common_infocenter_list_loading_llay = (LinearLayout) footView.findViewById(R.id.common_infocenter_list_loading_llay);
        common_infocenter_list_loading_llay.setVisibility(View.GONE);
        common_infocenter_list_nomore_tv = (TextView) footView.findViewById(R.id.common_infocenter_list_nomore_tv);

        infoCenterMsgItemAdapter = new InfoCenterMsgItemAdapter(this);
        msg_list_lv.setAdapter(infoCenterMsgItemAdapter);
        // The footer counts as one row in the totalItemCount that the scroll listener sees, which
        // is why that check needs more than one row.
        msg_list_lv.addFooterView(footView);
        msg_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CommentAReplayBean item = infoCenterMsgItemAdapter.getItem(position);
                if (item != null) {
                    checkAGoDetails(item);
                } else {
                    ToastUtils.showToast(R.string.error_try);
                }
            }
        });

        loadMoreScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The check fires when the last row, the footer, is on screen. With 10 messages
                // plus the footer, firstVisibleItem 7 and visibleItemCount 4 give lastInScreen 11,
                // which equals totalItemCount 11. totalItemCount > 1 means at least one message
                // sits above the footer.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen == totalItemCount && totalItemCount > 1 && isLoadMore) {
                    //去加载更多
                    isLoadMore = false;
                    // Marks this as an appended page, so the response extends the adapter instead
                    // of clearing it.
                    isFirstPage = false;
                    if (msg_list_lv.getFooterViewsCount() == 0) {
                        msg_list_lv.addFooterView(footView);
                    }

                    // The last adapter item's add time becomes max_time for the next request, so
                    // that page is bounded by the last item already shown.
                    CommentAReplayBean item = infoCenterMsgItemAdapter.getItem(infoCenterMsgItemAdapter.getCount() - 1);
                    loadTime = item.getAdd_time();
                    initMsgsList();
                    common_infocenter_list_loading_llay.setVisibility(View.VISIBLE);
                    common_infocenter_list_nomore_tv.setVisibility(View.GONE);
                    footView.setVisibility(View.VISIBLE);
                }
            }
        };

        msg_list_lv.setOnScrollListener(loadMoreScrollListener);

    }


    @Override
    protected void initData() {
        msg_list_empty_llay.setOnClickListener(this);
        // Without a network the empty layout is shown instead. It is clickable, and onClick calls
        // initData again, which acts as the retry.
        if (!NetUtil.checkNetWorkInfo(mContext)) {
            msg_list_empty_llay.setVisibility(View.VISIBLE);
            msg_list_lv.setVisibility(View.GONE);
        } else {
            msg_list_empty_llay.setVisibility(View.GONE);
            msg_list_lv.setVisibility(View.VISIBLE);
            // Emptying the cursor makes initMsgsList start from the current time. It also makes
            // the response replace any items already loaded.
            isFirstPage = true;
            loadTime = "";
            initMsgsList();
        }
    }

    private void checkAGoDetails(final CommentAReplayBean item) {
        // The moment id is read from the body, so an item without a body cannot be opened.
        if (item.getBody() == null) {
            ToastUtils.showToast(R.string.error_try);
            return;
        }

        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("moment_id", item.getBody().getMoment_id());

        // The loading dialog is shown in onBefore and hidden in onRequestAfter, around the whole
        // request.
        NetworkUtils.getUrl("https://api.school.example/v1/message/detail", map, new HttpRespondBack() {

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
                // 做retry
                if (!refreshTokenIsDead) {
                    // While the token can still be refreshed, the same detail request is sent
                    // again for the same item. Otherwise checkUserLoggedStatus is called.
                    checkAGoDetails(item);
                } else {
                    checkUserLoggedStatus();
                }
            }


            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONUtil.respResultParse(response, new JSONUtil.OnRespResultListener<JSONObject>() {
                        @Override
                        public void success(JSONObject respresult) throws Exception {
                            if (respresult != null) {
                                JSONObject jsonObject = respresult.optJSONObject("result");
                                if (jsonObject != null) {
                                    String status = jsonObject.optString("status");
                                    GLogger.dSuper("success","status-->"+status);
                                    if(TextUtils.equals(status,MOMMENT_PASS_CODE)){
                                        // The whole response text, not just result, is handed to
                                        // the parser. The parsed object goes to
                                        // MomentDetailsActivity as the status_note_base_list
                                        // extra.
                                        StatusNoteBaseList statusNoteBaseList = StatusNoteBaseList.parseStatusNoteBaseList(response);
                                        GLogger.eSuper("size", "" + statusNoteBaseList.getStatusNoteBases().size());
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, MomentDetailsActivity.class);
                                        intent.putExtra("status_note_base_list", statusNoteBaseList);
                                        mContext.startActivity(intent);
                                    }else if(TextUtils.equals(status,MOMMENT_UNPASS_CODE)){
                                        showPassageNotExistDialog();
                                    }
                                } else {
                                    ToastUtils.showToast(R.string.error_try);
                                }
                            } else {
                                ToastUtils.showToast(R.string.error_try);
                            }
                        }

                        @Override
                        public void failure(int errcode, String errmsg) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.showToast(R.string.error_try);
                    e.printStackTrace();
                }
            }

        });

    }

    private void showPassageNotExistDialog() {
        commonNoticeDialog = new CommonOKDialog(mContext, R.string.common_str_content_has_deleted);
        commonNoticeDialog.show();
    }

    public void clearMessageList() {
        // Sends only the common parameters from HttpConfig; no message ids are added.
        Map<String, String> map = HttpConfig.getHttpMap();
        NetworkUtils.getUrl("https://api.school.example/v1/message/clear", map, new HttpRespondBack() {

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
            public void onResponse(final String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONUtil.isOptSuccess(response, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String str) {
                            ToastUtils.showToast(getString(R.string.common_str_all_message_cleared));
                            // 删除所有数据，设置对应的视图状态
                            infoCenterMsgItemAdapter.removeAllData();
                            infoCenterMsgItemAdapter.notifyDataSetChanged();
                            msg_list_lv.setVisibility(View.GONE);
                            msg_list_empty_llay.setVisibility(View.VISIBLE);
                            observer_contact_node_loading_iv.setVisibility(View.GONE);
                            msg_list_retry_tv.setVisibility(View.GONE);
                            msg_list_msgcleared_tv.setVisibility(View.VISIBLE);
                            // Disabling the clear button keeps the header click from sending
                            // another clear request on an empty list.
                            ivHeadRightOne.setEnabled(false);
                        }

                        @Override
                        public void failure(int errcode, String errmsg) {
                            GLogger.dSuper("failure", "code -->>" + errcode + "message -->>" + errmsg);
                            // Error codes of 100000 or more produce no toast here.
                            if (errcode < 100000) {
                                ToastUtils.showToast(R.string.error_try);
                            }
                        }

                    });
                } catch (Exception e) {
                    ToastUtils.showToast(R.string.error_try);
                    e.printStackTrace();
                }
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // 做retry
                if (!refreshTokenIsDead) {
                    // Sends the clear request again while the refresh token is still usable.
                    clearMessageList();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null until a not-exist response has arrived, so this check covers
        // activities that never showed the dialog.
        if (null != commonNoticeDialog) {
            commonNoticeDialog.dismiss();
        }
    }

    private void initMsgsList() {
        Map<String, String> map = HttpConfig.getHttpMap();
        // An empty cursor means the first page, so the current time in seconds is used: 5,432,123
        // ms gives "5432". The value is written back to loadTime, so a retry through
        // onRetrieveRequest reuses the same cursor.
        if (TextUtils.isEmpty(loadTime)) {
            loadTime = System.currentTimeMillis() / 1000 + "";
        }
        map.put("max_time", loadTime);
        map.put("page_size", pageSize + "");

        NetworkUtils.getUrl("https://api.school.example/v1/message/messagelist", map, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setSwipeRefreshLoadingState();
            }

            @Override
            protected void onRequestAfter() {
                // Pairs with onBefore: pulling is re-enabled and the spinner stopped once the
                // request ends.
                setSwipeRefreshLoadedState();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // 这个接口做retry
                if (!refreshTokenIsDead) {
                    // The retry reuses loadTime and isFirstPage as they stand, so it asks for the
                    // same page again.
                    initMsgsList();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
                if (msg_list_empty_llay != null) {
                    msg_list_lv.setVisibility(View.GONE);
                    msg_list_empty_llay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(final String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                dismissLoadingDialog();
                try {
                    JSONUtil.respResultParseList(response, CommentAReplayBean.class, new JSONUtil.OnRespResultListener<List<CommentAReplayBean>>() {
                        @Override
                        public void success(List<CommentAReplayBean> respresult) throws Exception {
                            msg_list_lv.setVisibility(View.VISIBLE);
                            msg_list_empty_llay.setVisibility(View.GONE);
                            // An empty page ends paging, whether it is the first page or a later
                            // one. The no-more footer appears only when items are already shown;
                            // otherwise the count check below shows the cleared view.
                            if (respresult == null || respresult.size() <= 0) {
                                // 没有更多 或者是没有数据,都只加载一次就够了
                                isLoadMore = false;
                                if (infoCenterMsgItemAdapter.getCount() > 0) {
                                    ToastUtils.showToast("没有了");
                                    common_infocenter_list_loading_llay.setVisibility(View.GONE);
                                    common_infocenter_list_nomore_tv.setVisibility(View.VISIBLE);
                                    footView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                isLoadMore = true;
                                // The adapter is cleared only once a refresh or initial load has
                                // returned data, so a failed refresh leaves the old items in the
                                // adapter.
                                if (isFirstPage) {
                                    infoCenterMsgItemAdapter.clearAllData();
                                }
                                infoCenterMsgItemAdapter.addData(respresult);
                                footView.setVisibility(View.VISIBLE);
                            }
                            // An empty adapter shows the cleared text instead of the loading image
                            // and retry text, and disables the clear button. Any items re-enable
                            // it.
                            int count = infoCenterMsgItemAdapter.getCount();
                            if (count <= 0) {
                                msg_list_lv.setVisibility(View.GONE);
                                msg_list_empty_llay.setVisibility(View.VISIBLE);
                                observer_contact_node_loading_iv.setVisibility(View.GONE);
                                msg_list_retry_tv.setVisibility(View.GONE);
                                msg_list_msgcleared_tv.setVisibility(View.VISIBLE);
                                ivHeadRightOne.setEnabled(false);
                            } else {
                                msg_list_lv.setVisibility(View.VISIBLE);
                                ivHeadRightOne.setEnabled(true);
                            }
                        }

                        @Override
                        public void failure(int errcode, String errmsg) {
                            // Both a failure and a parse error hide the list behind the empty
                            // layout, whose click retries through initData.
                            if (msg_list_empty_llay != null) {
                                msg_list_lv.setVisibility(View.GONE);
                                msg_list_empty_llay.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                    if (msg_list_empty_llay != null) {
                        msg_list_lv.setVisibility(View.GONE);
                        msg_list_empty_llay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_list_empty_llay:
                // A retry from the empty layout starts again from the first page.
                initData();
                break;
            case R.id.iv_head_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        setSwipeRefreshLoadingState();
        // isLoadMore is turned off so the scroll listener cannot start a next-page load while the
        // refresh runs. A non-empty response turns it back on.
        isFirstPage = true;
        isLoadMore = false;
        loadTime = "";
        initMsgsList();
    }

    protected void setSwipeRefreshLoadingState() {
        if (infocenter_pull_srl != null) {
            // Posting defers the change to the layout's message queue. Disabling the layout blocks
            // a second pull while a request is in flight.
            infocenter_pull_srl.post(new Runnable() {
                @Override
                public void run() {
                    infocenter_pull_srl.setRefreshing(true);
                    infocenter_pull_srl.setEnabled(false);
                }
            });
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (infocenter_pull_srl != null) {
            infocenter_pull_srl.post(new Runnable() {
                @Override
                public void run() {
                    // Called from initMsgsList's onRequestAfter. It stops the spinner and allows
                    // pulling again.
                    infocenter_pull_srl.setRefreshing(false);
                    infocenter_pull_srl.setEnabled(true);
                }
            });
        }
    }

}
