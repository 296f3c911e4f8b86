/*
 * Shows one evaluation question's test records for a class and lets the teacher submit changed
 * scores. onCreate reads intent extras and picks one of three source modes, then initView and
 * initData fill the header and call loadData. The response is stored in evalutationTestResultBean,
 * and goswitch picks which of three tabs (untested, not passed, passed) feeds the list.
 * showProgress then writes the counts into both tab bars. The modified flag, checked on back,
 * decides whether the user is asked to save before leaving, and submitScore clears it only on
 * success.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.EvalutationCatDetailsTestAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.category.CategoryQuestionItem;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatQueBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatQueBean;
import com.jalmeza.android.teacher.bean.tools.EvalutationTestResultBean;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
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

/**
 * The tab bar exists twice: one bound copy that stays on screen, and one copy inside the list
 * header that scrolls away. Every highlight and count update writes to both copies so they never
 * disagree.
 */
public class EvalutationCatDetailsTestActivity extends BaseActivity {

    /**
     * Created in initData only after the data checks pass. The switch2 methods and submitScore
     * dereference it, so it must exist before any tab switch or submit.
     */
    private EvalutationCatDetailsTestAdapter evalutationCatDetailsTestAdapter;

    /**
     * Its presence in the intent selects the fromDetails mode. In that mode showProgress also
     * rewrites the progress lists of its question bean.
     */
    private EvaluationCatCombBean evaluationCatCombBean;

    /**
     * Visible only while the scroll callback from the list reports zero; hidden for any other
     * value.
     */
    @BindView(R.id.common_sticky_title_llay)
    LinearLayout common_sticky_title_llay;

    private TeacherInfo teacherInfo;

    /**
     * Stays null until the first response parses to a non-null bean. While null, the switch2
     * methods change only the highlight and leave the list untouched.
     */
    private EvalutationTestResultBean evalutationTestResultBean;

    @BindView(R.id.catdetail_sub_content_lv)
    StickyListView catdetail_sub_content_lv;
    @BindView(R.id.catdetail_sub_untest_btn)
    TextView catdetail_sub_untest_btn;
    @BindView(R.id.catdetail_sub_unpass_btn)
    TextView catdetail_sub_unpass_btn;
    @BindView(R.id.catdetail_sub_passed_btn)
    TextView catdetail_sub_passed_btn;
    @BindView(R.id.catdetail_sub_untest_line)
    View catdetail_sub_untest_line;
    @BindView(R.id.catdetail_sub_unpass_line)
    View catdetail_sub_unpass_line;
    @BindView(R.id.catdetail_sub_passed_line)
    View catdetail_sub_passed_line;
    @BindView(R.id.catdetail_submit_tv)
    TextView catdetail_submit_tv;
    /**
     * Not annotated for binding, because these views live in the inflated list header and are
     * looked up in initView.
     */
    TextView catdetail_sub_test_title_tv;
    TextView catdetail_sub_test_content_tv;

    /**
     * Inflated with no parent and added as the list's header view, so it scrolls with the rows.
     */
    private LinearLayout common_evalutation_headview_llay;

    private TextView hv_catdetail_sub_untest_btn;
    private TextView hv_catdetail_sub_unpass_btn;
    private TextView hv_catdetail_sub_passed_btn;

    private View hv_catdetail_sub_untest_line;
    private View hv_catdetail_sub_unpass_line;
    private View hv_catdetail_sub_passed_line;

    private CategoryQuestionItem categoryQuestionItem;

    private EvaluationSingleCatCombBean evaluationSingleCatCombBean;

    /**
     * Holds the list's scroll offset across a tab change, so replacing the adapter data does not
     * move the view.
     */
    private int lastScrolledY;

    /**
     * Read by goswitch to choose the first tab. The values it tests are "transfer_type_passed",
     * "transfer_type_unfinish" and "transfer_type_unpassed"; anything else uses the count-based
     * default.
     */
    private String transfertype = "transfer_type_default";//passed unpassed  unfinish default

    private String loadType_fromDetails = "fromDetails";//来源于底部三级目录列表界面

