/*
 * Shows one student's profile screen: a header with avatar, name, age, gender and the counts of
 * observation notes and growth reports, above a paged list of status entries fetched from the
 * message list endpoint. onCreate reads the StudentItem extra and closes the screen when it has no
 * child id; otherwise initData wires the header bar, the menu popup, swipe refresh and the scroll
 * listener, then requests the counts. onResume calls onRefresh, which clears the list and loads
 * page 1, and the scroll listener fetches later pages while isLoadMore keeps requests from
 * overlapping. The header bar's alpha follows how far the header view has scrolled, relative to
 * totalHeight, which is measured after layout. Edits made on the relation screen come back through
 * onActivityResult, and onBackPressed hands the current StudentItem back to the caller.
 */
package com.jalmeza.android.teacher.ui.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.StatusBaseActivity;
import com.jalmeza.android.teacher.bean.Countrpt;
import com.jalmeza.android.teacher.bean.status.StatusNoteBaseList;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.StudentInfoActivity;
import com.jalmeza.android.teacher.ui.StudentRelationActivity;
import com.jalmeza.android.teacher.ui.userinfo.StatusListActivity;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.InterceptTouchView;
import com.jalmeza.android.teacher.widget.pop.StatusPop;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 功能描述: 学生基本信息界面
 */
