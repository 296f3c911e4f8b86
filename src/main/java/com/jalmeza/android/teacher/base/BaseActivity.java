/*
 * Base screen for activities. onCreate wraps the subclass layout in a HeadTabView header and sets
 * it as content. It then binds ButterKnife and caches the header's views in protected fields for
 * subclasses to configure. Subclasses supply the layout id and may override getHeadType to pick
 * another header. Helper methods keep at most one showing instance each of a loading, uploading,
 * SD card and login-conflict dialog; closing the login-conflict dialog sends the user to
 * LoginActivity in a fresh task. Lifecycle callbacks feed Bugtags and MobclickAgent, note when the
 * app went to the background, and route permission results through EasyPermissions.
 */
package com.jalmeza.android.teacher.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.utils.CommonUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.InterceptTouchView;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonSquareLoadingDialog;
import com.jalmeza.android.teacher.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Reassigned to the running subclass's simple name in every onCreate; being static, it holds
     * the name of whichever activity was created last, and onStop logs with it.
     */
    protected static String TAG = "BaseActivity";
    public TextView tv_head_right_one;
    /**
     * Kept so that a second call while it is showing returns early instead of stacking another
     * dialog; onDestroy dismisses it.
     */
    protected CommonOKDialog commonLoginConflictDialog;// 用户登陆状态冲突
    private CommonSquareLoadingDialog commonUploadingDialog;
    protected CommonOKDialog commonSdcardunmountedDialog;
    protected ImageView ivHeadLeft, ivHeadMidArrow, ivHeadRightOne, ivHeadRightTwo;
    protected TextView tvHeadMiddle;
    protected Button btnChoose;
    protected TextView head_left_tv;
    protected TextView head_left_two_tv;
    protected ImageView iv_head_right_three;
    protected ImageView iv_left_close;
    protected InterceptTouchView itv_left_three;
    protected InterceptTouchView itv_left_close;
    protected InterceptTouchView rl_head_right_sec;
    protected InterceptTouchView rl_head_right_r;

    /**
     * 首页消息控件  start
     */
    protected CheckBox class_plan_my_create_cb;//我的创建教案筛选选择控件
    protected ImageView icon_msgs_rightop_btn_iv;//提醒消息button
    protected View icon_msgs_rightop_dot_v;//提醒消息新提醒消息小圆点
    protected ViewGroup msgs_top_right_rlay;//右上角消息按钮容器

    protected LinearLayout middle_headicon_lay;
    protected ImageView child_head_icon_iv;
    protected TextView child_nick_name_tv ;
    protected ImageView iv_head_icon;
    protected HeadTabView headTabView;
    /**
     * One loading dialog per activity, also used by any BaseFragment it hosts; each show call
     * replaces it unless it is already showing.
     */
    private LoadingDialog loadingDialog;
    protected Context mContext;
    //应用是否在前台  true在前台，false在后台
    private boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the subclass hooks before this class has set up anything else; getHeadType is
        // called again below and should return the same value each time.
        headTabView = new HeadTabView(AppContext.getInstance(), provideContentViewId(), getHeadType());
        setContentView(headTabView);
        // Binding after setContentView and against headTabView lets subclass ButterKnife fields
        // resolve to views inside the wrapped layout.
        ButterKnife.bind(this, headTabView);
        // Must be set before any dialog helper runs, since they build dialogs on mContext and
        // showLoadingDialog casts it to Activity.
        mContext = this;
        // findViewById returns null for ids the chosen header does not contain, so any of these
        // fields can be null depending on getHeadType.
        ivHeadLeft = (ImageView) headTabView.findViewById(R.id.iv_head_left);
        head_left_tv = (TextView) headTabView.findViewById(R.id.head_left_tv);
        head_left_two_tv= (TextView) headTabView.findViewById(R.id.head_left_two_tv);
        ivHeadRightOne = (ImageView) headTabView.findViewById(R.id.iv_head_right_one);
        ivHeadRightTwo = (ImageView) headTabView.findViewById(R.id.iv_head_right_two);
        iv_head_right_three = (ImageView) headTabView.findViewById(R.id.iv_head_right_three);
        iv_head_icon = (ImageView) headTabView.findViewById(R.id.iv_head_icon);
        tvHeadMiddle = (TextView) headTabView.findViewById(R.id.tv_head_middle);
        tv_head_right_one = (TextView) headTabView.findViewById(R.id.tv_head_right_one);
        ivHeadMidArrow = (ImageView) headTabView.findViewById(R.id.iv_head_arrow);
        rl_head_right_r = (InterceptTouchView) headTabView.findViewById(R.id.rl_head_right_r);
        btnChoose = (Button) headTabView.findViewById(R.id.btn_discover_choose);
        itv_left_three = (InterceptTouchView) headTabView.findViewById(R.id.itv_left_three);
        rl_head_right_sec = (InterceptTouchView) headTabView.findViewById(R.id.rl_head_right_sec);
        itv_left_close = (InterceptTouchView) headTabView.findViewById(R.id.itv_left_close);
        iv_left_close = (ImageView) headTabView.findViewById(R.id.iv_left_close);
        class_plan_my_create_cb = (CheckBox) headTabView.findViewById(R.id.class_plan_my_create_cb);//教案筛选控件

        msgs_top_right_rlay = (ViewGroup) headTabView.findViewById(R.id.msgs_top_right_rlay);//右上角消息按钮容器
        icon_msgs_rightop_btn_iv = (ImageView) headTabView.findViewById(R.id.icon_msgs_rightop_btn_iv);//提醒消息button
        icon_msgs_rightop_dot_v = headTabView.findViewById(R.id.icon_msgs_rightop_dot_v);//提醒消息新提醒消息小圆点

        middle_headicon_lay = (LinearLayout) headTabView.findViewById(R.id.middle_headicon_lay);
        child_nick_name_tv = (TextView) headTabView.findViewById(R.id.child_nick_name_tv);
        child_head_icon_iv = (ImageView) headTabView.findViewById(R.id.child_head_icon_iv);
        // With SHOW the arrow and both right icons start hidden, so a SHOW header must contain
        // those three ids or this throws NullPointerException.
        if (getHeadType() == HeadTabView.HeadView.SHOW) {
            ivHeadMidArrow.setVisibility(View.GONE);
            ivHeadRightOne.setVisibility(View.GONE);
            ivHeadRightTwo.setVisibility(View.GONE);
        }
        //设置Tag
        TAG = this.getClass().getSimpleName();
        GLogger.dSuper("BaseActivity", "onCreate-->>" + this.getClass().getSimpleName());
        //设置友盟统计
        MobclickAgent.setDebugMode(false);
        // Duration tracking is on; onResume and onPause report page start and end under the class
        // name.
        MobclickAgent.openActivityDurationTrack(true);

    }

    /**
     * Default header type NONE; subclasses override it to choose another HeadTabView layout.
     */
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    /**
     * 抽象方法，得到资源布局ID
     */
    protected abstract int provideContentViewId();

    /**
     * 抽象方法，初始化一些数据
     */
    protected abstract void initData();

    /**
     * 显示"登陆状态与服务器不一致"的对话框
     */
    private void showLoginConflictDialog() {
        if (isFinishing()) {
            GLogger.eSuper("showLoginConflictDialog", " return isFinishing--->>" + isFinishing());
            return;
        }
        // A dialog that is still showing is kept, so repeated checks do not stack copies; a
        // dismissed one is replaced by a new instance.
        if (commonLoginConflictDialog != null && commonLoginConflictDialog.isShowing()) {
            GLogger.dSuper("showLoginConflictDialog", " return isShowing--->>" + commonLoginConflictDialog.isShowing());
            return;
        }
        commonLoginConflictDialog = new CommonOKDialog(mContext, R.string.common_str_login_status_conflict);
        commonLoginConflictDialog.setCancelable(true);
        commonLoginConflictDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel is followed by dismiss, whose listener opens the login screen.
            }
        });
        commonLoginConflictDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                transfer();
            }
        });
        commonLoginConflictDialog.show();
        GLogger.dSuper("showLoginConflictDialog", "isShowing--->>" + commonLoginConflictDialog.isShowing());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // newBase is not used: the base context is the application instance after
        // AppContext.applyLanguageSettings, and resources resolve through that context.
        super.attachBaseContext(AppContext.applyLanguageSettings(AppContext.getInstance()));
    }

    /**
     * 显示"sd卡不可用"的对话框
     */
    private void showSDCardStateDialog() {
        if (commonSdcardunmountedDialog != null && commonSdcardunmountedDialog.isShowing()) {
            GLogger.dSuper("showSDCardStateDialog", " return isShowing--->>" + commonSdcardunmountedDialog.isShowing());
            return;
        }
        commonSdcardunmountedDialog = new CommonOKDialog(mContext, -1, R.string.common_str_sdcard_states_unmounted,
                R.string.ensure);
        commonSdcardunmountedDialog.setCancelable(true);
        commonSdcardunmountedDialog.show();
        GLogger.dSuper("showSDCardStateDialog", "isShowing--->>" + commonSdcardunmountedDialog.isShowing());
    }

    /**
     * 展示上传中的对话框
     */
    protected void showUploadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (commonUploadingDialog != null && commonUploadingDialog.isShowing()) {
            GLogger.dSuper("showUploadingDialog", " return isShowing--->>" + commonUploadingDialog.isShowing());
            return;
        }
        // A new dialog with an empty message is created whenever the old one is not showing;
        // dismissUpLoadingDialog and onDestroy close it.
        commonUploadingDialog = new CommonSquareLoadingDialog(mContext, "");
        commonUploadingDialog.setCancelable(true);
        commonUploadingDialog.show();
        GLogger.dSuper("showUploadingDialog", "isShowing--->>" + commonUploadingDialog.isShowing());
    }


    /**
     * 跳转登陆页面
     */
    private void transfer() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so LoginActivity
        // becomes the only screen and back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 检测用户是否已经登陆，如果没有登录则提示需要登录
     */
    protected void checkUserLoggedStatus() {
        GLogger.dSuper("checkUserLoggedStatus", "isLogined-->>" + AppContext.getInstance().isLogined());
        // When logged out this shows the conflict dialog, which opens the login screen once
        // closed; when logged in it does nothing.
        if (!AppContext.getInstance().isLogined()) {
            showLoginConflictDialog();
        }

    }

    /**
     * 检测用户是否已经登陆，如果没有登录则跳转至登录界面
     */
    protected boolean checkUserLoggedin() {
        // Unlike checkUserLoggedStatus, this opens LoginActivity at once without clearing the
        // task, and returns false so the caller can stop; true means logged in.
        if (!AppContext.getInstance().isLogined()) {

            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        } else {
            return true;
        }

    }


    /**
     * Creates the dialog without showing it; the next showLoadingDialog call replaces it unless it
     * is showing at that moment.
     */
    protected void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, null);
        loadingDialog.setCancelable(true);
    }

    /**
     * Passes empty text; the listener-only overload passes null text instead, and the text-only
     * one passes a null listener.
     */
    protected void showLoadingDialog() {
        showLoadingDialog("");
    }


    protected void showLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialog(null, onCancelListener);
    }

    protected void showLoadingDialog(String showtxt) {
        showLoadingDialog(showtxt, null);
    }

    protected void showLoadingDialog(String showtxt, DialogInterface.OnCancelListener onCancelListener) {
        // mContext is this activity from onCreate, so calling before onCreate throws
        // NullPointerException.
        if (((Activity) mContext).isFinishing()) return;
        // An already showing dialog makes the call return without applying the new text or
        // listener, so the first caller's settings stay in effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this, null);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(onCancelListener);
        loadingDialog.show(showtxt);
    }

    /**
     * The reference is kept after dismiss; the next show call creates a fresh dialog.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void dismissUpLoadingDialog() {
        if (commonUploadingDialog != null) {
            commonUploadingDialog.dismiss();
        }
    }

    protected void dismissSDConflictDialog() {
        if (commonSdcardunmountedDialog != null) {
            commonSdcardunmountedDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bugtags hears onResume, onPause and every touch of this activity.
        Bugtags.onResume(this);

        GLogger.eSuper("activity", "name===" + this.getClass().getSimpleName());

        // Page start uses the simple class name, and onPause ends the page under the same name, so
        // the two must stay in step.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面

        MobclickAgent.onResume(this);
        // 从后台回到前台时通知应用
        if (!isActive) {
            // Reached only after this same instance's onStop saw the app in the background;
            // another instance that never saw it keeps isActive true and does not call postActive.
            isActive = true;
            Log.i("onResume", "BaseActivity  从后台唤醒，进入前台");
            AppContext.getInstance().postActive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }


    @Override
    protected void onStop() {
        super.onStop();

        // 检测应用是否进入后台
        boolean isAppInForeground = CommonUtils.isAppOnForeground(this);
        // When CommonUtils reports the app is not in the foreground, the flag is cleared so this
        // instance's next onResume counts as a return from the background.
        if (!isAppInForeground) {
            isActive = false;
            GLogger.dSuper(TAG, "for  background  postActive :   " + this.getClass().getName());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to Bugtags before normal dispatch; the return value is that of super.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        // The loading dialog is closed here rather than in onDestroy, which handles the other
        // three dialogs.
        super.onDetachedFromWindow();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the login-conflict dialog can run its dismiss listener and so transfer(),
        // which starts the login screen only if isFinishing is false.
        if (commonLoginConflictDialog != null) {
            commonLoginConflictDialog.dismiss();
        }
        if (commonUploadingDialog != null) {
            commonUploadingDialog.dismiss();
        }
        dismissSDConflictDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the callback target for the granted and denied lists.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The default only logs, e.g. "onPermissionsGranted:1:2" for request code 1 and two
        // permissions; subclasses override to act on them.
        Log.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }
}
