/*
 * Shows a teacher's critical-period content for one class, grouped by category, with a header
 * popup that narrows the list to one category. onCreate calls initData, which needs a TeacherInfo
 * extra; without it only a toast is shown and no request is made. initCriticalList fetches the
 * items by class_id and groups them into criticalHeads and criticalMap, with the "all" pseudo-head
 * first. It then hands both to the adapter and builds the popup once. showPop gives that popup a
 * listener that either restores the full grouped list or shows only the chosen category's items.
 */
package com.jalmeza.android.teacher.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.CriticalListAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.CriticalContentItem;
import com.jalmeza.android.teacher.bean.tools.CriticalHead;
import com.jalmeza.android.teacher.bean.tools.CriticalListResult;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.CriticalPopupWindow;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CommonNoticeTipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 功能：老师工具之关键期
 */

public class CriticalListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text of the pseudo-head that means no filter; showPop compares the selected head's text with
     * it to choose between the full list and a filtered one.
     */
    public final static String critical = "关键期(全部)";
    private TeacherInfo teacherInfo;
    @BindView(R.id.lv_critical)
    ListView listView;
    private CriticalListAdapter listAdapter;
    private CriticalPopupWindow criticalPopupWindow;
    private CriticalHead titleHead;

    /**
     * Ordered category heads: index 0 is titleHead, then heads in the order their first item
     * appears in the response. Duplicates are found with contains, so uniqueness depends on
     * CriticalHead's equals.
     */
    private List<CriticalHead> criticalHeads = new ArrayList<>();
    /**
     * Items grouped by head. Each lookup uses a freshly built CriticalHead as the key, so finding
     * an existing group depends on CriticalHead's equals and hashCode. titleHead never gets an
     * entry here.
     */
    private Map<CriticalHead, List<CriticalContentItem>> criticalMap = new HashMap<>();

    private CommonNoticeTipsDialog commonTipsDialog;


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_critical_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {


        teacherInfo = (TeacherInfo) getIntent().getSerializableExtra(ToolsFragment.PASSDATA_TEACHER_INFO);
        // Without the teacher info the class_id for the request is unknown, so list setup, header
        // wiring and the request are all skipped.
        if (teacherInfo == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
        } else {

            // The "all" head is added before any response arrives, so it is the first popup choice
            // and the initial header title.
            titleHead = new CriticalHead();
            titleHead.setTextHead(critical);
            criticalHeads.add(titleHead);
            listAdapter = new CriticalListAdapter(mContext);
            listView.setAdapter(listAdapter);
            ivHeadLeft.setVisibility(View.VISIBLE);
            tvHeadMiddle.setVisibility(View.VISIBLE);
            tvHeadMiddle.setText(titleHead.getTextHead());
            ivHeadMidArrow.setVisibility(View.VISIBLE);
            tvHeadMiddle.setOnClickListener(this);
            ivHeadLeft.setOnClickListener(this);

            //通知提示
            ivHeadRightOne.setVisibility(View.VISIBLE);
            ivHeadRightOne.setImageResource(R.drawable.common_headbar_right_notice_tips_bg_selector);
            ivHeadRightOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoticeTipsDialog();
                }
            });
            // The tip dialog opens by itself only while the ACTION_CRITICAL first-open flag is
            // set; showNoticeTipsDialog clears that flag when the dialog is cancelled or
            // dismissed.
            if (AppContext.SPTools.isFirstOpenTool(mContext, "ACTION_CRITICAL"))
                showNoticeTipsDialog();

            initCriticalList();
        }
    }



    /**
     * Builds a new dialog on each call and keeps it in commonTipsDialog, so onDetachedFromWindow
     * can close the latest one. Both the cancel callback and the tip-dismiss callback mark the
     * tool as opened, so either way of closing stops the automatic showing.
     */
    private void showNoticeTipsDialog() {
        commonTipsDialog = new CommonNoticeTipsDialog(mContext, "ACTION_CRITICAL");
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

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes a still-open tip dialog together with the window.
        if (commonTipsDialog != null)
            commonTipsDialog.dismiss();
    }

    private void initCriticalList() {

        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("class_id", teacherInfo.getClass_id());
        // A loading dialog is shown in onBefore and hidden in onRequestAfter. If onRetrieveRequest
        // reports that the refresh token is still valid, the whole request runs again; otherwise
        // the login state is checked instead.
        NetworkUtils.getUrl("https://api.example/v1/critical/getlist", map, new HttpRespondBack() {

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
                if (!refreshTokenIsDead) {
                    initCriticalList();
                } else {
                    checkUserLoggedStatus();
                }
            }


            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                CriticalListResult criticalListResult = JSONUtil.parseObject(response, CriticalListResult.class);
                // An unparsable body or a missing result list leaves the adapter and the popup
                // untouched.
                if (criticalListResult == null || criticalListResult.getResult() == null) return;
                // Each item yields a head from its category id and name. For example, items in
                // categories A, B, A give heads [all, A, B], with A mapped to 2 items and B to 1.
                for (CriticalContentItem item : criticalListResult.getResult()) {
                    CriticalHead criticalHead = new CriticalHead();
                    criticalHead.setCategory_id(item.getCategory_id());
                    criticalHead.setTextHead(item.getCategory_name());
                    // Both branches append the item to its head's group and create the group on
                    // first use; only a head not yet seen is also appended to criticalHeads.
                    if (!criticalHeads.contains(criticalHead)) {
                        criticalHeads.add(criticalHead);
                        if (criticalMap.get(criticalHead) != null) {
                            criticalMap.get(criticalHead).add(item);
                        } else {
                            List<CriticalContentItem> contentItems = new ArrayList<>();
                            contentItems.add(item);
                            criticalMap.put(criticalHead, contentItems);
                        }
                    } else {
                        if (criticalMap.get(criticalHead) != null) {
                            criticalMap.get(criticalHead).add(item);
                        } else {
                            List<CriticalContentItem> contentItems = new ArrayList<>();
                            contentItems.add(item);
                            criticalMap.put(criticalHead, contentItems);
                        }
                    }


                }
                // Passes every head, including the "all" head, together with the grouped map to
                // the adapter.
                listAdapter.addData(criticalHeads, criticalMap);

                // The popup is created only on the first successful response and is given the same
                // criticalHeads list.
                if (criticalPopupWindow == null) {
                    criticalPopupWindow = new CriticalPopupWindow(mContext, headTabView.getHeadView(), ivHeadMidArrow, criticalHeads);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.tv_head_middle:
                showPop();
                break;
        }
    }

    private void showPop() {
        // Tapping the title does nothing until a response has created the popup; the listener is
        // replaced on every show.
        if (criticalPopupWindow != null) {
            criticalPopupWindow.setOnPopwindowClickListener(new CriticalPopupWindow.OnPopwindowClickListener() {
                @Override
                public void onSelectBackData(PassData passData) {
                    GLogger.eSuper(passData.getHead().getTextHead());
                    // Choosing the "all" head clears the adapter and re-adds every group. Any
                    // other head builds a one-entry list and map from criticalMap and shows only
                    // that category through addFilterData.
                    if (passData.getHead() != null && TextUtils.equals(passData.getHead().getTextHead(), critical)) {
                        listAdapter.clearData();
                        listAdapter.addData(criticalHeads, criticalMap);
                    } else if (passData.getHead() != null) {
                        List<CriticalHead> head = new ArrayList<>();
                        head.add(passData.getHead());
                        Map<CriticalHead, List<CriticalContentItem>> map = new HashMap<>();
                        map.put(passData.getHead(), criticalMap.get(passData.getHead()));
                        listAdapter.addFilterData(head, map);
                    }
                }
            });
            criticalPopupWindow.show();
        }

    }
}
