/*
 * Shows one day's list of class plan cards and lets the teacher filter it, open a card, toggle
 * whether it is shown, postpone it, change its date, delete it or start an observation note from
 * it. Cards arrive as fragment arguments from getFragment. They are kept unfiltered in itemBeans,
 * and filtered copies are handed to ClassPlans26Adapter, whose listener callbacks drive the
 * actions. Each server call follows the same pattern: loading dialog, post, then either a local
 * row update or a full reload through the host ClassPlanActivity. The card being acted on is
 * remembered in mPlanCard between a click and its later result, so date edits and detail results
 * depend on a click having set it first.
 */
package com.jalmeza.android.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.plans.ClassPlans26Adapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.PlanCardDetail2;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.plans.ClassPlansChoosedBean;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.bean.tools.StudentList;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.tasklist.ClassPlanActivity;
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;
import com.jalmeza.android.teacher.widget.ClassPlanDivider;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.ClassPlanConfirmShowDialog;
import com.jalmeza.android.teacher.widget.dialog.ClassPlanRecordMoreDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;
import com.jalmeza.android.teacher.widget.pullrecycleview.PullLoadMoreRecyclerView;
import com.jalmeza.android.teacher.widget.quickreturn.ClassPlanRecyclerViewScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级计划,每天一个
 */

