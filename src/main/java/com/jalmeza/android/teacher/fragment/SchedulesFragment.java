/*
 * Fetches the course category list once the view exists and turns each top-level category into a
 * tab of a pager, each tab hosting a ScheduleContentFragment. The student stored by setArguments
 * is copied, together with that tab's category and the whole parsed result, into every tab's
 * bundle. The request callback either builds the tabs, reissues the same request, asks for a login
 * check, or shows an error toast. The left header icon finishes the hosting activity.
 */
package com.jalmeza.android.teacher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.DiscoversFragmentAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.student.CourseCategory;
import com.jalmeza.android.teacher.bean.student.CourseCategoryResult;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

import okhttp3.Call;

public class SchedulesFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned by SchedulesFragment_ViewBinding from the fragment's layout, and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.content_pager)
    ViewPager contentPager;

    private DiscoversFragmentAdapter adapter;
    /**
     * Taken from the "_student_info" argument, so it stays null if no arguments were set; it is
     * handed unchanged to every tab.
     */
    private StudentItem studentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedules;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the view hierarchy to exist, since it touches header views and its reply
        // fills tabStrip and contentPager.
        initData();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // The cast assumes the value under this key is a StudentItem; a missing key yields
            // null.
            studentItem = (StudentItem) args.getSerializable("_student_info");
        }
    }

    @Override
    protected void initData() {
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        getCategory();
    }

    private void getCategory() {
        NetworkUtils.getUrlCategory("https://teacher-app-api.example/v1/course/list", new HttpRespondBack() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CourseCategoryResult courseCategoryResult = CourseCategoryResult.parseCourseCategoryResult(response);
                // The parsed result goes straight to initCategoryBar, which handles a null result
                // itself.
                initCategoryBar(courseCategoryResult);
            }

            @Override
            protected void onRetrieveRequest(boolean isLoggedDead) {
                super.onRetrieveRequest(isLoggedDead);
                // While the session is still valid the whole request is issued again; otherwise
                // the login state is checked instead of retrying.
                if (!isLoggedDead) {
                    getCategory();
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

    private void initCategoryBar(CourseCategoryResult courseCategoryResult) {
        // The reply can arrive after the fragment is detached; building tabs then would need
        // getChildFragmentManager and mContext with no host, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        // A null result and an empty category list both end with an error toast and no tabs.
        if (courseCategoryResult == null || courseCategoryResult.getFloorOneCategorys().size() == 0) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else {
            tvHeadMiddle.setText(mContext.getString(R.string.montessori_schedules));
            adapter = new DiscoversFragmentAdapter(getChildFragmentManager(), tabStrip, contentPager);
            // One tab per category in list order; the category name is passed as both of the first
            // two addTab arguments.
            for (CourseCategory category : courseCategoryResult.getFloorOneCategorys()) {
                adapter.addTab(category.getName(), category.getName(), ScheduleContentFragment.class, getBundle(category, courseCategoryResult));
            }
            adapter.notifyDataSetChanged();
            // Keeps one page on each side of the current one alive, so swiping to a neighbor does
            // not recreate it.
            contentPager.setOffscreenPageLimit(1);
            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Each tab gets its own bundle with its category, the full result and the shared student; the
     * keys must match what ScheduleContentFragment reads.
     */
    private Bundle getBundle(CourseCategory category, CourseCategoryResult courseCategoryResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("_current_category", category);
        bundle.putSerializable("_categorylist_", courseCategoryResult);
        bundle.putSerializable("_student_info", studentItem);
        return bundle;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the left header icon is handled; the cast assumes mContext is an Activity.
            case R.id.iv_head_left:
                ((Activity) mContext).finish();
                break;
        }
    }


}
