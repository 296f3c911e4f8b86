/*
 * Shows one evaluation question for a single student, loads that student's records for the
 * question into a list, and posts the changed scores back. onCreate reads the intent extras and
 * checks that the student and the single-category bean are present. initView then wires the
 * clicks, and initData fills the title and question text, creates the adapter and starts loadData.
 * Submitting serialises the adapter's changed scores, and only a successful reply clears
 * isModifyed and closes the screen. Both requests handle token expiry the same way: they reissue
 * themselves when the refresh token is still usable, and otherwise call checkUserLoggedStatus.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.EvalutationCatDetailsTestAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatQueBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatQueBean;
import com.jalmeza.android.teacher.bean.tools.EvalutationTestResultBean;
import com.jalmeza.android.teacher.bean.tools.EvalutationTestSingleResultBean;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.StickyListView;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class EvalutationCatSingleDetailsTestActivity extends BaseActivity {

    /**
     * Read from the intent but never checked here, so onCreate carries on when this extra is
     * absent.
     */
    private EvaluationCatCombBean evaluationCatCombBean;
    private EvaluationSingleCatCombBean evaluationSingleCatCombBean;
    private StudentItem studentItem;
    /**
     * When true, leaving the screen first asks whether to save. It is reset after a successful
     * submit and when the user declines to save.
     */
    protected boolean isModifyed = false;
    @BindView(R.id.catdetail_sub_content_lv)
    StickyListView catdetail_sub_content_lv;
    @BindView(R.id.catdetail_sub_test_title_tv)
    TextView catdetail_sub_test_title_tv;
    @BindView(R.id.catdetail_sub_test_content_tv)
    TextView catdetail_sub_test_content_tv;
    @BindView(R.id.catdetail_submit_tv)
    TextView catdetail_submit_tv;
    /**
     * Used when the intent has no icon extra; initData draws it to the left of the title.
     */
    private int question_icon = R.drawable.common_small_blue_circle;
    private EvalutationCatDetailsTestAdapter evalutationCatDetailsTestAdapter;
    /**
     * Both positions default to -1 when the caller supplies no extra, and -1 is treated as "not
     * given".
     */
    private int combposition;
    private int clickposition;
    private int lastScrolledY;

    /**
     * Kept in a field so onDetachedFromWindow can dismiss whichever dialog is still showing.
     */
    private CommonIsOrNoDialog showModifyedDialog;

    public void changeModifyStatus(boolean isModifyed) {
        this.isModifyed = isModifyed;
    }


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evalutation_category_singledetailtestlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra keys must match the ones the launching screen uses, or these reads return null
        // and the checks below close the screen.
        evaluationCatCombBean = (EvaluationCatCombBean) getIntent().getSerializableExtra("EVALUTATION_COMB_BEAN");
        evaluationSingleCatCombBean = (EvaluationSingleCatCombBean) getIntent().getSerializableExtra("_EVALUTATION_SINGLE_COMB_BEAN");
        question_icon = getIntent().getIntExtra("evalutation_que_icon", R.drawable.common_small_blue_circle);
        combposition = getIntent().getIntExtra("evalutation_type_combposition", -1);
        clickposition = getIntent().getIntExtra("evalutation_type_clickposition", -1);
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        // The student is checked first, and only this case also triggers checkUserLoggedStatus; a
        // missing single-category bean just shows the error and finishes. Each branch returns so
        // that initView and initData never run on a finishing activity with null beans.
        if (studentItem == null) {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            checkUserLoggedStatus();
            finish();
            return;
        }
        if (evaluationSingleCatCombBean == null) {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            finish();
            return;
        }
        initView();
        initData();
    }

    private void initView() {
        tvHeadMiddle.setText(getString(R.string.test));
        tvHeadMiddle.setVisibility(View.VISIBLE);
        // The back arrow and the submit text share one listener, which chooses the action by view
        // id.
        ivHeadLeft.setOnClickListener(onClickListener);
        ivHeadLeft.setVisibility(View.VISIBLE);
        catdetail_submit_tv.setOnClickListener(onClickListener);
    }

    @Override
    protected void initData() {
        // The title and its icon are set only when the sub-entity exists; the question itself is
        // checked separately below.
        if (evaluationSingleCatCombBean.getSonListEntity() != null) {
            catdetail_sub_test_title_tv.setText(evaluationSingleCatCombBean.getSonListEntity().getName());
            Drawable drawable = getResources().getDrawable(question_icon);
            // setCompoundDrawables draws using the drawable's current bounds, so without this line
            // the icon would have no size and stay invisible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            catdetail_sub_test_title_tv.setCompoundDrawables(drawable, null, null, null);
        }
        EvaluationSingleCatQueBean queBean = evaluationSingleCatCombBean.getEvaluationSingleCatQueBean();
        if (evaluationSingleCatCombBean != null && queBean != null) {
            catdetail_sub_test_content_tv.setText(queBean.getQuestion());
            // The adapter has to exist before loadData, because the success callback fills it and
            // submitScore later reads the changed scores from it.
            evalutationCatDetailsTestAdapter = new EvalutationCatDetailsTestAdapter(EvalutationCatSingleDetailsTestActivity.this);
            catdetail_sub_content_lv.setAdapter(evalutationCatDetailsTestAdapter);
            // The question id is turned into a String because the request parameters map only
            // holds strings.
            loadData(studentItem.getChild_id(), "" + queBean.getQuestion_id());
        } else {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            finish();
        }
    }

    /**
     * GETs the records for one child and one question. onBefore shows the loading dialog and
     * onRequestAfter hides it around each attempt.
     */
    private void loadData(final String child_id, final String question_id) {
        Map<String, String> params = new HashMap<>();
        params.put("child_id", child_id);
        params.put("question_id", question_id);
        NetworkUtils.getUrl("https://api.service.example/v1/evaluation/recordsetbychild", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // On a token problem the same request is issued again with the same ids, unless
                // the refresh token is dead, in which case the login state is checked instead.
                if (!refreshTokenIsDead) {
                    loadData(child_id, question_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParseList(s, EvalutationTestSingleResultBean.class, new JSONUtil.OnRespResultListener<List<EvalutationTestSingleResultBean>>() {
                        @Override
                        public void success(List<EvalutationTestSingleResultBean> respresult) throws Exception {
                            // A null list leaves the rows already shown; otherwise the list is
                            // cleared and then refilled, so repeated loads replace rows rather
                            // than add to them.
                            if (respresult != null) {
                                evalutationCatDetailsTestAdapter.clearList();
                                evalutationCatDetailsTestAdapter.addData(respresult);
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Only codes at or below RET_CODE_CANSHOW show the generic error;
                            // higher codes fail silently.
                            if (code <= JSONUtil.RET_CODE_CANSHOW) {
                                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any exception that escapes the parse call shows the same generic error
                    // toast, and the list stays unchanged.
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                }
            }
        });
    }




    private void showProgress(EvalutationTestResultBean evalutationTestResultBean) {
        if (combposition == -1 || clickposition == -1) {
            return;
        }
        EvaluationCatQueBean evaluationCatQueBean = evaluationCatCombBean.getEvaluationCatQueBean();
        if (evaluationCatQueBean != null) {
            EvaluationCatQueBean.ProgressEntity progress = evaluationCatQueBean.getProgress();
            if (progress != null) {
                int unfinish;
                if (evalutationTestResultBean.getUnfinish() != null) {
                    unfinish = evalutationTestResultBean.getUnfinish().size();
                } else unfinish = 0;
                List<Integer> unfinishintegers = new ArrayList<>();
                for (int i = 0; i < unfinish; i++) {
                    unfinishintegers.add(1);
                }
                progress.setUnfinish(unfinishintegers);
                int passed;
                if (evalutationTestResultBean.getPass() != null) {
                    passed = evalutationTestResultBean.getPass().size();
                } else passed = 0;
                List<Integer> passedIntegers = new ArrayList<>();
                for (int i = 0; i < passed; i++) {
                    passedIntegers.add(1);
                }
                progress.setPass(passedIntegers);
                int nopassed;
                if (evalutationTestResultBean.getNopass() != null) {
                    nopassed = evalutationTestResultBean.getNopass().size();
                } else nopassed = 0;
                List<Integer> nopassedIntegers = new ArrayList<>();
                for (int i = 0; i < nopassed; i++) {
                    nopassedIntegers.add(1);
                }
                progress.setNopass(nopassedIntegers);
            }
        }
    }

    /**
     * Both the header's right button id and the submit text lead to submit(); the back arrow goes
     * through onBackPressed so that the unsaved-changes check applies.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_head_left:
                    onBackPressed();
                    break;
                case R.id.tv_head_right_one:
                case R.id.catdetail_submit_tv:
                    submit();
                    break;
            }
        }
    };
    @Override
    public void onBackPressed() {
        // With pending changes, a confirmation dialog is shown. Confirming submits, and the screen
        // closes only if the submit succeeds, so after a failure it stays open with the flag still
        // set. Declining clears the flag and closes without saving. A new dialog is built on every
        // back press.
        if (isModifyed) {
            showModifyedDialog = new CommonIsOrNoDialog(mContext, "ACTION_MODIFYED_CHANGED_SAVE");
            showModifyedDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    submit();
                }

                @Override
                public void onCancelDismiss() {
                    changeModifyStatus(false);
                    finish();
                }
            });
            showModifyedDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here stops a dialog from outliving the window it belongs to.
        if (showModifyedDialog != null) {
            showModifyedDialog.dismiss();
        }
    }

    private void submit() {
        // initData already finished the screen when the question bean was null, so this read
        // relies on that earlier check.
        submitScore(evaluationSingleCatCombBean.getEvaluationSingleCatQueBean().getQuestion_id());
    }
    private void submitScore(final String question_id) {
        Map<String,String> params = new HashMap<>();
        params.put("question_id",question_id);
        // Only the adapter's changed score entries are sent, serialised by fastjson into a single
        // JSON string under "data".
        params.put("data",JSON.toJSONString(evalutationCatDetailsTestAdapter.getChangedChildScoreBeans()));
        NetworkUtils.postUrl("https://api.service.example/v1/evaluation/submit", params, new HttpRespondBack(){
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                showLoadingDialog("评测结果提交中...");
            }

            @Override
            protected void onRequestAfter() {
                // The modified flag is reset in the success branch, not in this after-request hook.
                dismissLoadingDialog();
            }
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // Retries with the same question id while the refresh token is usable, and
                // otherwise falls back to the login check.
                if (!refreshTokenIsDead)
                    submitScore(question_id);
                else checkUserLoggedStatus();
            }


            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper("submitScore ", "respone-->>"+s);
                // isOptSuccess decides the outcome. Only the success branch clears isModifyed and
                // leaves the screen, while failure keeps the user here to try again.
                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String msg) {
                        changeModifyStatus(false);
                        showSubmittedToastAndFinish();
                    }
                    @Override
                    public void failure(int code, String msg) {
                        ToastUtils.showToast("评测结果提交失败,请重试");
                    }
                });
            }
            @Override
            public void onError(Call call, Exception e) {
                // A transport error shows the same retry message as a rejected submit, and
                // isModifyed is left as it was.
                super.onError(call, e);
                ToastUtils.showToast("评测结果提交失败,请重试");
            }
        });
    }

    /**
     * Closes with finish() directly, so onBackPressed and its save prompt are not involved.
     */
    private void showSubmittedToastAndFinish() {
        ToastUtils.showToast("评测结果已提交");
        finish();
    }
}
