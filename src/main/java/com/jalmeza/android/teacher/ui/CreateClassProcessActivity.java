/*
 * Runs a three-page ViewPager flow for creating a class. It first needs teacher info, taken from
 * the app cache or loaded asynchronously; it sets up the pages only after that, or closes on
 * error. Each page fragment is created once, cached by position and given a reference back to this
 * activity. The fragments move through the flow with nextStep, previousStep, success and ignore.
 * selectedPagerPosition, kept current by a page-change listener, decides where next and back go.
 */
package com.jalmeza.android.teacher.ui;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.userinfo.InputChildInfoFragment;
import com.jalmeza.android.teacher.fragment.userinfo.InputClassNameFragment;
import com.jalmeza.android.teacher.fragment.userinfo.InputUserInfoFragment;
import com.jalmeza.android.teacher.network.CommonStatusListener;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewViewPager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 创建班级流程容器Activity
 */

public class CreateClassProcessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.create_class_viewpager)
    NewViewPager create_class_viewpager;

    /**
     * These values are pager positions, contentMap keys and the adapter's page list all at once.
     * nextStep's bound of 2 assumes CREATE_INPUT_CHILDINFO is the last one.
     */
    private final int CREATE_INPUT_USERINFO = 0;  //输入用户信息页面
    private final int CREATE_INPUT_CLASSNAME = 1;  //输入班级名称页面
    private final int CREATE_INPUT_CHILDINFO = 2;  //输入小朋友信息页面
    private MyAdapter mAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_create_class;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    public TeacherInfo teacherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plain getter may return null, and in that case loadTeacherInfo falls back to the
        // async load.
        teacherInfo = AppContext.getTeacherInfo();
        initData();
    }

    @Override
    protected void initData() {
        loadTeacherInfo();
    }

    /**
     * Uses cached teacher info when present. Otherwise the pages are set up only after the async
     * load succeeds. On error or failure a toast is shown and the screen closes.
     */
    private void loadTeacherInfo() {
        if (teacherInfo != null) {
            initFrags();
        } else {

            // The value returned here is replaced in onSuccess, and initFrags runs only from that
            // callback, so the pager has no adapter until the load succeeds.
            teacherInfo = AppContext.getTeacherInfo(true, new CommonStatusListener<TeacherInfo>() {
                @Override
                public void onSuccess(TeacherInfo commonresp) {

                    teacherInfo = commonresp;
                    initFrags();
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                    finish();
                }

                @Override
                public void onFailure(int code, String message) {
                    GLogger.eSuper("onFailure: ", message);
                    ToastUtils.showToast(R.string.error_try);
                    finish();
                }
            });
        }
    }

    private void initFrags() {
        // Page order here fixes both getCount (3) and which fragment each position gets.
        List<Integer> tabtitlelist = Arrays.asList(CREATE_INPUT_USERINFO, CREATE_INPUT_CLASSNAME, CREATE_INPUT_CHILDINFO);
        mAdapter = new MyAdapter(getSupportFragmentManager(), tabtitlelist);
        create_class_viewpager.setAdapter(mAdapter);
        create_class_viewpager.setScanScroll(false);
        create_class_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GLogger.eSuper("onPageSelected-->" + position);
                selectedPagerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A recreated pager takes back its page when the adapter is set, without telling the
        // listener.
        selectedPagerPosition = create_class_viewpager.getCurrentItem();
        choice2Frag();
    }


    /**
     * Jumps to the user-info page when the head or name is empty. Otherwise the pager stays on
     * whatever page it already shows.
     */
    private void choice2Frag() {
        if (teacherInfo != null) {
            if (TextUtils.isEmpty(teacherInfo.getHead()) || TextUtils.isEmpty(teacherInfo.getName())) {
                //进入教师头像和名字页面
                scroll2Position(CREATE_INPUT_USERINFO, true);
            }

        }

    }

    /**
     * 滚动到指定的页面，从0记数
     *
     * @param position
     * @param smootch
     */
    public void scroll2Position(int position, boolean smootch) {
        create_class_viewpager.setCurrentItem(position, smootch);
    }


    /**
     * Closes the flow without setting a result, so the caller sees RESULT_CANCELED.
     */
    public void ignore() {
        finish();
    }

    /**
     * RESULT_OK must be set before finish for the caller to receive it.
     */
    public void success() {
        //创建成功
        setResult(RESULT_OK);
        ignore();
    }

    /**
     * Goes through onBackPressed, so on the first page this closes the activity instead of moving.
     */
    public void previousStep() {
        //回退到上一页
        onBackPressed();
    }

    /**
     * Moves forward one page. On the last page (index 2) nothing happens; e.g. position 1 goes to
     * 2.
     */
    public void nextStep() {
        if (selectedPagerPosition < 2) {
            scroll2Position(selectedPagerPosition + 1, true);
        }
    }

    /**
     * Holds each fragment instance by position, so getItem returns the same instance if asked
     * again.
     */
    private HashMap<Integer, BaseFragment> contentMap = new HashMap<>();
    /**
     * Mirrors the pager's current page. nextStep and onBackPressed read it to pick the target
     * page.
     */
    private int selectedPagerPosition = 0;


    public File teacherHeadFile;
    public StudentItem studentItem;
    public String className;

    /**
     * Builds pages from the list of position constants. It creates each fragment on first request
     * and links it to the enclosing activity.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        List<Integer> fraglist;

        public MyAdapter(FragmentManager fm, List<Integer> fraglist2) {
            super(fm);
            this.fraglist = fraglist2;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return "" + String.valueOf(fraglist.get(position));
        }

        @Override
        public int getCount() {
            return fraglist.size();
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // A cached fragment is reused as is, without calling setClassProcessActivity again.
            if (contentMap.containsKey(position)) {
                fragment = contentMap.get(position);
            } else {
                if (position == CREATE_INPUT_USERINFO) {  //用户信息填写页面
                    fragment = new InputUserInfoFragment();
                    ((InputUserInfoFragment) fragment).setClassProcessActivity(CreateClassProcessActivity.this);
                    contentMap.put(position, (BaseFragment) fragment);
                } else if (position == CREATE_INPUT_CLASSNAME) {  //班级名字填写页面
                    fragment = new InputClassNameFragment();
                    ((InputClassNameFragment) fragment).setClassProcessActivity(CreateClassProcessActivity.this);
                    contentMap.put(position, (BaseFragment) fragment);
                } else if (position == CREATE_INPUT_CHILDINFO) {  //小朋友信息填写页面
                    fragment = new InputChildInfoFragment();
                    ((InputChildInfoFragment) fragment).setClassProcessActivity(CreateClassProcessActivity.this);
                    contentMap.put(position, (BaseFragment) fragment);
                } else {
                    // Positions outside the three constants give a null fragment.
                    fragment = null;
                }

            }
            return fragment;
        }

    }


    @Override
    public void onBackPressed() {
        // Any page after the first steps back one page; on page 0 the default back handling closes
        // the activity.
        if (selectedPagerPosition > 0) {  //非主界面，回退
            scroll2Position(selectedPagerPosition - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
