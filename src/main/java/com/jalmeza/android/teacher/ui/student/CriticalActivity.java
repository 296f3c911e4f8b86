/*
 * Shows a horizontally paged list of entries for one student, fetched from the server. The student
 * arrives as the serializable intent extra "_student_info", and the screen closes with a toast
 * when it is absent. initData sets up the header and shows a tips dialog on first use under the
 * key "ACTION_CRITICAL". It then sizes the pager and starts the request. A non-empty response
 * builds the adapter, links the page indicator and restores selectedPosition. The header's right
 * button reopens the tips dialog at any time.
 */
package com.jalmeza.android.teacher.ui.student;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.stuent.CriticalPagerAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.student.CriticalList;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.coverflow.CirclePageIndicator;
import com.jalmeza.android.teacher.widget.coverflow.CoverFlowContainer;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;
import com.jalmeza.android.teacher.widget.input.UIHelper;

import java.util.Map;

import okhttp3.Request;

/**
 * Desc:关键期
 */
public class CriticalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page dots, taken from the layout through the BindView annotation; they are linked to the
     * pager only once a non-empty list has arrived.
     */
    @BindView(R.id.carfare_pager_indicator)
    CirclePageIndicator carfareIndicator;
    private CommonNoticeTipsDialog commonTipsDialog;
    private CoverFlowContainer carfare_pager_container;
    private ViewPager pager;
    private CriticalPagerAdapter criticalPagerAdapter;
    /**
     * Index of the last selected page, starting at 0. The page listener updates it and each
     * successful load applies it with setCurrentItem.
     */
    private int selectedPosition = 0;
    private StudentItem mBabyInfo;
    /**
     * Holds the most recent parsed response; it is replaced on each successful load.
     */
    private CriticalList mCriticalList;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_critical;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the intent and fires the network request, so each creation of the
        // activity issues one fetch.
        initData();
    }

    @Override
    protected void initData() {
        // The cast throws if the extra holds some other type; a missing extra gives null and is
        // handled just below.
        mBabyInfo = (StudentItem) getIntent().getSerializableExtra("_student_info");
        if (null == mBabyInfo) {
            ToastUtils.showToast(getString(R.string.common_str_data_loaderror));
            finish();
            // The return keeps the header and request code below from running with a null student
            // after finish().
            return;
        }

        ivHeadLeft.setVisibility(View.VISIBLE);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setImageResource(R.drawable.common_headbar_right_notice_tips_bg_selector);
        tvHeadMiddle.setText(mBabyInfo.getName() + "正处于的关键期");

        ivHeadLeft.setOnClickListener(this);
        ivHeadRightOne.setOnClickListener(this);
        // The stored flag is set by either close path of the dialog, so this automatic display
        // happens only until the user first closes it.
        if (AppContext.SPTools.isFirstOpenTool(mContext, "ACTION_CRITICAL")) {
            showNoticeTipsDialog();
        }

        carfare_pager_container = (CoverFlowContainer) findViewById(R.id.carfare_pager_container);
        pager = carfare_pager_container.getViewPager();
        // Width is screen width minus 50dp, and the 25dp left margin centres the pager with a 25dp
        // gap on each side. For example, a 1080px screen where dipToPx(50) gives 150 yields width
        // 930 and a 75px margin, which leaves 75px on the right.
        int pagerWidth = UIHelper.getScreenPixWidth(mContext) - UIHelper.dipToPx(mContext, 50);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pagerWidth, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(UIHelper.dipToPx(mContext, 25), 0, 0, 0);
        pager.setLayoutParams(layoutParams);
        getChildCritical(mBabyInfo);
    }

    private void showNoticeTipsDialog() {
        // Each call builds a fresh dialog and overwrites the field, so opening it again from the
        // header creates a new instance.
        commonTipsDialog = new CommonNoticeTipsDialog(mContext, "ACTION_CRITICAL");
        // Back-press or outside-tap cancel and the dialog's own dismiss callback both mark the key
        // as opened.
        commonTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppContext.SPTools.firstOpenedTools(mContext, "ACTION_CRITICAL");
            }
        });
        commonTipsDialog.setOnTipMiss(new CommonNoticeTipsDialog.OnTipMiss() {
            @Override
            public void onTidDismiss() {
                AppContext.SPTools.firstOpenedTools(mContext, "ACTION_CRITICAL");
            }
        });
        commonTipsDialog.setCancelable(true);
        commonTipsDialog.show();
    }

    /**
     * child_id is added only when the student has a non-empty id. Otherwise a toast is shown, and
     * the request is still sent with the base parameters.
     */
    private void getChildCritical(final StudentItem babyInfo) {
        Map<String, String> map = HttpConfig.getHttpMap();
        if (null != babyInfo && !TextUtils.isEmpty(babyInfo.getChild_id())) {
            map.put("child_id", babyInfo.getChild_id());
        } else {
            ToastUtils.showToast(getString(R.string.common_str_data_loaderror));
        }
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/child/criticalList", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog shown here is closed in onRequestAfter.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                // While the refresh token is still usable, the same request is reissued for the
                // same student. Otherwise the login check takes over.
                if (!refreshTokenIsDead) {
                    getChildCritical(babyInfo);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                mCriticalList = CriticalList.parseCriticalList(s);
                // Only a non-empty list rebuilds the pager. A null or empty list leaves whatever
                // the pager showed before.
                if (null != mCriticalList.getCriticals() && mCriticalList.getCriticals().size() > 0) {
                    criticalPagerAdapter = new CriticalPagerAdapter(mContext, mCriticalList.getCriticals());
                    pager.setAdapter(criticalPagerAdapter);
                    // A limit equal to the item count keeps every page built. With 6 entries, all
                    // 6 page views stay in memory while swiping.
                    pager.setOffscreenPageLimit(mCriticalList.getCriticals().size());
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            selectedPosition = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    carfareIndicator.setViewPager(pager);
                    // On the first load this is page 0. On later loads it returns to the page the
                    // user last selected.
                    pager.setCurrentItem(selectedPosition);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view ID: the left icon closes the screen and the right icon reopens the
        // tips dialog.
        switch (view.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.iv_head_right_one:
                showNoticeTipsDialog();
                break;
        }
    }
}
