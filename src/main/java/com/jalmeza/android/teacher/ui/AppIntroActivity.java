/*
 * Shows a swipeable intro of four drawable slides, each in an AppIntroFragment, and moves on to
 * LoginActivity when the user drags past the last one. initFrags builds the adapter and a page
 * listener that share three fields: selectedPagerPosition tracks the current page, mPageEnd is
 * raised when a drag starts on the last page, and callHappened stops enterMain from firing twice.
 * enterMain records the current version name through AppContext.SPTools and closes this screen.
 * The back key steps back one slide before leaving.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.fragment.AppIntroFragment;
import com.jalmeza.android.teacher.ui.userinfo.LoginActivity;
import com.jalmeza.android.teacher.utils.PackageUtil;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 教师端启动页
 */
public class AppIntroActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.intro_vpager)
    ViewPager intro_vpager;
    @BindView(R.id.intro_vpager_indicator)
    CirclePageIndicator intro_vpager_indicator;


    private HashMap<Integer, AppIntroFragment> contentMap = new HashMap<>();
    /**
     * Index last reported by onPageSelected; it starts at 0 to match the initial
     * setCurrentItem(0).
     */
    public int selectedPagerPosition = 0;
    private MyAdapter mAdapter;
    /**
     * Raised when a drag begins on the last page and consumed by the next onPageScrolled call.
     */
    private boolean mPageEnd;

    public static final int INTRO_SLIDE_1 = R.drawable.appintro_slide_bg_1;
    public static final int INTRO_SLIDE_2 = R.drawable.appintro_slide_bg_2;
    public static final int INTRO_SLIDE_3 = R.drawable.appintro_slide_bg_3;
    /**
     * Slides appear in the array order used in initFrags; this fourth one is the last page, and
     * swiping forward from it enters the app.
     */
    public static final int APP_INTRO_ENTER = R.drawable.appintro_slide_bg_4;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_intro;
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

    @Override
    protected void initData() {
        initFrags();
    }

    public void enterMain() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        //记录引导页已进入过
        AppContext.SPTools.setCurrentVerFirstOpen(mContext, PackageUtil.getAppVersionName(mContext));
        finish();
    }

    private void initFrags() {
        final Integer[] a = {INTRO_SLIDE_1, INTRO_SLIDE_2, INTRO_SLIDE_3, APP_INTRO_ENTER};
        mAdapter = new MyAdapter(getSupportFragmentManager(), Arrays.asList(a));
        intro_vpager.setAdapter(mAdapter);
        intro_vpager_indicator.setViewPager(intro_vpager, 0);
        scroll2Position(0, true);
        intro_vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once a drag starts on the last page, a scroll report still at that page means
                // the pager cannot go further, so enterMain runs once. With four slides, a drag on
                // index 3 reports 3 and fires, while dragging back reports 2 and only clears the
                // flag.
                if (mPageEnd && position == selectedPagerPosition &&
                        !callHappened) {
                    mPageEnd = false;

                    callHappened = true;
                    enterMain();
                } else {
                    mPageEnd = false;
                }

            }

            @Override
            public void onPageSelected(int position) {
                selectedPagerPosition = position;
                // getItem returns the cached fragment or creates and caches one, so refresh acts
                // on the instance the map holds for this page.
                if (null != mAdapter.getItem(selectedPagerPosition)) {
                    mAdapter.getItem(selectedPagerPosition).refresh();
                }
                // Leaving the last page re-arms the one-shot enterMain trigger.
                if (selectedPagerPosition != (mAdapter.getCount() - 1)) {
                    callHappened = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so only a user drag on the last page
                // arms mPageEnd, not a settling animation.
                if (selectedPagerPosition == (mAdapter.getCount() - 1) && 1 == state) {
                    mPageEnd = true;
                }
            }
        });
    }

    public void scroll2Position(int position, boolean smoothScroll) {
        intro_vpager.setCurrentItem(position, smoothScroll);
    }

    /**
     * One-shot guard so repeated scroll reports during one overscroll call enterMain only once.
     */
    private boolean callHappened;


    @Override
    public void onBackPressed() {
        // Back moves to the previous slide; only on the first slide does it leave the activity.
        if (selectedPagerPosition >0 ) {
            scroll2Position(selectedPagerPosition - 1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Serves one fragment per slide resource and records each instance in contentMap by position,
     * whether the pager or getItem produced it.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        List<Integer> fraglist;

        public MyAdapter(FragmentManager fm, List<Integer> fraglist) {
            super(fm);
            this.fraglist = fraglist;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the slide's drawable resource id turned into text.
            return "" + String.valueOf(fraglist.get(position));
        }

        @Override
        public int getCount() {
            return fraglist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call may return a fragment restored by the FragmentManager rather than one
            // built by getItem, so the activity and slide are set again and the map entry is
            // replaced.
            AppIntroFragment ffrag = (AppIntroFragment) super.instantiateItem(container, position);
            ffrag.setAppIntroActivity(AppIntroActivity.this);
            ffrag.setIntrores(fraglist.get(position));
            contentMap.put(position, ffrag);
            return ffrag;
        }

        @Override
        public AppIntroFragment getItem(int position) {
            AppIntroFragment ffrag;
            if (contentMap.containsKey(position)) {
                ffrag = contentMap.get(position);
            } else {
                ffrag = new AppIntroFragment();
                ffrag.setAppIntroActivity(AppIntroActivity.this);
                ffrag.setIntrores(fraglist.get(position));
                contentMap.put(position, ffrag);
            }
            return ffrag;
        }
    }


}
