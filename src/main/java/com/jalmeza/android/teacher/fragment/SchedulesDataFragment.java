/*
 * Shows a header with a back button and title and, below it, one swipeable tab per top-level
 * course category. Each tab holds a ScheduleContentDataFragment for the current student.
 * setArguments keeps the student, and onViewCreated runs initData, which sets up the header and
 * requests the course list. When the response arrives, initCategoryBar builds the tabs through
 * DiscoversFragmentAdapter, giving each tab a bundle with its category id and the student. Tabs
 * exist only after a successful, non-empty response.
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
import com.jalmeza.android.teacher.bean.chart.Standard;
import com.jalmeza.android.teacher.bean.student.CourseCategory;
import com.jalmeza.android.teacher.bean.student.CourseCategoryResult;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.PagerSlidingTabStrip;

import java.util.List;

import okhttp3.Call;

public class SchedulesDataFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.pager_tabstrip)
    PagerSlidingTabStrip tabStrip;
    @BindView(R.id.content_pager)
    ViewPager contentPager;

    private DiscoversFragmentAdapter adapter;
    private List<Standard> standards;
    private StudentItem studentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedules_data;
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
            standards = (List<Standard>) args.getSerializable("_standard_list");
        }
    }

    @Override
    protected void initData() {
        // Only the back arrow gets a click listener, which onClick handles by closing the hosting
        // activity.
        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setText(mContext.getString(R.string.reach_analysis));
        getCategory();
    }

    private void getCategory() {
        NetworkUtils.getUrlCategory("https://api.example/v1/course/list", new HttpRespondBack() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                CourseCategoryResult courseCategoryResult = CourseCategoryResult.parseCourseCategoryResult
                        (response);
                initCategoryBar(courseCategoryResult);
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    getCategory();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    private void initCategoryBar(CourseCategoryResult courseCategoryResult) {
        // The response can arrive after the fragment has been detached, and
        // getChildFragmentManager needs it attached, so a late answer is dropped.
        if (!isAdded()) {
            return;
        }
        // A missing result, or one with no top-level categories, gets an error toast and no tabs.
        // The null test comes first so that the size is read only when a result exists.
        if (courseCategoryResult == null || courseCategoryResult.getFloorOneCategorys().size() == 0) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            return;
        }
        // The adapter is given the strip and the pager so that added tabs appear in both.
        // notifyDataSetChanged after the loop publishes all of them at once.
        adapter = new DiscoversFragmentAdapter(getChildFragmentManager(), tabStrip, contentPager);
        for (CourseCategory c : courseCategoryResult.getFloorOneCategorys()) {
            // The category name is passed for both text arguments. Each tab is registered with the
            // ScheduleContentDataFragment class and the bundle built below.
            adapter.addTab(c.getName(), c.getName(), ScheduleContentDataFragment.class, getBundle(c));
        }
        adapter.notifyDataSetChanged();
        // Keeps one page on either side of the visible tab alive, so neighbouring tabs are not
        // rebuilt on each swipe.
        contentPager.setOffscreenPageLimit(1);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightTwo.setVisibility(View.GONE);
    }

    private Bundle getBundle(CourseCategory c) {
        Bundle bundle = new Bundle();
        // The id is a String stored with putSerializable. ScheduleContentDataFragment reads it
        // with getString, which works because Bundle returns the same stored object.
        bundle.putSerializable(ScheduleContentDataFragment.COURSE_CATEGORY_ID, c.getCourse_category_id());
        bundle.putSerializable("_student_info", studentItem);
        return bundle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                ((Activity) mContext).finish();
                break;
        }
    }
}
