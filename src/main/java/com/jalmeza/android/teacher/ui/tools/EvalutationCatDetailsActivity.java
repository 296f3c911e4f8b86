/*
 * Shows one evaluation area as a list of second-level groups, each holding the third-level items
 * paired with their questions from the server. onCreate reads the root category and teacher info,
 * and initView sets up the header. initData splits the root's children into second and third
 * levels, builds the selection popup and starts loadData. The response flows through
 * filterQueListData into evaluationCatParentCombBeans and the adapter. Later popup picks and
 * returns from the test screen rebuild the adapter from that same shared list.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tools.EvalutationCatDetailsListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.EvaluatationIconWraper;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatParentCombBean;
import com.jalmeza.android.teacher.bean.tools.EvaluationCatQueBean;
import com.jalmeza.android.teacher.bean.tools.SonListEntity;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.CategoryDetailsPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class EvalutationCatDetailsActivity extends BaseActivity {
    /**
     * Appended to the root category name to form the header title when no sub-group is picked, in
     * both initView and resetData.
     */
    public static final String   EVALUTATION_ALL="(全部)";
    /**
     * Extra key under which goTestActivity stores its transferType argument.
     */
    public static final String EVALUTATION_TYPE = "transfer_type";
    public static final String EVALUTATION_TYPE_DEFAULT="transfer_type_default";
    public static final String EVALUTATION_TYPE_UNFINISH="transfer_type_unfinish";
    public static final  String EVALUTATION_TYPE_UNPASSED="transfer_type_unpassed";
    public static final  String EVALUTATION_TYPE_PASSED="transfer_type_passed";
    /**
     * Extra keys goTestActivity uses for the item bean, its two list positions and the icon value.
     */
    public static final String EVALUTATION_COMB_BEAN="EVALUTATION_COMB_BEAN";
    public static final String EVALUTATION_TYPE_COMBPOSITION="evalutation_type_combposition";
    public static final String EVALUTATION_TYPE_CLICKPOSITION="evalutation_type_clickposition";
    public static final String EVALUTATION_QUE_ICON="evalutation_que_icon";
    /**
     * Public static table looked up by category name text. Each wrapper holds a category icon
     * drawable, a small circle drawable and a color resource. A name not in the table gets null
     * from a HashMap lookup.
     */
    public static  Map<String, EvaluatationIconWraper> iconWraperMapping=new HashMap<>();

    static {
        iconWraperMapping.put("身心健康",new EvaluatationIconWraper(R.drawable.icon_tools_cat_physcalandmental,R.drawable.common_small_blue_circle,R.color.common_system_defbluedark_color));
        iconWraperMapping.put("动作发展",new EvaluatationIconWraper(R.drawable.icon_tools_cat_actionandcreate,R.drawable.common_small_purple_circle,R.color.common_system_defpurple_color));
        iconWraperMapping.put("生活习惯与生活能力",new EvaluatationIconWraper(R.drawable.icon_tools_cat_lifehabitsandlifeskills,R.drawable.common_small_yellow_circle,R.color.common_system_defyellow_color));
        iconWraperMapping.put("倾听与表达",new EvaluatationIconWraper(R.drawable.icon_tools_cat_listenandperform,R.drawable.common_small_green_circle,R.color.common_system_defgreen_color));
        iconWraperMapping.put("阅读与书写准备",new EvaluatationIconWraper(R.drawable.icon_tools_cat_readandwriteprepare,R.drawable.common_small_blue_circle,R.color.common_system_defbluedark_color));
        iconWraperMapping.put("人际交往",new EvaluatationIconWraper(R.drawable.icon_tools_catcommuncation,R.drawable.common_small_green_circle,R.color.common_system_defgreen_color));
        iconWraperMapping.put("社会适应",new EvaluatationIconWraper(R.drawable.icon_tools_cat_socialandadjust,R.drawable.common_small_yellow_circle,R.color.common_system_defyellow_color));
        iconWraperMapping.put("科学探究",new EvaluatationIconWraper(R.drawable.icon_tools_cat_scienceanddiscover,R.drawable.common_small_blue_circle,R.color.common_system_defbluedark_color));
        iconWraperMapping.put("数学认知",new EvaluatationIconWraper(R.drawable.icon_tools_catmathregnaise,R.drawable.common_small_green_circle,R.color.common_system_defred_color));
        iconWraperMapping.put("感受与欣赏",new EvaluatationIconWraper(R.drawable.icon_tools_cat_feelsandappreciate,R.drawable.common_small_red_circle,R.color.common_system_defred_color));
        iconWraperMapping.put("表现与创造",new EvaluatationIconWraper(R.drawable.icon_tools_cat_performandcreate,R.drawable.common_small_purple_circle,R.color.common_system_defpurple_color));
    }


    /**
     * Request code for the test screen; onActivityResult reloads only for this code.
     */
    public static final int EVALUTATION_TYPE_CODE=100;
    @BindView(R.id.evalutation_catlistdetails_lv)
    ListView evalutation_catlistdetails_lv;
    private EvalutationCatDetailsListAdapter evalutationCatDetailsListAdapter;
    private CategoryDetailsPopupWindow evalutationCatpop;


    private EvaluationCatBean evalutationCatRootBean;
    /**
     * Children whose combi path has the root id second from the end, filled by filterTreeData and
     * handed to the popup as its choices.
     */
    private List<SonListEntity> secondFloorentity=new ArrayList<>();
    /**
     * Children whose path has the root id third from the end; filterQueListData matches these
     * against question category ids.
     */
    private List<SonListEntity> thirdFloorentity=new ArrayList<>();
    /**
     * Grouped list built by filterQueListData and read by filterFilteredData. It is the unfiltered
     * data that the adapter is reset to.
     */
    private List<EvaluationCatParentCombBean> evaluationCatParentCombBeans=new ArrayList<>();
    private TeacherInfo teacherInfo;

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

        evalutationCatRootBean = (EvaluationCatBean) getIntent().getSerializableExtra("TEST_SONLIST_DATA");
        if(evalutationCatRootBean==null){
            ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
            // finish() does not end this method, so initView and initData still run. Both check
            // for a null root before using it.
            finish();
        }

        // Teacher info from the extra takes precedence and the app-wide copy is the fallback. With
        // neither, the login status is checked and the screen closes.
        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);
        if (teacherInfo == null) {
            teacherInfo = AppContext.getTeacherInfo();
            if (teacherInfo == null) {
                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                checkUserLoggedStatus();
                finish();
            }
        }
        initView();
        initData();
    }

    private void initView() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvHeadMiddle.setVisibility(View.VISIBLE);
        String rootName=evalutationCatRootBean==null?"":evalutationCatRootBean.getName();
        tvHeadMiddle.setText(rootName+EVALUTATION_ALL);
        // Tapping the title opens the sub-group popup; showpop does nothing if initData never
        // built it.
        tvHeadMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpop();
            }
        });
        ivHeadMidArrow.setVisibility(View.VISIBLE);
    }


    private void resetHeadMiddleTxt(String middleText){
        tvHeadMiddle.setText(middleText);
    }
    private void showpop() {
        if(evalutationCatpop!=null){
            evalutationCatpop.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from staying attached after the activity is gone.
        if(evalutationCatpop!=null){
            evalutationCatpop.dismiss();
        }
    }

    @Override
    protected void initData() {
        // The adapter is set even when data is missing, so the list always has one.
        evalutationCatDetailsListAdapter = new EvalutationCatDetailsListAdapter(this);
        evalutation_catlistdetails_lv.setAdapter(evalutationCatDetailsListAdapter);
        if(evalutationCatRootBean!=null&&teacherInfo!=null){
            // Runs before the popup is built, because the popup receives secondFloorentity as its
            // choices.
            filterTreeData(evalutationCatRootBean);
            evalutationCatpop = new CategoryDetailsPopupWindow(mContext, headTabView.getHeadView(), ivHeadMidArrow,evalutationCatRootBean,secondFloorentity);
            evalutationCatpop.setOnPopwindowClickListener(new CategoryDetailsPopupWindow.OnPopwindowClickListener() {
                // isdef means the default entry was picked, so the title and list return to the
                // whole area. Otherwise the title shows the picked group and the list keeps only
                // that group.
                @Override
                public void onSelectBackData(boolean isdef, SonListEntity sonListEntity) {
                    if(isdef){ //选择的是默认值
                        resetData();
                    }else{
                        resetHeadMiddleTxt(sonListEntity.getName());
                        filterFilteredData(true,sonListEntity);
                    }
                }
            });
            // Requests the questions for the whole root category. Narrowing to a sub-group later
            // happens locally, without another request.
            loadData(teacherInfo.getClass_id(),""+evalutationCatRootBean.getCategory_id());
        }
    }

    /**
     * Used both for the popup's default choice and before reloading after the test screen.
     */
    private void resetData() {
        tvHeadMiddle.setText(evalutationCatRootBean.getName()+EVALUTATION_ALL);
        filterFilteredData(false,null);
    }

    //按层级路径把子分类分成第二级和第三级
    private void filterTreeData(EvaluationCatBean evaluationCatBean){
        // Clearing first lets a repeated call rebuild the two levels instead of appending
        // duplicates.
        secondFloorentity.clear();
        thirdFloorentity.clear();
        String firstcateid=""+evaluationCatBean.getCategory_id();
        List<SonListEntity> son_list = evaluationCatBean.getSon_list();
        for(SonListEntity entity:son_list){
            String combi = entity.getCombi();
            // A path is ids joined by '-'. With root id 5, '0-5-12' has '5' second from the end,
            // so it is second level. '0-5-12-30' has '12' there and '5' third from the end, so it
            // is third level. Deeper entities match neither and are dropped. A path with fewer
            // than three parts that fails the first test throws when indexing length-3.
            String[] leveltree=combi.split("-");
            if(TextUtils.equals(firstcateid,leveltree[leveltree.length-2])){ //如果第二级是那个数值 那么该groupname 就属于第二级别的分组名称
                secondFloorentity.add(entity);
            }else if(TextUtils.equals(firstcateid,leveltree[leveltree.length-3])){   // 如果第三级是那个数值 那么该groupname就是属于第三级别的分组名称
                thirdFloorentity.add(entity);
            }
        }
    }
    /**
     * Fetches the question list for the class and root category; the retry callback calls this
     * method again with the same arguments.
     */
    private void loadData(final String classId, final String category_id) {
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("category_id", category_id);
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/evaluation/question", params, new HttpRespondBack() {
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
                // If the refresh token is still valid, the same request is sent again; otherwise
                // the login state is checked.
                if (!refreshTokenIsDead) {
                    loadData(classId, category_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONUtil.respResultParseList(response, EvaluationCatQueBean.class, new JSONUtil.OnRespResultListener<List<EvaluationCatQueBean>>() {
                        @Override
                        public void success(List<EvaluationCatQueBean> respresult) throws Exception {
                            // An empty result leaves the current list as it is rather than
                            // clearing it.
                            if(!respresult.isEmpty()){
                                filterQueListData(respresult);
                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            // Only failure codes at or below RET_CODE_CANSHOW show a toast; higher
                            // codes pass without a message.
                            if (code <= JSONUtil.RET_CODE_CANSHOW) {
                                ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception from parsing or from success() ends up here and shows the same
                    // data-error toast.
                    e.printStackTrace();
                    ToastUtils.showToast(getString(R.string.common_sys_str_data_error));
                }
            }
        });
    }
//指定过滤数据
    private void filterFilteredData(boolean beFilter,SonListEntity secSonlistEntity){
        // Keeps only groups whose second-level category id equals the picked one. If nothing has
        // loaded yet, the adapter is left unchanged.
        if(beFilter){ //需要过滤数据
            if(evaluationCatParentCombBeans!=null&&evaluationCatParentCombBeans.size()>0){ //  如果 父容器有数据那么就需要过滤
                Iterator<EvaluationCatParentCombBean> combBeanIterator=evaluationCatParentCombBeans.iterator();
                List<EvaluationCatParentCombBean> tempCombBean=new ArrayList<>();
                while (combBeanIterator.hasNext()){
                    EvaluationCatParentCombBean singleCatParentCombBean = combBeanIterator.next();
                    SonListEntity singleSonList = singleCatParentCombBean.getSonListEntity();
                    // Groups with no matched items never got a SonListEntity in filterQueListData,
                    // so they are skipped here and never appear in a filtered view.
                    if(singleSonList!=null){
                        if(TextUtils.equals(secSonlistEntity.getCategory_id(),singleSonList.getCategory_id())){ //如果第二级别的分类名称相同则保留
                            tempCombBean.add(singleCatParentCombBean);
                        }
                    }
                }
                evalutationCatDetailsListAdapter.clearList();
                evalutationCatDetailsListAdapter.addData(tempCombBean);
            }
        }else{ // 否则显示全部数据
            // Hands over the shared list, so every group is shown, empty ones included.
            evalutationCatDetailsListAdapter.clearList();
            evalutationCatDetailsListAdapter.addData(evaluationCatParentCombBeans);
        }
    }

    //给列表数据追加问卷数据
    private void filterQueListData(List<EvaluationCatQueBean> questionList){
        if(questionList!=null&&!questionList.isEmpty()&&secondFloorentity!=null&&thirdFloorentity!=null){ //条件过滤
            List<EvaluationCatCombBean> evaluationCattempCombBeans=new ArrayList<>(); //第三个级别整合临时数据
            EvaluationCatCombBean evaluationCatCombBean; //第三个级别整合每次对象
            // First pass: each question is paired with every third-level entity of the same
            // category id. A question with no such entity is left out, and an id matching two
            // entities gives two pairs.
            for(EvaluationCatQueBean catQueBean:questionList){  //  遍历题库数据
                for(SonListEntity thirdentity:thirdFloorentity){ //遍历第三级别对象列表
                    if(TextUtils.equals(thirdentity.getCategory_id(),catQueBean.getCategory_id())){ // 如果第三级别对象的categoryid 与题库返回的category id 一致 是表示同一组数据
                        evaluationCatCombBean=new EvaluationCatCombBean();
                        evaluationCatCombBean.setSonListEntity(thirdentity);
                        evaluationCatCombBean.setEvaluationCatQueBean(catQueBean);
                        evaluationCattempCombBeans.add(evaluationCatCombBean);
                    }
                }
            }
            evaluationCatParentCombBeans.clear(); // 选择下一级别之前先清空
            EvaluationCatParentCombBean catParentCombBean;
            List<EvaluationCatCombBean> combBeanList;
            // Second pass: one group per second-level entity, in secondFloorentity order. Each
            // group gets the pairs whose third-level path has that entity's id second from the
            // end, so '0-5-12-30' goes under the group with id 12.
            for(SonListEntity sec:secondFloorentity){
                catParentCombBean=new EvaluationCatParentCombBean();
                combBeanList=new ArrayList<>();
                for(EvaluationCatCombBean combBean:evaluationCattempCombBeans){
                    String combi = combBean.getSonListEntity().getCombi();
                    String[] leveltree=combi.split("-");
                    if(TextUtils.equals(sec.getCategory_id(),leveltree[leveltree.length-2])){ //如果第二级分类的id属于第三级的前一个级别分类id，那么该对象就归属于该级，并进行显示相关第三级别名称、题库对象结果数据
                        // Set only when a pair matches, so a group without pairs keeps a null
                        // SonListEntity but is still added, with an empty list.
                        catParentCombBean.setSonListEntity(sec);
                        combBeanList.add(combBean);
                    }
                }
                catParentCombBean.setCombBeans(combBeanList);
                evaluationCatParentCombBeans.add(catParentCombBean);
            }
            evalutationCatDetailsListAdapter.clearList();
            evalutationCatDetailsListAdapter.addData(evaluationCatParentCombBeans);
        }
    }
    /**
     * Opens the test screen for one item. Reusing getIntent() carries this screen's own extras,
     * such as the root category and teacher info, along with the new ones. It also changes this
     * activity's stored intent.
     */
    public void goTestActivity(int combposition,int clickposition,int queTypeIcon,String transferType,EvaluationCatCombBean evaluationCatCombBean,EvaluationCatQueBean.ProgressEntity progress){
        Intent intent=getIntent();
         intent.setClass(mContext,EvalutationCatDetailsTestActivity.class);
        intent.putExtra(EVALUTATION_TYPE_COMBPOSITION,combposition);
        intent.putExtra(EVALUTATION_TYPE_CLICKPOSITION,clickposition);
        // queTypeIcon is stored under EVALUTATION_QUE_ICON.
        intent.putExtra(EVALUTATION_QUE_ICON,queTypeIcon);
        intent.putExtra(EVALUTATION_COMB_BEAN,evaluationCatCombBean);
        intent.putExtra(EVALUTATION_TYPE,transferType);
        // When the test screen closes under EVALUTATION_TYPE_CODE, the whole area and its counts
        // are shown afresh from the server.
        startActivityForResult(intent,EVALUTATION_TYPE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so the list reloads whenever the test screen
        // returns under this code, even after a cancel. resetData first restores the title and the
        // full local list; the new response then replaces that list.
        if(requestCode==EVALUTATION_TYPE_CODE){
            resetData();
            loadData(teacherInfo.getClass_id(),""+evalutationCatRootBean.getCategory_id());
        }
    }
}
