/*
 * Runs the final step of teaching-mode setup: a tap on the next button starts a 4000 ms loading
 * animation and, at the same time, submits the class, grade and chosen theory to the server. The
 * activity finishes with RESULT_OK only after the timer and a ret_code 200 response have each
 * added an entry to doneSteps; a failed or unparsable response cancels the timer and resets the
 * list. The two text buttons leave early, one returning PLANS_NOT_SET (1003) and the other
 * returning no result.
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
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.BookLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启教学模式，转圈动画
 */

public class PlansIntroEndActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_set_next)
    Button btn_set_next;
    @BindView(R.id.tv_not_set)
    TextView tv_not_set;
    @BindView(R.id.tv_not_pre)
    TextView tv_not_pre;
    /**
     * Grade and theory choices read from the "_choose_grade" extra; postClassSubmit reads its
     * grade_id and its theory.
     */
    private PassData mPassData;
    private TeacherInfo teacherInfo = null;
    /**
     * Created with the no-argument constructor, so it runs the animation timer on the Looper of
     * the thread that constructs this activity; each cancel path removes every pending message at
     * once.
     */
    private Handler mHandler = new Handler();
    /**
     * Collects one "donghua" entry from the 4000 ms animation timer and one from a submit that
     * returns ret_code 200. finishIfAllDone finishes only when it holds exactly 2.
     */
    private List<String> doneSteps = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_plans_intro_end;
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
    protected void initData() {
        mPassData = (PassData) getIntent().getSerializableExtra("_choose_grade");
        btn_set_next.setOnClickListener(this);
        tv_not_set.setOnClickListener(this);
        tv_not_pre.setOnClickListener(this);
        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");
        // When no teacher info is cached the dialog is never created, so mBookLoading stays null;
        // onClick repeats this null check before touching it.
        if (teacherInfo == null) {
            ToastUtils.showToast("数据异常");
            return;
        }
        initBookLoading();
    }

    private BookLoading mBookLoading;

    private void initBookLoading() {
        mBookLoading = new BookLoading(this, null);
        mBookLoading.setCancelable(true);
    }

    private void postClassSubmit() {
        // class_id is always sent; grade_id only when non-empty and theory_id only when a theory
        // was chosen, so either may be absent. A theory id of 3 is sent as the string "3".
        Map<String, String> params = new HashMap<>();
        params.put("class_id", teacherInfo.getClass_id());
        if (!TextUtils.isEmpty(mPassData.getGrade_id())) {
            params.put("grade_id", mPassData.getGrade_id());
        }
        if (mPassData.getmConfigTheory() != null) {
            params.put("theory_id", mPassData.getmConfigTheory().getTheory_id() + "");
        }
        NetworkUtils.postUrl("https://api.school.example/v1/class/submit", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {

            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // A refreshable token resends the same request by calling this method again; a
                // dead refresh token goes to checkUserLoggedStatus and the steps stay incomplete.
                if (!refreshTokenIsDead) {
                    postClassSubmit();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper("detail", response);
                try {
                    JSONObject object = new JSONObject(response);
                    int ret_code = object.optInt("ret_code");
                    // Only ret_code 200 counts toward finishing. Other codes, and unparsable
                    // bodies, stop the animation and tell the user, so the screen stays open.
                    if (ret_code == 200) {
                        doneSteps.add("donghua");
                        finishIfAllDone(doneSteps);
                    } else {
                        onSubmitFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onSubmitFailed();
                }
            }
        });
    }

    private void onSubmitFailed() {
        // Dropping the pending timer keeps the animation from adding its entry later and finishing
        // the activity after a failure.
        mHandler.removeCallbacksAndMessages(null);
        doneSteps.clear();
        if (mBookLoading != null) {
            mBookLoading.dismiss();
        }
        ToastUtils.showToast("提交失败，请重试");
    }

    @Override
    protected void onDestroy() {
        // Removing the timer here stops its runnable from touching mBookLoading or calling finish
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissed here so the dialog does not outlive the window it was shown in.
        if (mBookLoading != null) {
            mBookLoading.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_next:
                if (teacherInfo == null) {
                    ToastUtils.showToast("数据异常");
                    break;
                }
                // Each tap starts a fresh run; an earlier timer and its entry are dropped.
                mHandler.removeCallbacksAndMessages(null);
                doneSteps.clear();
                // The animation and timer only start when the activity is not already finishing;
                // the submit is sent either way.
                if (!((Activity) mContext).isFinishing()) {
                    mBookLoading.showBegin();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBookLoading.showEnd(R.drawable.icon_green_choose_big);
                            // Same string as the submit's entry; only the count matters. Example:
                            // the timer fires first, the size becomes 1 and nothing happens; a 200
                            // response then makes it 2 and the activity finishes, and the reverse
                            // order works the same way.
                            doneSteps.add("donghua");
                            finishIfAllDone(doneSteps);
                        }
                    }, 4000);
                }
                postClassSubmit();
                break;
            case R.id.tv_not_pre:
                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_not_set:
                Intent intentSet = new Intent();
                setResult(PlansIntroActivity.PLANS_NOT_SET,intentSet);
                finish();
                break;
        }
    }

    /**
     * Finishes with RESULT_OK once both the animation and the submit request have completed.
     */
    public void finishIfAllDone(List doneSteps){
        // Clearing before finish means a late entry starts a new count at 1 and cannot trigger a
        // second finish.
        if (doneSteps.size() == 2) {
            Intent intentSet = new Intent();
            setResult(Activity.RESULT_OK,intentSet);
            doneSteps.clear();
            finish();
        }
    }
}
