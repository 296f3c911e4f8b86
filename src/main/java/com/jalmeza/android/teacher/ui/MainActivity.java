/*
 * Runs the teacher app's home screen: a start-edge drawer with profile and settings, bottom tabs
 * whose home tab shows a pull-to-refresh list (shortcut-grid pager header, to-do rows, class
 * statistics footer), and an arc quick menu for new voice, photo or text observation notes.
 * classID and the statistics type are the shared state: initGradesList, the class popup and the
 * footer tabs set them, and onRefresh reloads the home data for that pair. onCreate registers
 * listeners, builds tabs, binds NoteSyncService and starts fetches that only fill caches. onResume
 * loads the teacher profile before the class list, because choosing a default class reads
 * teacherInfo. Sync status from the service drives dialogs that can end in logout.
 */
package com.jalmeza.android.teacher.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.api.JalmeZaApi;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.ConfigBanner;
import com.jalmeza.android.teacher.bean.Grade;
import com.jalmeza.android.teacher.bean.GradeListInfo;
import com.jalmeza.android.teacher.bean.HomeItemsBean;
import com.jalmeza.android.teacher.bean.HomeWillDoSthBean;
import com.jalmeza.android.teacher.bean.ImageInfo;
import com.jalmeza.android.teacher.bean.discover.CategoryList;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.observer.TheoryUpdateBean;
import com.jalmeza.android.teacher.bean.observer.TheoryUpdateList;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteSyncStatus;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.model.NoteResourceModel;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.network.NoteSyncStatusListener;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.receiver.JalmeZaBroadCastReceiver;
import com.jalmeza.android.teacher.receiver.MessageReceiver;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.ui.gallery.CommonGalleryActivity;
import com.jalmeza.android.teacher.ui.msgs.InfoCenterActivity;
import com.jalmeza.android.teacher.ui.student.ReportListActivity;
import com.jalmeza.android.teacher.ui.tasklist.ClassPlanActivity;
import com.jalmeza.android.teacher.ui.tasklist.RecommandTaskActivity;
import com.jalmeza.android.teacher.ui.tasklist.UnFinishPlanActivity;
import com.jalmeza.android.teacher.ui.tools.GartenCalendarActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverListActivity;
import com.jalmeza.android.teacher.ui.tools.StatisticsAnalysisActivity;
import com.jalmeza.android.teacher.ui.tools.TimeRecordChildSummaryActivity;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.ui.userinfo.StatusListActivity;
import com.jalmeza.android.teacher.ui.userinfo.UserInfoActivity;
import com.jalmeza.android.teacher.ui.userinfo.VerificationPhoneActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.DensityUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.PushManager;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.FullDrawerLayout;
import com.jalmeza.android.teacher.widget.GradesPopupWindow;
import com.jalmeza.android.teacher.widget.MainTabHost;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.arcmenu.AnimatorUtils;
import com.jalmeza.android.teacher.widget.arcmenu.ArcLayout;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonUploadNoteDialog;
import com.jalmeza.android.teacher.widget.dialog.LanguageDialog;
import com.jalmeza.android.teacher.widget.dialog.PassWordOkDialog;
import com.jalmeza.android.teacher.widget.dialog.VoiceRecorderDialog;
import com.jalmeza.android.teacher.widget.viewpagerindicator.CirclePageIndicator;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces at once: note sync status from the bound service, network
 * and login-status events from the broadcast receiver, push messages, tab changes, touch and click
 * routing for the arc menu and drawer, and pull-to-refresh. Each of these funnels into the private
 * helpers below.
 */
