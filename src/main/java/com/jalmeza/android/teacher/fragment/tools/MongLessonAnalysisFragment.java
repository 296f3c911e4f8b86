/*
 * Shows Mong lesson statistics for one class, filtered by an age bracket identified by a term
 * code, where code 0 means all brackets. onActivityCreated builds the list header and adapter,
 * then starts an all-brackets load. Each response fills the arc progress ratio, the per-item list,
 * and the bracket list used by the picker. Tapping the bracket row opens an AgeFixPopupWindow
 * built from those brackets, and a pick updates the label and reloads with the new code.
 * setClassId must be called before the activity is created, since the first load reads classId
 * then.
 */
package com.jalmeza.android.teacher.fragment.tools;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.statistics.MongLessonAnalysisItemAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.statistics.MongLessonDataBean;
import com.jalmeza.android.teacher.bean.statistics.MongLessonTermCodeBean;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.AgeFixPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.circleprogress.ArcProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 儿童年龄下mong课程的统计和分析
 */

public class MongLessonAnalysisFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.classplan_statistics_lv)
    ListView classplan_statistics_lv;

    private LinearLayout monglesson_analysis_agerange_llay;
    private TextView monglesson_analysis_agerange_tv;
    private TextView monglesson_analysis_progress_tv;
    private ArcProgress monglesson_analysis_arcp;
    /**
     * Replaced by the picker callback; a load response sets it only when none is held.
     */
    private AgeBracket currentChoosed;
    private LinearLayout headerView;
    private MongLessonAnalysisItemAdapter mongLessonAnalysisItemAdapter;
    /**
     * Kept to check whether a popup is already showing and to dismiss it on detach.
     */
    private AgeFixPopupWindow ageFixpopWin;
    /**
     * Bracket list from the last non-null response, with a synthetic "all" entry (code 0) placed
     * first; the picker opens only once this is non-empty.
     */
    private List<MongLessonTermCodeBean> term_codes;
    /**
     * The server's current term code, updated only by responses to code 0 requests.
     */
    private int current_term_code;
    private ImageView monglesson_analysis_choose_arrow_iv;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monglesson_analysis;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData's response writes into the header views and
        // adapter that initView creates.
        initView();
        initData();
    }

    private String classId;
    public void setClassId(String classId) {
        this.classId = classId;
    }

    private void initView() {


        headerView=(LinearLayout) LayoutInflater.from( getContext() ).
                inflate(R.layout.common_monglesson_analysis_header, null );
        // The header is added before setAdapter, the order that older ListView versions require.
        classplan_statistics_lv.addHeaderView( headerView );

        monglesson_analysis_choose_arrow_iv= (ImageView) headerView.findViewById(R.id.monglesson_analysis_choose_arrow_iv);

        monglesson_analysis_progress_tv = (TextView) headerView.findViewById(R.id.monglesson_analysis_progress_tv);
        monglesson_analysis_agerange_tv= (TextView) headerView.findViewById(R.id.monglesson_analysis_agerange_tv);
        monglesson_analysis_agerange_llay= (LinearLayout) headerView.findViewById(R.id.monglesson_analysis_agerange_llay);
        monglesson_analysis_agerange_llay.setOnClickListener(this);
        monglesson_analysis_arcp= (ArcProgress) headerView.findViewById(R.id.monglesson_analysis_arcp);
        //进度动画时同步显示百分比
        monglesson_analysis_arcp.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast unboxes an Integer, so the ArcProgress animator must produce int
                // values; each frame mirrors the arc's value as a percentage label.
                int progress=(int)animation.getAnimatedValue();
                monglesson_analysis_progress_tv.setText(progress+"%");
            }
        });
        mongLessonAnalysisItemAdapter =new MongLessonAnalysisItemAdapter(getContext());
        classplan_statistics_lv.setAdapter(mongLessonAnalysisItemAdapter);
        // The label starts at "all", matching the code 0 bracket that initData loads.
        monglesson_analysis_agerange_tv.setText(getString(R.string.all));
    }


    @Override
    protected void initData() {
        //set ChooseedAge all
        currentChoosed=new AgeBracket();
        // The picker starts on the "all" bracket, code 0, so the first load asks for every
        // bracket.
        currentChoosed.setTerm_code(0);
        currentChoosed.setValue(mContext.getString(R.string.all));
        loadMongLessonAnalysis(classId,currentChoosed.getTerm_code());
    }

    /**
     * Sends class_id and term_code as text parameters through NetworkUtils.getUrl; all UI updates
     * happen in the callbacks below.
     */
    private void loadMongLessonAnalysis(final String classId, final int term_code) {
        Map<String,String> params=new HashMap<>();
        // ""+classId turns a null classId into the text "null", so setClassId must come before the
        // load.
        params.put("class_id",""+classId);
        params.put("term_code",""+term_code);
        NetworkUtils.getUrl( "https://app-api.example/v1/statistics/analysis",
                params, new HttpRespondBack(){
                    @Override
                    public void onResponse(String s) {
                        super.onResponse(s);
                        try {
                            JSONUtil.respResultParse(s, MongLessonDataBean.class, new JSONUtil.OnRespResultListener<MongLessonDataBean>() {
                                @Override
                                public void success(MongLessonDataBean respresult) throws Exception {
                                    if (respresult!=null){
                                        term_codes = respresult.getTerm_codes();
                                        MongLessonTermCodeBean termCodeBean=new MongLessonTermCodeBean();
                                        termCodeBean.setRange(mContext.getResources().getString(R.string.all));
                                        termCodeBean.setTerm_code(0);

                                        // The server's list is changed in place by prepending the
                                        // "all" entry, so the picker always offers code 0 first.
                                        term_codes.add(0,termCodeBean);
                                        if (term_code==0) current_term_code=respresult.getCurrent_term_code();
                                        // currentChoosed falls back to the server's current term
                                        // only when no selection is held, so the picker keeps the
                                        // last pick.
                                        if (currentChoosed==null){
                                            currentChoosed=new AgeBracket();
                                            currentChoosed.setTerm_code(current_term_code);
                                        }
                                        // The arc animates to the ratio, and the listener from
                                        // initView updates the percent text as it moves.
                                        monglesson_analysis_arcp.setProgress(respresult.getRatio());
                                        List<MongLessonDataBean.DataEntity> data = respresult.getData();
                                        mongLessonAnalysisItemAdapter.setData(data);
                                        mongLessonAnalysisItemAdapter.notifyDataSetChanged();
                                        monglesson_analysis_choose_arrow_iv.setVisibility(View.VISIBLE);
                                    }else{
                                        // A null result shows the no-data text and hides the
                                        // arrow; term_codes keeps its previous value.
                                        monglesson_analysis_progress_tv.setText(R.string.common_str_monglesson_analysis_nodata);
                                        monglesson_analysis_choose_arrow_iv.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void failure(int code, String message) {
                                    // Parse exceptions below and this failure callback end in the
                                    // same retry toast.
                                    ToastUtils.showToast(R.string.error_try);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(R.string.error_try);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        ToastUtils.showToast( R.string.error_try);
                    }

                    @Override
                    protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                        super.onRetrieveRequest(refreshTokenIsDead);
                        // After a token refresh, the same classId and term_code are requested
                        // again; a dead refresh token sends the user through the login check
                        // instead of retrying.
                        if (!refreshTokenIsDead){
                            loadMongLessonAnalysis(classId,term_code);
                        }else{
                            checkUserLoggedStatus();
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // The dialog shown here is closed in onRequestAfter.
                        showLoadingDialog();
                    }

                    @Override
                    protected void onRequestAfter() {
                        super.onRequestAfter();
                        dismissLoadingDialog();
                    }
                } );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.monglesson_analysis_agerange_llay:
                // Until a load has returned term codes, taps on the bracket row do nothing.
                if (term_codes!=null&&term_codes.size()>0){
                    if (currentChoosed==null)return;
                    List<AgeBracket> brackets=new ArrayList<>();
                    for (MongLessonTermCodeBean termCodeBean : term_codes) {
                        AgeBracket ageBracket=new AgeBracket();
                        ageBracket.setValue(termCodeBean.getRange());
                        ageBracket.setTerm_code(termCodeBean.getTerm_code());
                        // Marks the held selection so the popup can show it as chosen; codes
                        // compare by int value.
                        if (currentChoosed.getTerm_code()==termCodeBean.getTerm_code()){
                            ageBracket.setChooesed(true);
                        }
                        // Only the server's current term, taken from an "all" load, gets
                        // setCurrent(true), and never the "all" entry with code 0.
                        if (termCodeBean.getTerm_code()==current_term_code
                                &&termCodeBean.getTerm_code()!=0){
                            ageBracket.setCurrent(true);
                        }
                        brackets.add(ageBracket);
                    }
                    // A popup that is already showing blocks a second one, and the brackets built
                    // above are dropped.
                    if(ageFixpopWin != null && ageFixpopWin.isShowing()){
                        return;
                    }
                    // A new window is built on every opening, so it always reflects the latest
                    // brackets and selection.
                    ageFixpopWin = new AgeFixPopupWindow(getContext(),monglesson_analysis_agerange_llay,monglesson_analysis_choose_arrow_iv,brackets ,420);
                    ageFixpopWin.setOnPopwindowClickListener(new AgeFixPopupWindow.OnPopwindowClickListener() {
                        @Override
                        public void onSelectBackData(PassData v) {
                            // The picked bracket replaces the held one, so the next popup marks it
                            // as chosen.
                            currentChoosed =v.getAgeBracket();
                            if(currentChoosed.getTerm_code()==0){
                                monglesson_analysis_agerange_tv.setText(getString(R.string.all));

                            }else{
                                // Non-zero codes show the bracket's value with the age suffix 岁
                                // appended.
                                monglesson_analysis_agerange_tv.setText(currentChoosed.getValue()+"岁");
                            }
                            // Each pick starts a fresh load, and its response keeps
                            // currentChoosed.
                            loadMongLessonAnalysis(classId,currentChoosed.getTerm_code());
                        }
                    });
                    int measuredWidth = monglesson_analysis_agerange_llay.getMeasuredWidth();
                    int widthwin = ageFixpopWin.getWidth();
                    // Half the width difference, negated, is passed to show. Example: a 400-wide
                    // window over a 200-wide row gives xoffset 100 and show(-100, 10).
                    int xoffset=(widthwin-measuredWidth)/2;
                    ageFixpopWin.show(-xoffset, 10);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing here keeps the popup from outliving the fragment's attachment to its
        // activity.
        if (ageFixpopWin!=null)ageFixpopWin.dismiss();
    }
}
