/*
 * Base fragment that repeats BaseActivity's header setup: onCreateView wraps the subclass layout
 * in a HeadTabView, binds ButterKnife and caches the header views for subclasses. Loading-dialog
 * and login-status helpers forward to the host activity. The host must therefore be a
 * BaseActivity, and fragment and activity share one loading dialog. Permission results go through
 * EasyPermissions with this fragment as the callback target.
 */
package com.jalmeza.android.teacher.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.permission.EasyPermissions;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.InterceptTouchView;

import java.util.List;

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    protected HeadTabView headTabView;
    protected ImageView ivHeadLeft, ivHeadRightOne,
            ivHeadMidArrow, ivHeadRightTwo;
    protected ImageView icon_msgs_rightop_btn_iv;//提醒消息button
    protected View icon_msgs_rightop_dot_v;//提醒消息新提醒消息小圆点
    protected ViewGroup msgs_top_right_rlay;//右上角消息按钮容器
    protected TextView tvHeadMiddle;
    protected InterceptTouchView itv_left_three;
    protected InterceptTouchView rl_head_right_sec;
    protected Button btnChoose;
    protected Context mContext ;
    private BaseActivity baseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built with the application instance like BaseActivity; getLayoutId and getHeadType are
        // the subclass hooks, and getHeadType is called again below.
        headTabView = new HeadTabView(AppContext.getInstance(), getLayoutId(), getHeadType());
        ButterKnife.bind(this, headTabView);
        // Used below to build the login Intent in checkUserLoggedin.
        mContext = getContext();

        ivHeadLeft = (ImageView) headTabView.findViewById(R.id.iv_head_left);
        ivHeadRightOne = (ImageView) headTabView.findViewById(R.id.iv_head_right_one);
        ivHeadMidArrow = (ImageView) headTabView.findViewById(R.id.iv_head_arrow);
        ivHeadRightTwo = (ImageView) headTabView.findViewById(R.id.iv_head_right_two);
        tvHeadMiddle = (TextView) headTabView.findViewById(R.id.tv_head_middle);
        itv_left_three = (InterceptTouchView) headTabView.findViewById(R.id.itv_left_three);
        rl_head_right_sec= (InterceptTouchView) headTabView.findViewById(R.id.rl_head_right_sec);
        btnChoose = (Button) headTabView.findViewById(R.id.btn_discover_choose);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        // SHOW hides the arrow and both right icons, which must exist in that header or this
        // throws NullPointerException.
        if (getHeadType() == HeadTabView.HeadView.SHOW) {
            ivHeadMidArrow.setVisibility(View.GONE);
            ivHeadRightOne.setVisibility(View.GONE);
            ivHeadRightTwo.setVisibility(View.GONE);
        }
        msgs_top_right_rlay = (ViewGroup) headTabView.findViewById(R.id.msgs_top_right_rlay);//右上角消息按钮容器
        icon_msgs_rightop_btn_iv=(ImageView)headTabView.findViewById(R.id.icon_msgs_rightop_btn_iv);//提醒消息button
        icon_msgs_rightop_dot_v=headTabView.findViewById(R.id.icon_msgs_rightop_dot_v);//提醒消息新提醒消息小圆点
        return headTabView;
    }

    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }


    protected abstract int getLayoutId();

    protected abstract void initData();


    /**
     * Returns false when logged out even if no login screen was started because the fragment has
     * no live activity.
     */
    protected boolean checkUserLoggedin() {
        if (!AppContext.getInstance().isLogined()) {
            if (getActivity() != null && !getActivity().isFinishing())
                getActivity().startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检测用户是否已经登陆，如果没有登录则提示需要登录
     */
    protected void checkUserLoggedStatus() {
        // Runs only while attached; the activity keeps one login-conflict dialog, so calls from
        // several fragments still show a single dialog.
        if (isAdded() && getActivity() != null) {
            (((BaseActivity) getActivity())).checkUserLoggedStatus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions also routes the results to this fragment's callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The defaults only log the request code and permission count; subclasses override them to
        // act.
        Log.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching closes the shared dialog even when the activity or another fragment opened it.
        dismissLoadingDialog();
    }
    protected void showLoadingDialog() {
        showLoadingDialog("");
    }


    protected void showLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialog(null, onCancelListener);
    }

    protected void showLoadingDialog(String showtxt) {
        showLoadingDialog(showtxt, null);
    }

    /**
     * Does nothing when there is no host activity; if the activity's dialog is already showing,
     * this text and listener are ignored.
     */
    protected void showLoadingDialog(String showtxt, DialogInterface.OnCancelListener onCancelListener) {
        if (getActivity() != null) ((BaseActivity) getActivity()).showLoadingDialog(showtxt, onCancelListener);
    }

    protected void dismissLoadingDialog() {
        // Does nothing without a host activity; otherwise it dismisses the activity's single
        // dialog, whoever showed it.
        if (getActivity() != null) ((BaseActivity) getActivity()).dismissLoadingDialog();
    }
}