public class MainActivity extends BaseActivity implements NoteSyncStatusListener, JalmeZaBroadCastReceiver.EventHandler,
        TabHost.OnTabChangeListener, MessageReceiver.PushMessageListener, View.OnTouchListener, View.OnClickListener,
        JalmeZaBroadCastReceiver.LogStatusEventHandler, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.drawer_layout)
    FullDrawerLayout mDrawerLayout;

    @BindView(R.id.arc_layout)
    ArcLayout arcLayout;

    @BindView(R.id.rl_quick_menu_bg)
    RelativeLayout rl_quick_menu_bg;

    @BindView(R.id.menu_layout)
    View menuLayout;

    @BindView(R.id.iv_menu_plus)
    ImageView iv_menu_plus;

    @BindView(R.id.icon_msgs_rightop_btn_iv)
    ImageView icon_msgs_rightop_btn_iv;

    @BindView(R.id.icon_msgs_rightop_dot_v)
    View icon_msgs_rightop_dot_v;

    @BindView(R.id.iv_head_icon)
    ImageView iv_head_icon;

    @BindView(R.id.iv_menu_head)
    ImageView iv_menu_head;

    @BindView(R.id.tv_menu_name)
    TextView tv_menu_name;

    @BindView(R.id.rl_menu_left)
    RelativeLayout rl_menu_left;

    @BindView(R.id.rl_main_mid)
    RelativeLayout rl_main_mid;

    @BindView(R.id.ll_menu_right)
    LinearLayout ll_menu_right;

    @BindView(R.id.tv_class_name)
    TextView tv_class_name;

    /**
     * Teacher profile read from the cache in onCreate and replaced by the callbacks in onCreate
     * and loadTeacherInfo. It is read when building note intents, in doVoiceRecord for the teacher
     * id, and in initGradesList to pick a default class.
     */
    private TeacherInfo teacherInfo;
    /**
     * Extra key read from the launching intent in onCreate and from later intents in onNewIntent;
     * its value is kept in push_flag.
     */
    public static final String PUSH_FLAG = "push_flag";
    public static final String PUSH_FLAG_INFOCENTER = "push_flag_infocenter";

    private LanguageDialog languageDialog;

    /**
     * The dialogs are held in fields so each show path can test isShowing and avoid stacking a
     * second copy, and so onDestroy can dismiss them before the window goes away.
     */
    private CommonOKDialog commonMustSetPwdDialog;
    private CommonOKDialog commonOKDialog;
    private PassWordOkDialog commonPwdOKDialog;
    private CommonUploadNoteDialog commonUploadNoteDialog;
    private CommonUploadNoteDialog commonretryDialog;

    /**
     * Holds the PUSH_FLAG extra of the most recent intent, whether it came through onCreate or
     * onNewIntent.
     */
    private String push_flag;

    /**
     * Extra keys shared with the activities opened from the shortcut grid and the to-do rows, so
     * they can read the teacher profile, class id and class name.
     */
    public static String PASSDATA_TEACHER_INFO = "_pass_data_teacher_info";

    public static String CLASS_ID = "_class_id";
    public static String CLASS_NAME = "_class_name";

    private View headView;
    private View footView;
    private ViewPager home_item_vpager;
    private CirclePageIndicator home_item_vpager_indicator;
    /**
     * Nine shortcut entries in a fixed order. getGridChildView puts indexes 0 to 4 on the first
     * pager page and the remaining four on the second. Clicks are dispatched by the name string
     * resource rather than by position, so reordering entries moves them between pages without
     * changing what they open.
     */
    public static final List<HomeItemsBean> home_items_res = new ArrayList<>();
    static {
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_class_plan, R.string.common_str_home_item_class_plan));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_observer_note, R.string.common_str_home_item_observer_note));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_statistics_analys, R.string.common_str_home_item_statistics));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_classmate, R.string.common_str_home_item_classmate));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_lesson_plan, R.string.common_str_home_item_lesson_plan));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_class_gallery, R.string.common_str_home_item_class_gallery));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_critical, R.string.common_str_home_item_critical));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_facetest, R.string.common_str_home_item_facetest));
        home_items_res.add(new HomeItemsBean(R.drawable.icon_common_home_item_school_calendar, R.string.common_str_home_item_school_calendar));
    }
    /**
     * Footer widgets are looked up by hand in initData because they live in the separately
     * inflated footView, not in the activity layout that the bindings cover.
     */
    private TextView tv_menu_last_week;
    private TextView tv_menu_current_week;
    private TextView tv_menu_current_month;
    private TextView tv_foot_letf_num;
    private TextView tv_foot_right_num;
    private TextView tv_foot_see_more;

    @BindView(R.id.tv_version_name)
    TextView tv_version_name;

    @BindView(R.id.tv_about_green)
    TextView tv_about_green;

    @BindView(R.id.tv_feed_back)
    TextView tv_feed_back;

    @BindView(R.id.tv_set_password)
    TextView tv_set_password;

    @BindView(R.id.lv_home_will_do)
    ListView lv_home_will_do;

    /**
     * Backs the to-do rows. It starts empty, is filled from the saved list when a class request
     * begins, and is replaced by server items when a response yields at least one row.
     */
    private HomeWillDoSthAdapter homeWillDoSthAdapter;

    @BindView(R.id.iv_head_arrow)
    ImageView iv_head_arrow;

    @BindView(R.id.tv_set_language)
    TextView tv_set_language;

    @BindView(R.id.ll_menu_my_note)
    LinearLayout ll_menu_my_note;

    @BindView(R.id.ll_menu_my_observer)
    LinearLayout ll_menu_my_observer;

    /**
     * Class list from the cache or the server. The popup is only built in initGradesList, so
     * showPop does nothing until a non-empty list has been processed.
     */
    private GradeListInfo gradeListInfo;
    private GradesPopupWindow gradesPopupWindow;

    @BindView(R.id.srl_pull_push)
    SwipeRefreshLayout srl_pull_push;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            push_flag = intent.getStringExtra(PUSH_FLAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Startup order: read intent flags, register listeners, load the teacher profile, wire the
        // views, build the tabs, then start the background fetches.
        super.onCreate(savedInstanceState);

        if (null != getIntent()) {
            push_flag = getIntent().getStringExtra(PUSH_FLAG);
        }
        // Registers this activity as a network-change listener and as the push message listener.
        // onDestroy removes it from mListeners and clears the push listener.
        JalmeZaBroadCastReceiver.mListeners.add(this);
        MessageReceiver.setmPushMessageListener(this);
        GLogger.eSuper("LOCAL", "==onCreate==");

        // 获取教师信息
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");

        // Requests the teacher profile and only replaces the field on success. The UI is refreshed
        // later by loadTeacherInfo in onResume, not by this callback.
        AppContext.getTeacherInfo(true, new CommonStatusListener<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo commonresp) {
                MainActivity.this.teacherInfo = commonresp;
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        // initData wires the drawer, list, header pager and footer. The arc setup below and the
        // tab listener both depend on views it has prepared.
        initData();

        // 底部标签：HOME 显示布局中的首页，其余标签显示各自的fragment
        MainTabHost mTabHost = (MainTabHost) findViewById(android.R.id.tabhost);
        // Tabs are keyed by their localized label string. onTabChanged later compares tab ids
        // against that same string to detect the TOOLS tab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (MainTab tab : MainTab.values()) {
            TabHost.TabSpec spec = mTabHost.newTabSpec(getString(tab.getResName())).setIndicator(getString(tab.getResName()));
            // A tab whose class is null shows the home content already in the layout. Every other
            // tab is backed by a fragment of its class.
            if (tab.getClz() == null) mTabHost.addTab(spec.setContent(R.id.home_tab_content));
            else mTabHost.addTab(spec, tab.getClz(), null);
        }
        mTabHost.setOnTabChangedListener(this);

        initArc();

        // getCategory also starts checkTheoryUpdateTime. bindService connects asynchronously, so
        // noteSyncService stays null until onServiceConnected runs; checkHasUnuploadingNote
        // handles that case by binding again.
        getCategory();
        startPushService();
        bindService();
        checkVersionUpdate();
        getConfigBanner();
        // Registered as the receiver's login-status handler so onLogStatusChange can send the user
        // to the login screen.
        JalmeZaBroadCastReceiver.mMainAtyHookListener = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the push service again each time the activity becomes visible, in addition to the
        // call in onCreate.
        startPushService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must come before the class list code below: loadTeacherInfo assigns teacherInfo right
        // away, and initGradesList reads teacherInfo's class id when no class has been chosen yet.
        loadTeacherInfo();
        // Uses the cached class list when present and only asks the server when it is missing.
        // Either path reaches initGradesList, which calls onRefresh for the chosen class, so each
        // resume reloads the home data.
        gradeListInfo = (GradeListInfo) AppContext.getInstance().readCacheObject("_class_list");
        if (null == gradeListInfo) {
            getClassList();
        } else {
            initGradesList(gradeListInfo);
        }
        refreshHasUnread();
    }

    private void checkVersionUpdate() {
        // Asks another component to check for updates through a broadcast; the showToast extra is
        // false so that check runs without a toast.
        Intent intent = new Intent("com.jalmeza.action.CHECK_UPDATE_ACTION");
        intent.putExtra("showToast", false);
        sendBroadcast(intent);
    }

    private void getConfig() {
        // Saves the parsed config only when it exists and has a theory part, so an unparsable
        // response leaves any earlier cached config in place.
        NetworkUtils.getUrlCategory("https://teacher-app-api.vendor.example/v1/config/get", new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("data", s);
                Config config = Config.parseConfig(s);
                if (null != config && null != config.getTheory()) {
                    AppContext.getInstance().saveCacheObject(config, "_config_info");
                }
            }
        });
    }

    private void getConfigBanner() {
        // Unlike the config fetch, the parsed banner is saved without a null check, so whatever
        // parseConfigBanner returns replaces the cached banner.
        NetworkUtils.getUrlCategory(JalmeZaApi.API_CONFIG_BANNER, new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("data", "getConfigBanner--> " + s);
                ConfigBanner configBanner = ConfigBanner.parseConfigBanner(s);
                AppContext.getInstance().saveCacheObject(configBanner, "_app_config_banner");
            }
        });
    }

    private void startPushService() {
        PushManager.startPushService(this, null);
    }

    /**
     * Set only in onServiceConnected. Every user of it here checks for null first, except the sync
     * calls made from the upload and retry dialogs.
     */
    private NoteSyncService noteSyncService;
    private void bindService() {
        Intent intent = new Intent(this, NoteSyncService.class);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * The binder is cast to NoteSyncService.NoteSyncBinder to reach the service instance. A
     * disconnect is only logged; the field is left as it was.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            GLogger.dSuper("uploadNoteSyncStatus", "onServiceDisconnected  ComponentName: " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            noteSyncService = ((NoteSyncService.NoteSyncBinder)service).getService();
        }
    };

    @Override
    public void onNoteSyncStatus(int syncStatus) {
        GLogger.dSuper("uploadNoteSyncStatus", "onNoteSyncStatus : " + syncStatus);
        if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_START) {
            showUploadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING) {

        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_DOWNLOADING) {
            ToastUtils.showToast("\u7b14\u8bb0\u6b63\u5728\u4e0b\u8f7d\u4e2d");
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE) {
            showRetryDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_RESOURCE) {
            ToastUtils.showToast("\u7b14\u8bb0\u8d44\u6e90\u5f02\u5e38\u4e0a\u4f20\u5df2\u4e2d\u65ad");
            dismissUpLoadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION_CONFLICT) {
            ToastUtils.showToast("\u8d26\u6237\u5df2\u5728\u522b\u5904\u767b\u5f55\u4e0a\u4f20\u5df2\u4e2d\u65ad");
            dismissUpLoadingDialog();
            // A permission conflict also re-checks the login state, which can end in the login
            // screen.
            checkUserLoggedStatus();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_SERVERERROR) {
            ToastUtils.showToast("\u670d\u52a1\u5668\u72b6\u6001\u5f02\u5e38\u540c\u6b65\u5df2\u4e2d\u65ad");
            dismissUpLoadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION) {
            ToastUtils.showToast("\u767b\u5f55\u4fe1\u606f\u5f02\u5e38\u4e0a\u4f20\u5df2\u4e2d\u65ad");
            dismissUpLoadingDialog();
        } else if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS) {
            // After a successful sync the OK dialog is shown once; dismissing it in any way calls
            // loginout, so a completed upload always ends the session.
            dismissUpLoadingDialog();
                    if (null == commonOKDialog || !commonOKDialog.isShowing()) {
                        commonOKDialog = new CommonOKDialog(mContext, R.string.common_str_uploading_success);
                        commonOKDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                loginout();
                            }
                        });
                        commonOKDialog.show();
                    }
        }
    }

    /**
     * Logs out while online only after the client token refresh succeeds. If the refresh errors or
     * fails, a failure toast is shown and the user stays logged in. With no network the logout
     * happens at once.
     */
    public void loginout() {
        if (NetUtil.checkNetWorkInfo(mContext)) {
            AppContext.getInstance().refreshClienttToken(new CommonStatusListener<TokenResult>() {
                @Override
                public void onSuccess(TokenResult commonresp) {
                    AppContext.getInstance().logOut(mContext);
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext.getString(R.string.common_sys_str_logout_failure));
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(mContext.getString(R.string.common_sys_str_logout_failure));
                }
            });
        } else {
            AppContext.getInstance().logOut(mContext);
        }
    }

    /**
     * Gate for actions that must not lose unsaved notes. If notes are pending, a non-cancelable
     * dialog offers upload or cancel; upload starts a sync when online or the retry dialog when
     * offline. Both the cancel choice and the no-pending-notes case call onFailure(0, ""), so
     * callers get the same signal for both; onSuccess is never called here.
     */
    public void checkHasUnuploadingNote(final CommonStatusListener<String> commonStatusListener) {
        if (null != noteSyncService) {
            noteSyncService.setNoteSyncStatusListener(this);
            if (noteSyncService.checkHasUnUploadNote()) {
                StringBuilder sb = new StringBuilder();
                // The stored phone number is added in parentheses only when it is non-empty, so
                // the message still reads correctly without one.
                String currentUserPhoneNo = AppContext.SPTools.getCurrentUserPhoneNo(getApplication());
                sb.append("检测到当前账号");
                if (!TextUtils.isEmpty(currentUserPhoneNo)) {
                    sb.append("(" + currentUserPhoneNo + ")");
                }
                sb.append("有未保存的观察笔记");
                // Showing a dialog on a finishing activity can fail with a window token error, and
                // the isShowing test keeps repeated calls from stacking dialogs.
                if (!isFinishing() && (null == commonUploadNoteDialog || !commonUploadNoteDialog.isShowing())) {
                    commonUploadNoteDialog = new CommonUploadNoteDialog(mContext, sb.toString());
                    // Without this the back key could close the dialog without either callback
                    // running, leaving the caller with no answer.
                    commonUploadNoteDialog.setCancelable(false);
                    commonUploadNoteDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                        @Override
                        public void onTidDismiss() {
                            if (false == NetUtil.checkNetWorkInfo(getApplicationContext())) {
                                showRetryDialog();
                            } else {
                                showUploadingDialog();
                                noteSyncService.sync();
                            }
                        }

                        @Override
                        public void onCancelDismiss() {
                            if (null != commonStatusListener) {
                                commonStatusListener.onFailure(0, "");
                            }
                        }
                    });
                    commonUploadNoteDialog.show();
                }
            } else {
                if (null != commonStatusListener) {
                    commonStatusListener.onFailure(0, "");
                }
            }
        } else {
            // When the service is not bound yet, the user is told to try again and binding is
            // retried. The caller's listener is not called on this path.
            ToastUtils.showToast(R.string.error_try);
            bindService();
        }
    }

    /**
     * Built anew on every call. While the network is still down, Retry opens another retry dialog;
     * Close calls loginout.
     */
    private void showRetryDialog() {
        if (!isFinishing()) {
            commonretryDialog = new CommonUploadNoteDialog(mContext, "\u7f51\u7edc\u4e0d\u53ef\u7528", "\u91cd\u8bd5", "\u5173\u95ed");
            commonretryDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    if (false == NetUtil.checkNetWorkInfo(getApplicationContext())) {
                        showRetryDialog();
                    } else {
                        showUploadingDialog();
                        noteSyncService.sync();
                    }
                }

                @Override
                public void onCancelDismiss() {
                    loginout();
                }
            });
            commonretryDialog.show();
        }
    }

    @Override
    public void onNetChange() {
        if (false == AppContext.getInstance().isLogined()) {
            AppContext.getInstance().refreshClienttToken(null);
        }
    }

    private void getCategory() {
        // Caches the category list only when the result and its category part both parsed, so a
        // bad response does not overwrite a good cache.
        NetworkUtils.getUrlCategory("https://teacher-app-api.vendor.example/v1/category/list", new HttpRespondBack(false) {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                CategoryList categoryList = CategoryList.parseCategoryList(s);
                if (null != categoryList && null != categoryList.getResult() && null != categoryList.getResult().getCategory()) {
                    AppContext.getInstance().saveCacheObject(categoryList, "_category_list");
                }
            }
        });
        // Runs right after starting the category request, not after its response; the two requests
        // are independent.
        checkTheoryUpdateTime();
    }

    /**
     * Downloads one theory's content and stores the raw response string in ACache under the name
     * getTheoryFileName gives for the id. The two log lines record the elapsed milliseconds before
     * and after the write.
     */
    private void getTheoryContent(final String theoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("theory_id", theoryId);
        final long startTime = System.currentTimeMillis();
        NetworkUtils.getUrl("https://teacher-app-api.vendor.example/v1/lessonplan/searchTheory", params, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("time", "" + (System.currentTimeMillis() - startTime));
                ACache.get(mContext).put(getTheoryFileName(theoryId), s);
                GLogger.eSuper("time", "" + (System.currentTimeMillis() - startTime));
            }
        });
    }

    /**check theory modify time*/
    private void checkTheoryUpdateTime() {
        final long startTime = System.currentTimeMillis();
        // Compares server update times with the cached ones and downloads only what changed.
        // Example: cache {5:100, 4:200} and server {5:150, 4:200, 7:50} fetch theory 5 (150 > 100)
        // and 7 (not cached) and skip 4 (equal times).
        NetworkUtils.getUrl("https://teacher-app-api.vendor.example/v1/lessonplan/updateTime", new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("time", "" + (System.currentTimeMillis() - startTime));
                List<TheoryUpdateBean> list = TheoryUpdateList.parseTheoryUpdateBean(s);
                // The previous list must be read before the new one is saved on the next line;
                // saving first would compare the server list with itself and fetch nothing.
                List<TheoryUpdateBean> cacheList = (List<TheoryUpdateBean>) AppContext.getInstance().readCacheObject("_theory_update_time");
                AppContext.getInstance().saveCacheObject((Serializable) list, "_theory_update_time");
                GLogger.eSuper("time", "" + (System.currentTimeMillis() - startTime));
                if (null != cacheList && null != list) {
                    // Nested scan: each server entry is searched in the cached list by theory id,
                    // and the search stops at the first match.
                    for (int i = 0; i < list.size(); i++) {
                        TheoryUpdateBean bean = list.get(i);
                        boolean found = false;
                        for (int j = 0; j < cacheList.size(); j++) {
                            TheoryUpdateBean updateBean = cacheList.get(j);
                            if (bean.getTheory_id().equals(updateBean.getTheory_id())) {
                                found = true;
                                if (bean.getUpdate_timeL() > updateBean.getUpdate_timeL()) {
                                    getTheoryContent(bean.getTheory_id());
                                    GLogger.eSuper("time", "" + (System.currentTimeMillis() - startTime));
                                }
                                break;
                            }
                        }
                        if (!found) {
                            getTheoryContent(bean.getTheory_id());
                        }
                    }
                } else if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        TheoryUpdateBean bean = list.get(i);
                        getTheoryContent(bean.getTheory_id());
                    }
                }
            }
        });
    }

    /**
     * Maps the five known theory ids ("5", "4", "2", "6", "7") to their ACache keys; any other id
     * keeps the initial value. theoryId must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private String getTheoryFileName(String theoryId) {
        String fileName = "";
        switch (theoryId) {
            case "5":
                fileName = "_theory_montessori";
                break;

            case "4":
                fileName = "_theory_lesson_plans";
                break;

            case "2":
                fileName = "_theory_happy_and_develop";
                break;

            case "6":
                fileName = "_theory_grown_level";
                break;

            case "7":
                fileName = "_theory_jalmeza_course";
                break;
        }
        return fileName;
    }

    /**
     * Sends clicks from every arc child, the plus-button background and the dimmed menu layer to
     * onClick, where each id is handled.
     */
    private void initArc() {
        int size = arcLayout.getChildCount();
        for (int i = 0; i < size; i++) {
            arcLayout.getChildAt(i).setOnClickListener(this);
        }
        rl_quick_menu_bg.setOnClickListener(this);
        menuLayout.setOnClickListener(this);
    }

    /**
     * TIME_LONG is the duration in milliseconds shared by the arc item animators and the plus icon
     * rotation. expand is true while the arc menu is open; the drawer listener and onTouch read
     * it.
     */
    private long TIME_LONG = 200L;
    private boolean expand = false;

    @Override
    protected void initData() {
        srl_pull_push.setColorSchemeResources(R.color.text_84c);
        srl_pull_push.setOnRefreshListener(this);
        // Any drawer slide while the arc is open collapses it through onFabClick, keeping the
        // button background and selected state in step.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (expand) {
                    onFabClick(iv_menu_plus, rl_quick_menu_bg);
                }
            }
        });
        // Touches on the right-hand area of the drawer close it and are consumed, so they do not
        // reach the views behind.
        ll_menu_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hide();
                return true;
            }
        });

        // Inflated with no parent because they become list header and footer views, not children
        // of the activity layout.
        headView = LayoutInflater.from(mContext).inflate(R.layout.main_head_view, null);
        footView = LayoutInflater.from(mContext).inflate(R.layout.main_food_view, null);

        tv_menu_last_week = (TextView) footView.findViewById(R.id.tv_menu_last_week);
        tv_menu_current_week = (TextView) footView.findViewById(R.id.tv_menu_current_week);
        tv_menu_current_month = (TextView) footView.findViewById(R.id.tv_menu_current_month);
        tv_foot_letf_num = (TextView) footView.findViewById(R.id.tv_foot_letf_num);
        tv_foot_right_num = (TextView) footView.findViewById(R.id.tv_foot_right_num);
        tv_foot_see_more = (TextView) footView.findViewById(R.id.tv_foot_see_more);

        tv_foot_see_more.setOnClickListener(this);
        tv_menu_last_week.setOnClickListener(this);
        tv_menu_current_week.setOnClickListener(this);
        tv_menu_current_month.setOnClickListener(this);

        icon_msgs_rightop_btn_iv.setOnClickListener(this);
        msgs_top_right_rlay.setOnClickListener(this);
        msgs_top_right_rlay.setVisibility(View.VISIBLE);

        home_item_vpager = (ViewPager) headView.findViewById(R.id.home_item_vpager);
        home_item_vpager_indicator = (CirclePageIndicator) headView.findViewById(R.id.home_item_vpager_indicator);
        // Two grid pages: page 1 gets the first five shortcuts and page 2 the rest.
        List<View> views = new ArrayList<>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        home_item_vpager.setAdapter(new HomeItemsPagerAdapter(views));
        // Returning false lets the pager still scroll. ACTION_UP or ACTION_CANCEL turns
        // pull-to-refresh back on.
        home_item_vpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸分页时禁用下拉刷新，手指抬起后恢复
                srl_pull_push.setEnabled(false);
                switch (event.getAction()){
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        srl_pull_push.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        home_item_vpager_indicator.setViewPager(home_item_vpager);
        // The indicator padding is 5 dp converted to pixels for the current screen density.
        home_item_vpager_indicator.setPadding(DensityUtils.dp2px(getResources(), 5));

        List<HomeWillDoSthBean> beans = new ArrayList<>();
        // The adapter starts with an empty list. Header and footer are added before setAdapter, as
        // ListView requires on older platform levels.
        homeWillDoSthAdapter = new HomeWillDoSthAdapter(this, 1, beans);
        lv_home_will_do.addHeaderView(headView);
        lv_home_will_do.addFooterView(footView);
        lv_home_will_do.setAdapter(homeWillDoSthAdapter);

        // Fills the version_name format string with the current version name prefixed by "V".
        tv_version_name.setText(String.format(mContext.getString(R.string.version_name), "V" + Utils.getCurrentVersionName(mContext)));
        tv_about_green.setOnClickListener(this);
        tv_feed_back.setOnClickListener(this);

        tv_set_password.setOnClickListener(this);
        tv_set_language.setOnClickListener(this);
        ll_menu_my_note.setOnClickListener(this);
        ll_menu_my_observer.setOnClickListener(this);
        iv_menu_head.setOnClickListener(this);
        rl_menu_left.setOnClickListener(this);
        iv_head_icon.setOnClickListener(this);
        rl_main_mid.setOnClickListener(this);
    }

    /**
     * Uses whatever getTeacherInfo returns at once and refreshes the UI with it, then refreshes
     * again if the callback delivers a newer profile. Both refreshes can reach the password
     * dialog, whose isShowing guard stops duplicates.
     */
    private void loadTeacherInfo() {
        teacherInfo = AppContext.getTeacherInfo(false, new CommonStatusListener<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo commonresp) {
                teacherInfo = commonresp;
                refreshTeacherInfoUI();
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
        refreshTeacherInfoUI();
    }

    /**
     * Shows name and head images for a known teacher. When is_pwd is not 1, it asks the teacher to
     * set a password; OK opens VerificationPhoneActivity with request code 10, and
     * onActivityResult shows the confirmation for that code. A null profile clears the name and
     * loads an empty head path.
     */
    private void refreshTeacherInfoUI() {
        if (null != teacherInfo) {
            tv_menu_name.setText(StringUtils.makeUpMainTeacherName(teacherInfo));
            ImageLoadTool.getInstance().loadImageMainTeacherHeadIconBig(iv_menu_head, teacherInfo.getHead());
            ImageLoadTool.getInstance().loadImageMainTeacherHeadIconSmall(iv_head_icon, teacherInfo.getHead());
            if (teacherInfo.getIs_pwd() != 1) {
                if (commonMustSetPwdDialog == null || !commonMustSetPwdDialog.isShowing()) {
                    commonMustSetPwdDialog = new CommonOKDialog(MainActivity.this, -1, R.string.common_str_please_set_pwd, R.string.common_str_set_pwd_now);
                    commonMustSetPwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        // The cancel listener does nothing; back only closes the dialog, and it
                        // comes back on the next refresh while is_pwd is still not 1.
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });

                    commonMustSetPwdDialog.setOkDialogListener(new CommonOKDialog.OkDialogListener() {
                        @Override
                        public void onOk() {
                            startActivityForResult(new Intent(mContext, VerificationPhoneActivity.class), 10);
                        }
                    });

                    commonMustSetPwdDialog.setCancelable(true); // 这个是说是返回按钮是否有用， 不是空白区域。
                    commonMustSetPwdDialog.show();
                }
            }
        } else {
            tv_menu_name.setText("");
            ImageLoadTool.getInstance().loadImageMainTeacherHeadIconSmall(iv_head_icon, "");
        }
    }

    /**
     * Closes the drawer on the start edge; the null check covers calls made before view binding.
     */
    public void hide() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void show() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouchEvent(event);
        if (expand) {
            hideMenu(iv_menu_plus);
            rl_quick_menu_bg.setSelected(!rl_quick_menu_bg.isSelected());
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's listener registration, unbinds only if the service actually connected,
        // and dismisses the dialogs so none outlives the window.
        super.onDestroy();
        JalmeZaBroadCastReceiver.mListeners.remove(this);
        MessageReceiver.setmPushMessageListener(null);
        if (null != noteSyncService) {
            unbindService(conn);
        }
        if (commonretryDialog != null) {
            commonretryDialog.dismiss();
        }
        if (commonUploadNoteDialog != null) {
            commonUploadNoteDialog.dismiss();
        }
        if (commonOKDialog != null) {
            commonOKDialog.dismiss();
        }
        if (commonMustSetPwdDialog != null) {
            commonMustSetPwdDialog.dismiss();
        }
        if (commonPwdOKDialog != null) {
            commonPwdOKDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each arc button first collapses the menu through onFabClick, then requires login: a
        // logged-out user is sent to LoginActivity instead of creating a note.
        switch (v.getId()) {

            case R.id.menu_layout:
                onFabClick(iv_menu_plus, rl_quick_menu_bg);
                break;

            case R.id.iv_bar_record:
                onFabClick(iv_menu_plus, rl_quick_menu_bg);
                if (false == AppContext.getInstance().isLogined()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    goCreateObserverNoteVoice();
                }
                break;

            case R.id.iv_bar_photo:
                onFabClick(iv_menu_plus, rl_quick_menu_bg);
                if (false == AppContext.getInstance().isLogined()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    takePics();
                }
                break;

            case R.id.iv_bar_text:
                onFabClick(iv_menu_plus, rl_quick_menu_bg);
                if (false == AppContext.getInstance().isLogined()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    goCreateObserverNoteTxt();
                }
                break;

            case R.id.rl_quick_menu_bg:
                onFabClick(iv_menu_plus, rl_quick_menu_bg);
                break;

            // Opening the message center clears the unread dot and resets the saved push count to
            // 0 through hideMsgsView.
            case R.id.icon_msgs_rightop_btn_iv:
            case R.id.msgs_top_right_rlay:
                hideMsgsView();
                startActivity(new Intent(mContext, InfoCenterActivity.class));
                break;

            case R.id.rl_main_mid:
                showPop();
                break;

            case R.id.iv_head_icon:
                show();
                break;

            case R.id.tv_menu_last_week:
                // Footer period tabs store their code in type ("1", "2", "3") so later refreshes
                // keep the chosen period, then load the statistics for the current class.
                type = "1";
                getClassDataStatistics(classID, type);
                break;

            case R.id.tv_menu_current_week:
                type = "2";
                getClassDataStatistics(classID, type);
                break;

            case R.id.tv_menu_current_month:
                type = "3";
                getClassDataStatistics(classID, type);
                break;

            case R.id.tv_foot_see_more:
                // Passes the current class id and the class name shown on screen.
                Intent intent6 = new Intent(mContext, StatisticsAnalysisActivity.class);
                intent6.putExtra("statistics_tag_class_id", classID);
                intent6.putExtra("statistics_tag_class_name", tv_class_name.getText());
                mContext.startActivity(intent6);
                break;

            case R.id.iv_menu_head:
                // These drawer entries open only when checkUserLoggedin returns true.
                if (checkUserLoggedin()) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
                break;

            case R.id.ll_menu_my_note:
                if (checkUserLoggedin()) {
                    Intent intentStatus = new Intent(mContext, StatusListActivity.class);
                    intentStatus.putExtra(StatusListActivity.STATUS_TITLE, getString(R.string.my_status_num));
                    intentStatus.putExtra("_isfrommybabyinfo", true);
                    startActivity(intentStatus);
                }
                break;

            case R.id.ll_menu_my_observer:
                if (checkUserLoggedin()) {
                    Intent intentReport = new Intent(mContext, ReportListActivity.class);
                    intentReport.putExtra(ReportListActivity.REPORT_TITLE, getString(R.string.my_report_num));
                    intentReport.putExtra("_isfrommybabyinfo", true);
                    startActivity(intentReport);
                }
                break;

            case R.id.tv_set_language:
                hide();
                // A second tap while the language dialog is showing does nothing. Confirming
                // restarts at SplashActivity with a cleared task and finishes this activity, so
                // every screen is rebuilt under the new language.
                if (null != languageDialog && languageDialog.isShowing()) {

                } else {
                    languageDialog = new LanguageDialog(mContext);
                    languageDialog.setOkDialogListener(new LanguageDialog.OkDialogListener() {
                        @Override
                        public void onOk(String language) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    languageDialog.show();
                }
                break;

            case R.id.tv_set_password:
                // Uses request code 10, the same one as the must-set-password dialog, so both
                // paths end in the same confirmation in onActivityResult.
                if (checkUserLoggedin()) {
                    startActivityForResult(new Intent(mContext, VerificationPhoneActivity.class), 10);
                }
                break;

            case R.id.tv_feed_back:
                // Feedback and About need no login. About opens the web page with a fixed title.
                startActivity(new Intent(mContext, AppFeedBackActivity.class));
                break;

            case R.id.tv_about_green:
                Intent intentAbout = new Intent(mContext, WebActivity.class);
                intentAbout.putExtra("_web_url", "http://vendor.example/cms/pages/about.html");
                intentAbout.putExtra("_web_title", "关于");
                startActivity(intentAbout);
                break;

        }
    }

    /**
     * Request code 100 ties this method to the audio permission request below and to the denial
     * toast in onPermissionsDenied.
     */
    @AfterPermissionGranted(100)
    private void goCreateObserverNoteVoice() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            // Have permission, do the thing!
            doVoiceRecord();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_record_audio),
                    100, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Needs a non-null teacherInfo for the teacher id. Only on success does the recorded resource
     * open ObserverInfoActivity as a new record-type note; failure is only logged and the user
     * stays on this screen.
     */
    private void doVoiceRecord() {
        final Intent intent = new Intent(mContext, ObserverInfoActivity.class);
        VoiceRecorderDialog voiceRecorderDialog = new VoiceRecorderDialog(mContext, teacherInfo.getTeacher_id());
        voiceRecorderDialog.setOnAudioStatusListener(new VoiceRecorderDialog.OnAudioStatusListener() {
            @Override
            public void prepare() {

            }

            @Override
            public void success(NoteResourceModel voiceModel) {
                GLogger.dSuper("success", "audiopath--> "+voiceModel);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_record");
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_observer_voice_record", voiceModel);
                startActivity(intent);
            }

            @Override
            public void failure(int code, String error) {
                GLogger.dSuper("failure", "code--> "+code+" error--> "+error);
            }
        });
        voiceRecorderDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Request code 100 is the audio request and 131 the camera request; each denial gets its
        // own toast, and other codes are ignored.
        if (requestCode == 100) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_record_audio));
        } else if (requestCode == 131) {
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_take_camera));
        }
    }

    /**
     * Opens a new text-type observer note with the current teacher profile; no permission is
     * needed.
     */
    private void goCreateObserverNoteTxt() {
        final Intent intent = new Intent(mContext, ObserverInfoActivity.class);
        intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
        intent.putExtra("_observernote_type", "_observernote_type_new");
        intent.putExtra("_observer_type", "_observer_text");
        startActivity(intent);
    }

    private void goTimeRecordChildSummary() {
        startActivity(new Intent(mContext, TimeRecordChildSummaryActivity.class));
    }

    @AfterPermissionGranted(131)
    private void takePics() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Have permission, do the thing!
            Intent intent = new Intent(mContext, PhotoPickActivityForNote.class);
            intent.putExtra("_EXTRA_MAX", 9);
            intent.putExtra("_EXTRA_PICKED", 0);
            startActivityForResult(intent, 1010);
        } else {
            // Ask for the permissions
            EasyPermissions.requestPermissions(this, getString(R.string.common_sys_str_permission_record_audio),
                    131, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010 && resultCode == RESULT_OK) {

            // Copies the picked images into a new list for a photo-type note. Any exception, such
            // as null data or a missing extra, is caught and shown as the same toast on both
            // branches, so the note screen is not opened.
            try {
                ArrayList<ImageInfo> mData = new ArrayList<ImageInfo>();
                ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data.getSerializableExtra("_data_back");
                for (ImageInfo item : pickPhots) {
                    mData.add(item);
                }

                final Intent intent = new Intent(mContext, ObserverInfoActivity.class);
                intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
                intent.putExtra("_imagelist_change_const", mData);
                intent.putExtra("_observernote_type", "_observernote_type_new");
                intent.putExtra("_observer_type", "_observer_photo");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof FileNotFoundException) {
                    ToastUtils.showToast("图片文件已损坏或者不存在");
                } else {
                    ToastUtils.showToast("图片文件已损坏或者不存在");
                }
            }
        }

        if (requestCode == 10 && resultCode == RESULT_OK) {
            // Shows the password-set confirmation once for request code 10, and not while
            // finishing or while one is already showing. super.onActivityResult runs afterwards
            // for every request.
            if (isFinishing() || (null != commonPwdOKDialog && commonPwdOKDialog.isShowing())) {
                return;
            }
            commonPwdOKDialog = new PassWordOkDialog(mContext);
            commonPwdOKDialog.show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The background's selected state records whether the menu is open. Example: unselected →
     * press image, showMenu, now selected; the next call does the reverse.
     */
    private void onFabClick(View v, RelativeLayout rl) {
        if (rl.isSelected()) {
            rl.setBackgroundResource(R.drawable.icon_quick_menu_normal);
            hideMenu(v);
        } else {
            rl.setBackgroundResource(R.drawable.icon_quick_menu_press);
            showMenu(v);
        }
        rl.setSelected(!rl.isSelected());
    }

    private void hideMenu(View v) {
        // close rotates the plus icon back. The list is built last child first, but playTogether
        // starts all animators at once. Hiding menuLayout only at the end lets the shrink play
        // before the layer stops taking clicks.
        expand = false;
        close(v);
        List<Animator> animList = new ArrayList<>();
        for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
            animList.add(createHideItemAnimator(arcLayout.getChildAt(i)));
        }
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(TIME_LONG);
        animSet.setInterpolator(new AnticipateInterpolator());
        animSet.playTogether(animList);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                menuLayout.setVisibility(View.INVISIBLE);
            }
        });
        animSet.start();
    }

    private void showMenu(View v) {
        // menuLayout becomes visible before the animators start so the items are seen growing;
        // OvershootInterpolator lets them pass their final size briefly.
        expand = true;
        expand(v);
        menuLayout.setVisibility(View.VISIBLE);

        List<Animator> animList = new ArrayList<>();

        for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
            animList.add(createShowItemAnimator(arcLayout.getChildAt(i)));
        }

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(TIME_LONG);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.playTogether(animList);
        animSet.start();
    }

    private Animator createShowItemAnimator(View item) {

        // Offsets from each item to the plus button, so the item starts on the button and moves to
        // its arc slot. Example: button x 500, item x 300 gives dx 200, and translationX runs 200
        // → 0, taking the item from x 500 back to 300.
        float dx = rl_quick_menu_bg.getX() - item.getX();
        float dy = rl_quick_menu_bg.getY() - item.getY();

        item.setRotation(0f);
        item.setTranslationX(dx);
        item.setTranslationY(dy);

        item.setScaleX(0f);
        item.setScaleX(0f);

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.scaleX(0f, 1f),
                AnimatorUtils.scaleY(0f, 1f),
                AnimatorUtils.translationX(dx, 0f),
                AnimatorUtils.translationY(dy, 0f)
        );

        return anim;
    }

    private Animator createHideItemAnimator(final View item) {
        // The reverse of the show animator: the item slides from its slot onto the button while
        // shrinking to scale 0.
        float dx = rl_quick_menu_bg.getX() - item.getX();
        float dy = rl_quick_menu_bg.getY() - item.getY();


        Animator anim = ObjectAnimator.ofPropertyValuesHolder(
                item,
                AnimatorUtils.translationX(0f, dx),
                AnimatorUtils.translationY(0f, dy),
                AnimatorUtils.scaleX(1f, 0f),
                AnimatorUtils.scaleY(1f, 0f)
        );

        // Translation is reset at the end so the next show measures its offset from the item's
        // real slot. Scale is set to 0 so the hidden item does not reappear at full size in its
        // slot.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                item.setTranslationX(0f);
                item.setTranslationY(0f);
                item.setScaleX(0f);
                item.setScaleX(0f);
            }
        });

        return anim;
    }

    /**
     * Turns the icon 45 degrees about its centre; fillAfter keeps the final angle. This is a view
     * animation, so the view's rotation property and touch area do not change. close plays the
     * opposite turn.
     */
    public void expand(View view) {
        float centerX = view.getWidth() / 2f;
        float centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(0, 45, centerX, centerY);
        rotateAnimation.setDuration(TIME_LONG);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    public void close(View view) {
        float centerX = view.getWidth() / 2f;
        float centerY = view.getHeight() / 2f;
        RotateAnimation rotateAnimation = new RotateAnimation(45, 0, centerX, centerY);
        rotateAnimation.setDuration(TIME_LONG);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }


    /**
     * 设置待做的事
     */
    private void getClassUndoneItem(String classId) {

        // An empty class id skips the request. Otherwise the saved list is shown at once and then
        // replaced by the server's answer.
        if (!TextUtils.isEmpty(classId)) {
            if (null != homeWillDoSthAdapter) {
                homeWillDoSthAdapter.clear();
                homeWillDoSthAdapter.addAll(AppContext.SPTools.getMainWillDoList(mContext));
            }
            Map<String, String> map = HttpConfig.getHttpMap();
            map.put("class_id", classId);
            // This request's onRequestAfter is the only place in this file that ends the refresh
            // spinner started by onRefresh.
            NetworkUtils.getUrl("https://teacher-app-api.vendor.example/v1/class/undoneItem", map, new HttpRespondBack(true) {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                protected void onRequestAfter() {
                    setSwipeRefreshLoadedState();
                }

                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    if (!refreshTokenIsDead) {
                        getClassUndoneItem(classId);
                    } else {
                        checkUserLoggedStatus();
                    }
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    List<HomeWillDoSthBean> beans = new ArrayList<HomeWillDoSthBean>();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Only ret_code "200" is parsed. today_plan and undistributed become rows
                        // whenever present; unshow becomes a row only when its cnt is non-zero.
                        // Example: cnt values 2, 0, 0 give two rows, today_plan and undistributed.
                        if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                            JSONObject result = jsonObject.optJSONObject("result");

                            if (result != null) {

                                JSONObject object = result.optJSONObject("today_plan");
                                if (object != null) {
                                    HomeWillDoSthBean bean = new HomeWillDoSthBean(object.optString("msg"), object.optInt("cnt"));
                                    bean.setDrawableResId(R.drawable.common_home_item_green_rounded_corner_selector);
                                    bean.setColorId(R.color.common_84cc61_press_77b957_selector);
                                    bean.setType("today_plan");
                                    beans.add(bean);
                                }

                                object = result.optJSONObject("undistributed");
                                if (object != null) {
                                    HomeWillDoSthBean bean = new HomeWillDoSthBean(object.optString("msg"), object.optInt("cnt"));
                                    bean.setDrawableResId(R.drawable.common_home_item_green_rounded_corner_selector);
                                    bean.setColorId(R.color.common_84cc61_press_77b957_selector);
                                    bean.setType("undistributed");
                                    beans.add(bean);
                                }

                                object = result.optJSONObject("unshow");
                                if (object != null && object.optInt("cnt", 0) != 0) {
                                    HomeWillDoSthBean bean = new HomeWillDoSthBean(object.optString("msg"), object.optInt("cnt"));
                                    bean.setDrawableResId(R.drawable.common_home_item_orange_rounded_corner_selector);
                                    bean.setColorId(R.color.common_ffb72b_press_e49227_selector);
                                    bean.setType("unshow");
                                    beans.add(bean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty result, parse error or non-200 reply leaves the earlier rows and
                    // the saved copy untouched.
                    if (beans.size() > 0) {
                        homeWillDoSthAdapter.clear();
                        homeWillDoSthAdapter.addAll(beans);
                        AppContext.SPTools.saveMainWillDoList(mContext, beans);
                    }
                }
            });
        }
    }

    /**
     * 设置班级数据统计
     */
    private void getClassDataStatistics(final String classId, final String type) {
        // Cached per class and period: the SharedPreferences key is classId followed by type, so
        // class "12" with type "2" uses "122". A cached reply fills the footer before the network
        // answer arrives.
        if (!TextUtils.isEmpty(classId)) {
            final SharedPreferences spf = mContext.getSharedPreferences("_CLASS_DATA_STATISTICS", Context.MODE_PRIVATE);
            String localStr = spf.getString(classId+type, "");
            if (!TextUtils.isEmpty(localStr)) {
                GLogger.eSuper("data", "==localStr=="+localStr);
                dataClassStatics(localStr,type);
            }

            // The period tab is highlighted before the request, so the selection changes even if
            // the request fails.
            setSelectedType(type);
            Map<String, String> map = HttpConfig.getHttpMap();
            map.put("class_id", classId);
            map.put("type", type);
            NetworkUtils.getUrl("https://teacher-app-api.vendor.example/v1/class/dataStatistics", map, new HttpRespondBack() {
                @Override
                protected void onRequestAfter() {
                    super.onRequestAfter();
                }

                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    if (!refreshTokenIsDead) {
                        getClassDataStatistics(classId, type);
                    } else {
                        checkUserLoggedStatus();
                    }
                }

                @Override
                public void onResponse(String s) {
                    dataClassStatics(s, type);
                    spf.edit().putString(classId+type, s).commit();
                    GLogger.eSuper("data", "==s=="+s);
                }
            });
        }
    }

    /**
     * Fills the two footer counters from show_cnt and msg_cnt. Only for type "1" does it also
     * rewrite the last-week label with a date range, since the other periods keep their static
     * labels.
     */
    private void dataClassStatics(String s, String type) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    tv_foot_letf_num.setText(result.optString("show_cnt"));
                    tv_foot_right_num.setText(result.optString("msg_cnt"));
                }
                if (TextUtils.equals("1", type)) {
                    StringBuilder builder = new StringBuilder(mContext.getString(R.string.last_week_summary));
                    if (!TextUtils.isEmpty(result.optString("min_time")) && !TextUtils.isEmpty(result.optString("max_time"))) {
                        // min_time and max_time arrive in seconds and are multiplied by 1000 for
                        // milliseconds; for example, 86400 becomes 86,400,000.
                        Configuration configuration = mContext.getResources().getConfiguration();
                        // Chinese locales use translateMonthDay; every other language uses the
                        // English month format from formatDateRange.
                        if(configuration.locale.getLanguage().endsWith("zh")){
                            builder.append(" (");
                            builder.append(DateUtils.translateMonthDay(result.optLong("min_time") * 1000));
                            builder.append("-");
                            builder.append(DateUtils.translateMonthDay(result.optLong("max_time") * 1000));
                            builder.append(")");
                        }else {
                            builder.append(formatDateRange(result.optLong("min_time") * 1000, result.optLong("max_time") * 1000));
                        }
                    }
                    tv_menu_last_week.setText(builder.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns " (start-end)" with both ends formatted by translateEnMonthDay, matching the bracket
     * layout of the Chinese branch.
     */
    private StringBuilder formatDateRange(long min_time, long max_time) {
        StringBuilder builder = new StringBuilder();
        builder.append(" (");
        builder.append(DateUtils.translateEnMonthDay(mContext, min_time));
        builder.append("-");
        builder.append(DateUtils.translateEnMonthDay(mContext, max_time));
        builder.append(")");
        return builder;
    }

    @Override
    public void onMessage() {
        refreshHasUnread();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids are the localized labels set in onCreate, so the TOOLS tab is matched by its
        // label string.
        if (TextUtils.equals(tabId, getString(MainTab.TOOLS.getResName()))) {
            refreshHasUnread();
        }
    }

    private void refreshHasUnread() {
        // Every outcome redraws the dot from the stored push count, except failure code 100000,
        // which triggers a login-state check instead.
        AppContext.getMainHasUnreadCount(new CommonStatusListener() {
            @Override
            public void onSuccess(Object commonresp) {
                refreshMsgCount();
            }

            @Override
            public void onError(Exception e) {
                refreshMsgCount();
            }

            @Override
            public void onFailure(int code, String message) {
                if (code == 100000) {
                    checkUserLoggedStatus();
                } else {
                    refreshMsgCount();
                }
            }
        });
    }

    @Override
    public void onLogStatusChange(boolean isLogedin) {
        // Logging out clears the task and opens LoginActivity, then finishes this activity so back
        // cannot return to it.
        GLogger.eSuper("onLogStatusChange-->" + isLogedin);
        if (false == isLogedin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            GLogger.eSuper("onLogStatusChange--> startLoginActivity");
            finish();
        }
    }

    private View getGridChildView(int pageIndex) {
        View view = View.inflate(this, R.layout.home_items_gridview_lay, null);
        NewGridView gv = (NewGridView) view.findViewById(R.id.home_item_gv);
        List<HomeItemsBean> list = new ArrayList<HomeItemsBean>();
        // Page 1 takes indexes 0 to 4 (five items) and page 2 the rest; any other page index gives
        // an empty grid.
        if (pageIndex == 1) {
            List<HomeItemsBean> list1 = home_items_res.subList(0, 5);
            list.addAll(list1);
        } else if (pageIndex == 2) {
            list.addAll(home_items_res.subList(5, home_items_res.size()));
        }
        final HomeSubItemPagerAdapter adapter = new HomeSubItemPagerAdapter(
                this, 1, list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HomeItemsBean item = adapter.getItem(position);
                if (item == null) {
                    ToastUtils.showToast(R.string.error_try);
                    return;
                }
                // Dispatch is by the clicked item's name resource. Facetest and calendar require
                // login; facetest passes the access token without prefix as a query parameter of
                // the web page. Other entries pass the class id, class name or teacher profile
                // their screens read.
                switch (item.getHome_item_name_res()) {
                    case R.string.common_str_home_item_class_gallery:
                        Intent intentGallery = new Intent(mContext, CommonGalleryActivity.class);
                        intentGallery.putExtra("common_gallery_class_id", classID);
                        intentGallery.putExtra("common_gallery_type", "common_gallery_type_class");
                        startActivity(intentGallery);
                        break;

                    case R.string.common_str_home_item_class_plan:
                        Intent gradeIntent = new Intent(mContext, ClassPlanActivity.class);
                        gradeIntent.putExtra("_CLASS_ID", classID);
                        gradeIntent.putExtra("grade_from_flag_class_name", tv_class_name.getText());
                        mContext.startActivity(gradeIntent);
                        break;

                    case R.string.common_str_home_item_classmate:
                        Intent intent = new Intent(mContext, GradeActivity.class);
                        intent.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                        mContext.startActivity(intent);
                        break;

                    case R.string.common_str_home_item_critical:
                        Intent criticalIntent = new Intent(mContext, CriticalListActivity.class);
                        criticalIntent.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                        mContext.startActivity(criticalIntent);
                        break;

                    case R.string.common_str_home_item_facetest:
                        if (checkUserLoggedin()) {
                            Intent intentweb = new Intent(mContext, WebActivity.class);
                            intentweb.putExtra("_web_url", "https://star.vendor.example/exhibition/evaluating/teacher?access_token=" + AppContext.getInstance().getAccessTokenNoPreFix());
                            intentweb.putExtra("_web_title", getString(R.string.common_str_home_item_facetest));
                            intentweb.putExtra("_web_close", true);
                            mContext.startActivity(intentweb);
                        } else {
                            checkUserLoggedStatus();
                        }
                        break;

                    case R.string.common_str_home_item_lesson_plan:
                        Intent intentDiscovers = new Intent(mContext, ObserverDiscoversActivity.class);
                        intentDiscovers.putExtra(ObserverDiscoversActivity.HOME_MAIN_IN, true);
                        mContext.startActivity(intentDiscovers);
                        break;

                    case R.string.common_str_home_item_observer_note:
                        Intent observerListIntent = new Intent(mContext, ObserverListActivity.class);
                        observerListIntent.putExtra(PASSDATA_TEACHER_INFO, teacherInfo);
                        mContext.startActivity(observerListIntent);
                        break;

                    case R.string.common_str_home_item_school_calendar:
                        if (checkUserLoggedin()) {
                            Intent gartencalendar = new Intent(mContext, GartenCalendarActivity.class);
                            mContext.startActivity(gartencalendar);
                        } else {
                            checkUserLoggedStatus();
                        }
                        break;

                    case R.string.common_str_home_item_statistics:
                        Intent statisticsIntent = new Intent(mContext, StatisticsAnalysisActivity.class);
                        statisticsIntent.putExtra("statistics_tag_class_id", classID);
                        statisticsIntent.putExtra("statistics_tag_class_name", tv_class_name.getText());
                        mContext.startActivity(statisticsIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Serves the pre-built grid pages. instantiateItem adds and returns the page view itself,
     * which is why isViewFromObject can compare by identity.
     */
    public class HomeItemsPagerAdapter extends PagerAdapter {

        private List<View> views;

        public HomeItemsPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

    }

    public class HomeSubItemPagerAdapter extends ArrayAdapter<HomeItemsBean> {

        /**
         * getView is overridden, so the text view resource id passed to ArrayAdapter is not used
         * to inflate rows.
         */
        public HomeSubItemPagerAdapter(Context context, int textViewResourceId,
                                       List<HomeItemsBean> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when given and only inflates a new item layout when there is
            // none.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.home_items_layout, null);
            }
            ImageView home_item_icon_iv = (ImageView) convertView.findViewById(R.id.home_item_icon_iv);
            TextView home_item_name_tv = (TextView) convertView.findViewById(R.id.home_item_name_tv);
            HomeItemsBean itemsBean = getItem(position);
            if (itemsBean != null) {
                home_item_icon_iv.setImageResource(itemsBean.getHome_item_iv_res());
                home_item_name_tv.setText(itemsBean.getHome_item_name_res());
            }
            return convertView;
        }

    }

    /**
     * Keeps exactly one period tab selected for "1", "2" or "3"; any other value leaves all three
     * as they were.
     */
    private void setSelectedType(String type) {
        if (TextUtils.equals(type, "1")) {
            tv_menu_last_week.setSelected(true);
            tv_menu_current_week.setSelected(false);
            tv_menu_current_month.setSelected(false);
        } else if (TextUtils.equals(type, "2")) {
            tv_menu_last_week.setSelected(false);
            tv_menu_current_week.setSelected(true);
            tv_menu_current_month.setSelected(false);
        } else if (TextUtils.equals(type, "3")) {
            tv_menu_last_week.setSelected(false);
            tv_menu_current_week.setSelected(false);
            tv_menu_current_month.setSelected(true);
        }
    }

    private void getClassList() {
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        // Retries unless the refresh token is dead. Only a non-empty list is shown and cached;
        // onResume then uses that cache rather than asking again.
        NetworkUtils.getUrl("https://teacher-app-api.vendor.example/v1/class/list", map, new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    getClassList();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                GLogger.eSuper("class_list", s);
                GradeListInfo gradeListInfo = GradeListInfo.parseGradeListInfo(s);
                if (null != gradeListInfo && gradeListInfo.getGradeList().size() != 0) {
                    initGradesList(gradeListInfo);
                    AppContext.getInstance().saveCacheObject(gradeListInfo, "_class_list");
                }
            }
        });
    }

    /**
     * classID stays empty until a class is chosen; while empty, the class requests in onRefresh
     * are skipped. type starts as "1", last week.
     */
    private String classID = "";
    private String type = "1";
    /**
     * The saved choice wins; without one, the teacher's own class is used. A matching grade is
     * marked chosen, named in the title, saved, reset to type "1" and refreshed. If nothing
     * matches, no refresh runs and the title stays as it was. The popup is rebuilt from the marked
     * list every time.
     */
    private void initGradesList(GradeListInfo gradeListInfo) {
        if (gradeListInfo != null && gradeListInfo.getGradeList().size() > 0) {
            List<Grade> gradeList = gradeListInfo.getGradeList();

            SharedPreferences choosedClassID = mContext.getSharedPreferences("_choosed_class_id", Context.MODE_PRIVATE);
            classID = choosedClassID.getString("_choosed_class_id", "");
            if(TextUtils.isEmpty(classID)){
                for (Grade grade : gradeList) {
                    if (grade.getClass_id().equals(teacherInfo.getClass_id())) {
                        grade.setChooesed(true);
                        tv_class_name.setText(grade.getName());
                        classID = teacherInfo.getClass_id();
                        choosedClassID.edit().putString("_choosed_class_id", classID).commit();
                        type = "1";
                        onRefresh();
                    }
                }
            }else {
                for (Grade grade : gradeList) {
                    if(grade.getClass_id().equals(classID)) {
                        grade.setChooesed(true);
                        tv_class_name.setText(grade.getName());
                        classID = grade.getClass_id();
                        choosedClassID.edit().putString("_choosed_class_id", classID).commit();
                        type = "1";
                        onRefresh();
                    }
                }
            }

            gradesPopupWindow = new GradesPopupWindow(mContext , rl_main_mid, iv_head_arrow, gradeList);
        }
    }

    /**
     * A popup selection sets the title, class id and type "1" and refreshes. It is not written to
     * the saved preference that initGradesList reads on the next resume.
     */
    private void showPop() {
        if(null != gradesPopupWindow){
            gradesPopupWindow.setOnPopwindowClickListener(new GradesPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData v) {
                    if (null != v && null != v.getGrade()) {
                        tv_class_name.setText(v.getGrade().getName());
                        classID = v.getGrade().getClass_id();
                        type = "1";
                        onRefresh();
                    }
                }
            });
            gradesPopupWindow.show();
        }
    }

    private void hideMsgsView() {
        // Besides hiding the dot, this writes 0 as the stored push count, so the dot stays hidden
        // until a new message raises the count.
        icon_msgs_rightop_dot_v.setVisibility(View.INVISIBLE);
        icon_msgs_rightop_btn_iv.setVisibility(View.VISIBLE);
        AppContext.SPTools.setPushMessageCount(mContext, 0);
    }

    private void showMsgsView() {
        icon_msgs_rightop_dot_v.setVisibility(View.VISIBLE);
        icon_msgs_rightop_btn_iv.setVisibility(View.VISIBLE);
    }

    /**
     * The dot shows only for a stored count above 0; otherwise hideMsgsView also writes the count
     * back as 0.
     */
    private void refreshMsgCount() {
        if (null != mContext) {
            int pushMessageCount = AppContext.SPTools.getPushMessageCount(mContext);
            if (pushMessageCount > 0) {
                showMsgsView();
            } else {
                hideMsgsView();
            }
        }
    }

    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // The first back press shows a hint and arms the flag for 2000 ms; a second press within
        // that time runs the normal back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.toast_hint_double_click_exit, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onRefresh() {
        getClassUndoneItem(classID);
        getClassDataStatistics(classID, type);
        AppContext.getInstance().getChildListByClassId(classID,null);
        AppContext.getInstance().getTeacherListByClassId(classID, null);

        refreshHasUnread();
        setSwipeRefreshLoadingState();
    }


    protected void setSwipeRefreshLoadingState() {
        // Posted to the view queue so it runs after layout; the layout is disabled while loading
        // so another pull cannot start a second refresh.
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

    protected void setSwipeRefreshLoadedState() {
        // Re-enables pulling as well as stopping the spinner, undoing both changes made by the
        // loading state.
        if (srl_pull_push != null) {
            srl_pull_push.post(new Runnable() {
                @Override
                public void run() {
                    srl_pull_push.setRefreshing(false);
                    srl_pull_push.setEnabled(true);
                }
            });
        }
    }

    public class HomeWillDoSthAdapter extends ArrayAdapter<HomeWillDoSthBean> {

        public HomeWillDoSthAdapter(Context context, int textViewResourceId,
                                    List<HomeWillDoSthBean> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.home_items_will_dosth_item, null);
            }

            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.home_item_will_dosth_item_llay);
            TextView home_item_dosth_title_tv = (TextView) convertView.findViewById(R.id.home_item_dosth_title_tv);
            TextView home_item_dosth_num_tv = (TextView) convertView.findViewById(R.id.home_item_dosth_num_tv);

            final HomeWillDoSthBean itemsBean = getItem(position);

            if (itemsBean != null) {
                home_item_dosth_title_tv.setText(itemsBean.getTitle());
                home_item_dosth_num_tv.setText(itemsBean.getNum() + "");

                // Background and number color change only when the bean carries a non-zero
                // resource.
                if (itemsBean.getDrawableResId() != 0)
                    linearLayout.setBackgroundResource(itemsBean.getDrawableResId());
                if (itemsBean.getColorId() != 0)
                    home_item_dosth_num_tv.setTextColor(ContextCompat.getColor(mContext, itemsBean.getColorId()));
            }

            // The row's type chooses the screen: undistributed opens RecommandTaskActivity, unshow
            // opens UnFinishPlanActivity, both with the class and the bean, and today_plan opens
            // ClassPlanActivity. Other types do nothing.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = itemsBean.getType();
                    if(TextUtils.equals(type, "undistributed")){
                        Intent intent = new Intent();
                        intent.putExtra(CLASS_ID, classID);
                        intent.putExtra(CLASS_NAME, tv_class_name.getText());
                        intent.putExtra("_willdo_bean", itemsBean);
                        intent.setClass(mContext, RecommandTaskActivity.class);
                        startActivity(intent);
                    }else if(TextUtils.equals(type, "unshow")){
                        Intent intent = new Intent();
                        intent.putExtra(CLASS_ID, classID);
                        intent.putExtra(CLASS_NAME, tv_class_name.getText());
                        intent.putExtra("_willdo_bean", itemsBean);
                        intent.setClass(mContext, UnFinishPlanActivity.class);
                        startActivity(intent);
                    }else if(TextUtils.equals(type,"today_plan")){
                        Intent gradeIntent = new Intent(mContext, ClassPlanActivity.class);
                        gradeIntent.putExtra("_CLASS_ID", classID);
                        gradeIntent.putExtra("grade_from_flag_class_name", tv_class_name.getText());
                        mContext.startActivity(gradeIntent);
                    }
                }
            });

            return convertView;
        }

    }

}
