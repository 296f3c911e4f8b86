/*
 * Runs the teacher's tools tab. Tapping a tool opens its screen with the teacher info attached; a
 * logged-out user is sent to login instead, except on the top banner, which opens its web page.
 * Setup sizes the banner and gets teacher info from the cache or the teacher info endpoint. It
 * then gets class detail, whose status decides whether the plans entry shows. A message badge
 * follows a stored push count and is refreshed whenever the tab becomes visible, while the plans
 * list collects markers that onResume uses to jump back to the first tab.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.ClassDetail;
import com.jalmeza.android.teacher.bean.ConfigBanner;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.global.TeacherResult;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CriticalListActivity;
import com.jalmeza.android.teacher.ui.GradeActivity;
import com.jalmeza.android.teacher.ui.intro.PlansIntroActivity;
import com.jalmeza.android.teacher.ui.msgs.MsgListActivity;
import com.jalmeza.android.teacher.ui.tools.EvalutationCatListActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverListActivity;
import com.jalmeza.android.teacher.ui.tools.TimeRecordChildSummaryActivity;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.MainTabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ToolsFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools;
    }

    @BindView(R.id.ll_tools_grade)
    ViewGroup llToolsGrade;
    @BindView(R.id.ll_tools_test)
    View ll_tools_test;
    @BindView(R.id.ll_tools_address)
    ViewGroup ll_tools_address;
    @BindView(R.id.ll_tools_static)
    ViewGroup llToolsStatic;
    @BindView(R.id.ll_tools_observer)
    ViewGroup llToolsObserver;
    @BindView(R.id.ll_tools_plans)
    ViewGroup ll_tools_plans;
    @BindView(R.id.frag_tools_grade_msgs_v)
    View frag_tools_grade_msgs_v;
    /**
     * Class detail status that hides the plans entry; TextUtils.equals treats a null status as no
     * match, which leaves the entry visible.
     */
    private String GARDEN_STATUS = "20";
    /**
     * Marker list read by onResume: dataOk is added when the cached class detail has the hiding
     * status, and backOk on each OK result from the plans screen; only the clear in onResume
     * removes entries, so repeats count toward its size check.
     */
    private List<String> plans = new ArrayList<>();
    private String backOk = "backOk";
    private String dataOk = "dataOk";

    @BindView(R.id.iv_activity_top)
    ImageView iv_activity_top; // 顶部 banner imageview
    private int topImgHeight;
    private LinearLayout.LayoutParams imgp;

    private ClassDetail classDetail;
    private ConfigBanner configBanner;

    /**
     * Intent extra key under which the five tool screens other than plans receive teacherInfo.
     */
    public static String PASSDATA_TEACHER_INFO = "_pass_data_teacher_info";
    /**
     * Read from the "_teacher_info" cache or the network; it stays null until one of them succeeds
     * and is passed as is to the tool screens.
     */
    private TeacherInfo teacherInfo;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Keeps a 440:1080 height-to-width ratio using integer math: a 1080-pixel-wide screen
        // gives 440, and a 720-pixel one gives 316800 / 1080 = 293.
        topImgHeight = 440 * width / 1080; // 计算图片类型 imageview 显示高度
        imgp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topImgHeight);
        // Must come after imgp is built, since initData sets it as the banner's layout params.
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Repeats the badge check now that an activity exists; refreshMsgCount does nothing while
        // getActivity() is null.
        refreshMsgCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires only when backOk is present and the list holds exactly two entries, e.g. dataOk
        // plus backOk; clearing it stops a later resume from switching tabs again.
        if (plans.contains(backOk) && plans.size() == 2) {// 数据 && 返回 两个都on后
            MainTabHost mainTabHost = (MainTabHost) getActivity().findViewById(android.R.id.tabhost);
            mainTabHost.setCurrentTab(0);
            plans.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        GLogger.dSuper("setUserVisibleHint", "isVisibleToUser-->" + isVisibleToUser);
        if (isVisibleToUser) {//页面可见时刷新消息提示
            refreshMsgCount();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 获取消息条数，判断是否需要显示消息提示
     */
    private void refreshMsgCount() {
        if (getActivity() != null) {
            int count = AppContext.SPTools.getPushMessageCount(getActivity());
            if (count > 0) {
                showMsgsView();
            } else {
                hideMsgsView();
            }
        }
    }

    @Override
    protected void initData() {
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getString(R.string.tools));
        llToolsGrade.setOnClickListener(this);
        ll_tools_test.setOnClickListener(this);
        llToolsStatic.setOnClickListener(this);
        ll_tools_address.setOnClickListener(this);
        llToolsObserver.setOnClickListener(this);
        ll_tools_plans.setOnClickListener(this);
        iv_activity_top.setOnClickListener(this);
        iv_activity_top.setLayoutParams(imgp);
        // The plans entry starts hidden; getClassDetail shows it only once class detail has a
        // status other than GARDEN_STATUS.
        ll_tools_plans.setVisibility(View.INVISIBLE);
        msgs_top_right_rlay.setVisibility(View.VISIBLE);
        icon_msgs_rightop_btn_iv.setOnClickListener(this);
        msgs_top_right_rlay.setOnClickListener(this);
        int msgCount = AppContext.SPTools.getPushMessageCount(getActivity());
        //根据push的消息条数显示或隐藏消息提示
        if (msgCount > 0) {
            showMsgsView();
        } else {
            hideMsgsView();
        }
        // Teacher info comes first because the network branch of getClassDetail reads its class
        // id.
        getTeacherInfo();
        getConfigBanner();
    }

    /**
     * Reads the banner config only from the "_app_config_banner" cache; with no config or an empty
     * item list, no image is loaded and banner taps do nothing.
     */
    private void getConfigBanner() {
        configBanner = (ConfigBanner) AppContext.getInstance().readCacheObject("_app_config_banner");
        if (configBanner != null && configBanner.getBannerItems().size() > 0) {
            ImageLoadTool.getInstance().loadImageBannerPicture(iv_activity_top,
                    configBanner.getBannerItems().get(0).getImg_url());
        }
    }

    @Override
    public void onClick(View view) {
        // The switch runs only for a logged-in user or a banner tap; any other tap falls through
        // to LoginActivity.
        if (AppContext.getInstance().isLogined() || view.getId() == R.id.iv_activity_top) {
            switch (view.getId()) {
                case R.id.ll_tools_grade:// 成绩报告
                    Intent in = new Intent(mContext, GradeActivity.class);
                    in.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                    mContext.startActivity(in);
                    break;
                case R.id.ll_tools_test://评测
                    Intent in2 = new Intent(mContext, EvalutationCatListActivity.class);
                    in2.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                    mContext.startActivity(in2);
                    break;
                case R.id.ll_tools_address:
                    Intent timeRecordIntent = new Intent(mContext, TimeRecordChildSummaryActivity.class);
                    timeRecordIntent.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                    mContext.startActivity(timeRecordIntent);
                    break;
                case R.id.ll_tools_static://统计分析
                    Intent in3 = new Intent(mContext, CriticalListActivity.class);
                    in3.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                    mContext.startActivity(in3);
                    break;
                case R.id.ll_tools_observer:
                    Intent in1 = new Intent(mContext, ObserverListActivity.class);
                    in1.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                    mContext.startActivity(in1);
                    break;
                case R.id.ll_tools_plans:
                    Intent in4 = new Intent(mContext, PlansIntroActivity.class);
                    // Launched for a result with request code 1002, which onActivityResult
                    // matches; the other entries use plain startActivity.
                    startActivityForResult(in4, 1002);
                    break;
                case R.id.iv_activity_top:
                    // Same guard as getConfigBanner, and only the first banner item is used.
                    if (configBanner != null && configBanner.getBannerItems().size() > 0) {
                        ConfigBanner.BannerItem bannerItem = configBanner.getBannerItems().get(0);
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("_web_url", bannerItem.getUrl());
                        intent.putExtra("_web_title", bannerItem.getTitle());
                        startActivity(intent);
                    }
                    break;
                case R.id.icon_msgs_rightop_btn_iv:
                case R.id.msgs_top_right_rlay:
                    // Opens the message list only while the badge icon is visible; hideMsgsView
                    // runs first and zeroes the stored count, so the badge stays off on return.
                    if (icon_msgs_rightop_btn_iv.getVisibility() == View.VISIBLE) {
                        hideMsgsView();
                        //进入消息页
                        startActivity(new Intent(getActivity(), MsgListActivity.class));
                    }
                    break;
                default:
                    break;
            }
        } else {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    //隐藏消息提示并清空消息条数
    private void hideMsgsView() {
        // Hides both badge views and stores a count of 0, so the badge shows again only after a
        // nonzero count is stored.
        icon_msgs_rightop_dot_v.setVisibility(View.GONE);
        icon_msgs_rightop_btn_iv.setVisibility(View.GONE);
        AppContext.SPTools.setPushMessageCount(getActivity(), 0);
    }

    /**
     * 有消息时显示消息提示
     */
    private void showMsgsView() {
        icon_msgs_rightop_dot_v.setVisibility(View.VISIBLE);
        icon_msgs_rightop_btn_iv.setVisibility(View.VISIBLE);
    }

    /**
     * When isNet is false and a class detail is cached, the decision comes from the cache alone.
     * Otherwise, including when nothing is cached, it fetches the detail for teacherInfo's class
     * id, so teacherInfo must be non-null on that path.
     */
    public void getClassDetail(boolean isNet) {
        classDetail = (ClassDetail) AppContext.getInstance().readCacheObject("_class_detail");
        if (classDetail != null && !isNet) {
            // Only this cached path adds dataOk; the network path below sets visibility but
            // records no marker.
            if (TextUtils.equals(classDetail.getStatus(), GARDEN_STATUS)) {
                plans.add(dataOk);
                ll_tools_plans.setVisibility(View.INVISIBLE);
                return;
            }
            ll_tools_plans.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("class_id", teacherInfo.getClass_id());
        NetworkUtils.getUrl("https://api.example/v1/class/detail", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                classDetail = ClassDetail.parseClassDetail(response);
                AppContext.getInstance().saveCacheObject(classDetail, "_class_detail");
                if (TextUtils.equals(classDetail.getStatus(), GARDEN_STATUS)) {
                    ll_tools_plans.setVisibility(View.INVISIBLE);
                } else {
                    ll_tools_plans.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            plans.add(backOk);
            // Passing true forces a fresh class detail fetch even when one is cached, so the plans
            // entry follows the latest status.
            getClassDetail(true);
        }
    }

    private void getTeacherInfo() {
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        if (teacherInfo != null) {
            getClassDetail(false);
        } else {
            Map<String, String> map = HttpConfig.getHttpMap();
            GLogger.eSuper(map.toString());
            NetworkUtils.getUrl("https://api.example/v1/teacher/info", map, new HttpRespondBack() {
                @Override
                public void onResponse(String response) {
                    GLogger.eSuper(response);
                    TeacherResult teacherResult = JSONUtil.parseObject(response, TeacherResult.class);
                    // A failed parse or a missing result leaves teacherInfo null and skips class
                    // detail, so the plans entry stays hidden.
                    if (teacherResult != null && teacherResult.getResult() != null) {
                        teacherInfo = teacherResult.getResult();
                        getClassDetail(false);
                        AppContext.getInstance().saveCacheObject(teacherInfo, "_teacher_info");
                    }
                }

                @Override
                protected void onRetrieveRequest(boolean isFreshTokenFailed) {
                    // If the callback reports that the token refresh did not fail, the whole
                    // lookup is retried from the cache check; otherwise the login status is
                    // checked instead.
                    if (!isFreshTokenFailed) {
                        getTeacherInfo();
                    } else {
                        checkUserLoggedStatus();
                    }
                }
            });
        }
    }
}