    private String loadType_fromTheory = "fromTheory";//来源于下面理论界面

    private String loadType_fromSingleDetails = "fromSingleDetails";//来源于单独三级目录列表界面

    private CommonIsOrNoDialog showModifyedDialog;
    
    /**
     * When true, onBackPressed asks whether to save instead of closing. The shown code only ever
     * sets it to false.
     */
    protected boolean isModifyed = false;
    
    /**
     * Both this and clickposition default to -1 when the extra is absent. showProgress rewrites
     * the progress counts only when neither is -1.
     */
    private int combposition;
    
    private int clickposition;

    private String loadType = loadType_fromDetails;

    /**
     * Drawable resource drawn at the left of the title text. The caller can override it through
     * the "evalutation_que_icon" extra.
     */
    private int question_icon = R.drawable.common_small_blue_circle;
    
    /**
     * Called with false after a submit succeeds and when the user discards changes on back. That
     * keeps the save prompt from appearing again.
     */
    public void changeModifyStatus(boolean isModifyed){
        this.isModifyed = isModifyed;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evalutation_categorydetailtestlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The three serializable extras are mutually exclusive in effect: the first non-null one
        // in the order checked below decides the mode.
        evaluationCatCombBean = (EvaluationCatCombBean) getIntent().getSerializableExtra("EVALUTATION_COMB_BEAN");

        evaluationSingleCatCombBean = (EvaluationSingleCatCombBean) getIntent().getSerializableExtra("_EVALUTATION_SINGLE_COMB_BEAN");

        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);

        // getStringExtra returns null when the extra is absent. The empty check below replaces
        // that null, because goswitch switches on this string, and a switch on a null String
        // throws.
        transfertype = getIntent().getStringExtra("transfer_type");
        
        question_icon = getIntent().getIntExtra("evalutation_que_icon", R.drawable.common_small_blue_circle);
        
        combposition = getIntent().getIntExtra("evalutation_type_combposition", -1);
        clickposition = getIntent().getIntExtra("evalutation_type_clickposition", -1);

        if (TextUtils.isEmpty(transfertype)) {
            transfertype = "transfer_type_default";
        }

        // A teacher passed in the intent wins over the global one. With neither, the screen shows
        // an error and closes.
        if (teacherInfo == null) {
            teacherInfo = AppContext.getTeacherInfo();
            if (teacherInfo == null) {
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                checkUserLoggedStatus();
                finish();
            }
        }
        // Precedence example: if both the comb bean and the single comb bean are supplied, the
        // mode is fromDetails and the single bean is ignored.
        if (evaluationCatCombBean != null) {
            loadType = loadType_fromDetails;
        } else if (evaluationSingleCatCombBean != null) {
            loadType = loadType_fromSingleDetails;
            // Here the global teacher replaces any teacher that came through the intent.
            teacherInfo = AppContext.getTeacherInfo();
            if (evaluationSingleCatCombBean == null) {
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                finish();
            }
        } else {
            loadType = loadType_fromTheory;
            // The theory mode carries its question in a separate extra; a missing one shows the
            // data-error toast.
            categoryQuestionItem = (CategoryQuestionItem) getIntent().getSerializableExtra("categoryQuestionItem");
            teacherInfo = AppContext.getTeacherInfo();
            if (categoryQuestionItem == null) {
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                finish();
            }
        }
        // initView must run first, because initData writes into the header text views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {

        // The head views come from BaseActivity. The left icon shares the click listener and acts
        // as back.
        tvHeadMiddle.setText(getString(R.string.test));
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(onClickListener);
        ivHeadLeft.setVisibility(View.VISIBLE);

        catdetail_sub_untest_btn.setOnClickListener(onClickListener);
        catdetail_sub_unpass_btn.setOnClickListener(onClickListener);
        catdetail_sub_passed_btn.setOnClickListener(onClickListener);
        catdetail_submit_tv.setOnClickListener(onClickListener);

