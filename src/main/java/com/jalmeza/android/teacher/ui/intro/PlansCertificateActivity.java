/*
 * Shows the class's grade and theory names, and when the button is pressed, plays a loading
 * animation for four seconds before closing with RESULT_OK. At creation it reads the cached
 * teacher info, and only if that exists does it load the config (from cache, else the network) and
 * request the class detail by class_id. The two results can arrive in either order, so each
 * handler checks whether the other's data is already set before matching theory ids to fill the
 * theory name. A PLANS_NOT_SET result from a screen started with PLANS_THEORY closes this screen
 * as cancelled.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ClassDetail;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.BookLoading;

import java.util.Map;

public class PlansCertificateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as a request code and, together with PLANS_NOT_SET, as a custom result code, checked
     * both here and in PlansGradeActivity. The value 1003 differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int PLANS_THEORY = 1002;
    public static final int PLANS_NOT_SET = 1003;
    @BindView(R.id.btn_set_begin)
    Button btn_set_begin;
    @BindView(R.id.tv_grade_name)
    TextView tv_grade_name;
    @BindView(R.id.tv_theory_name)
    TextView tv_theory_name;
    private TeacherInfo teacherInfo;
    private BookLoading mBookLoading;
    private Config config;
    private ClassDetail classDetail;
    /**
     * Created on the main thread, so runnables posted to it run on the UI thread and may touch
     * views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_certificate_plans;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBookLoading != null) {
            mBookLoading.dismiss();
        }

    }

    @Override
    protected void initData() {
        initBookLoading();

        btn_set_begin.setOnClickListener(this);
        // Without cached teacher info, no request is made and this code never fills either name.
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        if (teacherInfo != null) {
            // getConfig sets the config field from the cache, or from the network when nothing is
            // cached; whichever response arrives last fills the theory name.
            getConfig();
            initGradeinfo();
        }


    }

    private void initBookLoading() {
        mBookLoading = new BookLoading(this, null);
        // Not cancelable, so the user cannot close the dialog; the animation plays until the
        // delayed runnable finishes the activity.
        mBookLoading.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A skip further down the chain closes this screen too, with RESULT_CANCELED.
        if (requestCode == PLANS_THEORY && resultCode == PLANS_NOT_SET) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void initGradeinfo() {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("class_id", teacherInfo.getClass_id());

        // Retries through onRetrieveRequest: a failure without a dead token repeats this request,
        // and a dead token hands control to checkUserLoggedStatus.
        NetworkUtils.getUrl("https://api.school.example/v1/class/detail", map, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                GLogger.eSuper(s);

                classDetail = ClassDetail.parseClassDetail(s);
                if (classDetail != null) {
                    tv_grade_name.setText(classDetail.getGrade_name());
                    if (config != null && config.getTheory() != null) {
                        for (ConfigTheory mConfigTheory : config.getTheory()) {
                            // Ids are compared as strings. A theory_id of 5 becomes "5" and must
                            // equal the class detail's theory_id exactly. The loop does not stop
                            // at the first hit, so the last matching entry wins.
                            if (TextUtils.equals(mConfigTheory.getTheory_id() + "", classDetail.getTheory_id())) {
                                tv_theory_name.setText(mConfigTheory.getName());
                            }
                        }

                    }
                }

            }

            @Override
            protected void onRetrieveRequest(boolean isTokenDead) {
                if (!isTokenDead) {
                    initGradeinfo();
                } else {
                    checkUserLoggedStatus();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_begin:
                // Skips the animation when the activity is already finishing, so no dialog is
                // shown over a closing window.
                if (!((Activity) mContext).isFinishing()) {
                    mBookLoading.showBegin();
                    // After 4000 ms the dialog switches to its end image and the activity returns
                    // RESULT_OK with an empty intent; nothing here waits for a network result.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBookLoading.showEnd(R.drawable.icon_green_choose_big);
                            Intent intent = new Intent();

                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        }
                    }, 4000);

                }
                break;
        }


    }

    private void getConfig() {
        config = (Config) AppContext.getInstance().readCacheObject("_config_info");
        // A cached config is used as it is; the network is queried only when the cache holds none.
        if (config == null) {
            NetworkUtils.getUrlCategory("https://api.school.example/v1/config/get", new HttpRespondBack(false) {
                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    Config mConfig = Config.parseConfig(s);
                    // Only a parsed config with a theory list is cached and kept, so a bad
                    // response leaves config null and the next start fetches it again.
                    if (mConfig != null && mConfig.getTheory() != null) {
                        AppContext.getInstance().saveCacheObject(mConfig, "_config_info");
                        config = mConfig;
                        // Covers the case where the class detail arrived before the config.
                        if (classDetail != null) {
                            for (ConfigTheory mConfigTheory : mConfig.getTheory()) {
                                if (TextUtils.equals(mConfigTheory.getTheory_id() + "", classDetail.getTheory_id())) {
                                    tv_theory_name.setText(mConfigTheory.getName());
                                }
                            }
                        }
                    }

                }
            });
        }
    }
}
