/*
 * Lets the user pick one grade from the theory passed in the "_choose_data" extra, then submits
 * the class, grade and theory ids and returns RESULT_OK. Pressing next starts a four-second
 * loading animation and the submit request side by side. Each one adds its own tag to doneSteps
 * when it ends, and finishIfAllDone closes the screen only when both tags are present. A failed
 * submit cancels the pending animation and clears doneSteps so the user can press next again.
 * Results from a child screen started with PlansCertificateActivity.PLANS_THEORY are passed
 * straight back to this screen's caller.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.PlansIntroGradeAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.SelectGrade;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;
import com.jalmeza.android.teacher.widget.dialog.BookLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PlansGradeActivity extends BaseActivity implements View.OnClickListener {
    public static final String CHOOSE_GRADE = "_choose_grade";
    @BindView(R.id.ngv_plans_grade)
    NewGridView ngv_plans_grade;
    @BindView(R.id.btn_set_next)
    Button btn_set_next;
    @BindView(R.id.tv_not_set)
    TextView tv_not_set;
    @BindView(R.id.tv_not_pre)
    TextView tv_not_pre;
    private PlansIntroGradeAdapter gradeAdapter;
    private ConfigTheory mConfigTheory;
    private PassData mPassData;
    private BookLoading mBookLoading;
    private Handler mHandler = new Handler();
    // 动画结束和提交成功各记一次，两者都完成后才返回
    private List<String> doneSteps = new ArrayList<>();


    /**
     * Read from the cache in initData. It stays null when the theory is missing, because initData
     * returns before reaching that read.
     */
    private TeacherInfo teacherInfo=null;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_plans_grade;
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

    private void initBookLoading() {
        mBookLoading = new BookLoading(this, null);
        // Cancelable, so the back key can dismiss the dialog while the delayed runnable and the
        // request keep going.
        mBookLoading.setCancelable(true);
    }

    @Override
    protected void initData() {

        btn_set_next.setOnClickListener(this);
        tv_not_pre.setOnClickListener(this);
        tv_not_set.setOnClickListener(this);

        // Requires the caller to put a PassData under "_choose_data"; the theory inside it may
        // still be null, which is handled below.
        mPassData = (PassData) getIntent().getSerializableExtra("_choose_data");
        mConfigTheory = mPassData.getmConfigTheory();
        gradeAdapter = new PlansIntroGradeAdapter(mContext);
        ngv_plans_grade.setAdapter(gradeAdapter);

        // With no theory, no grades are added and initData returns early, which leaves teacherInfo
        // null and no loading dialog created.
        if (mConfigTheory == null) {
            ToastUtils.showToast("数据异常");
            return;
        }
        gradeAdapter.addFilterData(ConfigTheory.transformToSelectGrade(mConfigTheory.getGrade()));
        // Clears any chosen flag carried in by the transformed grades, so the screen starts with
        // nothing picked.
        for (SelectGrade grade : gradeAdapter.getSelectGrades()) {
            grade.setIsChoose(false);
        }
        ngv_plans_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every grade before toggling the tapped one, so the toggle always lands
                // on true. Tapping a grade that is already chosen keeps it chosen, and at most one
                // grade is ever picked.
                for (SelectGrade grade : gradeAdapter.getSelectGrades()) {
                    grade.setIsChoose(false);
                }
                SelectGrade selectGrade = gradeAdapter.getItem(position);
                selectGrade.setIsChoose(!selectGrade.isChoose());
                gradeAdapter.notifyDataSetChanged();
            }
        });

        teacherInfo = (TeacherInfo) AppContext.getInstance().readCacheObject("_teacher_info");

        // The loading dialog is created only when teacher info exists. The same null check in
        // onClick returns before mBookLoading is used, so showBegin never meets an unset dialog.
        if (teacherInfo==null) {
            ToastUtils.showToast("数据异常");
        }else {
            initBookLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A skip further down the chain is passed up as PLANS_NOT_SET, and a completed chain as
        // RESULT_OK, each with an empty intent.
        if (requestCode == PlansCertificateActivity.PLANS_THEORY && resultCode == PlansCertificateActivity.PLANS_NOT_SET) {

            Intent intentSet = new Intent();
            setResult(PlansCertificateActivity.PLANS_NOT_SET, intentSet);
            finish();
        }
        if (requestCode == PlansCertificateActivity.PLANS_THEORY && resultCode == Activity.RESULT_OK) {
            Intent intentSet = new Intent();
            setResult(Activity.RESULT_OK, intentSet);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_next:
                // Builds a comma-joined list of the chosen grade values and drops the trailing
                // comma; a single pick of grade 3 gives "3," and then "3". No comma means nothing
                // was chosen, so the toast shows and nothing is sent.
                if (gradeAdapter != null && gradeAdapter.getSelectGrades().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (SelectGrade grade : gradeAdapter.getSelectGrades()) {
                        if (grade.isChoose()) {
                            builder.append(grade.getGrade()).append(",");
                        }
                    }
                    if (builder.toString().contains(",")) {
                        mPassData.setGrade_id(builder.toString().substring(0, builder.toString().length() - 1));

                    } else {
                        ToastUtils.showToast("请选择班级性质");
                        return;
                    }
                    if (teacherInfo == null) {
                        ToastUtils.showToast("数据异常");
                        return;
                    }
                    // The animation and the submit run in parallel; each adds one entry to
                    // doneSteps when it completes.
                    if (!((Activity) mContext).isFinishing()) {
                        mBookLoading.showBegin();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBookLoading.showEnd(R.drawable.icon_green_choose_big);
                                doneSteps.add("donghua");
                                finishIfAllDone(doneSteps);
                            }
                        }, 4000);

                    }
                    postClassSubmit();
                }
                break;
            // Closes without setting a result, so the caller receives RESULT_CANCELED.
            case R.id.tv_not_pre:
                finish();
                break;
            // Tells the caller that setup was skipped, using the custom PLANS_NOT_SET result code.
            case R.id.tv_not_set:
                Intent intentSet = new Intent();
                setResult(PlansCertificateActivity.PLANS_NOT_SET, intentSet);
                finish();
                break;
        }
    }

    private void postClassSubmit() {

        // grade_id and theory_id are sent only when present. class_id comes from teacherInfo,
        // which onClick has already checked is not null.
        Map<String, String> map = new HashMap<>();
        map.put("class_id", teacherInfo.getClass_id());
        if (!TextUtils.isEmpty(mPassData.getGrade_id())) {
            map.put("grade_id", mPassData.getGrade_id());
        }
        if (mPassData.getmConfigTheory() != null) {
            map.put("theory_id", mPassData.getmConfigTheory().getTheory_id() + "");
        }

        NetworkUtils.postUrl("https://api.school.example/v1/class/submit", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            protected void onRequestAfter() {

            }

            // A failure without a dead token sends the request again with freshly built
            // parameters; a dead token hands control to checkUserLoggedStatus.
            @Override
            protected void onRetrieveRequest(boolean isTokenDead) {
                if (!isTokenDead) {
                    postClassSubmit();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("detail",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret_code = jsonObject.optInt("ret_code");
                    // Only ret_code 200 counts. Any other code or unparsable body stops the
                    // animation and tells the user, so the screen stays open.
                    if (ret_code == 200) {
                        doneSteps.add("tijiao");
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
        // Removing every pending message drops the delayed animation runnable, so "donghua" is not
        // added later. Clearing doneSteps also drops a "donghua" already recorded, so the next
        // press starts from nothing.
        mHandler.removeCallbacksAndMessages(null);
        doneSteps.clear();
        if (mBookLoading != null) {
            mBookLoading.dismiss();
        }
        ToastUtils.showToast("提交失败，请重试");
    }

    @Override
    protected void onDestroy() {
        // Drops the pending animation runnable so it cannot call showEnd or finish after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Checks distinct values: each source adds its own string, so both present means both have
     * finished.
     */
    public void finishIfAllDone(List doneSteps) {

        // Order does not matter: if the submit succeeds first, "tijiao" waits in the list until
        // the animation adds "donghua" 4000 ms after the press.
        if (doneSteps.contains("donghua") && doneSteps.contains("tijiao")) {
            Intent intentSet = new Intent();
            setResult(Activity.RESULT_OK, intentSet);
            // Emptied before finishing, so a later entry cannot meet the check a second time.
            doneSteps.clear();
            finish();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps the dialog from outliving the window it was shown over.
        if (mBookLoading != null) {
            mBookLoading.dismiss();
        }
    }
}
