/*
 * Shows the signed-in teacher's profile rows, lets the user open editors for some of them, and
 * runs the logout flow. On create it fills the rows from AppContext's teacher info, or waits for
 * it behind a loading dialog, and binds to NoteSyncService. Editors return a serialized
 * TeacherInfo through onActivityResult, which redraws the rows and writes it to cache. Logout
 * first asks for confirmation, then asks the bound service for notes not yet uploaded; if there
 * are any, the user can upload them, and onNoteSyncStatus drives dialogs until success or a choice
 * to close leads to loginout, which ends the activity.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteSyncStatus;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.network.NoteSyncStatusListener;
import com.jalmeza.android.teacher.service.NoteSyncService;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.NetUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonUploadNoteDialog;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, NoteSyncStatusListener {

    private TextView userinfo_item_title_tv;
    private ImageView userinfo_item_headicon_iv;
    private TextView userinfo_name_tv, userinfo_gender_tv, userinfo_garden_name_tv, userinfo_classname_tv, userinfo_post_tv;
    /**
     * Request codes for the editor activities; onActivityResult matches results against these, so
     * each must stay distinct.
     */
    public final int REQ_CODE_NAME = 10, REQ_CODE_NICKNAME = 9,REQ_CODE_HEADICON = 11, REQ_CODE_GENDER = 12;
    /**
     * Intent extra key carrying the TeacherInfo both to the editor activities and back in their
     * results.
     */
    public final static String REQ_FLAG_TEACHERINFO = "req_flag_teacherinfo";

    /**
     * Current profile shown on screen; replaced by the fetch callback and by each editor result
     * before the rows are redrawn.
     */
    private TeacherInfo teacherInfo;
    @BindView(R.id.userinfo_headinfo)
    LinearLayout userinfo_headinfo;
    @BindView(R.id.userinfo_name)
    LinearLayout userinfo_name;
    @BindView(R.id.userinfo_nickname)
    LinearLayout userinfo_nickname;
    @BindView(R.id.userinfo_gender)
    LinearLayout userinfo_gender;
    @BindView(R.id.userinfo_garden_name)
    LinearLayout userinfo_garden_name;
    @BindView(R.id.userinfo_classname)
    LinearLayout userinfo_classname;
    @BindView(R.id.userinfo_post)
    LinearLayout userinfo_post;
    @BindView(R.id.ll_quit_login)
    LinearLayout ll_quit_login;
    private CommonIsOrNoDialog commonisOrNotDialog;
    private CommonOKDialog commonOKDialog;

    private NoteSyncService noteSyncService;
    /**
     * True only once bindService reported success.
     */
    private boolean isServiceBound;

    private CommonUploadNoteDialog commonUploadNoteDialog;
    private CommonUploadNoteDialog commonretryDialog;

    /**
     * Requests the header bar in its shown state, whose left icon and middle title initView sets
     * up.
     */
    @Override
    protected HeadTabView.HeadView getHeadType() {return HeadTabView.HeadView.SHOW;}

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_userinfo;
    }

    /**
     * The profile is loaded before the service bind is requested, and the binding completes
     * asynchronously, so noteSyncService can still be null when logout is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

        bindService();
    }

    /**
     * Wires the title bar back icon to finish and the logout row to onClick; profile rows get
     * their listeners in loadTeacherInfo.
     */
    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(R.string.common_str_userinfo_title);
        ll_quit_login.setOnClickListener(this);
    }

    /**
     * Fills each included row layout (title, content text, head icon, arrow) from teacherInfo, so
     * teacherInfo must be non-null when called. Every row reuses the same child ids, so each
     * lookup goes through its own row container. It can run several times, each time setting texts
     * and visibility again.
     */
    private void loadTeacherInfo() {
        TextView headinfo_title_tv = (TextView) userinfo_headinfo.findViewById(R.id.userinfo_item_title_tv);
        headinfo_title_tv.setText(R.string.common_userinfo_str_headicon);
        userinfo_item_headicon_iv = (ImageView) userinfo_headinfo.findViewById(R.id.userinfo_item_headicon_iv);
        TextView userinfo_item_content_tv = (TextView) userinfo_headinfo.findViewById(R.id.userinfo_item_content_tv);
        userinfo_item_content_tv.setVisibility(View.GONE);
        ImageLoadTool.getInstance().loadImageTeacherHeadiconBig(userinfo_item_headicon_iv, teacherInfo.getHead());
        userinfo_item_headicon_iv.setVisibility(View.VISIBLE);

        TextView user_name = (TextView) userinfo_name.findViewById(R.id.userinfo_item_content_tv);
        user_name.setVisibility(View.GONE);
        // Only the head icon row and the nickname row are registered for clicks in this method.
        userinfo_headinfo.setOnClickListener(this);
        // The shared field userinfo_name_tv is reassigned below to the nickname row, so after this
        // method it points at the nickname content view.
        userinfo_item_title_tv = (TextView) userinfo_name.findViewById(R.id.userinfo_item_title_tv);
        userinfo_item_title_tv.setText(R.string.common_str_userinfo_hint_name);
        userinfo_name_tv = (TextView) userinfo_name.findViewById(R.id.userinfo_item_content_tv);
        userinfo_name_tv.setText(teacherInfo.getName());
        userinfo_name_tv.setVisibility(View.VISIBLE);
        userinfo_name.findViewById(R.id.userinfo_item_headicon_iv).setVisibility(View.GONE);
        userinfo_name.findViewById(R.id.userinfo_item_arrow_iv).setVisibility(View.GONE);

        userinfo_item_title_tv = (TextView) userinfo_nickname.findViewById(R.id.userinfo_item_title_tv);
        userinfo_item_title_tv.setText(R.string.common_str_userinfo_hint_nickname);
        userinfo_name_tv = (TextView) userinfo_nickname.findViewById(R.id.userinfo_item_content_tv);
        userinfo_name_tv.setText(teacherInfo.getNickname());
        userinfo_name_tv.setVisibility(View.VISIBLE);
        userinfo_nickname.findViewById(R.id.userinfo_item_headicon_iv).setVisibility(View.GONE);
        userinfo_nickname.setOnClickListener(this);

        TextView usergender = (TextView) userinfo_gender.findViewById(R.id.userinfo_item_title_tv);
        usergender.setText(R.string.common_userinfo_str_gender);
        userinfo_gender_tv = (TextView) userinfo_gender.findViewById(R.id.userinfo_item_content_tv);
        // Gender "1" shows the male string, any other non-empty value the female string, and null
        // or empty shows nothing; for example "2" gives female and "" gives "".
        String genderName = TextUtils.equals("1", teacherInfo.getGender()) ?
                getString(R.string.common_sys_str_male) : getString(R.string.common_sys_str_female);
        genderName = TextUtils.isEmpty(teacherInfo.getGender()) ? "" : genderName;
        userinfo_gender_tv.setText(genderName);
        userinfo_gender_tv.setVisibility(View.VISIBLE);
        userinfo_gender.findViewById(R.id.userinfo_item_headicon_iv).setVisibility(View.GONE);
        userinfo_gender.findViewById(R.id.userinfo_item_arrow_iv).setVisibility(View.GONE);

        TextView user_garden_name = (TextView) userinfo_garden_name.findViewById(R.id.userinfo_item_title_tv);
        user_garden_name.setText(R.string.common_str_userinfo_garden_name);
        userinfo_garden_name_tv = (TextView) userinfo_garden_name.findViewById(R.id.userinfo_item_content_tv);
        userinfo_garden_name_tv.setText(teacherInfo.getGarden_name());
        userinfo_garden_name_tv.setVisibility(View.VISIBLE);
        userinfo_garden_name.findViewById(R.id.userinfo_item_headicon_iv).setVisibility(View.GONE);
        userinfo_garden_name.findViewById(R.id.userinfo_item_arrow_iv).setVisibility(View.GONE);

        TextView classname = (TextView) userinfo_classname.findViewById(R.id.userinfo_item_title_tv);
        classname.setText(R.string.common_str_userinfo_classname);
        userinfo_classname_tv = (TextView) userinfo_classname.findViewById(R.id.userinfo_item_content_tv);
        userinfo_classname_tv.setText(teacherInfo.getClass_name());
        userinfo_classname_tv.setVisibility(View.VISIBLE);
        userinfo_classname.findViewById(R.id.userinfo_item_headicon_iv).setVisibility(View.GONE);
        userinfo_classname.findViewById(R.id.userinfo_item_arrow_iv).setVisibility(View.GONE);

        TextView user_post_name = (TextView) userinfo_post.findViewById(R.id.userinfo_item_title_tv);
        user_post_name.setText(R.string.common_str_userinfo_rolename);
        userinfo_post_tv = (TextView) userinfo_post.findViewById(R.id.userinfo_item_content_tv);
        userinfo_post_tv.setText(teacherInfo.getRole_name());
        userinfo_post_tv.setVisibility(View.VISIBLE);
        userinfo_post.findViewById(R.id.userinfo_item_headicon_iv).setVisibility(View.GONE);
        userinfo_post.findViewById(R.id.userinfo_item_arrow_iv).setVisibility(View.GONE);
    }
    @Override
    protected void initData() {
        teacherInfo = AppContext.getTeacherInfo(true, new CommonStatusListener<TeacherInfo>() {
            @Override
            public void onSuccess(TeacherInfo commonresp) {
                teacherInfo = commonresp;
                loadTeacherInfo();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Exception e) {
                dismissLoadingDialog();
                GLogger.eSuper(e.getMessage());
                ToastUtils.showToast("个人信息加载失败");
            }

            @Override
            public void onFailure(int code, String message) {
                dismissLoadingDialog();
                if(code == 100000)
                    checkUserLoggedStatus();
            }
        });
        if (teacherInfo != null) {
            loadTeacherInfo();
        } else{
            showLoadingDialog();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_CODE_NAME || requestCode == REQ_CODE_GENDER || requestCode == REQ_CODE_NICKNAME) && resultCode == RESULT_OK && data != null) {
            teacherInfo = (TeacherInfo)data.getSerializableExtra(REQ_FLAG_TEACHERINFO);
            loadTeacherInfo();
            AppContext.getInstance().saveCacheObject(teacherInfo, "_teacher_info");
            AppContext.getTeacherInfo(true, null);
        }
        if (requestCode == REQ_CODE_HEADICON && resultCode == RESULT_OK && data != null) {
            teacherInfo = (TeacherInfo)data.getSerializableExtra(REQ_FLAG_TEACHERINFO);
            loadTeacherInfo();
            AppContext.getInstance().saveCacheObject(teacherInfo, "_teacher_info");
            AppContext.getTeacherInfo(true, null);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.userinfo_headinfo:
                Intent intenth = new Intent(mContext, UserInfoFixHeadIconActivity.class);
                intenth.putExtra(REQ_FLAG_TEACHERINFO, teacherInfo);
                startActivityForResult(intenth, REQ_CODE_HEADICON);
                break;
            case R.id.userinfo_name:
                Intent intent = new Intent(mContext, UserInfoFixNameActivity.class);
                intent.putExtra(REQ_FLAG_TEACHERINFO, teacherInfo);
                startActivityForResult(intent, REQ_CODE_NAME);
                break;
            case R.id.userinfo_nickname:
                Intent intentnickname = new Intent(mContext, UserInfoFixNickNameActivity.class);
                intentnickname.putExtra(REQ_FLAG_TEACHERINFO, teacherInfo);
                startActivityForResult(intentnickname, REQ_CODE_NICKNAME);
                break;
            case R.id.userinfo_gender:
                Intent intentg = new Intent(mContext, UserInfoFixGenderActivity.class);
                intentg.putExtra(REQ_FLAG_TEACHERINFO, teacherInfo);
                startActivityForResult(intentg, REQ_CODE_GENDER);
                break;
            case R.id.ll_quit_login:
                commonisOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_LOGIN_OUT");
                commonisOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {

                    @Override
                    public void onTidDismiss() {
                        checkHasUnuploadingNote(new CommonStatusListener<String>() {
                            @Override
                            public void onSuccess(String commonresp) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }

                            // Called with (0, "") when there are no pending notes or the user
                            // declines to upload them, so it logs out.
                            @Override
                            public void onFailure(int code, String message) {
                                loginout();
                            }
                        });
                    }

                    @Override
                    public void onCancelDismiss() {

                    }
                });
                commonisOrNotDialog.show();
                break;
            case R.id.iv_head_left:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds whenever a bind request succeeded, even if onServiceConnected never arrived.
        if(isServiceBound)
            unbindService(conn);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; noteSyncService stays null until
     * onServiceConnected arrives.
     */
    private void bindService() {
        Intent intent = new Intent(this, NoteSyncService.class);
        if (bindService(intent, conn, BIND_AUTO_CREATE))
            isServiceBound = true;
    }


    /**
     * Used for both bind and unbind; onServiceConnected caches the service instance, while
     * onServiceDisconnected only logs.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            GLogger.dSuper("uploadNoteSyncStatus", "onServiceDisconnected  ComponentName: " + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            noteSyncService = ((NoteSyncService.NoteSyncBinder) service).getService();
        }
    };


    /**
     * Registers this activity for sync status updates, then asks the service whether any note is
     * still not uploaded. With pending notes it shows a non-cancelable prompt that names the
     * stored phone number when there is one; without, it calls onFailure(0, "") at once. If the
     * service is not connected yet it shows a toast and binds again, and the listener is not
     * called, so the user has to tap logout again.
     */
    public void checkHasUnuploadingNote(CommonStatusListener<String> commonStatusListener){
        if(noteSyncService!=null) {
            noteSyncService.setNoteSyncStatusListener(this);
            if (noteSyncService.checkHasUnUploadNote()) {
                String userPhoneNo = AppContext.SPTools.getCurrentUserPhoneNo(getApplication());
                StringBuilder stringBuilder = new StringBuilder("检测到当前账号");
                if (!TextUtils.isEmpty(userPhoneNo)) {
                    stringBuilder.append("(" + userPhoneNo + ")");
                }
                stringBuilder.append("有未保存的观察笔记");
                // Skips showing when the activity is finishing or the prompt is already up, so
                // repeated taps do not stack prompts.
                if (!isFinishing() && (commonUploadNoteDialog == null || !commonUploadNoteDialog.isShowing())) {
                    commonUploadNoteDialog = new CommonUploadNoteDialog(mContext, stringBuilder.toString());
                    commonUploadNoteDialog.setCancelable(false);
                    commonUploadNoteDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {

                        @Override
                        public void onTidDismiss() {
                            // Upload needs network: offline it goes to the retry dialog, online it
                            // shows the uploading dialog and starts sync, whose progress comes
                            // back through onNoteSyncStatus.
                            if(!NetUtil.checkNetWorkInfo(getApplicationContext())){
                                showRetryDialog();
                            }else {
                                showUploadingDialog();
                                noteSyncService.sync();
                            }

                        }

                        @Override
                        public void onCancelDismiss() {
                            if(commonStatusListener!=null){
                                // Declining the upload is reported as onFailure as well, so the
                                // caller's logout runs and the pending notes stay unuploaded.
                                commonStatusListener.onFailure(0,"");
                            }
                        }
                    });
                    commonUploadNoteDialog.show();
                }
            } else {
                if(commonStatusListener!=null){
                    // No pending notes gives the same onFailure signal, letting logout go ahead at
                    // once.
                    commonStatusListener.onFailure(0,"");
                }
            }
        }else{
            ToastUtils.showToast(R.string.error_try);
            bindService();
        }
    }

    @Override
    public void onNoteSyncStatus(int syncStatus) {
        GLogger.dSuper("uploadNoteSyncStatus", "onNoteSyncStatus : " + syncStatus);
        if (syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_START) {
            showUploadingDialog();
        } else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_UPLOADING){

        } else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_DOWNLOADING){
            ToastUtils.showToast("笔记正在下载中");
        } else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE){
            showRetryDialog();
        } else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_NOTE_RESOURCE){
            ToastUtils.showToast("笔记资源异常上传已中断");
            dismissUpLoadingDialog();
        } else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION_CONFLICT){
            ToastUtils.showToast("账户已在别处登录上传已中断");
            dismissUpLoadingDialog();
            // The conflict case also runs checkUserLoggedStatus after the uploading dialog is
            // closed.
            checkUserLoggedStatus();
        }else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_PAUSE_PERMISSION){
            ToastUtils.showToast("登录信息异常上传已中断");
            dismissUpLoadingDialog();
        } else if(syncStatus == ObserverNoteSyncStatus.SYNCSTATUS_SUCCESS){
            dismissUpLoadingDialog();
            // A new success dialog is built only if none is showing; dismissing it logs out, so
            // the session is cleared only after the upload finished.
            if (commonOKDialog == null || !commonOKDialog.isShowing()) {
                commonOKDialog = new CommonOKDialog(UserInfoActivity.this, R.string.common_str_uploading_success);
                commonOKDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loginout();
                    }
                });
                // The dialog is built even while finishing but is only shown when not.
                if (!isFinishing())
                    commonOKDialog.show();
            }
        }
    }


    /**
     * Each call builds a new dialog. Retry checks the network again and either calls this method
     * for another dialog or starts the upload; close logs out without uploading.
     */
    private void showRetryDialog(){
        if (!isFinishing()) {
            commonretryDialog = new CommonUploadNoteDialog(mContext,"网络不可用", "重试","关闭");
            commonretryDialog.setOnTipMiss(new CommonUploadNoteDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    if(!NetUtil.checkNetWorkInfo(getApplicationContext())){
                        showRetryDialog();
                    }else {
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


    /**
     * With network, the client token is refreshed first and logout happens only on success; errors
     * or failures show a toast and keep the user on this screen. Without network it logs out
     * locally at once. Both logout paths end by finishing this activity.
     */
    public void loginout(){
        if(NetUtil.checkNetWorkInfo(mContext)) {
            AppContext.getInstance().refreshClienttToken(new CommonStatusListener<TokenResult>() {
                @Override
                public void onSuccess(TokenResult commonresp) {
                    AppContext.getInstance().logOut(mContext);
                    logOrNot();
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
        }else{
            AppContext.getInstance().logOut(mContext);
            logOrNot();
        }
    }

    /**
     * Only finishes the activity.
     */
    private void logOrNot(){
        finish();
    }
}
