/*
 * Shows a paged, pull-to-refresh list of plan cards for one class and lets the teacher act on each
 * card. The fragment is built through getFragment, whose arguments pick the request type and
 * class. onViewCreated reads them, computes today's date, builds the adapter in initView and sends
 * the first initData request. The adapter reports clicks through the IClassPlanListener methods
 * and the more-dialog through DialogListener; these open other activities or send show, hide,
 * delete and postpone requests. Show, hide and status-change results patch the adapter in place,
 * while delete, postpone and other detail results ask the host UnFinishPlanActivity to reload. The
 * mPlanCard field carries the card being acted on from the click to the later dialog, calendar or
 * activity result.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalmeza.android.teacher.ui.tasklist.GradePlanDetailActivity;
import com.jalmeza.android.teacher.ui.tasklist.UnFinishPlanActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.DateUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.ClassPlanDivider;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.dialog.CalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.ClassPlanConfirmShowDialog;
import com.jalmeza.android.teacher.widget.dialog.ClassPlanRecordMoreDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;
import com.jalmeza.android.teacher.widget.pullrecycleview.PullLoadMoreRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the adapter's click listener and the list's pull and load-more listener, so every
 * user action on the list arrives at a method of this class.
 */
public class UnFinishPlanFragment extends BaseFragment implements ClassPlans26Adapter.IClassPlanListener, PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Request code checked in onActivityResult alongside 1001, which is the code onDetailClick
     * passes when opening the detail screen.
     */
    private static final int CHANGE_DATA = 10701;
    public static final String FLAG_PLAN_RECORD_SHOW = "1";
    @BindView(R.id.empty_vs)
    View emptyVs;

    @BindView(R.id.plan_rv)
    PullLoadMoreRecyclerView plansRv;
    private TeacherInfo teacherInfo;
    private String classID;

    private TextView emptyTv;


    private CommonIsOrNoDialog commonIsOrNoDialog;
    private ClassPlanConfirmShowDialog classPlanConfirmShowDialog;
    private ClassPlanRecordMoreDialog classPlanRecordMoreDialog;
    private HomeShowInfoDialog homeShowInfoDialog;

    /**
     * Start of today in epoch seconds, set in onViewCreated or by setDate; it is an int, so it
     * holds seconds, not milliseconds.
     */
    private int timestamp;
    /**
     * Type read from the fragment arguments; it picks the type query value in initData, the
     * adapter mode, and whether an observer note targets the whole class.
     */
    private int fromType;
    private ClassPlans26Adapter plansAdapter;
     /**
      * Page size sent with every list request; an empty page after the first turns load-more off.
      */
     private final int PAGE_COUNT = 20;
    /**
     * 1-based page index; onLoadMore advances it before requesting, and the error paths step it
     * back so a failed page is requested again.
     */
    private int currentPage = 1;

    /**
     * Selected filters whose ids are joined into the category_id and child_id query values;
     * replacing either list through the setters restarts paging.
     */
    public List<ClassPlansChoosedBean> categoryItems = new ArrayList<>();
    public List<ClassPlansChoosedBean> childItems = new ArrayList<>();


    /**
     * Builds the fragment with its arguments; onViewCreated reads key_type and key_class_id back,
     * so a fragment created any other way has no arguments to read.
     */
    public static UnFinishPlanFragment getFragment(int type, String classID) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        bundle.putString("key_class_id", classID);
        UnFinishPlanFragment fragment = new UnFinishPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDate(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setCategoryItems(List<ClassPlansChoosedBean> datas) {
        setCategoryAndChildItems(datas, childItems);
    }

    public void setChildItems(List<ClassPlansChoosedBean> datas) {
        setCategoryAndChildItems(categoryItems, datas);
    }


    /**
     * Both lists are replaced together, the page reset to 1 and the adapter cleared before the new
     * request, so results from the old filter are not mixed with the new ones. plansAdapter is
     * created in initView, so this must only run after onViewCreated.
     */
    private void setCategoryAndChildItems(List<ClassPlansChoosedBean> categoryItems, List<ClassPlansChoosedBean> childItems) {
        this.childItems = childItems;
        this.categoryItems = categoryItems;
        currentPage = 1;
        plansAdapter.clearData();
        initData();
    }
    /**
     * Today's calendar date, parsed in onViewCreated; it yields timestamp and is the calendar
     * dialog's starting date.
     */
    private int day_c;
    private int month_c;
    private int year_c;
    private CalendarDialog dialog;
    /**
     * Host activity, cast in initView; deletes, postpones and some detail results ask it to reload
     * the data.
     */
    private UnFinishPlanActivity unFinishPlanActivity;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_plan;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        fromType = bundle.getInt("key_type");
        classID = bundle.getString("key_class_id");

        // Formatting the current time with an unpadded pattern and splitting on dashes gives year,
        // month (1 to 12) and day as separate ints.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date date = new Date();
        String str = sdf.format(date);
        year_c = Integer.parseInt(str.split("-")[0]);
        month_c = Integer.parseInt(str.split("-")[1]);
        day_c = Integer.parseInt(str.split("-")[2]);

        // Date milliseconds divided by 1000 give epoch seconds, which fit in an int.
        timestamp = (int) (DateUtils.getDate(year_c, month_c, day_c).getTime() / 1000);

        initView();
        initData();
    }

    private void initView() {

        // Load-more stays off until a non-empty page arrives in initData.
        plansRv.setHasMore(false);

        teacherInfo = AppContext.getTeacherInfo();
        plansRv.setLinearLayout();
        plansAdapter = new ClassPlans26Adapter(fromType);
        plansAdapter.setListener(this);
        plansRv.getRecyclerView().addItemDecoration(new ClassPlanDivider(mContext, true));
        plansRv.setAdapter(plansAdapter);

        // The cast means this fragment can only be hosted by UnFinishPlanActivity; any other host
        // throws ClassCastException here.
        unFinishPlanActivity = (UnFinishPlanActivity) getActivity();


        plansRv.setOnPullLoadMoreListener(this);
        plansRv.setColorSchemeResources(R.color.text_84c);

        plansRv.setEnabled(false);
    }

    @Override
    protected void initData() {
        String typeStr;
        // Maps the fragment type to the request's type value: 4 to 10, 5 to 20, 6 to 30, 7 to 40;
        // any other type falls back to 10.
        switch (fromType) {
            case 4:
                typeStr = "10";
                break;
            case 5:
                typeStr = "20";
                break;
            case 6:
                typeStr = "30";
                break;
            case 7:
                typeStr = "40";
                break;
            default:
                typeStr = "10";
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", typeStr);
        params.put("class_id", classID);


        // Ids are joined with commas, so ids 3, 8 and 12 give 3,8,12. When the joined text is
        // exactly -1, a single item with id -1, child_id is left out and no child filter is sent.
        if (childItems != null && !childItems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int len = childItems.size();
            for (int i = 0; i < len; i++) {
                sb.append(childItems.get(i).getId());
                if (i < len - 1) {
                    sb.append(",");
                }
            }
            if (!TextUtils.equals("-1", sb)) {
                params.put("child_id", sb.toString());
            }
        }

        // Same joining and -1 rule as the child ids, applied to category_id.
        if (categoryItems != null && !categoryItems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int len = categoryItems.size();
            for (int i = 0; i < len; i++) {
                sb.append(categoryItems.get(i).getId());
                if (i < len - 1) {
                    sb.append(",");
                }
            }
            if (!TextUtils.equals("-1", sb)) {
                params.put("category_id", sb.toString());
            }
        }
        params.put("is_own", "");

        params.put("page", "" + currentPage);
        params.put("page_size", "" + PAGE_COUNT);
        // Shows the refreshing spinner; onRequestAfter turns it off when the request ends.
        setSwipeRefreshLoadingState();
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/teachplanplus/delayed", params, new HttpRespondBack() {
            @Override
            public void onError(Call call, Exception e) {
                // Rolls back a load-more page so the next onLoadMore asks for the same page again;
                // page 1 is never decremented.
                super.onError(call, e);
                if (currentPage > 1) {
                    --currentPage;
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    List<PlanCard> planCards = PlanCard.planCards(s);
                    // A first page with no results shows the empty view. A non-empty page
                    // re-enables load-more, replaces the list on page 1 or appends on later pages,
                    // then calls showEmptyView to bring the list back into view. An empty later
                    // page turns load-more off, since its size 0 is below PAGE_COUNT.
                    if ((planCards == null || planCards.isEmpty()) && currentPage == 1) {
                        showEmptyView();
                    } else if (planCards != null && !planCards.isEmpty()) {
                        plansRv.setHasMore(true);
                        if (currentPage == 1) {
                            plansAdapter.setData(planCards);
                        } else {
                            plansAdapter.addData(planCards);
                        }
                        showEmptyView();
                    } else if (planCards.size() < PAGE_COUNT) {
                        plansRv.setHasMore(false);
                    }
                } catch (Exception e) {
                    // Parse failures are logged and the page index rolled back, as in onError.
                    e.printStackTrace();
                    if (currentPage > 1) {
                        --currentPage;
                    }
                }
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // A dead refresh token sends the user through the login check; otherwise initData
                // rebuilds the request from the current fields and sends it again.
                if (refreshTokenIsDead) {
                    checkUserLoggedin();
                } else {
                    initData();
                }
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                setSwipeRefreshLoadedState();
            }
        });
    }

    /**
     * Chooses between the empty view and the list from the adapter's item count, so it must run
     * after the adapter data has been updated. The empty text is set on every call with a zero
     * count, even if the empty view was already visible.
     */
    private void showEmptyView() {
        if (plansAdapter.getItemCount() == 0) {
            if (!emptyVs.isShown()) {
                emptyVs.setVisibility(View.VISIBLE);
                plansRv.setVisibility(View.INVISIBLE);

            }

            emptyTv = emptyVs.findViewById(R.id.class_plan_empty_tv);
            emptyTv.setText(R.string.common_str_this_categor_is_empty_plan);
        } else {
            plansRv.setVisibility(View.VISIBLE);
            emptyVs.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Card the last action targeted; set by onDetailClick and the more-dialog callbacks, then read
     * by editPlanDate and the 1001 result branch.
     */
    private PlanCard mPlanCard;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CHANGE_DATA) {
            if (resultCode == Activity.RESULT_OK) {
                String op = data.getStringExtra("_data_option_");
                if (TextUtils.equals(op, "_data_del")) {
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                } else if (TextUtils.equals(op, "_status_change")) {
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                }

            }
        } else if (requestCode == 1001) {
            // Result of the detail screen opened by onDetailClick, which set mPlanCard before
            // opening it.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String op = data.getStringExtra("_data_option_");
                    PlanCard item = (PlanCard) data.getSerializableExtra(GradePlanDetailActivity.PLANCARD_PASS);
                    // Without a returned card the list reloads through the host activity. A status
                    // change only patches mPlanCard's show flag in place, and only when it
                    // differs; any other option also reloads.
                    if (item == null) {
                        unFinishPlanActivity.refreshData();
                    } else {
                        if (TextUtils.equals("_status_change", op)) {
                            if (!TextUtils.equals(item.getIs_show(), mPlanCard.getIs_show())) {
                                mPlanCard.setIs_show(item.getIs_show());
                                plansAdapter.notifyItemChanged(mPlanCard);
                            }
                        } else {
                            unFinishPlanActivity.refreshData();
                        }
                    }
                }
            }
        }
    }

    /**
     * Guarded against a null plansRv, so it does nothing when the view binding is absent.
     */
    protected void setSwipeRefreshLoadingState() {
        if (plansRv != null) {
            plansRv.setRefreshing(true);
            plansRv.setIsRefresh(true);
        }
    }

    protected void setSwipeRefreshLoadedState() {
        if (plansRv != null) {
            // Ends both the load-more and the pull-to-refresh indicators.
            plansRv.setPullLoadMoreCompleted();
            plansRv.setRefreshing(false);
            plansRv.setIsRefresh(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1, which makes the response replace the adapter data
        // instead of appending.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onError and parse failures step it back.
        ++currentPage;
        initData();
    }

    @Override
    public void onDetailClick(int position, PlanCard planCard) {
        // Remembered so the 1001 result can update this same card object in the adapter.
        mPlanCard = planCard;
        Intent intent = new Intent(mContext, GradePlanDetailActivity.class);
        intent.putExtra(GradePlanDetailActivity.PLANCARD_PASS, planCard);
        intent.putExtra("plancard_timestamp_", planCard.getExecute_time());
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onMoreClick(int position, PlanCard planCard) {

        // The dialog is created once and reused; only the bound card changes on each open.
        if (classPlanRecordMoreDialog == null) {
            classPlanRecordMoreDialog = new ClassPlanRecordMoreDialog(mContext);
            classPlanRecordMoreDialog.setListener(new DialogListener());
        }
        classPlanRecordMoreDialog.setBean(planCard);
        classPlanRecordMoreDialog.show();
    }

    /**
     * Receives the more-dialog actions; each one works on the card the dialog was bound to.
     */
    class DialogListener implements ClassPlanRecordMoreDialog.IDialogListener {

        //延后一天
        @Override
        public void onDayAfterDayClick(PlanCard planCard) {
            GLogger.eSuper("延后一天 on Click");
            mPlanCard = planCard;
            // execute_time is in seconds, so adding 24*60*60 = 86400 moves the plan one day later;
            // for example 1000000 becomes 1086400.
            editPlanDate("" + (planCard.getExecute_time() + 24 * 60 * 60));
        }

        //select date
        @Override
        public void onEditDateClick(PlanCard planCard) {
            // The card is stored first because the calendar callback only returns a date and
            // editPlanDate reads the card from mPlanCard.
            mPlanCard = planCard;
            showCalendarDialog();
        }


        @Override
        public void onDeleteClick(final PlanCard planCard) {
            if (commonIsOrNoDialog == null) {
                commonIsOrNoDialog = new CommonIsOrNoDialog(mContext, "ACTION_PLAN_CARD_DELETE");
            }
            // The confirm dialog is reused, but its listener is replaced on every click, so
            // confirming deletes the card from this click and not an earlier one.
            commonIsOrNoDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    deletePlanRecord(planCard);
                }

                @Override
                public void onCancelDismiss() {

                }
            });
            commonIsOrNoDialog.show();

        }
    }

    @Override
    public void onCheckedClick(int position, final PlanCard planCard, final CheckBox checkBox) {
        //cannot change plan show status
        if (!TextUtils.equals(classID, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));

            homeShowInfoDialog.setOnTipMiss(new HomeShowInfoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    checkBox.setChecked(!checkBox.isChecked());
                }

                @Override
                public void onCancelDismiss() {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            homeShowInfoDialog.show();

        } else {
            //修改教学计划的展示状态
            if (checkBox.isChecked()) {
                // If the stored confirm-show flag is false, the show request is sent at once with
                // no dialog; the hide branch does the same with the confirm-hide flag.
                if (!AppContext.SPTools.getClassPlanConfirmShowFlag()) {
                    sureShowPlanCard(planCard);
                    return;
                }
            } else {
                if (!AppContext.SPTools.getClassPlanConfirmHideFlag()) {
                    sureHidePlanCard(planCard);
                    return;
                }
            }

            String showMsg = "";
            // The checkbox state is captured now because the dialog callback runs later. Showing
            // uses an empty message and hiding uses the cancel-confirm text; cancelling flips the
            // checkbox back.
            final boolean saveShow = checkBox.isChecked();
            if (!checkBox.isChecked()) {
                showMsg = getString(R.string.common_str_confirm_cancel_msg);
            }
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
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            classPlanConfirmShowDialog.show();

        }
    }

    @Override
    public void onRecordClick(int position, PlanCard item) {
        // Loads the plan's detail by id, then opens the observer note screen from the converted
        // card.
        getPlanCardDetail(item.getTeach_plan_id());
    }


    private void getPlanCardDetail(final String plan_id) {
        Map<String, String> params = new HashMap<>();
        params.put("teach_plan_id", plan_id);
        GLogger.eSuper("map", params.toString());
        // A loading dialog covers the request from onBefore to onRequestAfter; token expiry
        // retries with the same id or checks the login state.
        NetworkUtils.getUrlCategory("https://teacher-app-api.example/v1/teachplan/info", params, new HttpRespondBack() {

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
            public void onResponse(String s) {
                super.onResponse(s);
                PlanCardDetail2 planCardDetail = PlanCardDetail2.parsePlanCardDetail(s);
                // A response that does not parse yields null and nothing opens.
                if (planCardDetail != null) {
                    PlanCard item = planCardDetail.convert2PlanCard();
                    openWriteObserverActivity(item, item.getChildren());
                }

            }

        });


    }

    /**
     * Copies the plan's lesson fields into a CategoryItem for the observer screen; a plan without
     * a title shows an error toast instead of opening.
     */
    private void openWriteObserverActivity(PlanCard item, List<StudentItem> childs) {

        // 准备练习事项
        final CategoryItem lessonPlan = new CategoryItem();
        lessonPlan.setLesson_plan_id(item.getLesson_plan_id());
        lessonPlan.setHas_observation(item.getHas_observation());
        lessonPlan.setTitle(item.getTitle());
        lessonPlan.setAge_bracket(item.getAge_bracket());
        lessonPlan.setIs_optional(item.getIs_optional());

        if (!TextUtils.isEmpty(lessonPlan.getTitle())) {
            Intent intent = new Intent(mContext, ObserverInfoActivity.class);
            intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, teacherInfo);

            intent.putExtra("_observernote_type", "_observernote_type_new");
            intent.putExtra("_observer_type", "observer_mengtasori_new_multichild");
            intent.putExtra("_observer_get_contact", lessonPlan);

            StudentList studentList = new StudentList();

            // Types 6 and 7 record for the whole class with an empty student list; other types
            // pass the plan's own children.
            if (fromType == 6 || fromType == 7) {
                studentList.setAllclassmate(true);
                studentList.setResult(new ArrayList<StudentItem>());
            } else {
                studentList.setAllclassmate(false);
                studentList.setResult(childs);
            }

            intent.putExtra("_child_data_back", studentList);
            intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");
            mContext.startActivity(intent);

        } else {
            ToastUtils.showToast(R.string.error_try);
        }
    }

    /**
     * Sends the hide request; on ret_code 200 the card's show flag becomes 0 and its row is
     * redrawn, so it stays in the list. Other codes show the server's ret_msg, and parse errors
     * are only logged.
     */
    private void sureHidePlanCard(final PlanCard planCard) {


        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", planCard.getTeach_plan_id());
        GLogger.eSuper(map.toString());


        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/deleteshow", map, new HttpRespondBack() {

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
                // Retries with the same card, or checks the login state when the refresh token is
                // dead, as the other plan requests do.
                if (!refreshTokenIsDead) {
                    sureHidePlanCard(planCard);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        planCard.setIs_show("0");
                        plansAdapter.notifyItemChanged(planCard);

                    } else {
                        String msg = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(msg);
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
     * On success the show flag is toggled from its current value, 1 to 0 and anything else to 1,
     * and the card is then removed from this list through statusShowResetAdapter, unlike hide,
     * which keeps the row.
     */
    private void sureShowPlanCard(final PlanCard planCard) {

        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", planCard.getTeach_plan_id());
        GLogger.eSuper(map.toString());

        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/modifyshow", map, new HttpRespondBack() {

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
                    sureShowPlanCard(planCard);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        planCard.setIs_show("1".equals(planCard.getIs_show()) ? "0" : "1");
                        statusShowResetAdapter(planCard);
                    } else {
                        String msg = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(msg);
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

    private void statusShowResetAdapter(final PlanCard planCard) {
        plansAdapter.removeItem(planCard);
    }

    /**
     * Deletes the plan on the server after the user confirmed; on success the host activity
     * reloads instead of the row being removed locally.
     */
    private void deletePlanRecord(final PlanCard planCard) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", planCard.getTeach_plan_id());
        GLogger.eSuper(map.toString());

        NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/delteachplan", map, new HttpRespondBack() {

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
                    deletePlanRecord(planCard);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                GLogger.eSuper(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (TextUtils.equals("200", jsonObject.optString("ret_code"))) {
                        if (plansAdapter != null) {
                            unFinishPlanActivity.refreshData();
                        }
                    } else {
                        String msg = jsonObject.optString("ret_msg");
                        ToastUtils.showToast(msg);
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
     * Public entry for a chosen date in epoch seconds; it applies to mPlanCard, so a card must
     * have been selected first.
     */
    public void setEditPlanDate(long timeStamp) {
        editPlanDate("" + timeStamp);
    }

    private void editPlanDate(final String timeStamp) {

        // Nothing is sent without a selected card. The loading dialog is shown before the request
        // and hidden in onRequestAfter.
        if (mPlanCard != null) {
            Map<String, String> params = new HashMap<>();
            params.put("teach_plan_id", mPlanCard.getTeach_plan_id());
            params.put("execute_time", timeStamp);
            showLoadingDialog();
            GLogger.eSuper(params.toString());
            NetworkUtils.postUrl("https://teacher-app-api.example/v1/teachplan/postpone", params, new HttpRespondBack() {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    GLogger.eSuper("result = " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // ret_code is read with getInt, so a missing or non-numeric code throws
                        // JSONException and is only logged; success reloads through the host
                        // activity.
                        if (jsonObject.getInt("ret_code") == 200) {
                            unFinishPlanActivity.refreshData();
                        } else {
                            ToastUtils.showToast(jsonObject.getString("ret_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                    super.onRetrieveRequest(refreshTokenIsDead);
                    // A dead refresh token leads to the login check; otherwise the postpone is
                    // resent with the same timestamp.
                    if (refreshTokenIsDead) {
                        checkUserLoggedin();
                    } else {
                        editPlanDate(timeStamp);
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

    //show calendar dialog
    public void showCalendarDialog() {

        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        // It opens on today's date from onViewCreated, not on the card's current date.
        if (dialog == null || !dialog.isShowing()) {
            final Date date = DateUtils.getDate(year_c, month_c, day_c);
            dialog = new CalendarDialog(mContext, date);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDateSelectedBack(new CalendarDialog.onDateSelectedBack() {

                @Override
                public void onDateBack(int year, int monthOfYear, int dayOfMonth) {
                    // The picked date becomes epoch seconds the same way as in onViewCreated, then
                    // is sent as mPlanCard's new execute time.
                    int selectTimestamp = (int) (DateUtils.getDate(year, monthOfYear, dayOfMonth).getTime() / 1000);

                    setEditPlanDate(selectTimestamp);
                }
            });
            dialog.show();
        }
    }


}