public class StudentStatusActivity extends StatusBaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.iv_head_left)
    ImageView iv_head_left;
    @BindView(R.id.iv_head_right_one)
    ImageView iv_head_right_one;
    @BindView(R.id.rl_head_right_r)
    InterceptTouchView rl_head_right_r;//右边背景
    @BindView(R.id.tv_head_middle)
    TextView tv_head_middle;
    @BindView(R.id.srl_pull_push)//刷新整体布局
    SwipeRefreshLayout srl_pull_push;
    @BindView(R.id.header_bar)
    ViewGroup header_bar;

    private ImageView iv_baby_head;//宝宝头像
    private ImageView iv_baby_gender;//宝宝性别
    private TextView tv_baby_age;//宝宝年龄
    private TextView tv_observer_note_num;//观察日记数量
    private TextView tv_grow_report_num;//成长报告数量
    private LinearLayout ll_observer_note;//观察日志
    private LinearLayout ll_grow_report;//成长报告
    private StatusPop mStatusPop;//菜单弹出框
    private LinearLayout ll_status_no_data;//无数据显示view
    private ViewGroup ll_bg_height;//背景

    private View headView;
    private View footView;
    /**
     * Distance in pixels the header can scroll before the bar fully covers it: background height
     * minus the 45dp bar. It stays 0 until the first layout pass, and the scroll listener skips
     * alpha updates while it is 0.
     */
    private int totalHeight = 0; //记录header的总高度
    private float heaer_bar_alpha;//标题栏透明度
    private final int headBarHeight = 45;//标题栏高度dp
    /**
     * Stays null until the statistics request succeeds and goes back to null on a failed reply;
     * onClick treats null as counts not yet known.
     */
    private Countrpt countrpt;//列表角标
    /**
     * Menu titles are matched by text in the popup click listener, so any change to these strings
     * carries through to both the menu and the match.
     */
    private final String abilityStr = "能力模型";
    private final String baseInfoStr = "基本资料";
    private StudentItem mStudentItem;
    /**
     * Sent as page_size and also used as the threshold: a reply with fewer than 10 entries is
     * treated as the last page.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Page numbers start at 1; onRefresh resets to 1 and each scroll-triggered load increments
     * before requesting.
     */
    private int page = 1;                                   // 当前页
    private ProgressBar progressbar;                        // 获取更多控件
    private TextView tv_load_text;                          // 获取更多控件
    /**
     * Set true while a page request runs and again when a short page marks the end of the list;
     * the scroll listener requests nothing while it is true.
     */
    private boolean isLoadMore = false;                     // 是否正在获取数据

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_student_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "_student_info" key is used for the intents this screen starts.
        mStudentItem = (StudentItem)getIntent().getSerializableExtra("_student_info");
        // Both network requests need the child id, so without it the screen closes before initData
        // builds any views.
        if (mStudentItem == null || TextUtils.isEmpty(mStudentItem.getChild_id())) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
            return;
        }
        initData();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(){
        // The bar starts fully transparent over the header background, and scrolling raises its
        // alpha.
        heaer_bar_alpha = 0;
        header_bar.setAlpha(heaer_bar_alpha);
        iv_head_left.setVisibility(View.VISIBLE);
        ivHeadMidArrow.setVisibility(View.GONE);
        iv_head_right_one.setVisibility(View.VISIBLE);
        tv_head_middle.setVisibility(View.VISIBLE);
        iv_head_right_one.setBackgroundResource(R.drawable.icon_status_menu);
        // The popup is 140dp wide; its height wraps its two actions.
        mStatusPop = new StatusPop(mContext,
                DensityUtils.convertDpToPixel(mContext, 140), ViewGroup.LayoutParams.WRAP_CONTENT);
        mStatusPop.addAction(new StatusPop.ActionItem(mContext, abilityStr, R.drawable.icon_status_info));
        mStatusPop.addAction(new StatusPop.ActionItem(mContext, baseInfoStr, R.drawable.icon_status_ability));
        iv_head_right_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusPop.show(rl_head_right_r);
            }
        });
        mStatusPop.setItemOnClickListener(new StatusPop.OnItemOnClickListener() {
            @Override
            public void onItemClick(StatusPop.ActionItem item, int position) {
                // Items are told apart by title rather than position.
                if(TextUtils.equals(abilityStr, item.mTitle)){
                    Intent mIntent = new Intent(mContext, StudentInfoActivity.class);
                    mIntent.putExtra("_student_info", mStudentItem);
                    mContext.startActivity(mIntent);
                } else if(TextUtils.equals(baseInfoStr, item.mTitle)){
                    Intent mIntent = new Intent(mContext, StudentRelationActivity.class);
                    mIntent.putExtra("_student_relation", mStudentItem);
                    // Request code 101 is what onActivityResult checks to pick up the edited
                    // student.
                    startActivityForResult(mIntent, 101);
                }
            }
        });
        //设置为在底部显示圆圈同时默认圆圈颜色
        srl_pull_push.setProgressViewEndTarget(true, DensityUtils.convertDpToPixel(mContext, 90));
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        //基本布局
        headView = LayoutInflater.from(mContext).inflate(R.layout.babyinfo_head, null);
        // The no-data view is only ever attached as a list footer, when page 1 comes back empty.
        ll_status_no_data = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.status_no_data, null);
        ll_observer_note = (LinearLayout)headView.findViewById(R.id.ll_observer_note);
        ll_grow_report = (LinearLayout)headView.findViewById(R.id.ll_grow_report);
        ll_bg_height = (LinearLayout)headView.findViewById(R.id.ll_bg_height);
        //获得headview的总高度
        ViewTreeObserver vto = ll_bg_height.getViewTreeObserver();
        // Runs on every layout pass, so totalHeight follows the background's height. Example: a
        // 300px background with a 45dp bar at density 2 (90px) gives 210.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                totalHeight = ll_bg_height.getHeight() - DensityUtils.convertDpToPixel(mContext, headBarHeight);
            }
        });
        ll_observer_note.setOnClickListener(this);
        ll_grow_report.setOnClickListener(this);
        iv_head_left.setOnClickListener(this);
        iv_baby_head = (ImageView)headView.findViewById(R.id.iv_baby_head); //宝宝头像
        iv_baby_gender = (ImageView)headView.findViewById(R.id.iv_baby_gender);//宝宝性别
        tv_baby_age = (TextView)headView.findViewById(R.id.tv_baby_age);//宝宝年龄
        tv_observer_note_num = (TextView)headView.findViewById(R.id.tv_observer_note_num);
        tv_grow_report_num = (TextView)headView.findViewById(R.id.tv_grow_report_num);
        footView = LayoutInflater.from(mContext).inflate(R.layout.listview_foot,null);
        tv_load_text = (TextView) footView.findViewById(R.id.tv_load_text);
        progressbar = (ProgressBar) footView.findViewById(R.id.progressbar);
        //初始化列表
        lv_test_result.addHeaderView(headView);
        lv_test_result.setAdapter(mAdapter);
        //监听拉动
        lv_test_result.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Child 0 is the header only while part of it is still on screen; once it scrolls
                // away the alpha keeps its last value.
                View c = view.getChildAt(0);
                if (c != null && totalHeight != 0 && c == headView) {//设置header bar的透明度
                    // Example: header top at -105px with totalHeight 210 gives alpha 0.5; at top 0
                    // the bar is transparent.
                    heaer_bar_alpha = Math.abs(c.getTop() * 1.0f / totalHeight);
                    header_bar.setAlpha(heaer_bar_alpha);
                }
                //在此判断是否请求数据,即加载更多,表示拉动列表时响应的方法
                int lastItemId = firstVisibleItem + visibleItemCount;
                // totalItemCount > 1 skips the case where the list holds only the header view.
                if (lastItemId == totalItemCount && totalItemCount > 1 && !isLoadMore) {
                    isLoadMore = true;
                    // 设置底部文字内容
                    if (lv_test_result.getFooterViewsCount() == 0) {
                        lv_test_result.addFooterView(footView);
                        progressbar.setVisibility(View.VISIBLE);
                        tv_load_text.setText(getString(R.string.loading));
                    }
                    page++;
                    GLogger.eSuper("size", "firstVisibleItem==" + firstVisibleItem);
                    GLogger.eSuper("size", "visibleItemCount==" + visibleItemCount);
                    GLogger.eSuper("size", "totalItemCount==" + totalItemCount);
                    getMessageList(page);
                }
            }
        });
        // When the passed item lacks avatar or age, the full record is fetched; the views are
        // filled now from the extra and filled again when the fetch succeeds.
        if(TextUtils.isEmpty(mStudentItem.getHead()) || TextUtils.isEmpty(mStudentItem.getAge_text())) {
            AppContext.getInstance().getChildInfo(mStudentItem.getChild_id(), new CommonStatusListener<StudentItem>() {
                @Override
                public void onSuccess(StudentItem commonresp) {
                    if (commonresp != null) {
                        // Replacing mStudentItem means later intents and the back result carry the
                        // fetched record.
                        mStudentItem = commonresp;
                        ImageLoadTool.getInstance().loadImageChildbigRound(iv_baby_head, mStudentItem.getHead());
                        tv_head_middle.setText(StringUtils.makeUpName(mStudentItem.getNickname(), mStudentItem.getName()));
                        tv_baby_age.setText(mStudentItem.getAge_text());
                        Utils.setGenderBig(iv_baby_gender, mStudentItem.getGender());
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onFailure(int resultCode, String message) {
                    GLogger.eSuper("getChildInfo ", " onFailure message: -->> " + message);
                }
            });
        }
        // Fills the header at once from the extra; fields may show blank until getChildInfo
        // answers.
        ImageLoadTool.getInstance().loadImageChildbigRound(iv_baby_head,mStudentItem.getHead()); //宝宝头像
        tv_head_middle.setText(StringUtils.makeUpName(mStudentItem.getNickname(),mStudentItem.getName()));
        tv_baby_age.setText(mStudentItem.getAge_text());//年龄
        Utils.setGenderBig(iv_baby_gender, mStudentItem.getGender());//性别
        // The counts feed the note and report click checks. onResume, which follows, loads page 1
        // of the list through onRefresh.
        getStudentReport();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.ll_observer_note://观察日记
                // No counts yet, or the statistics reply failed.
                if(countrpt == null){
                    ToastUtils.showToast(getString(R.string.error_try));
                    return;
                }
                // A zero count shows a message instead of opening an empty list.
                if(countrpt.getNote() <= 0){
                    ToastUtils.showToast(getString(R.string.common_student_observer_noitem));
                    return;
                }
                Intent mIntent = new Intent(mContext, StatusListActivity.class);
                mIntent.putExtra("_student_info",mStudentItem);
                mContext.startActivity(mIntent);
                break;
            case R.id.ll_grow_report://成长报告
                if(countrpt == null){
                    ToastUtils.showToast(getString(R.string.error_try));
                    return;
                }
                if(countrpt.getReport() <= 0){
                    ToastUtils.showToast(getString(R.string.common_student_growup_report));
                    return;
                }
                Intent intent = new Intent(mContext, ReportListActivity.class);
                intent.putExtra("_student_info",mStudentItem);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the base-info menu item is handled; other request codes fall through
        // to the base class.
        if(requestCode == 101 && resultCode == RESULT_OK){
            // iv_baby_head is set in initData, so the check skips the refresh if the views were
            // never built.
            if(data != null && iv_baby_head != null){
                // Only avatar and name are refreshed from the returned item; age and gender keep
                // their earlier values.
                StudentItem mStudent = (StudentItem) data.getSerializableExtra("_student_relation");
                if(mStudent != null){
                    mStudentItem = mStudent;
                    ImageLoadTool.getInstance().loadImageChildbigRound(iv_baby_head,mStudentItem.getHead());
                    tv_head_middle.setText(StringUtils.makeUpName(mStudentItem.getNickname(), mStudentItem.getName()));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clears the list and both footer kinds before reloading page 1.
        mAdapter.clearData();
        lv_test_result.removeFooterView(ll_status_no_data);
        // The no-data footer was removed just above, so any footer left at this point is the
        // loading footer.
        if (lv_test_result.getFooterViewsCount() != 0) {
            lv_test_result.removeFooterView(footView);
        }
        GLogger.eSuper("size", "onRefresh");
        page = 1;
        getMessageList(page);
        GLogger.eSuper("size", "onRefresh");
        // The spinner shows and the pull gesture stays disabled until onRequestAfter calls
        // setSwipeRefreshLoadedState.
        setSwipeRefreshLoadingState();
    }

    @Override
    public void onBackPressed() {
        // The caller receives the current student, including edits from the relation screen, with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("_student_relation",mStudentItem);
        setResult(RESULT_OK,intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the list from page 1; the counts are requested only
        // from initData.
        onRefresh();
    }

    /**
     * Paired with setSwipeRefreshLoadedState; the null check covers the bound view not being set.
     */
    protected void setSwipeRefreshLoadingState() {
        if (null != srl_pull_push) {
            srl_pull_push.setRefreshing(true);
            // Disable the pull-to-refresh gesture while loading
            srl_pull_push.setEnabled(false);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (null != srl_pull_push) {
            srl_pull_push.setRefreshing(false);
            srl_pull_push.setEnabled(true);
        }
    }

    /****
     * 获取动态列表
     * @param page pagenumber
     */
    private void getMessageList(final int page) {
        // Set before the request starts so the scroll listener cannot fire a second one meanwhile.
        isLoadMore = true;
        String url = "https://teacher-api.example/v1/message/list";
        Map<String,String> map= HttpConfig.getHttpMap();
        if(mStudentItem == null || TextUtils.isEmpty(mStudentItem.getChild_id())){
            ToastUtils.showToast(getString(R.string.common_str_data_loaderror));
            return;
        }
        map.put("child_id",mStudentItem.getChild_id());// 学生ID
        map.put("page",page+"");
        map.put("page_size",PAGE_SIZE+"");
        map.put("class",PAGE_SIZE+"");
        GLogger.eSuper("list",map.toString());
        NetworkUtils.getUrl(url, map, new HttpRespondBack(false) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                // Runs once the request finishes; it clears the in-flight flag and stops the
                // refresh spinner.
                isLoadMore = false;
                setSwipeRefreshLoadedState();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    getMessageList(page);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.dSuper("onResponse", "s--->>> " + s);
                StatusNoteBaseList mStatusNoteBaseList = StatusNoteBaseList.parseStatusNoteBaseList(s);
                GLogger.eSuper("size", "" + mStatusNoteBaseList.getStatusNoteBases().size());
                // Three outcomes: a full page means more may follow, so the loading footer goes
                // away; a shorter page, including an empty one, is the last page and shows the
                // no-more footer or, when page 1 is empty, the no-data view; a missing list shows
                // the no-data view on page 1. Example: page 2 returning 4 entries adds them, shows
                // "no more" and keeps isLoadMore true so scrolling stops loading.
                if (mStatusNoteBaseList != null && mStatusNoteBaseList.getStatusNoteBases().size() >= PAGE_SIZE) {
                    mAdapter.addData(mStatusNoteBaseList.getStatusNoteBases());
                    isLoadMore = false;
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        lv_test_result.removeFooterView(footView);
                    }
                } else if (mStatusNoteBaseList != null && mStatusNoteBaseList.getStatusNoteBases().size() >= 0) {
                    mAdapter.addData(mStatusNoteBaseList.getStatusNoteBases());
                    // Left true so no further page is requested until onRefresh starts over.
                    isLoadMore = true;
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                    } else if(lv_test_result.getFooterViewsCount() == 0) {
                        lv_test_result.addFooterView(footView);
                        progressbar.setVisibility(View.GONE);
                        tv_load_text.setText(getString(R.string.loading_no_more));
                        // An empty first page swaps the no-more footer for the no-data view.
                        if(page == 1 && mStatusNoteBaseList.getStatusNoteBases().size() == 0){
                            if (lv_test_result.getFooterViewsCount() != 0) {
                                lv_test_result.removeFooterView(footView);
                            }
                            lv_test_result.addFooterView(ll_status_no_data);
                        }else{
                            lv_test_result.removeFooterView(ll_status_no_data);
                        }
                    }
                } else {
                    if (lv_test_result.getFooterViewsCount() != 0) {
                        lv_test_result.removeFooterView(footView);
                    }
                    // No parsed list on page 1 means nothing to show, so the no-data view is
                    // attached.
                    if(page == 1){
                        lv_test_result.addFooterView(ll_status_no_data);
                    }else{
                        lv_test_result.removeFooterView(ll_status_no_data);
                    }
                }
            }

        });
    }

    /**
     * 成长报告观察日记数量
     */
    private void getStudentReport(){
        // Fetches the note and report counts shown in the header and checked in onClick.
        String url = "https://teacher-api.example/v1/message/statistics";
        Map<String,String> map= HttpConfig.getHttpMap();
        map.put("child_id",mStudentItem.getChild_id());// 学生ID
        GLogger.eSuper(map.toString());
        NetworkUtils.getUrl(url, map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // A loading dialog covers the screen while the counts load; onRequestAfter
                // dismisses it.
                showLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    // Retries the same request after a token refresh, or checks the login status
                    // when the token cannot be refreshed.
                    getStudentReport();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // countrpt is replaced before ret_code is checked. A non-200 reply resets it
                    // to null, so onClick then reports an error.
                    countrpt = new Countrpt();
                    countrpt.setRet_code(jsonObject.optInt("ret_code"));
                    countrpt.setRet_msg(jsonObject.optString("ret_msg"));
                    if(countrpt.getRet_code() == 200){
                        // getInt throws JSONException when "note" or "report" is missing, and the
                        // catch below then leaves countrpt null.
                        jsonObject = jsonObject.optJSONObject("result");
                        countrpt.setNote(jsonObject.getInt("note"));
                        countrpt.setReport(jsonObject.getInt("report"));
                        // The counts are written to the header only on a 200 reply; otherwise the
                        // views keep their earlier text.
                        tv_grow_report_num.setText(countrpt.getReport()+ "");
                        tv_observer_note_num.setText(countrpt.getNote()+ "");
                    } else {
                        countrpt = null;
                    }
                } catch (JSONException e) {
                    countrpt = null;
                    e.printStackTrace();
                }
            }
        });
    }

}
