/*
 * Shows one student's syllabus as pager tabs, one per course category, each a
 * SyllabusContentDataFragment, with an age bracket picker in the header. The category list,
 * student and age brackets arrive through arguments, and the title shows the bracket marked as
 * chosen. Picking another bracket in the popup updates the title and requests the syllabus for
 * that bracket's term code; the reply refills the same list and rebuilds every tab. The left
 * header icon finishes the activity.
 */
package com.jalmeza.android.teacher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.SyllabusFragmentAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.chart.SyllaBus;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.AgePopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusDataFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.content_pager)
    ViewPager contentPager;

    private SyllabusFragmentAdapter adapter;
    private StudentItem studentItem;
    private AgePopupWindow agePopupWindow;
    /**
     * The argument list itself; getSyllabus clears and refills it in place before the tabs are
     * rebuilt.
     */
    private List<SyllaBus> syllaBuses;
    /**
     * Shared with AgePopupWindow and placed into every tab's bundle.
     */
    private List<AgeBracket> ageBrackets;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_syllabus_data;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            studentItem = (StudentItem) args.getSerializable("_student_info");
            syllaBuses = (List<SyllaBus>) args.getSerializable("_syllabus_list");
            ageBrackets = (List<AgeBracket>) args.getSerializable("_agebracket_list");
        }
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadMidArrow.setVisibility(View.VISIBLE);
        tvHeadMiddle.setOnClickListener(this);
        ivHeadMidArrow.setOnClickListener(this);
        ivHeadLeft.setOnClickListener(this);
        itv_left_three.setVisibility(View.GONE);
        String age = "";
        // If several brackets are marked chosen the last one wins; if none is, age stays empty and
        // the title is formatted with an empty value.
        for (int i = 0; i < ageBrackets.size(); i++) {
            AgeBracket ageBracket = ageBrackets.get(i);
            if (ageBracket.isChooesed()) {
                age = ageBracket.getValue();
            }
        }
        String temp = String.format(mContext.getString(R.string.montessori_agebracket), age);
        // Only when the value equals the all string is every occurrence of the age unit text
        // removed from the title; other values keep it.
        if (TextUtils.equals(age, mContext.getString(R.string.all))) {
            temp = temp.replace(mContext.getString(R.string.age_unit), "");
        }
        tvHeadMiddle.setText(temp);

        // The popup gets the header title, arrow and bracket list; its selection listener is
        // attached later, in showAge.
        agePopupWindow = new AgePopupWindow(mContext, tvHeadMiddle, ivHeadMidArrow, ageBrackets);

        // The adapter must exist before initCategoryBar and is reused for each rebuild after a new
        // bracket is picked.
        adapter = new SyllabusFragmentAdapter(getChildFragmentManager(), tabStrip, contentPager);
        initCategoryBar(syllaBuses);
    }

    private void initCategoryBar(List<SyllaBus> syllaBuses) {
        // A null list gives only a toast; an empty list gives no tabs and no toast.
        if (syllaBuses == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else {
            // Old tabs are removed first so a rebuild after a new bracket does not append to the
            // previous set.
            adapter.removeAll();
            int selectedTab = 0;
            for (int i = 0; i < syllaBuses.size(); i++) {
                SyllaBus syllaBus = syllaBuses.get(i);
                adapter.addTab(syllaBus.getCourse_category_name(), syllaBus.getCourse_category_name(), SyllabusContentDataFragment.class, getBundle(syllaBus));
                // The last category marked chosen decides the opening tab: with three categories
                // where only the second is chosen, selectedTab becomes 1; with none, the first tab
                // is shown.
                if (syllaBus.isChoosed()) {
                    selectedTab = i;
                }
            }
            adapter.notifyDataSetChanged();
            contentPager.setOffscreenPageLimit(1);
            // Called after notifyDataSetChanged so the pager already knows the new page count when
            // it jumps.
            contentPager.setCurrentItem(selectedTab);
            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightTwo.setVisibility(View.GONE);
        }
    }

    private Bundle getBundle(SyllaBus syllaBus) {
        Bundle bundle = new Bundle();
        // Keys go through SyllabusContentDataFragment's constants so they match what its
        // setArguments reads.
        bundle.putSerializable(SyllabusContentDataFragment.COURSE_CATEGORY_ID, syllaBus.getCourse_category_id());
        bundle.putSerializable(SyllabusContentDataFragment.SYLLABUS_DATA, syllaBus);
        bundle.putSerializable("_agebracket_list", (Serializable) ageBrackets);
        bundle.putSerializable("_student_info", studentItem);
        return bundle;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                ((Activity) mContext).finish();
                break;
            // Both the title text and its arrow open the age popup.
            case R.id.tv_head_middle:
            case R.id.iv_head_arrow:
                showAge();
                break;
        }
    }

    private void showAge() {
        if (agePopupWindow != null) {
            // The listener is set anew before every show, and acts only when the popup returns
            // data that carries a bracket.
            agePopupWindow.setOnPopwindowClickListener(new AgePopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData passData) {
                    if (passData != null && passData.getAgeBracket() != null) {
                        String temp = String.format(mContext.getString(R.string.montessori_agebracket), passData.getAgeBracket().getValue());
                        if (TextUtils.equals(passData.getAgeBracket().getValue(), mContext.getString(R.string.all))) {
                            temp = temp.replace(mContext.getString(R.string.age_unit), "");
                        }
                        tvHeadMiddle.setText(temp);
                        // The title changes immediately, before the reply; only the picked
                        // bracket's term code is sent.
                        getSyllabus(passData.getAgeBracket().getTerm_code());
                    }
                }
            });
            agePopupWindow.show();
        }
    }

    private void getSyllabus(final int term_code) {
        // Only the child and term are sent here, with no category id.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("child_id", studentItem.getChild_id());
        map.put("term_code", "" + term_code);
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/Analysis/getSyllabus", map, new HttpRespondBack() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("ret_code");
                    // Only ret_code 200 with a non-empty result array changes anything; other
                    // codes, an empty array or unparsable JSON leave the current tabs as they are.
                    if (status == 200) {
                        JSONArray child = jsonObject.optJSONArray("result");
                        if (child != null && child.length() > 0) {
                            // The list is cleared only after the new array is known to be
                            // non-empty, so a failed or empty reply keeps the old categories.
                            syllaBuses.clear();
                            for (int i = 0; i < child.length(); i++) {
                                syllaBuses.add(SyllaBus.parseSyllaBus(child.optJSONObject(i)));
                            }
                            initCategoryBar(syllaBuses);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onRetrieveRequest(boolean isLoggedDead) {
                super.onRetrieveRequest(isLoggedDead);
                if (!isLoggedDead) {
                    getSyllabus(term_code);
                } else
                    checkUserLoggedStatus();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }
}
