/*
 * Builds a user-agent string and stores it on AppContext, then starts push and the note sync
 * service for a logged-in user or refreshes the client token otherwise. On Android M and later it
 * checks READ_PHONE_STATE before going on. Granting or denying that permission both end in
 * enterApp. enterApp starts a three-second timer whose finish opens the intro or the login screen,
 * and the timer is cancelled once the window detaches.
 */
package com.jalmeza.android.teacher.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.permission.AfterPermissionGranted;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.CommonUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.PackageUtil;
import com.jalmeza.android.teacher.utils.PushManager;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.List;

/**
 * @Description: 启动页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay before routing away from the splash screen; only the finish of the timer acts on it.
     */
    private static final long WAIT_TIME_MILLIS=3000;

    /**
     * Stays null until enterApp runs, so the detach handler must check it before cancelling.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        // Below M, permissions are granted at install time, so no runtime request is needed and
        // the app is entered at once.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getReadPhonePermission();
        }else {
            enterApp();
        }
    }
    @Override
    protected void initData() {
        // Produces text shaped like aGCTeacher/<app version> (<os version>;<device name>), kept on
        // AppContext for later use.
        StringBuffer sb=new StringBuffer();
        sb.append("aGCTeacher").append("/")
                .append(CommonUtils.getVersion(mContext)).append(" ")
                .append("(").append(CommonUtils.getOsVersion(mContext)).append(";")
                .append(CommonUtils.getDeviceName()).append(")");
        GLogger.dSuper("SplashActivity ","useragent-->>"+sb.toString());
        AppContext.getInstance().setUserAgentString(sb.toString());

        // A logged-in user gets push and note syncing right away; a logged-out user only gets a
        // client token refresh.
        if(AppContext.getInstance().isLogined()){
            //开启推送
            PushManager.startPushService(this,null);
            //开启上传服务
            launchService();
        }else {
            //用户处于未登录状态
            AppContext.getInstance().refreshClienttToken(null);
        }

    }

    private void enterApp() {

        // Ticks every second, but onTick does nothing, so only onFinish matters.
        countDownTimer=new CountDownTimer(WAIT_TIME_MILLIS,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //判断是否是app第一次对应当前版本号打开app
                boolean currentVerFirstOpen = AppContext.SPTools.isCurrentVerFirstOpen(mContext, PackageUtil.getAppVersionName(mContext));
                // The first open of a version clears the cache and shows the intro; later opens go
                // to the login screen. The version is recorded only after the clear, so the clear
                // runs once per version.
                if(currentVerFirstOpen){
                    //第一次对应当前版本号开app  清除缓存
                    ACache.get(mContext).clear();
                    startActivity(new Intent(SplashActivity.this,AppIntroActivity.class));
                    AppContext.SPTools.setCurrentVerFirstOpen(mContext,PackageUtil.getAppVersionName(mContext));
                    finish();
                }else{
                    startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Request code 105 here matches the code passed to requestPermissions and the code checked in
     * onPermissionsDenied; the annotation marks this method to run again once that request is
     * granted, and the second run then takes the enterApp branch.
     */
    @AfterPermissionGranted(105)
    private void getReadPhonePermission() {
        boolean hasPermission=EasyPermissions.hasPermissions(this
                , Manifest.permission.READ_PHONE_STATE);
        if(hasPermission){
            enterApp();
        }else {
            EasyPermissions.requestPermissions(this
                    ,getString(R.string.common_sys_str_permission_read_phone_status)
                    ,105, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial still enters the app after the toast, so the permission is never required;
        // other request codes are ignored.
        if(requestCode==105){
            ToastUtils.showToast(getString(R.string.common_str_permission_forbidden_read_phone_status));
            enterApp();
        }
    }

    /**
     * 开启笔记同步服务
     */
    private void launchService() {
        Intent syncIntent=new Intent(mContext, NoteSyncService.class);
        startService(syncIntent);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops onFinish from starting a new activity and finishing after the window
        // has gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