public class ClassPlanFragment extends BaseFragment implements ClassPlans26Adapter.IClassPlanListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.plan_rv)
    PullLoadMoreRecyclerView plansRv;
    @BindView(R.id.empty_vs)
    View emptyVs;
    /**
     * Full, unfiltered card list taken from the arguments; filtering always starts from this list
     * and never changes it, so clearing the filters restores every card.
     */
    private List<PlanCard> itemBeans;
    private ClassPlans26Adapter plansAdapter;
    /**
     * Screen variant from "key_type". Value 0 uses a taller header offset, and values 2 and 3 make
     * observation notes cover the whole class.
     */
    private int fromType;
    /**
     * Header height in pixels, derived from fromType in onViewCreated and used as the scroll and
     * refresh-spinner offset.
     */
    private int firstItemHeight;
    private ClassPlanActivity classPlanActivity;
    private ClassPlanConfirmShowDialog classPlanConfirmShowDialog;
    private ClassPlanRecyclerViewScrollListener classPlanRecyclerViewScrollListener;
    private HomeShowInfoDialog homeShowInfoDialog;
    private String classID;
    private TeacherInfo teacherInfo;
    private TextView emptyTv;
    /**
     * Card the user last opened or picked in the more dialog; onActivityResult and editPlanDate
     * read it later.
     */
    private PlanCard mPlanCard;
    private CommonIsOrNoDialog commonIsOrNoDialog;
    private ClassPlanRecordMoreDialog classPlanRecordMoreDialog;
    private static final String KEY_DATA = "data";
    /**
     * Day value set through setDate; it is sent to the detail screen and is the base for
     * postponing by a day.
     */
    private int timestamp;
    /**
     * Current category filter selection; public and replaced as a whole by setCategoryItems.
     */
    public List<ClassPlansChoosedBean> categoryItems = new ArrayList<>();
    /**
     * Current child filter selection, applied together with categoryItems.
     */
    public List<ClassPlansChoosedBean> childItems = new ArrayList<>();

    /**
     * Packs the cards, variant and class id into arguments so they survive fragment recreation.
     * The list is cast to Serializable, so the caller must pass a List implementation that is
     * Serializable or the cast fails at runtime.
     */
    public static ClassPlanFragment getFragment(List<PlanCard> data, int type, String classID) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, (Serializable) data);
        bundle.putInt("key_type", type);
        bundle.putString("key_class_id", classID);
        ClassPlanFragment fragment = new ClassPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the day value used for the detail screen and for the postpone-by-one-day request.
     */
    public void setDate(int t) {
        timestamp = t;
    }

    /**
     * Replaces the category selection, keeps the current child selection and reapplies both. It
     * needs plansAdapter, so it must only be called after initData has run.
     */
    public void setCategoryItems(List<ClassPlansChoosedBean> categoryItems) {
        setCategoryAndChildItems(categoryItems, childItems);
    }

    /**
     * Replaces the child selection, keeps the current category selection and reapplies the filter;
     * the same adapter precondition applies.
     */
    public void setChildItems(List<ClassPlansChoosedBean> childItems) {
        setCategoryAndChildItems(categoryItems, childItems);
    }

    /**
     * Null selections become empty lists. With both empty, the full list is shown. Otherwise the
     * selected ids are collected and each card is kept only if it matches every non-empty
     * selection. Example: categories {A} and no children keeps every card whose category id is A,
     * whatever its child; categories {A} with children {c1} keeps only cards with category A whose
     * first child is c1.
     */
    private void setCategoryAndChildItems(List<ClassPlansChoosedBean> categoryItems, List<ClassPlansChoosedBean> childItems) {
        //获取筛选后的数据
        this.childItems = null == childItems ? new ArrayList<ClassPlansChoosedBean>() : childItems;
        this.categoryItems = null == categoryItems ? new ArrayList<ClassPlansChoosedBean>() : categoryItems;
        // No filter on either side, so the adapter gets the original list back.
        if ((this.childItems == null || this.childItems.isEmpty()) && (this.categoryItems == null || this.categoryItems.isEmpty())) {
            plansAdapter.setData(itemBeans);
        } else {
            List<PlanCard> currCardData = new ArrayList<>();
            List<String> childIdList = null;
            List<String> categoryIdList = null;

            // An id list stays null when its selection is empty; null then means "do not filter on
            // this side" in the loop below.
            if (null != this.categoryItems && !this.categoryItems.isEmpty()) {
                categoryIdList = new ArrayList<>(this.categoryItems.size());
                for (int i = 0, len = this.categoryItems.size(); i < len; i++) {
                    categoryIdList.add(this.categoryItems.get(i).getId());
                }
            }
            if (null != this.childItems && !this.childItems.isEmpty()) {
                childIdList = new ArrayList<>(this.childItems.size());
                for (int i = 0, len = this.childItems.size(); i < len; i++) {
                    childIdList.add(this.childItems.get(i).getId());
                }
            }

            //遍历bean条件过滤
            for (int i = 0, currSize = itemBeans.size(); i < currSize; i++) {
                PlanCard itemBean = itemBeans.get(i);
                // Both selections are active, so a card must match both of them (logical AND).
                if (null != childIdList && !childIdList.isEmpty() && null != categoryIdList && !categoryIdList.isEmpty()) {
                    // Only the first child_info entry is compared. When the child filter is
                    // active, each card must have at least one child entry or get(0) throws.
                    if (childIdList.contains(itemBean.getChild_info().get(0).getChild_id()) && categoryIdList.contains(itemBean.getCategory_id())) {
                        currCardData.add(itemBean);
                    }
                } else if (null != categoryIdList && !categoryIdList.isEmpty()) {
                    if (categoryIdList.contains(itemBean.getCategory_id())) {
                        currCardData.add(itemBean);
                    }
                } else if (null != childIdList && !childIdList.isEmpty()) {
                    if (childIdList.contains(itemBean.getChild_info().get(0).getChild_id())) {
                        currCardData.add(itemBean);
                    }
                }
            }
            // The adapter receives a new list, so itemBeans keeps every card for later filter
            // changes.
            plansAdapter.setData(currCardData);
        }
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_plan;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must have been set through getFragment; without them getArguments returns null
        // and the reads below fail.
        Bundle arguments = getArguments();
        fromType = arguments.getInt("key_type");
        itemBeans = (List<PlanCard>) arguments.getSerializable(KEY_DATA);
        classID = arguments.getString("key_class_id");
        // The header height is fixed before initData because the scroll listener and the
        // refresh-spinner offsets use it. Example: fromType 0 gives dip2px(145), and any other
        // value gives dip2px(100).
        if (fromType == 0) {
            firstItemHeight = Utils.dip2px(mContext, 145);
        } else {
            firstItemHeight = Utils.dip2px(mContext, 100);
        }
        initData();
    }

    @Override
    protected void initData() {
        // Paging is turned off; onLoadMore only sets a flag and loads nothing.
        plansRv.setHasMore(false);
        teacherInfo = AppContext.getTeacherInfo();
        plansRv.setLinearLayout();
        plansAdapter = new ClassPlans26Adapter(fromType);
        plansAdapter.setData(itemBeans);
        plansAdapter.setListener(this);
        plansRv.getRecyclerView().addItemDecoration(new ClassPlanDivider(mContext));
        plansRv.setAdapter(plansAdapter);
        // The host must be a ClassPlanActivity; its top layout, refreshData, isMine and calendar
        // dialog are used throughout.
        classPlanActivity = (ClassPlanActivity) getActivity();
        // The listener gets the header height and the activity's top layout, so scrolling the list
        // can act on the header area above it.
        classPlanRecyclerViewScrollListener = new ClassPlanRecyclerViewScrollListener(firstItemHeight, firstItemHeight, classPlanActivity.getTopLayout());
        plansRv.getRecyclerView().addOnScrollListener(classPlanRecyclerViewScrollListener);
        SwipeRefreshLayout swipeRefreshLayout = plansRv.getSwipeRefreshLayout();
        // Moves the refresh spinner's start and end positions down by the header height so it
        // appears below the header. With fromType 0, both shift by dip2px(145).
        swipeRefreshLayout.setProgressViewOffset(false, swipeRefreshLayout.getProgressViewStartOffset() + firstItemHeight, swipeRefreshLayout.getProgressViewEndOffset() + firstItemHeight);
        plansRv.setOnPullLoadMoreListener(this);
        plansRv.setColorSchemeResources(R.color.text_84c);
        //下拉刷新不做任何操作
        plansRv.setEnabled(false);

        // With no cards at all, the empty placeholder replaces the list right away.
        if (null == itemBeans || itemBeans.isEmpty()) {
            showEmptyView();
        }
    }


    /**
     * Treats an adapter count of exactly one as empty: it swaps the list for the empty stub and
     * picks the message by whether the host shows the teacher's own plans. Any other count shows
     * the list and hides the stub.
     */
    private void showEmptyView() {
        if (plansAdapter.getItemCount() == 1) {
            // Visibility is only changed when the stub is not already on screen.
            if (!emptyVs.isShown()) {
                emptyVs.setVisibility(View.VISIBLE);
                plansRv.setVisibility(View.INVISIBLE);
            }
            emptyTv = (TextView) emptyVs.findViewById(R.id.class_plan_empty_tv);
            if (classPlanActivity.isMine) {
                emptyTv.setText(R.string.common_str_this_categor_is_empty_plan_for_mine);
            } else {
                emptyTv.setText(R.string.common_str_this_categor_is_empty_plan);
            }
        } else {
            plansRv.setVisibility(View.VISIBLE);
            emptyVs.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHANGE_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                if (TextUtils.equals(data.getStringExtra("_data_option_"), "_data_del")) {
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                } else if (TextUtils.equals(data.getStringExtra("_data_option_"), "_status_change")) {
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                }
            }
        } else if (requestCode == 1001) {
            // Result of the detail screen opened by onDetailClick with request code 1001; a null
            // data intent is ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String strOption = data.getStringExtra("_data_option_");
                PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                // If no card comes back, local state cannot be patched, so the whole day is
                // reloaded.
                if (item == null) {
                    classPlanActivity.refreshData();
                    return;
                }
                // A status change only updates the row in place when the returned is_show differs
                // from the card that was opened. This relies on mPlanCard having been set by
                // onDetailClick.
                if (TextUtils.equals("_status_change", strOption)) {
                    if (!TextUtils.equals(item.getIs_show(), mPlanCard.getIs_show())) {
                        mPlanCard.setIs_show(item.getIs_show());
                        plansAdapter.notifyItemChanged(mPlanCard);
                    }
                } else {
                    // Any other option, such as a delete or an edit, reloads everything from the
                    // host.
                    classPlanActivity.refreshData();
                }
            }
        }
    }


    /**
     * Shows the pull spinner and marks the list as refreshing; the null check covers calls made
     * before views are bound.
     */
    protected void setSwipeRefreshLoadingState() {
        if (null != plansRv) {
            plansRv.setRefreshing(true);
            plansRv.setIsRefresh(true);
        }
    }

    /**
     * Ends both the refresh and load-more states on the list.
     */
    protected void setSwipeRefreshLoadedState() {
        if (null != plansRv) {
            plansRv.setPullLoadMoreCompleted();
        }
    }

    /**
     * A refresh reloads through the host activity, which owns the day's data.
     */
    @Override
    public void onRefresh() {
        classPlanActivity.refreshData();
    }

    @Override
    public void onLoadMore() {
        // Only marks the list as loading more; no request is made because paging is disabled.
        plansRv.setIsLoadMore(true);
    }

    /**
     * Request code for the branch in onActivityResult that is separate from the detail screen's
     * code 1001.
     */
    private static final int CHANGE_DATA = 10701;

    @Override
    public void onDetailClick(int i, PlanCard bean) {
        // The card is remembered so onActivityResult can compare and update its is_show after the
        // detail screen closes.
        mPlanCard = bean;
        Intent intent = new Intent(mContext, GradePlanDetailActivity.class);
        intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS, bean);
        intent.putExtra("plancard_timestamp_", timestamp);
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onMoreClick(int i, PlanCard bean) {
        // The more dialog is created once and reused; only its bean is swapped on each open, and
        // DialogListener handles its actions.
        if (null == classPlanRecordMoreDialog) {
            classPlanRecordMoreDialog = new ClassPlanRecordMoreDialog(mContext);
            classPlanRecordMoreDialog.setListener(new DialogListener());
        }
        classPlanRecordMoreDialog.setBean(bean);
        classPlanRecordMoreDialog.show();
    }

    /**
     * Called after the checkbox has already toggled. For another teacher's class, an info dialog
     * is shown and both dismiss paths flip the box back. For the teacher's own class, checking
     * shows the card (after a confirm dialog when the stored flag is set) and unchecking hides it
     * without any prompt.
     */
    @Override
    public void onCheckedClick(final int position, final PlanCard planCard, final CheckBox cb_show) {
        // Only the teacher's own class id may change visibility; a mismatch undoes the user's
        // toggle.
        if (!TextUtils.equals(classID, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.setOnTipMiss(new HomeShowInfoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    cb_show.setChecked(!cb_show.isChecked());
                }

                @Override
                public void onCancelDismiss() {
                    cb_show.setChecked(!cb_show.isChecked());
                }
            });

            homeShowInfoDialog.show();
            return;
        } else {
            if (cb_show.isChecked()) {
                if (!AppContext.SPTools.getClassPlanConfirmShowFlag()) {
                    sureShowPlanCard(planCard);
                } else {

                    String showMsg = "";
                    // This branch runs only when the box is checked, so saveShow is always true
                    // here and confirming always calls sureShowPlanCard; cancelling flips the box
                    // back.
                    final boolean saveShow = cb_show.isChecked();
                    classPlanConfirmShowDialog = new ClassPlanConfirmShowDialog(mContext, showMsg);
                    classPlanConfirmShowDialog.setOnTipMiss(new ClassPlanConfirmShowDialog.OnTipMiss() {
                        @Override
                        public void onTidDismiss() {
                            if (saveShow) {
                                sureShowPlanCard(planCard);
                            } else {
                                sureHidePlanCard(planCard);
                            }
                        }

                        @Override
                        public void onCancelDismiss() {
                            cb_show.setChecked(!cb_show.isChecked());
                        }
                    });
                    classPlanConfirmShowDialog.show();
                }
            } else {
                // Unchecking hides the card immediately with no confirmation.
                sureHidePlanCard(planCard);
            }

        }
    }

    @Override
    public void onRecordClick(int i, PlanCard item) {
        getPlanCardDetail(item.getTeach_plan_id());
    }

    /**
     * Sends a GET request with teach_plan_id and shows a loading dialog while it runs. If the
     * token can still be refreshed, it retries the same call; otherwise it checks the login state.
     * If the response does not parse into a detail, nothing further happens.
     */
    private void getPlanCardDetail(final String plan_id) {
        Map<String, String> map = new HashMap<>();
        map.put("teach_plan_id", plan_id);
        GLogger.eSuper("map", map.toString());
        NetworkUtils.getUrlCategory("https://api.example/v1/teachplan/info", map, new HttpRespondBack() {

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
                    getPlanCardDetail(plan_id);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Parsing returns null on a bad response, so the observer screen only opens when
                // the detail parsed.
                PlanCardDetail2 planCardDetail = PlanCardDetail2.parsePlanCardDetail(response);
                if (null != planCardDetail) {
                    PlanCard planCard = planCardDetail.convert2PlanCard();
                    openWriteObserverActivity(planCard, planCard.getChildren());
                }
            }
        });
    }

    /**
     * Copies the lesson fields the observer screen needs into a CategoryItem and opens that screen
     * as a new observation note. Without a title, it shows an error toast and stays on this
     * screen.
     */
    private void openWriteObserverActivity(PlanCard bean, List<StudentItem> childs) {
        CategoryItem categoryItem = new CategoryItem();
        categoryItem.setLesson_plan_id(bean.getLesson_plan_id());
        categoryItem.setHas_observation(bean.getHas_observation());
        categoryItem.setTitle(bean.getTitle());
        categoryItem.setAge_bracket(bean.getAge_bracket());
        categoryItem.setIs_optional(bean.getIs_optional());

        if (!TextUtils.isEmpty(categoryItem.getTitle())) {
            Intent intent = new Intent(mContext, ObserverInfoActivity.class);
            intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);
            intent.putExtra("_observernote_type", "_observernote_type_new");
            intent.putExtra("_observer_type", "observer_mengtasori_new_multichild");
            intent.putExtra("_observer_get_contact", categoryItem);
            StudentList studentList = new StudentList();
            // Variants 2 and 3 send an empty student list flagged as the whole class; other
            // variants send the detail's own children.
            if (fromType == 2 || fromType == 3) {
                studentList.setAllclassmate(true);
                List<StudentItem> all = new ArrayList<>();
                studentList.setResult(all);
            } else {
                studentList.setAllclassmate(false);
                studentList.setResult(childs);
            }
            intent.putExtra("_child_data_back", studentList);
            intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");
            // Started without requesting a result, so nothing is returned to this fragment when
            // the observer screen closes.
            mContext.startActivity(intent);
        } else {
            ToastUtils.showToast(R.string.error_try);
        }
    }

    /**
     * Posts a hide request for the card. On a "200" ret_code, it sets is_show to "0" locally and
     * redraws just that row; any other code shows the server's ret_msg. A body that is not JSON is
     * only logged, and a network error shows the generic retry toast.
     */
    private void sureHidePlanCard(final PlanCard planCard) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", planCard.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/deleteshow", map, new HttpRespondBack() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            // A refreshable token retries this same request with the same card; a dead token sends
            // the user through the login check.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    sureHidePlanCard(planCard);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String retCode = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", retCode)) {
                        planCard.setIs_show("0");
                        plansAdapter.notifyItemChanged(planCard);

                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Posts a show request for the card. On a "200" ret_code, it flips is_show ("1" becomes "0",
     * anything else becomes "1"), redraws the row and scrolls to the top. Failures follow the same
     * toast and logging rules as sureHidePlanCard.
     */
    private void sureShowPlanCard(final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/modifyshow", map, new HttpRespondBack() {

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
                    sureShowPlanCard(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String retCode = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", retCode)) {
                        item.setIs_show("1".equals(item.getIs_show()) ? "0" : "1");
                        statusShowResetAdapter(item);
                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Shown-state value; it is the same string that sureShowPlanCard compares is_show against.
     */
    public static final String FLAG_PLAN_RECORD_SHOW = "1";

    /**
     * Updates the changed row and then scrolls to the top; it does nothing if the adapter was
     * never created.
     */
    private void statusShowResetAdapter(PlanCard planCard) {
        if (null != plansAdapter) {
            plansAdapter.notifyItemChanged(planCard);
            plansRv.scrollToTop();
        }
    }


    /**
     * Handles the more dialog's actions. The date actions first store the chosen card in mPlanCard
     * because editPlanDate works on that field and not on a parameter.
     */
    class DialogListener implements ClassPlanRecordMoreDialog.IDialogListener {

        @Override
        public void onDayAfterDayClick(PlanCard planCard) {
            GLogger.eSuper("延后一天 on Click");
            // The new date is the day value plus 86400, sent as a string. Example: a timestamp of
            // 1000 posts execute_time "87400".
            mPlanCard = planCard;
            // postpone by one day (in seconds)
            editPlanDate(timestamp + 86400 + "");
        }

        @Override
        public void onEditDateClick(PlanCard planCard) {
            // Only the card is stored here; setEditPlanDate later posts the chosen time for
            // whichever card mPlanCard holds.
            mPlanCard = planCard;
            classPlanActivity.showCalendarDialog(1);
        }

        @Override
        public void onDeleteClick(final PlanCard planCard) {
            // The confirm dialog is created once, but its listener is replaced on each click so
            // confirming deletes the card from this click and not from an earlier one.
            if (null == commonIsOrNoDialog) {
                commonIsOrNoDialog = new CommonIsOrNoDialog(mContext, "ACTION_PLAN_CARD_DELETE");
            }
            commonIsOrNoDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onCancelDismiss() {

                }

                @Override
                public void onTidDismiss() {
                    deletePlanRecord(planCard);
                }
            });
            commonIsOrNoDialog.show();
        }
    }


    /**
     * Posts a delete for the card and, on a "200" ret_code, reloads the whole day through the host
     * instead of removing the row locally. Other codes show ret_msg, and errors follow the same
     * handling as the hide request.
     */
    private void deletePlanRecord(final PlanCard item) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {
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
                    deletePlanRecord(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String retCode = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", retCode)) {
                        if (null != plansAdapter) {
                            classPlanActivity.refreshData();
                        }

                    } else {
                        String error = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(mContext.getString(R.string.error_try));
            }
        });
    }

    /**
     * Converts the chosen time to a string and posts it for the card stored in mPlanCard.
     */
    public void setEditPlanDate(long time) {
        String changeDate = "" + time;
        editPlanDate(changeDate);
    }

    /**
     * Does nothing when no card has been picked. The loading dialog is shown before the post here,
     * not in onBefore. On ret_code 200 it reloads the day; otherwise it shows ret_msg. If ret_code
     * or ret_msg is missing, a JSONException is thrown and only logged.
     */
    private void editPlanDate(final String changeDate) {
        if (null != mPlanCard) {
            final Map<String, String> params = new HashMap<>();
            params.put("teach_plan_id", mPlanCard.getTeach_plan_id());
            params.put("execute_time", changeDate);
            showLoadingDialog();
            NetworkUtils.postUrl("https://api.example/v1/teachplan/postpone", params, new HttpRespondBack() {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(String result) {
                    super.onResponse(result);
                    GLogger.eSuper("result = " + result);
                    try {
                        JSONObject josnObj = new JSONObject(result);
                        int ret_code = josnObj.getInt("ret_code");
                        if (ret_code == 200) {
                            classPlanActivity.refreshData();
                        } else {
                            ToastUtils.showToast(josnObj.getString("ret_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    // A dead token leads to the login check; otherwise the same date is posted
                    // again for the same stored card.
                    super.onRetrieveRequest(refreshTokenIsDead);
                    if (refreshTokenIsDead) {
                        checkUserLoggedin();
                    } else {
                        editPlanDate(changeDate);
                    }
                }

                @Override
                protected void onRequestAfter() {
                    super.onRequestAfter();
                    dismissLoadingDialog();
                }
            });
        }
    }
}
