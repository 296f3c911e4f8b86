/*
 * Shows one evaluation category's questions for one child, grouped by subcategory, and lets the
 * teacher narrow the list through a header popup. The category tree and the child come in through
 * the launching intent. initData splits the tree into child and grandchild levels, builds the
 * popup, and requests the child's questions. filterQueListData then joins each question to its
 * grandchild category and groups these under their child category. filterFilteredData pushes
 * either every group or only the popup-selected one into the list adapter, and both paths share
 * selectedSonListEntity and evaluationCatParentCombBeans.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.EvalutationSingleCatDetailsListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.tools.EvaluatationIconWraper;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatParentCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationSingleCatQueBean;
import com.jalmeza.android.teacher.bean.tools.SonListEntity;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.CategoryDetailsPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EvalutationCatSingleDetailsActivity extends BaseActivity {

    /**
     * Suffix appended to the root category name in the header while no subcategory filter is
     * active.
     */
    public static final String EVALUTATION_ALL = "(全部)";
    private EvalutationSingleCatDetailsListAdapter evalutationCatDetailsListAdapter;
    private EvaluationCatBean evalutationCatRootBean;
    private StudentItem studentItem;
    private CategoryDetailsPopupWindow evalutationCatpop;
    /**
     * Subcategory picked in the popup; null means the unfiltered view, and fresh server data is
     * re-filtered against it.
     */
    private SonListEntity selectedSonListEntity;

    /**
     * Direct children and grandchildren of the root category, rebuilt by filterTreeData from each
     * entry's combi path.
     */
    private List<SonListEntity> secondFloorentity = new ArrayList<>();
    private List<SonListEntity> thirdFloorentity = new ArrayList<>();
    /**
     * Grouped result shown in the list; filterQueListData rebuilds it and filterFilteredData reads
     * it.
     */
    private List<EvaluationSingleCatParentCombBean> evaluationCatParentCombBeans = new ArrayList<>();
    public static final String EVALUTATION_TYPE = "transfer_type";
    public static final String EVALUTATION_TYPE_DEFAULT = "transfer_type_default";

    public static final String EVALUTATION_TYPE_COMBPOSITION = "evalutation_type_combposition";
    public static final String EVALUTATION_TYPE_CLICKPOSITION = "evalutation_type_clickposition";
    public static final String EVALUTATION_QUE_ICON = "evalutation_que_icon";
    public static final String EVALUTATION_COMB_BEAN = "EVALUTATION_COMB_BEAN";
    /**
     * Intent extra keys and request code used when opening the test screen from goTestActivity.
     */
    public static final String EVALUTATION_SINGLE_COMB_BEAN = "_EVALUTATION_SINGLE_COMB_BEAN";
    public static final int EVALUTATION_TYPE_CODE = 100;


    @BindView(R.id.evalutation_catlistdetails_lv)
    ListView evalutation_catlistdetails_lv;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evalutation_categorydetailslist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the category tree and the student are required extras; when either is missing a
        // toast is shown and the activity is finished.
        evalutationCatRootBean = (EvaluationCatBean) getIntent().getSerializableExtra("TEST_SONLIST_DATA");
        if (evalutationCatRootBean == null) {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            finish();
        }
        studentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        if (studentItem == null) {
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            checkUserLoggedStatus();
            finish();
        }
        initView();
        initData();
    }

    /**
     * Sets up the header: the left icon closes the screen and the middle title opens the category
     * popup. It reads the root bean defensively because it can run when that extra is absent.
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


        String s1 = evalutationCatRootBean == null ? "" : evalutationCatRootBean.getName();
        tvHeadMiddle.setText(s1 + EVALUTATION_ALL);
        tvHeadMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpop();
            }
        });
        ivHeadMidArrow.setVisibility(View.VISIBLE);
    }

    private void resetHeadMiddleTxt(String s) {
        tvHeadMiddle.setText(s);
    }

    private void showpop() {
        if (evalutationCatpop != null) evalutationCatpop.show();
    }

    /**
     * Rebuilds the header and reloads data on each resume, so returning from the test screen
     * refetches the child's questions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (evalutationCatpop != null) evalutationCatpop.dismiss();
    }

    /**
     * Resets the filter and installs a fresh empty adapter before any request, so the list is
     * emptied even when the required extras are missing.
     */
    @Override
    protected void initData() {
        selectedSonListEntity = null;
        evalutationCatDetailsListAdapter = new EvalutationSingleCatDetailsListAdapter(this);
        evalutation_catlistdetails_lv.setAdapter(evalutationCatDetailsListAdapter);
        if (evalutationCatRootBean == null || studentItem == null) return;
        filterTreeData(evalutationCatRootBean);
        evalutationCatpop = new CategoryDetailsPopupWindow(mContext, headTabView.getHeadView(), ivHeadMidArrow, evalutationCatRootBean, secondFloorentity);
        // A default pick restores the full list; otherwise the title is set to the chosen
        // subcategory and the list is narrowed to its group.
        evalutationCatpop.setOnPopwindowClickListener(new CategoryDetailsPopupWindow.OnPopwindowClickListener() {
            @Override
            public void onSelectBackData(boolean isdef, SonListEntity sonListEntity) {
                if (isdef) resetData();
                else {
                    selectedSonListEntity = sonListEntity;
                    resetHeadMiddleTxt(sonListEntity.getName());
                    filterFilteredData(true,sonListEntity);
                }
            }
        });
        // The category id is concatenated with an empty string to turn it into a string request
        // parameter.
        loadData(studentItem.getChild_id(), evalutationCatRootBean.getCategory_id() + "");
    }


    /**
     * Clears the selection, restores the "(all)" title, and shows every group again.
     */
    private void resetData() {
        selectedSonListEntity = null;
        tvHeadMiddle.setText(evalutationCatRootBean.getName() + EVALUTATION_ALL);
        filterFilteredData(false,null);
    }

    /**
     * Sorts the root's son_list by the hyphen-separated combi path, which ends with the entry's
     * own id. For root id 7, combi "0-7-15" has "7" as its second-to-last segment, so it goes to
     * the second floor. Combi "0-7-15-22" has "7" as its third-to-last segment, so it goes to the
     * third floor. Entries matching neither test are dropped.
     */
    private void filterTreeData(EvaluationCatBean evaluationCatBean) {
        secondFloorentity.clear();
        thirdFloorentity.clear();
        String firstcateid = evaluationCatBean.getCategory_id() + "";
        List<SonListEntity> son_list = evaluationCatBean.getSon_list();
        for (SonListEntity sonListEntity : son_list) {
            String combistr = sonListEntity.getCombi();
            String[] leveltree = combistr.split("-");
            if (TextUtils.equals(firstcateid, leveltree[leveltree.length - 2])) {
                secondFloorentity.add(sonListEntity);
                continue;
            }
            if (TextUtils.equals(firstcateid, leveltree[leveltree.length - 3])) {
                thirdFloorentity.add(sonListEntity);
                continue;
            }
        }
    }


    /**
     * Fetches the child's questions for the root category and parses them as a list. Only a
     * non-empty success result triggers filterQueListData, so an empty reply leaves the list as
     * initData cleared it.
     */
    private void loadData(final String child_id, final String category_id) {
        Map<String, String> params = new HashMap<>();
        params.put("child_id", child_id);
        params.put("category_id", category_id);
        NetworkUtils.getUrl("https://teacher-api.example/v1/Evaluation/questionbychild", params, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            // When the token can still be refreshed, the same request is sent again with the same
            // arguments; otherwise the login state is checked.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    loadData(child_id, category_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.respResultParseList(s, EvaluationSingleCatQueBean.class, new JSONUtil.OnRespResultListener<List<EvaluationSingleCatQueBean>>() {
                        @Override
                        public void success(List<EvaluationSingleCatQueBean> respresult) throws Exception {
                            if (!respresult.isEmpty()) filterQueListData(respresult);
                        }

                        // Failure codes above JSONUtil.RET_CODE_CANSHOW are dropped without a
                        // toast.
                        @Override
                        public void failure(int code, String respMsg) {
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
     * With beFilter set, the list keeps only groups whose child category id equals the selected
     * one. Groups without a SonListEntity are skipped. Without beFilter, every group is shown. An
     * empty or null group list leaves the adapter untouched in the filtered branch.
     */
    private void filterFilteredData(boolean beFilter, SonListEntity secSonlistEntity) {
        if (beFilter) {
            if (evaluationCatParentCombBeans == null || evaluationCatParentCombBeans.size() <= 0)
                return;
            List<EvaluationSingleCatParentCombBean> tempCombBean = new ArrayList<>();
            for (EvaluationSingleCatParentCombBean singleCatParentCombBean : evaluationCatParentCombBeans) {
                SonListEntity singleSonList = singleCatParentCombBean.getSonListEntity();
                if (singleSonList == null) continue;
                if (TextUtils.equals(secSonlistEntity.getCategory_id(), singleSonList.getCategory_id())) {
                        tempCombBean.add(singleCatParentCombBean);
                }
            }
            evalutationCatDetailsListAdapter.clearList();
            evalutationCatDetailsListAdapter.addData(tempCombBean);
        } else {
            evalutationCatDetailsListAdapter.clearList();
            evalutationCatDetailsListAdapter.addData(evaluationCatParentCombBeans);
        }
    }


    /**
     * Builds the list model in two passes. The first pass pairs each question with every
     * third-floor category that has the same category id. The second pass groups those pairs under
     * the second-floor category named by the second-to-last segment of their combi path. With
     * second-floor id 15, a pair whose combi is "0-7-15-22" is placed in that group.
     */
    private void filterQueListData(List<EvaluationSingleCatQueBean> questionList) {
        if (questionList == null || questionList.isEmpty() || secondFloorentity == null || thirdFloorentity == null)
            return;
        List<EvaluationSingleCatCombBean> evaluationCattempCombBeans = new ArrayList<>();
        for (EvaluationSingleCatQueBean catQueBean : questionList) {
            for (SonListEntity thirdentity : thirdFloorentity) {
                if (TextUtils.equals(thirdentity.getCategory_id(), catQueBean.getCategory_id())) {
                    EvaluationSingleCatCombBean evaluationCatCombBean = new EvaluationSingleCatCombBean();
                    evaluationCatCombBean.setSonListEntity(thirdentity);
                    evaluationCatCombBean.setEvaluationSingleCatQueBean(catQueBean);
                    evaluationCattempCombBeans.add(evaluationCatCombBean);
                }

            }
        }
        evaluationCatParentCombBeans.clear();
        // One parent bean is added per second-floor entry, even when it gathers no questions. In
        // that case its SonListEntity is never set and stays null.
        for (SonListEntity sec : secondFloorentity) {
            EvaluationSingleCatParentCombBean catParentCombBean = new EvaluationSingleCatParentCombBean();
            List<EvaluationSingleCatCombBean> combBeanList = new ArrayList<>();
            for (EvaluationSingleCatCombBean combBean : evaluationCattempCombBeans) {
                String combi = combBean.getSonListEntity().getCombi();
                String[] leveltree = combi.split("-");
                if (TextUtils.equals(sec.getCategory_id(), leveltree[leveltree.length - 2])) {
                    catParentCombBean.setSonListEntity(sec);
                    combBeanList.add(combBean);
                }

            }
            catParentCombBean.setCombBeans(combBeanList);
            evaluationCatParentCombBeans.add(catParentCombBean);
        }
        // Reapplies any popup selection made before this response arrived, so the new data
        // respects the current filter.
        filterFilteredData(selectedSonListEntity != null, selectedSonListEntity);
    }

    //点击测试
    public void goTestActivity(int combposition, int clickposition, int queTypeIcon, String transferType, EvaluationSingleCatCombBean evaluationCatCombBean) {
        // Reuses the intent that started this screen, so the category tree and student extras
        // travel to the test screen along with the new extras.
        Intent intent = getIntent();
        intent.setClass(mContext, EvalutationCatSingleDetailsTestActivity.class);
        intent.putExtra(EVALUTATION_TYPE_COMBPOSITION, combposition);
        intent.putExtra(EVALUTATION_TYPE_CLICKPOSITION, clickposition);
        intent.putExtra(EVALUTATION_QUE_ICON, queTypeIcon);
        intent.putExtra(EVALUTATION_SINGLE_COMB_BEAN, evaluationCatCombBean);
        intent.putExtra(EVALUTATION_TYPE, transferType);
        // The result is delivered to onActivityResult under EVALUTATION_TYPE_CODE.
        startActivityForResult(intent, EVALUTATION_TYPE_CODE);
    }

    /**
     * Static table shared by all instances that maps fixed display strings to an icon, a small
     * circle drawable and a color resource. It is filled once when the class loads.
     */
    public static Map<String, EvaluatationIconWraper> iconWraperMapping = new HashMap<>();

    static {
        iconWraperMapping.put("身心健康", new EvaluatationIconWraper(R.drawable.icon_tools_cat_physcalandmental, R.drawable.common_small_blue_circle, R.color.common_system_defbluedark_color));
        iconWraperMapping.put("动作发展", new EvaluatationIconWraper(R.drawable.icon_tools_cat_actionandcreate, R.drawable.common_small_purple_circle, R.color.common_system_defpurple_color));
        iconWraperMapping.put("生活习惯与生活能力", new EvaluatationIconWraper(R.drawable.icon_tools_cat_lifehabitsandlifeskills, R.drawable.common_small_yellow_circle, R.color.common_system_defyellow_color));
        iconWraperMapping.put("倾听与表达", new EvaluatationIconWraper(R.drawable.icon_tools_cat_listenandperform, R.drawable.common_small_green_circle, R.color.common_system_defgreen_color));
        iconWraperMapping.put("阅读与书写准备", new EvaluatationIconWraper(R.drawable.icon_tools_cat_readandwriteprepare, R.drawable.common_small_blue_circle, R.color.common_system_defbluedark_color));
        iconWraperMapping.put("人际交往", new EvaluatationIconWraper(R.drawable.icon_tools_catcommuncation, R.drawable.common_small_green_circle, R.color.common_system_defgreen_color));
        iconWraperMapping.put("社会适应", new EvaluatationIconWraper(R.drawable.icon_tools_cat_socialandadjust, R.drawable.common_small_yellow_circle, R.color.common_system_defyellow_color));
        iconWraperMapping.put("科学探究", new EvaluatationIconWraper(R.drawable.icon_tools_cat_scienceanddiscover, R.drawable.common_small_blue_circle, R.color.common_system_defbluedark_color));
        iconWraperMapping.put("数学认知", new EvaluatationIconWraper(R.drawable.icon_tools_catmathregnaise, R.drawable.common_small_green_circle, R.color.common_system_defred_color));
        iconWraperMapping.put("感受与欣赏", new EvaluatationIconWraper(R.drawable.icon_tools_cat_feelsandappreciate, R.drawable.common_small_red_circle, R.color.common_system_defred_color));
        iconWraperMapping.put("表现与创造", new EvaluatationIconWraper(R.drawable.icon_tools_cat_performandcreate, R.drawable.common_small_purple_circle, R.color.common_system_defpurple_color));
    }

    /**
     * Only delegates to the superclass. The refresh after a test comes from onResume reloading the
     * data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
