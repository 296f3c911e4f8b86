/*
 * Runs the account screen hosted by MainActivity: it shows the version line, the login button or
 * the teacher's name and avatar, and the note and report counts. Taps are routed to login, the
 * profile, the lists, phone verification, feedback, the about page and an update-check broadcast.
 * logOrNot is the central redraw; onResume calls it, and both logout paths call it again, so the
 * screen follows the login state kept in AppContext. The counts come from getTeacherCountrpt,
 * which logOrNot starts only for a logged-in user with teacher info. Logout first asks
 * MainActivity about notes still waiting to upload and proceeds only from the onFailure branch of
 * that check.
 */
package com.jalmeza.android.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.Countrpt;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.AppFeedBackActivity;
import com.jalmeza.android.teacher.ui.MainActivity;
import com.jalmeza.android.teacher.ui.student.ReportListActivity;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.ui.userinfo.StatusListActivity;
import com.jalmeza.android.teacher.ui.userinfo.UserInfoActivity;
import com.jalmeza.android.teacher.ui.userinfo.VerificationPhoneActivity;
import com.jalmeza.android.teacher.ui.userinfo.WebActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.PassWordOkDialog;
import com.jalmeza.android.teacher.widget.dialog.PassWordSetDialog;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by MyInfoFragment_ViewBinding. The button serves as the login trigger when logged out
     * and as the teacher's name label when logged in.
     */
    @BindView(R.id.tag_my_login)
    Button tagLoginOut;

    @BindView(R.id.evalutation_record_summary_llay)
    LinearLayout evalutation_record_summary_llay;

    @BindView(R.id.observernote_summary_llay)
    LinearLayout observernote_summary_llay;

    @BindView(R.id.ll_update_app)
    LinearLayout ll_update_app;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;
    @BindView(R.id.ll_secret_set)
    LinearLayout ll_secret_set;
    @BindView(R.id.ll_suggest_back)
    LinearLayout ll_suggest_back;
    @BindView(R.id.ll_quit_login)
    LinearLayout ll_quit_login;
    @BindView(R.id.tv_observer_num)
    TextView tv_observer_num;

    @BindView(R.id.iv_login)
    ImageView iv_login;

    @BindView(R.id.tv_test_num)
    TextView tv_test_num;

    @BindView(R.id.tv_show_update)
    TextView tv_show_update;

    @BindView(R.id.iv_update_arrow)
    ImageView iv_update_arrow;

    /**
     * Shared request code for LoginActivity and VerificationPhoneActivity, so onActivityResult
     * cannot tell them apart.
     */
    public static final int REQ_REGISTER = 10;
    /**
     * Set from getActivity in onActivityCreated or by setMainActivity. While it is null,
     * confirming logout does nothing.
     */
    private MainActivity mainActivity;

    private CommonIsOrNoDialog commonisOrNotDialog;
    private PassWordOkDialog passWordOkDialog;
    private PassWordSetDialog passWordSetDialog;
    /**
     * Extra key, put as true on both the status list and the report list intents.
     */
    public static final String FROM_MYBABY_INFO = "_isfrommybabyinfo";


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated because it configures header views and click targets of
        // the created view.
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException.
        if (isAdded() && getActivity() != null) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myinfo;
    }

    @Override
    protected void initData() {
        // The header fields come from BaseFragment; of them, only the middle title is left visible
        // here.
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getString(R.string.myinfo));
        ivHeadRightOne.setVisibility(View.GONE);
        ivHeadRightTwo.setVisibility(View.GONE);
        ivHeadMidArrow.setVisibility(View.GONE);

        // Every clickable row routes to onClick, which dispatches on view id.
        tagLoginOut.setOnClickListener(this);
        ll_quit_login.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        observernote_summary_llay.setOnClickListener(this);
        evalutation_record_summary_llay.setOnClickListener(this);
        ll_update_app.setOnClickListener(this);
        ll_suggest_back.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_secret_set.setOnClickListener(this);
    }

    private void login() {
        Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
        // Using REQ_REGISTER means a successful login shows the password-ok dialog in
        // onActivityResult.
        startActivityForResult(intent, REQ_REGISTER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawn on every resume, so a login or logout made on another screen is reflected here.
        logOrNot();
        SharedPreferences passwordShare = mContext.getSharedPreferences("_app_set_pass_word", Context.MODE_PRIVATE);
        boolean isChecked = passwordShare.getBoolean("_APP_PASS_WORD_SETED", false);
        // One-time prompt: the flag is committed before the dialog shows, so the password-set
        // dialog appears at most once per stored flag. A logged-out resume leaves the flag false,
        // so the prompt waits until a login is seen.
        if (!isChecked) {
            if (AppContext.getInstance().isLogined()) {
                passwordShare.edit().putBoolean("_APP_PASS_WORD_SETED", true).commit();
                passWordSetDialog = new PassWordSetDialog(mContext);
                passWordSetDialog.show();
            }
        }
    }

    public void loginout() {
        // Online, logout waits for refreshClienttToken to succeed; on error or failure the user
        // stays logged in and a toast is shown. Offline, it logs out locally at once. Either way,
        // logOrNot then redraws the screen.
        if (NetUtil.checkNetWorkInfo(mContext)) {
            AppContext.getInstance().refreshClienttToken(new CommonStatusListener<TokenResult>() {
                @Override
                public void onSuccess(TokenResult commonresp) {
                    AppContext.getInstance().logOut(mContext);
                    logOrNot();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AppContext.getInstance().getString(R.string.common_sys_str_logout_failure));
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastUtils.showToast(AppContext.getInstance().getString(R.string.common_sys_str_logout_failure));
                }
            });
        } else {
            AppContext.getInstance().logOut(mContext);
            logOrNot();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login:
                // Each guarded action runs only when checkUserLoggedin returns true.
                if (checkUserLoggedin()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.ll_update_app:
                // The update check is not run here. It is sent as a broadcast with a showToast
                // extra of true, for whatever receiver handles that action.
                Intent intent = new Intent("com.jalmeza.action.CHECK_UPDATE_ACTION");
                intent.putExtra("showToast", true);
                mContext.sendBroadcast(intent);
                break;
            case R.id.ll_quit_login:
                // Confirming hands off to MainActivity's unuploaded-note check, and cancelling
                // does nothing.
                commonisOrNotDialog = new CommonIsOrNoDialog(getActivity(), "ACTION_LOGIN_OUT");

                commonisOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {

                    @Override
                    public void onTidDismiss() {
                        if (mainActivity != null) {
                            // Only onFailure proceeds to loginout; onSuccess and onError leave the
                            // user logged in.
                            mainActivity.checkHasUnuploadingNote(new CommonStatusListener<String>() {
                                @Override
                                public void onFailure(int code, String message) {
                                    loginout();
                                }

                                @Override
                                public void onSuccess(String commonresp) {

                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelDismiss() {
                        return;
                    }
                });
                commonisOrNotDialog.show();
                break;
            case R.id.tag_my_login:
                // Login starts only when there is no access token. When logged in, the button
                // shows the name and a tap does nothing.
                if (StringUtils.isEmpty(AppContext.getInstance().getAccessToken())) {
                    login();
                }
                break;
            case R.id.observernote_summary_llay:
                if (checkUserLoggedin()) {
                    Intent intentStatus = new Intent(getActivity(), StatusListActivity.class);
                    intentStatus.putExtra(StatusListActivity.STATUS_TITLE, getString(R.string.my_status_num));
                    intentStatus.putExtra(FROM_MYBABY_INFO, true);
                    startActivity(intentStatus);
                }
                break;
            case R.id.evalutation_record_summary_llay:
                if (checkUserLoggedin()) {
                    Intent intentReport = new Intent(getActivity(), ReportListActivity.class);
                    intentReport.putExtra(ReportListActivity.REPORT_TITLE, getString(R.string.my_report_num));
                    intentReport.putExtra(FROM_MYBABY_INFO, true);
                    startActivity(intentReport);
                }
                break;
            case R.id.ll_secret_set:
                if (checkUserLoggedin()) {
                    // Shares REQ_REGISTER with login, so a RESULT_OK from verification also shows
                    // the password-ok dialog.
                    startActivityForResult(new Intent(mContext, VerificationPhoneActivity.class), REQ_REGISTER);

                }
                break;
            case R.id.ll_suggest_back:
                startActivity(new Intent(getActivity(), AppFeedBackActivity.class));
                break;
            case R.id.ll_about:
                // Opens WebActivity with fixed url and title extras.
                Intent intentAbout = new Intent(mContext, WebActivity.class);
                intentAbout.putExtra("_web_url", "http://app-site.example/cms/pages/about.html");
                intentAbout.putExtra("_web_title", "关于");
                startActivity(intentAbout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK under REQ_REGISTER, from login or phone verification, shows the
        // password-ok dialog; other results are ignored.
        if (requestCode == REQ_REGISTER && resultCode == Activity.RESULT_OK) {
            passWordOkDialog = new PassWordOkDialog(mContext);
            passWordOkDialog.show();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the logout dialog if one was created; the password dialogs are not dismissed
        // here.
        if (commonisOrNotDialog != null) {
            commonisOrNotDialog.dismiss();
        }
    }

    /**
     * Redraws the account area from stored state. The update line comes from a preference flag;
     * the rest follows one of three states: logged out, logged in with teacher info, or logged in
     * without it.
     */
    private void logOrNot() {
        SharedPreferences sharepreferences = mContext.getSharedPreferences("_app_update_share", Context.MODE_PRIVATE);
        boolean isChecked = sharepreferences.getBoolean("_app_update_true", false);
        // With the flag set, the line shows a new-version notice and an arrow; otherwise it shows
        // "当前版本v" plus the version name and a trailing space.
        if (isChecked) {
            tv_show_update.setText("发现新版本");
            iv_update_arrow.setVisibility(View.VISIBLE);
        } else {
            tv_show_update.setText("当前版本v" + Utils.getCurrentVersionName(mContext) + " ");
            iv_update_arrow.setVisibility(View.GONE);
        }
        // Logged out: the button becomes the green login button, the quit row hides, both counts
        // reset to 0 and the avatar loads with an empty path.
        if (!AppContext.getInstance().isLogined()) {
            tagLoginOut.setVisibility(View.VISIBLE);
            tagLoginOut.setText(getString(R.string.login_out));
            tagLoginOut.setBackgroundResource(R.drawable.normal_pressed_green);
            ll_quit_login.setVisibility(View.GONE);
            tv_test_num.setText("0");
            tv_observer_num.setText("0");
            ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(iv_login, "");
        } else {
            TeacherInfo teacherInfo = AppContext.getTeacherInfo();
            tagLoginOut.setBackgroundResource(R.color.transparent);
            // Counts are fetched only when teacher info is present. Without it, the name button is
            // INVISIBLE, so it keeps its space, and the old counts stay as they were.
            if (teacherInfo != null) {
                tagLoginOut.setVisibility(View.VISIBLE);
                tagLoginOut.setText(StringUtils.makeUpName(teacherInfo.getNickname(), teacherInfo.getName()));
                ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(iv_login, teacherInfo.getHead());
                getTeacherCountrpt();
            } else {
                tagLoginOut.setText("");
                tagLoginOut.setVisibility(View.INVISIBLE);
                ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(iv_login, "");
            }
            ll_quit_login.setVisibility(View.VISIBLE);
        }
    }


    /**
     * @Description: 获取观察记录和测评报告数量
     */
    public void getTeacherCountrpt() {
        // Request parameters come from HttpConfig.getHttpMap and are logged before the GET.
        Map<String, String> map = HttpConfig.getHttpMap();
        GLogger.eSuper(map.toString());
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/message/statistics", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // After a token refresh the request retries itself, unless the refresh token is
                // dead, in which case checkUserLoggedStatus takes over.
                if (!refreshTokenIsDead) {
                    getTeacherCountrpt();
                } else {
                    checkUserLoggedStatus();
                }

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Countrpt countrpt = new Countrpt();
                    countrpt.setRet_code(jsonObject.optInt("ret_code"));
                    countrpt.setRet_msg(jsonObject.optString("ret_msg"));
                    // Only ret_code 200 updates the counts; other codes leave the views unchanged.
                    // Malformed JSON or a missing note or report int raises JSONException, which
                    // is caught below.
                    if (countrpt.getRet_code() == 200) {
                        jsonObject = jsonObject.optJSONObject("result");
                        countrpt.setNote(jsonObject.getInt("note"));
                        countrpt.setReport(jsonObject.getInt("report"));
                        // e.g. a result of note 3 and report 5 shows 5 in the test count and 3 in
                        // the observer count.
                        tv_test_num.setText("" + countrpt.getReport());
                        tv_observer_num.setText("" + countrpt.getNote());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the host supply the activity; onActivityCreated overwrites it whenever the fragment is
     * added and has an activity.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