        common_evalutation_headview_llay = (LinearLayout) View.inflate(mContext, R.layout.common_evalutation_headview_llay, null);
        // The header buttons share IDs with the bound sticky buttons. That lets the same listener
        // cases in onClickListener handle both copies.
        catdetail_sub_content_lv.addHeaderView(common_evalutation_headview_llay);
        hv_catdetail_sub_untest_btn = (TextView) common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_untest_btn);
        hv_catdetail_sub_untest_btn.setOnClickListener(onClickListener);
        hv_catdetail_sub_unpass_btn = (TextView) common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_unpass_btn);
        hv_catdetail_sub_unpass_btn.setOnClickListener(onClickListener);
        hv_catdetail_sub_passed_btn = (TextView) common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_passed_btn);
        hv_catdetail_sub_passed_btn.setOnClickListener(onClickListener);
        hv_catdetail_sub_untest_line = common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_untest_line);
        hv_catdetail_sub_unpass_line = common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_unpass_line);
        hv_catdetail_sub_passed_line = common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_passed_line);
        catdetail_sub_test_title_tv = (TextView) common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_test_title_tv);
        catdetail_sub_test_content_tv = (TextView) common_evalutation_headview_llay.findViewById(R.id.catdetail_sub_test_content_tv);

        // Ties the sticky bar's visibility to the scroll value that StickyListView reports. At
        // zero the bar is visible, and while scrolled it is gone, leaving the header copy in view.
        catdetail_sub_content_lv.setScroll(new StickyListView.onListViewScroll() {
            @Override
            public void scroll(int dy) {
                if (dy == 0) {
                    common_sticky_title_llay.setVisibility(View.VISIBLE);
                } else {
                    common_sticky_title_llay.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each of the three branches sets the title, icon and question text, creates the adapter,
        // and requests records for the teacher's class and the mode's question id.
        if (TextUtils.equals(loadType, loadType_fromDetails)) {
            if (evaluationCatCombBean.getSonListEntity() != null) {
                catdetail_sub_test_title_tv.setText(evaluationCatCombBean.getSonListEntity().getName());
                Drawable drawable = getResources().getDrawable(question_icon);
                // setCompoundDrawables draws nothing useful unless the drawable has bounds, so
                // they are set to its intrinsic minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                catdetail_sub_test_title_tv.setCompoundDrawables(drawable, null, null, null);
            }

            final EvaluationCatQueBean queBean = evaluationCatCombBean.getEvaluationCatQueBean();

            if (evaluationCatCombBean == null || (teacherInfo == null) || (queBean == null)) {

                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                finish();
            } else {
                catdetail_sub_test_content_tv.setText(queBean.getQuestion());
                evalutationCatDetailsTestAdapter = new EvalutationCatDetailsTestAdapter(this);
                catdetail_sub_content_lv.setAdapter(evalutationCatDetailsTestAdapter);
                // Appending "" turns the question id into the String that loadData's parameter map
                // needs.
                loadData(teacherInfo.getClass_id(), queBean.getQuestion_id() + "");
            }
        } else if (TextUtils.equals(loadType, loadType_fromSingleDetails)) {
            if (evaluationSingleCatCombBean.getSonListEntity() != null) {
                catdetail_sub_test_title_tv.setText(evaluationSingleCatCombBean.getSonListEntity().getName());
                Drawable drawable = getResources().getDrawable(question_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                catdetail_sub_test_title_tv.setCompoundDrawables(drawable, null, null, null);
            }

            EvaluationSingleCatQueBean queBean = evaluationSingleCatCombBean.getEvaluationSingleCatQueBean();

            if (evaluationSingleCatCombBean == null || (teacherInfo == null) || (queBean == null)) {

                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                finish();
            } else {
                catdetail_sub_test_content_tv.setText(queBean.getQuestion());
                evalutationCatDetailsTestAdapter = new EvalutationCatDetailsTestAdapter(this);
                catdetail_sub_content_lv.setAdapter(evalutationCatDetailsTestAdapter);
                loadData(teacherInfo.getClass_id(), queBean.getQuestion_id() + "");
            }
        } else {
            // The theory mode takes its title from the category name and always shows the icon,
            // with no null check on a sub-entity.
            catdetail_sub_test_title_tv.setText(categoryQuestionItem.getCategory_name());
            Drawable drawable = getResources().getDrawable(question_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            catdetail_sub_test_title_tv.setCompoundDrawables(drawable, null, null, null);
            catdetail_sub_test_content_tv.setText(categoryQuestionItem.getQuestion());
            evalutationCatDetailsTestAdapter = new EvalutationCatDetailsTestAdapter(this);
            catdetail_sub_content_lv.setAdapter(evalutationCatDetailsTestAdapter);
            loadData(teacherInfo.getClass_id(), categoryQuestionItem.getQuestion_id() + "");
        }
    }

    /**
     * Sends a GET with class_id and question_id and shows a loading dialog for the duration of the
     * request. The parsed result drives both the list content and the tab counts.
     */
    private void loadData(final String classId, final String question_id) {
        Map<String, String> params = new HashMap<>();

        params.put("class_id", classId);
        params.put("question_id", question_id);

        NetworkUtils.getUrl("https://teacher-app-api.example/v1/evaluation/recordset", params, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            // Called when the token has to be refreshed. If the refresh token is still valid, the
            // same request is sent again with the same ids; otherwise the login status is checked.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    loadData(classId,question_id);
                }else{
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // On success the order matters. The bean is stored first, because goswitch and
                    // the switch2 methods read the field; the tab is then chosen and filled; the
                    // counts are written last.
                    JSONUtil.respResultParse(s, EvalutationTestResultBean.class, new JSONUtil.OnRespResultListener<EvalutationTestResultBean>() {

                        @Override
                        public void success(EvalutationTestResultBean data) throws Exception {
                            if (data != null) {
                                evalutationTestResultBean = data;
                                goswitch();
                                showProgress(evalutationTestResultBean);
                            }
                        }

                        @Override
                        public void failure(int code, String msg) {
                            // Only failure codes at or below RET_CODE_CANSHOW produce a toast;
                            // higher codes fail without a message.
                            if (code <= JSONUtil.RET_CODE_CANSHOW) {
                                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                }
            }
        });
    }

    /**
     * Writes each of the three counts into both tab bars, using 0 when a list is null or empty.
     * Example: two passed records give the passed_num text formatted with 2 on both the sticky and
     * the header button.
     */
    private void showProgress(EvalutationTestResultBean evalutationTestResultBean) {
        if (evalutationTestResultBean.getPass() == null || evalutationTestResultBean.getPass().isEmpty()) {
            catdetail_sub_passed_btn.setText(String.format(getString(R.string.passed_num), 0));
            hv_catdetail_sub_passed_btn.setText(String.format(getString(R.string.passed_num), 0));
        } else {
            catdetail_sub_passed_btn.setText(String.format(getString(R.string.passed_num), evalutationTestResultBean.getPass().size()));
            hv_catdetail_sub_passed_btn.setText(String.format(getString(R.string.passed_num), evalutationTestResultBean.getPass().size()));
        }

        if (evalutationTestResultBean.getUnfinish() == null || evalutationTestResultBean.getUnfinish().isEmpty()) {
            catdetail_sub_untest_btn.setText(String.format(getString(R.string.untest_num), 0));
            hv_catdetail_sub_untest_btn.setText(String.format(getString(R.string.untest_num), 0));
        } else {
            catdetail_sub_untest_btn.setText(String.format(getString(R.string.untest_num), evalutationTestResultBean.getUnfinish().size()));
            hv_catdetail_sub_untest_btn.setText(String.format(getString(R.string.untest_num), evalutationTestResultBean.getUnfinish().size()));
        }

        if (evalutationTestResultBean.getNopass() == null || evalutationTestResultBean.getNopass().isEmpty()) {
            catdetail_sub_unpass_btn.setText(String.format(getString(R.string.unpass_num), 0));
            hv_catdetail_sub_unpass_btn.setText(String.format(getString(R.string.unpass_num), 0));
        } else {
            catdetail_sub_unpass_btn.setText(String.format(getString(R.string.unpass_num), evalutationTestResultBean.getNopass().size()));
            hv_catdetail_sub_unpass_btn.setText(String.format(getString(R.string.unpass_num), evalutationTestResultBean.getNopass().size()));
        }
        // The progress sync applies only in the fromDetails mode, and only when the caller
        // supplied both positions.
        if (TextUtils.equals(loadType, loadType_fromDetails)) {
            if ((combposition)!=-1&&(clickposition)!=-1) {
                EvaluationCatQueBean evaluationCatQueBean = evaluationCatCombBean.getEvaluationCatQueBean();
                
                if (evaluationCatQueBean != null) {
                    EvaluationCatQueBean.ProgressEntity progress = evaluationCatQueBean.getProgress();

                    if (progress != null) {
                        int unfinishNum = evalutationTestResultBean.getUnfinish() == null ? 0 : evalutationTestResultBean.getUnfinish().size();
                        // Each list is filled with placeholder 1s, so only its size carries
                        // meaning. Example: three unfinished records give an unfinish list of [1,
                        // 1, 1]. This changes the progress object held by evaluationCatCombBean,
                        // the bean read from this activity's intent.
                        List<Integer> unfinish = new ArrayList<>();
                        for (int i = 0; i < unfinishNum; i++) {
                            unfinish.add(1);
                        }
                        progress.setUnfinish(unfinish);

                        int passNum = evalutationTestResultBean.getPass() == null ? 0 : evalutationTestResultBean.getPass().size();
                        List<Integer> pass = new ArrayList<>();
                        for (int i = 0; i < passNum; i++) {
                            pass.add(1);
                        }
                        progress.setPass(pass);

                        int nopassNum = evalutationTestResultBean.getNopass() == null ? 0 : evalutationTestResultBean.getNopass().size();
                        List<Integer> nopass = new ArrayList<>();
                        for (int i = 0; i < nopassNum; i++) {
                            nopass.add(1);
                        }
                        progress.setNopass(nopass);
                    }
                }
            }
        }
    }

    /**
     * With unsaved changes, a confirm dialog opens. Confirming calls submit, which closes the
     * screen only if the submit succeeds. Declining clears the flag and closes without saving.
     */
    @Override
    public void onBackPressed() {
        if(isModifyed){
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
        }else{
            finish();
        }
    }

    /**
     * Dismisses the save dialog, if one was created, when the window detaches.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(showModifyedDialog!=null){
            showModifyedDialog.dismiss();
        }
    }

    /**
     * An explicit transfer type forces its tab. Otherwise: any unfinished records select untested;
     * all three lists empty also select untested; then passed wins only when it is strictly
     * larger. Examples: 0 unfinished, 2 not passed, 5 passed gives passed; 0 unfinished, 3 and 3
     * gives not passed.
     */
    private void goswitch() {
        switch (transfertype) {
            case "transfer_type_passed":
                switch2passed();
                break;
            case "transfer_type_unfinish":
                switch2untest();
                break;
            case "transfer_type_unpassed":
                switch2unpass();
                break;
            default:
                if (evalutationTestResultBean != null) {
                    int unfinishsize = evalutationTestResultBean.getUnfinish() == null ? 0 : evalutationTestResultBean.getUnfinish().size();

                    if (unfinishsize > 0) {
                        switch2untest();
                    } else {
                        int unpassedsize = evalutationTestResultBean.getNopass() == null ? 0 : evalutationTestResultBean.getNopass().size();
                        int passedsize = evalutationTestResultBean.getPass() == null ? 0 : evalutationTestResultBean.getPass().size();

                        if (unfinishsize == 0 && unpassedsize == 0 && passedsize == 0) {
                            switch2untest();
                        } else if (passedsize > unpassedsize) {
                            switch2passed();
                        } else {
                            switch2unpass();
                        }
                    }
                } else {
                    switch2untest();
                }
                break;
        }
    }

    /**
     * A single listener serves the head back icon, the submit text and both copies of the three
     * tab buttons, dispatching on view ID.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //title
                case R.id.iv_head_left: {
                    onBackPressed();
                    break;
                }
                case R.id.tv_head_right_one: {
                    submit();
                    break;
                }
                //底部button
                case R.id.catdetail_submit_tv:
                    submit();
                    break;
                case R.id.catdetail_sub_untest_btn:
                    switch2untest();
                    break;
                case R.id.catdetail_sub_unpass_btn:
                    switch2unpass();
                    break;
                case R.id.catdetail_sub_passed_btn:
                    switch2passed();
                    break;

            }
        }
    };

    /**
     * Takes the question id from whichever bean the mode uses; any mode other than single-details
     * or theory falls to the comb bean.
     */
    private void submit() {
        if (TextUtils.equals(loadType, loadType_fromSingleDetails)) {
            submitScore(evaluationSingleCatCombBean.getEvaluationSingleCatQueBean().getQuestion_id());
        } else if (TextUtils.equals(loadType, loadType_fromTheory)) {
            submitScore(categoryQuestionItem.getQuestion_id());
        } else {
            submitScore(evaluationCatCombBean.getEvaluationCatQueBean().getQuestion_id());
        }
    }

    /**
     * The selected tab gets the text_52b color and a visible underline. The other two are greyed,
     * and their lines are set INVISIBLE rather than GONE so the bar's layout does not shift. The
     * same states are applied to the header copy.
     */
    private void untestpressed() {
        catdetail_sub_untest_btn.setTextColor(this.getResources().getColor(R.color.text_52b));
        catdetail_sub_untest_line.setVisibility(View.VISIBLE);
        catdetail_sub_unpass_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        catdetail_sub_unpass_line.setVisibility(View.INVISIBLE);
        catdetail_sub_passed_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        catdetail_sub_passed_line.setVisibility(View.INVISIBLE);

        hv_catdetail_sub_untest_btn.setTextColor(this.getResources().getColor(R.color.text_52b));
        hv_catdetail_sub_untest_line.setVisibility(View.VISIBLE);
        hv_catdetail_sub_unpass_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        hv_catdetail_sub_unpass_line.setVisibility(View.INVISIBLE);
        hv_catdetail_sub_passed_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        hv_catdetail_sub_passed_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as untestpressed, with the not-passed tab selected.
     */
    private void unpasspressed() {
        catdetail_sub_unpass_btn.setTextColor(this.getResources().getColor(R.color.text_52b));
        catdetail_sub_unpass_line.setVisibility(View.VISIBLE);
        catdetail_sub_untest_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        catdetail_sub_untest_line.setVisibility(View.INVISIBLE);
        catdetail_sub_passed_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        catdetail_sub_passed_line.setVisibility(View.INVISIBLE);

        hv_catdetail_sub_unpass_btn.setTextColor(this.getResources().getColor(R.color.text_52b));
        hv_catdetail_sub_unpass_line.setVisibility(View.VISIBLE);
        hv_catdetail_sub_untest_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        hv_catdetail_sub_untest_line.setVisibility(View.INVISIBLE);
        hv_catdetail_sub_passed_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        hv_catdetail_sub_passed_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as untestpressed, with the passed tab selected.
     */
    private void passedpressed() {
        catdetail_sub_passed_btn.setTextColor(this.getResources().getColor(R.color.text_52b));
        catdetail_sub_passed_line.setVisibility(View.VISIBLE);
        catdetail_sub_untest_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        catdetail_sub_untest_line.setVisibility(View.INVISIBLE);
        catdetail_sub_unpass_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        catdetail_sub_unpass_line.setVisibility(View.INVISIBLE);

        hv_catdetail_sub_passed_btn.setTextColor(this.getResources().getColor(R.color.text_52b));
        hv_catdetail_sub_passed_line.setVisibility(View.VISIBLE);
        hv_catdetail_sub_untest_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        hv_catdetail_sub_untest_line.setVisibility(View.INVISIBLE);
        hv_catdetail_sub_unpass_btn.setTextColor(this.getResources().getColor(R.color.common_system_96a1a1_color));
        hv_catdetail_sub_unpass_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Posts question_id, plus a data field holding fastjson's JSON text of the adapter's changed
     * score beans. A loading dialog covers the request. After a token refresh the same question id
     * is resubmitted, or the login status is checked if the refresh token is dead.
     */
    private void submitScore(final String question_id) {
        Map<String, String> params = new HashMap<>();

        params.put("question_id", question_id);
        // Requires the adapter that initData creates; only the entries the adapter reports as
        // changed are sent.
        params.put("data", JSON.toJSONString(evalutationCatDetailsTestAdapter.getChangedChildScoreBeans()));

        NetworkUtils.postUrl("https://teacher-app-api.example/v1/evaluation/submit", params, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog("评测结果提交中...");
            }

            @Override
            protected void onRequestAfter() {
                // The modified flag is cleared only when the submit succeeds.
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    submitScore(question_id);
                }else{
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                // Logs the raw response body before parsing it.
                GLogger.eSuper("submitScore ", "respone-->>" + s);

                JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                    @Override
                    public void success(String msg) {
                        // The flag is cleared before finishing, so nothing later sees unsaved
                        // changes for work that has already been saved.
                        changeModifyStatus(false);
                        showSubmittedToastAndFinish();
                    }

                    @Override
                    public void failure(int failureCode, String msg) {
                        // On a failure result the screen stays open and the modified flag stays
                        // set, so leaving still prompts to save.
                        ToastUtils.showToast("评测结果提交失败,请重试");
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // A network error is treated like a failed result: a toast is shown, the screen
                // stays open, and the flag is kept.
                ToastUtils.showToast("评测结果提交失败,请重试");
            }
        });

    }

    /**
     * Reached only from a successful submit; shows a confirmation toast, then closes the activity.
     */
    private void showSubmittedToastAndFinish() {
        ToastUtils.showToast("评测结果已提交");
        finish();
    }

    /**
     * Highlights the tab first, so the highlight changes even before data has arrived. The scroll
     * offset is then saved, the list replaced and the offset restored.
     */
    private void switch2passed() {
        passedpressed();
        lastScrolledY = catdetail_sub_content_lv.getScrollY();
        if (evalutationTestResultBean != null) {
            // The list is cleared in both branches; an empty or null passed list simply leaves it
            // empty.
            if (evalutationTestResultBean.getPass() == null || evalutationTestResultBean.getPass().isEmpty()) {
                evalutationCatDetailsTestAdapter.clearList();
            } else {
                evalutationCatDetailsTestAdapter.clearList();
                evalutationCatDetailsTestAdapter.addData(evalutationTestResultBean.getPass());
            }
            // Restoring the saved offset keeps the header and tab bar where they were when the row
            // set changes.
            catdetail_sub_content_lv.setScrollY(lastScrolledY);
        }
    }

    /**
     * Same flow as switch2passed, using the not-passed records.
     */
    private void switch2unpass() {
        unpasspressed();
        lastScrolledY = catdetail_sub_content_lv.getScrollY();
        if (evalutationTestResultBean != null) {
            if (evalutationTestResultBean.getNopass() == null || evalutationTestResultBean.getNopass().isEmpty()) {
                evalutationCatDetailsTestAdapter.clearList();
            } else {
                evalutationCatDetailsTestAdapter.clearList();
                evalutationCatDetailsTestAdapter.addData(evalutationTestResultBean.getNopass());
            }
            catdetail_sub_content_lv.setScrollY(lastScrolledY);
        }
    }

    /**
     * Same flow as switch2passed, using the unfinished records. goswitch falls back to this tab
     * whenever no records exist.
     */
    private void switch2untest() {
        untestpressed();
        lastScrolledY = catdetail_sub_content_lv.getScrollY();
        if (evalutationTestResultBean != null) {
            if (evalutationTestResultBean.getUnfinish() == null || evalutationTestResultBean.getUnfinish().isEmpty()) {
                evalutationCatDetailsTestAdapter.clearList();
            } else {
                evalutationCatDetailsTestAdapter.clearList();
                evalutationCatDetailsTestAdapter.addData(evalutationTestResultBean.getUnfinish());
            }
            catdetail_sub_content_lv.setScrollY(lastScrolledY);
        }
    }
}
