/*
 * Shows the detail of one plan card: a header with the child or class, tags, a recommendation
 * reason, a "show" section, a published-result section and a list of observation records. The card
 * arrives either as a serialized PlanCard extra or only as a plan id, and on every onResume it is
 * reloaded from the server; the response replaces item and is redrawn through loadView and
 * loadTagsItem. The add-to-plan, delay, ignore and show actions run only when the stored chosen
 * class id equals the teacher's class id, and each posts teach_plan_id. Actions that close the
 * screen hand back a result intent keyed by DATA_OPTION that carries the card.
 */
package com.jalmeza.android.teacher.ui.tasklist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.tasklist.PlanObserverAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Base;
import com.jalmeza.android.teacher.bean.PlanCard;
import com.jalmeza.android.teacher.bean.PlanCardDetail;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.global.TeacherInfo;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.FilterFlowLayout;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.HomeInfoPopupWindow;
import com.jalmeza.android.teacher.widget.NewListView;
import com.jalmeza.android.teacher.widget.PlanCardMorePopupWindow;
import com.jalmeza.android.teacher.widget.dialog.CommonIsOrNoDialog;
import com.jalmeza.android.teacher.widget.dialog.CommonOKDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeInfoCalendarDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 萌特利详情
 */
public class MongDetailActivity extends BaseActivity implements View.OnClickListener,HomeInfoCalendarDialog.onDateSelectedBack {
    /**
     * View fields bound by Butter Knife from the layout returned by provideContentViewId; they
     * stay null until the binding has run.
     */
    @BindView(R.id.iv_plan_head)
    ImageView iv_plan_head;
    @BindView(R.id.tv_plan_content)
    TextView tv_plan_content;
    @BindView(R.id.ffl_plan_tags)
    FilterFlowLayout ffl_plan_tags;
    @BindView(R.id.tv_plan_name)
    TextView tv_plan_name;
    @BindView(R.id.tv_plan_time)
    TextView tv_plan_time;
    @BindView(R.id.tv_plan_reason)
    TextView tv_plan_reason;
    @BindView(R.id.iv_write_add)
    ImageView iv_write_add;
    @BindView(R.id.tv_write_add)
    TextView tv_write_add;

    @BindView(R.id.ll_write_note)
    LinearLayout ll_write_note;
    /**
     * Dialogs and popups are kept in fields so that onDestroy can dismiss the ones still open; a
     * new instance is built each time an action is chosen.
     */
    private CommonIsOrNoDialog commonIsOrNotDialog;
    private HomeInfoPopupWindow homeInfoPopupWindow;
    private PlanCardMorePopupWindow planCardMorePopupWindow;
    private CommonIsOrNoDialog commonIsOrNotDialogIgnore;
    private CommonOKDialog hasDeldialog;
    private CommonOKDialog commonOKDialog;
    /**
     * Card on screen. It starts as the intent extra, which may be null, and is replaced by the
     * converted server response on each successful detail load, so clicks and results always use
     * the latest copy.
     */
    private PlanCard item;
    @BindView(R.id.ll_plan_category_detail)
    LinearLayout ll_plan_category_detail;
    @BindView(R.id.rl_head_container)
    RelativeLayout rl_head_container;

    private LayoutInflater inflater;
    /**
     * Plan id used by every request. It comes from the intent or, when a card is passed, from that
     * card, which takes precedence.
     */
    private String teach_plan_id;
    @BindView(R.id.ll_plan_show)
    LinearLayout ll_plan_show;
    @BindView(R.id.tv_plan_show_title)
    TextView tv_plan_show_title;
    @BindView(R.id.tv_plan_show_time)
    TextView tv_plan_show_time;
    @BindView(R.id.ll_plan_observer)
    LinearLayout ll_plan_observer;
    @BindView(R.id.tv_plan_observer_title)
    TextView tv_plan_observer_title;
    @BindView(R.id.tv_plan_observer_time)
    TextView tv_plan_observer_time;
    @BindView(R.id.nlv_plan_observer)
    NewListView nlv_plan_observer;
    /**
     * Created up front so that is_show and publish_time checks in onClick and onBackPressed never
     * meet a null object before the first response arrives.
     */
    private PlanCardDetail planCardDetail = new PlanCardDetail();
    private PlanObserverAdapter observerAdapter;
    private HomeShowInfoDialog homeShowInfoDialog;
    private TeacherInfo teacherInfo;
    /**
     * Class id saved in preferences as the chosen class, with "" if none is saved. Comparing it
     * with the teacher's class id decides whether the editing actions are allowed.
     */
    private String class_id;
    @BindView(R.id.view_space_15)
    View view_space_15;
    @BindView(R.id.llay_observer_record)
    LinearLayout llay_observer_record;


    /**
     * Extra keys and values. DATA_OPTION is the result key, and its value is STATUS_CHANGE,
     * DATA_DEL or DATA_ADD; PLANCARD_PASS carries the card both in and out.
     */
    public static final String NO_FINISH = "_no_finish_";
    public static final String STATUS_CHANGE = "_status_change";
    public static final String DATA_OPTION = "_data_option_";
    public static final String DATA_DEL = "_data_del";
    public static final String DATA_ADD = "_data_add";
    public static final String TITLE_NAME = "_title_name";
    public static String PLANCARD_PASS = "_plan_card";
    public static final String PLANCARD_TIMESTAMP = "plancard_timestamp_";
    public static final String TEACH_PLAN_ID    = "_teach_plan_id";


    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mong_detail;
    }

    /**
     * Needs a PlanCard extra or a non-empty plan id. With neither, it shows an error toast and
     * finishes during onCreate, so the activity never reaches onResume and no detail request is
     * sent with an empty id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (PlanCard) getIntent().getSerializableExtra(PLANCARD_PASS);
        teach_plan_id = getIntent().getStringExtra(TEACH_PLAN_ID);

        if (null == item && TextUtils.isEmpty(teach_plan_id)) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            finish();
        }else{
            if (null != item){
                teach_plan_id = item.getTeach_plan_id();
            }
            // Setup runs only on the valid branch, and the inflater it creates is what
            // loadTagsItem uses for the tag views.
            inflater = LayoutInflater.from(mContext);
            SharedPreferences preferences = mContext.getSharedPreferences("_choosed_class_id", MODE_PRIVATE);
            class_id = preferences.getString("_choosed_class_id", "");
            teacherInfo = AppContext.getTeacherInfo();
            initView();
        }


    }

    /**
     * Wires the header buttons and clickable rows to this activity's onClick. The show row and the
     * observer time start hidden until the detail response decides whether to show them.
     */
    private void initView() {

        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);

        ivHeadRightOne.setVisibility(View.VISIBLE);
        ivHeadRightOne.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observernote_toolbar_more_bg_selector));
        ivHeadRightOne.setOnClickListener(this);

        ll_write_note.setOnClickListener(this);
        ll_plan_category_detail.setOnClickListener(this);
        ll_plan_show.setVisibility(View.GONE);
        tv_plan_observer_time.setVisibility(View.GONE);
        observerAdapter = new PlanObserverAdapter(mContext);
        nlv_plan_observer.setAdapter(observerAdapter);
        // Taking focus away from the embedded list keeps it from grabbing focus away from the rest
        // of the screen.
        nlv_plan_observer.setFocusable(false);

        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getResources().getString(R.string.mong_title));
        rl_head_container.setOnClickListener(this);


    }

    /**
     * Draws whatever card is already known, then requests fresh details. Because onResume calls
     * this, coming back from any screen started here reloads the card.
     */
    @Override
    protected void initData() {

        loadView();
        getPlanCardDetail(teach_plan_id);

    }

    /**
     * Does nothing until item exists. When the screen is opened with only a plan id, the first
     * visible content comes from the detail response, which calls this method again.
     */
    private void loadView() {
        if (item != null) {
            // A child id of "0" gets the class head icon and the all_teaching text. Any other
            // value loads the child's avatar and a name built from nickname and name.
            if (!TextUtils.equals(item.getChild_id(), "0")) {
                ImageLoadTool.getInstance().loadImageChildIconSmall(iv_plan_head, item.getHead());
                tv_plan_name.setText(StringUtils.makeUpName(item.getNickname(), item.getName()));
            } else {
                iv_plan_head.setImageResource(R.drawable.icon_grade_plan_class_head_icon);
                tv_plan_name.setText(R.string.all_teaching);
            }

            tv_plan_content.setText(item.getTitle());

            loadTagsItem(item);

            if (TextUtils.isEmpty(item.getRecommend_source())) {
                tv_plan_reason.setVisibility(View.GONE);
            } else {
                tv_plan_reason.setVisibility(View.VISIBLE);
                tv_plan_reason.setText(String.format(mContext.getString(R.string.suggest_reason), item.getRecommend_source()));
            }


            // add_time is in seconds and is multiplied by 1000 for Date; for example, 86400
            // becomes 86400000 ms. A value of 0 hides the time.
            if (item.getAdd_time() == 0) {
                tv_plan_time.setVisibility(View.GONE);
            } else {
                tv_plan_time.setVisibility(View.VISIBLE);
                tv_plan_time.setText(StringUtils.getDate4String(new Date(item.getAdd_time() * 1000)));
            }

            // The spacer is hidden only when both the time and the reason are hidden. If either
            // one shows, the spacer stays.
            if (item.getAdd_time() == 0 && TextUtils.isEmpty(item.getRecommend_source())) {
                view_space_15.setVisibility(View.GONE);
            } else {
                view_space_15.setVisibility(View.VISIBLE);

            }


        }

    }

    /**
     * Reloads on every resume, including the first one after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    //底部的标签
    private void loadTagsItem(PlanCard item) {
        // Clears the existing tags first, because this method runs again after each detail load
        // and after each show change; without the clear, the tags would be duplicated.
        ffl_plan_tags.removeAllViews();

        String age = item.getAge_bracket();

        String is_optional = item.getIs_optional();
        String grade_name = item.getGrade_name();
        if (!TextUtils.isEmpty(grade_name)){
            TextView grade_nametv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            grade_nametv.setText(grade_name);
            ffl_plan_tags.addView(grade_nametv);
        }
        if (!TextUtils.isEmpty(age)) {
            TextView agetv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            agetv.setText(age);
            ffl_plan_tags.addView(agetv);
        }

        // An empty is_optional or "-1" adds no tag. "0" adds the must tag, and any other value
        // adds the optional tag.
        if (!TextUtils.isEmpty(is_optional) && !TextUtils.equals("-1", is_optional)) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.common_grade_plans_item_tag, null);
            if (TextUtils.equals("0", is_optional)) {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_must));
            } else {
                tagtv.setText(mContext.getString(R.string.common_str_lessonplan_optional));
            }
            ffl_plan_tags.addView(tagtv);
        }

        //如果感兴趣，就显示
        if (item.getIs_interest() == 1) {
            TextView tagtv = (TextView) inflater.inflate(R.layout.tag_plan_yellow, null);
            tagtv.setText(mContext.getString(R.string.interested));
            tagtv.setTextColor(mContext.getResources().getColor(R.color.color_FFB));
            ffl_plan_tags.addView(tagtv);
        }
    }

    /**
     * Loads the plan detail for plan_id and redraws every section from it. The loading dialog is
     * shown in onBefore and dismissed in onRequestAfter.
     */
    private void getPlanCardDetail(final String plan_id) {
        String teachPlanDetailUrl = "https://api.example/v1/teachplan/detail";
        Map<String, String> params = new HashMap<>();
        params.put("teach_plan_id", plan_id);
        GLogger.eSuper("map", params.toString());

        NetworkUtils.getUrlCategory(teachPlanDetailUrl,
                params, new HttpRespondBack() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showLoadingDialog();
                    }

                    @Override
                    protected void onRequestAfter() {
                        dismissLoadingDialog();
                    }

                    // When the refresh token is still usable, the same request is issued again
                    // with the same id. Otherwise, the login status check takes over.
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
                        planCardDetail = PlanCardDetail.parsePlanCardDetail(s);
                        // A status of "-1" shows a dialog that finishes the screen when confirmed,
                        // and the rest of the response is not drawn.
                        if (TextUtils.equals(planCardDetail.getStatus(), "-1")){
                            hasDeldialog = new CommonOKDialog(mContext, -1,
                                                R.string.common_str_task_has_del, R.string.common_str_back);
                            hasDeldialog.setOkDialogListener(new CommonOKDialog.OkDialogListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }
                            });
                            hasDeldialog.show();
                        }else{
                            // The converted card gets the id this screen was opened with, which
                            // keeps later requests and the returned result pointing at the same
                            // plan.
                            item = planCardDetail.convert2PlanCard();
                            item.setTeach_plan_id(teach_plan_id);
                            loadView();
                            String showStr = "";
                            // An is_show of "0" hides the show row. "1" fills it in with the
                            // teacher's name in bold; any other value leaves the row as it was.
                            if (TextUtils.equals("0", planCardDetail.getIs_show())) {
                                showStr = mContext.getString(R.string.teacher_had_no_show_nodot);
                                tv_plan_show_title.setText(Html.fromHtml(showStr));
                                ll_plan_show.setVisibility(View.GONE);
                            } else if (TextUtils.equals("1", planCardDetail.getIs_show())) {
                                ll_plan_show.setVisibility(View.VISIBLE);
                                showStr = "<b>" + planCardDetail.getShow_teacher() + "</b> " + mContext.getString(R.string.teacher_had_mar) + " <b>" + mContext.getString(R.string.teacher_has_show) + "</b>";
                                tv_plan_show_title.setText(Html.fromHtml(showStr));
                                ll_plan_show.setVisibility(View.VISIBLE);
                                try {
                                    // show_time is in seconds and is multiplied by 1000 before
                                    // formatting. A non-numeric value keeps the row but makes the
                                    // time invisible.
                                    long show_time = Long.valueOf(planCardDetail.getShow_time());
                                    tv_plan_show_time.setText(StringUtils.finalfriendly_time(show_time * 1000));
                                    tv_plan_show_time.setVisibility(View.VISIBLE);
                                } catch (NumberFormatException e) {
                                    tv_plan_show_time.setVisibility(View.INVISIBLE);
                                }
                            }

                            // A publish_time of "0" means no result has been published, and the
                            // time is hidden. Otherwise the value is read as seconds and formatted
                            // as yyyy-MM-dd HH:mm; a non-numeric value leaves the old time text in
                            // place.
                            if (TextUtils.equals("0", planCardDetail.getPublish_time())) {
                                String observerStr = mContext.getString(R.string.teacher_no_publish_result);
                                tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                                tv_plan_observer_time.setVisibility(View.GONE);
                            } else {
                                String observerStr = "<b>" + planCardDetail.getPublish_teacher() + "</b> " + mContext.getString(R.string.teacher_publish_result);
                                tv_plan_observer_title.setText(Html.fromHtml(observerStr));
                                tv_plan_observer_time.setVisibility(View.VISIBLE);
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    long publish_time = Long.valueOf(planCardDetail.getPublish_time());
                                    Date date = new Date(publish_time * 1000);
                                    tv_plan_observer_time.setText(sdf.format(date));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Observation records are drawn only for a card with both a real child
                            // id and a real class id, meaning neither is "0". For other cards the
                            // observer views keep their current visibility.
                            if (item != null && !TextUtils.equals(item.getChild_id(), "0") && !TextUtils.equals(item.getClass_id(), "0")) {
                                if (planCardDetail.getObservation().size() > 0) {
                                    observerAdapter.clear();
                                    observerAdapter.addData(planCardDetail.getObservation());
                                    ll_plan_observer.setVisibility(View.VISIBLE);
                                    nlv_plan_observer.setVisibility(View.VISIBLE);
                                    llay_observer_record.setVisibility(View.VISIBLE);
                                    // When is_standard is 1, the observation and standard counts
                                    // are both set to the list size, so three records give 3 and
                                    // 3, and the tags are then redrawn.
                                    if (1 == planCardDetail.getIs_standard()){
                                        item.setObservation_num(planCardDetail.getObservation().size());
                                        item.setStandard_num(item.getObservation_num());
                                        loadTagsItem(item);
                                    }

                                } else {
                                    ll_plan_observer.setVisibility(View.GONE);
                                    nlv_plan_observer.setVisibility(View.GONE);
                                    llay_observer_record.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Routes clicks from the views wired in initView. The head container and category rows do
     * nothing while item is still null.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_head_container:
                if (item == null) break;
                // Student home opens only when both the child id and the class id are non-"0", and
                // it receives the student item built from the card.
                if (TextUtils.equals("0", item.getChild_id()) || TextUtils.equals("0", item.getClass_id())) {
                    //没有StudentHome
                } else {
                    Intent intentStudent = new Intent(mContext, StudentHomeActivity.class);
                    intentStudent.putExtra("_student_info", item.getStudentItem());
                    mContext.startActivity(intentStudent);
                }

                break;
            case R.id.ll_plan_category_detail:
                if (item == null) break;

                // Opens the lesson detail with the card's lesson plan id wrapped in PassData and
                // flagged as coming from discover.
                Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                PassData passData = new PassData();
                passData.setLesson_plan_id(item.getLesson_plan_id());
                intentdetails.putExtra("CategoryDetailActivity", passData);
                intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                startActivity(intentdetails);

                break;
            case R.id.ll_write_note:
                addToPlan();
                break;
            case R.id.tv_plan_observer_title:
                // Starts a new observer note only while no result is published, that is, while
                // publish_time is "0".
                if (TextUtils.equals("0", planCardDetail.getPublish_time())) {
                    writeObserverNote();
                }
                break;
            case R.id.iv_head_left:
                // Returns STATUS_CHANGE with the card. A show flag of "0" gives RESULT_CANCELED,
                // and any other value gives RESULT_OK; before the first response the flag is null,
                // so this yields RESULT_OK.
                intent = new Intent();
                intent.putExtra(MongDetailActivity.DATA_OPTION, MongDetailActivity.STATUS_CHANGE);
                intent.putExtra(MongDetailActivity.PLANCARD_PASS, item);

                if (TextUtils.equals("0", planCardDetail.getIs_show())) {
                    setResult(Activity.RESULT_CANCELED, intent);
                } else {
                    setResult(Activity.RESULT_OK, intent);
                }


                finish();
                break;
            case R.id.iv_head_right_one:
                showPlanCardMorePopupWindow();
                break;


        }
    }

    /**
     * Adding to the plan is limited to the teacher's own class. Otherwise, an information dialog
     * is shown and no request is made.
     */
    private void addToPlan() {
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        }else{
            showCalendarDialog(item);

        }


    }

    /**
     * This activity is the date callback receiver, so a date picked here comes back through
     * onDateBack and is posted by initAddPlancar.
     */
    private void showCalendarDialog(PlanCard planCard) {
        HomeInfoCalendarDialog dialog = new HomeInfoCalendarDialog(mContext, planCard);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDateSelectedBack(this);
        dialog.show();

    }

    /**
     * Copies the card's lesson fields into a CategoryItem and its child fields into a StudentItem,
     * then opens a new observer note with both. An empty title stops here with an error toast.
     */
    private void writeObserverNote() {

        CategoryItem contactData = new CategoryItem();
        contactData.setLesson_plan_id(item.getLesson_plan_id());
        contactData.setHas_observation(item.getHas_observation());
        contactData.setTitle(item.getTitle());
        contactData.setAge_bracket(item.getAge_bracket());
        contactData.setIs_optional(item.getIs_optional());

        if (!TextUtils.isEmpty(contactData.getTitle())) {
            Intent intent = new Intent(mContext, ObserverInfoActivity.class);
            intent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO,teacherInfo);
            intent.putExtra("_observernote_type", "_observernote_type_new");
            intent.putExtra("_observer_type", "observer_mengtasori_new");
            intent.putExtra("_observer_get_contact", contactData);
            StudentItem data = new StudentItem();
            data.setChild_id(item.getChild_id());
            data.setClass_id(item.getClass_id());
            data.setName(item.getName());
            data.setNickname(item.getNickname());
            data.setEnglish_name(item.getEnglish_name());
            data.setHead(item.getHead());
            data.setGender(item.getGender());
            data.setAge_text(item.getAge_text());
            intent.putExtra("_child_data_back", data);
            intent.putExtra("observer_note_create_from_flag", "observer_note_create_from_class_plans");
            mContext.startActivity(intent);

        } else {
            ToastUtils.showToast(R.string.error_try);
        }


    }

    /**
     * For the teacher's own class, asks for confirmation and then removes the show mark through
     * sureDelShowPlancard. For another class, it only shows an information dialog.
     */
    private void clickNoShow() {

        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
            homeShowInfoDialog.show();
        }else{
            commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_DELETE");
            commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    sureDelShowPlancard(teach_plan_id);
                }

                @Override
                public void onCancelDismiss() {

                }
            });
            commonIsOrNotDialog.show();
        }
    }


    /**
     * For the teacher's own class, asks for confirmation and then marks the card as shown through
     * sureShowPlancard, provided a card is loaded.
     */
    private void clickSureShow() {
        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        }else{
            commonIsOrNotDialog = new CommonIsOrNoDialog(mContext, "ACTION_SURE_SHOW");
            commonIsOrNotDialog.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                @Override
                public void onTidDismiss() {
                    if (null != planCardDetail & null != item) {
                        sureShowPlancard(item);
                    }
                }

                @Override
                public void onCancelDismiss() {

                }
            });
            commonIsOrNotDialog.show();
        }

    }

    /**
     * Posts the plan id to remove the show mark. A ret_code of "200" sets is_show to "0" on both
     * the card and the detail, hides the show row and redraws the tags.
     */
    private void sureDelShowPlancard(final String teach_plan_id) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", teach_plan_id);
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

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    sureDelShowPlancard(teach_plan_id);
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
                    // optString turns a numeric ret_code into text, so both 200 and "200" pass. A
                    // body that is not JSON is only logged, and no toast appears.
                    String ret_code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", ret_code)) {
                        item.setIs_show("0");
                        planCardDetail.setIs_show("0");
                        String showStr = mContext.getString(R.string.teacher_had_no_show) + "<font color='#52BC71'><b>" + mContext.getString(R.string.teacher_click_show) + " </b></font>";
                        tv_plan_show_title.setText(Html.fromHtml(showStr));
                        ll_plan_show.setVisibility(View.GONE);
                        loadTagsItem(item);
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
     * Posts the card's plan id to mark it as shown. On "200" the card and the detail both get
     * is_show "1", and the row names the current teacher.
     */
    private void sureShowPlancard(final PlanCard item) {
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
                    sureShowPlancard(item);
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
                    String ret_code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", ret_code)) {
                        item.setIs_show("1");
                        planCardDetail.setIs_show("1");
                        ll_plan_show.setVisibility(View.VISIBLE);
                        String showStr = "<b>" + teacherInfo.getName() + "</b> " + mContext.getString(R.string.teacher_had_mar) + " <b>" + mContext.getString(R.string.teacher_has_show) + "</b>";
                        tv_plan_show_title.setText(Html.fromHtml(showStr));
                        ll_plan_show.setVisibility(View.VISIBLE);
                        try {
                            long show_time = Long.valueOf(planCardDetail.getShow_time());
                            // The displayed time is the device clock at success rather than a time
                            // from the server; show_time is only parsed, and a non-numeric value
                            // hides the time.
                            tv_plan_show_time.setText(StringUtils.finalfriendly_time(System.currentTimeMillis()));
                        } catch (NumberFormatException e) {
                            tv_plan_show_time.setVisibility(View.INVISIBLE);
                        }

                        if (null != item) {
                            item.setIs_show("1");
                            loadTagsItem(item);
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
     * Limited to the teacher's own class. The popup reports action 1 to delay the card and action
     * 2 to ignore it, and any other value does nothing.
     */
    public void showPlanCardMorePopupWindow() {

        if (!TextUtils.equals(class_id, teacherInfo.getClass_id())) {
            homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
            homeShowInfoDialog.show();
        }else{
            homeInfoPopupWindow = new HomeInfoPopupWindow(mContext, true, new HomeInfoPopupWindow.OnPopwindowClickListener() {
                @Override
                public void action(int action) {
                    if (action == 1) {
                        commonOKDialog = new CommonOKDialog(mContext,
                                R.string.common_str_plan_card_recommand_next_week);
                        commonOKDialog.setCancelable(true);
                        commonOKDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        // The delay request runs when the dialog is dismissed. Since cancelling a
                        // Dialog also dismisses it, cancelling sends the delay request too.
                        commonOKDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                initDelayPlancard(teach_plan_id);
                            }
                        });
                        commonOKDialog.show();
                    } else if (action == 2) {
                        commonIsOrNotDialogIgnore = new CommonIsOrNoDialog(mContext, "ACTION_MONG_LIST_IGNORE");
                        commonIsOrNotDialogIgnore.setCancelable(true);
                        commonIsOrNotDialogIgnore.setOnTipMiss(new CommonIsOrNoDialog.OnTipMiss() {
                            @Override
                            public void onTidDismiss() {
                                // Ignoring runs the delete request, and only after the confirm
                                // branch of the dialog.
                                initDelPlancard(teach_plan_id);

                            }

                            @Override
                            public void onCancelDismiss() {

                            }
                        });
                        commonIsOrNotDialogIgnore.show();
                    }
                }
            });
            homeInfoPopupWindow.show();
        }

    }

    /**
     * Dismisses the delay, ignore and deleted-card dialogs if they were ever created, so that no
     * dialog stays attached to a window that is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != commonIsOrNotDialogIgnore) {
            commonIsOrNotDialogIgnore.dismiss();
        }
        if (null != commonOKDialog) {
            commonOKDialog.dismiss();
        }

        if (null != hasDeldialog) {
            hasDeldialog.dismiss();
        }
    }


    /**
     * Posts the plan id to delay the card. On "200" it returns DATA_DEL with the card as RESULT_OK
     * and finishes, the same result the delete request gives.
     */
    private void initDelayPlancard(final String teach_plan_id) {

        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", teach_plan_id);
        GLogger.eSuper(map.toString());
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delay", map, new HttpRespondBack() {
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
                    initDelayPlancard(teach_plan_id);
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
                    String ret_code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", ret_code)) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_OPTION, DATA_DEL);
                        intent.putExtra(PLANCARD_PASS, item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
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
     * Posts the plan id to delete the card. On "200" it returns DATA_DEL with the card and
     * finishes; any other code shows ret_msg as a toast, and the screen stays open.
     */
    private void initDelPlancard(final String teach_plan_id) {
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", teach_plan_id);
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
                    initDelPlancard(teach_plan_id);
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
                    String ret_code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", ret_code)) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_OPTION, DATA_DEL);
                        intent.putExtra(PLANCARD_PASS, item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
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
     * Builds the same STATUS_CHANGE result as the header back icon, with the same rule of
     * RESULT_CANCELED only for a show flag of "0", before letting the default back handling run.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(DATA_OPTION, STATUS_CHANGE);
        intent.putExtra(PLANCARD_PASS, item);

        if (TextUtils.equals("0", planCardDetail.getIs_show())) {
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            setResult(Activity.RESULT_OK, intent);
        }

        super.onBackPressed();
        finish();
    }

    /**
     * The calendar returns milliseconds, and integer division turns them into whole seconds; for
     * example, 90500 ms becomes 90.
     */
    @Override
    public void onDateBack(long selectTime, Base item) {
        initAddPlancar((PlanCard) item, selectTime / 1000);
    }

    /**
     * Posts the plan id with execute_time as a decimal string of seconds. On "200" it returns
     * DATA_ADD with the card as RESULT_OK and finishes.
     */
    private void initAddPlancar(final PlanCard item, final long execute_time) {

        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("teach_plan_id", item.getTeach_plan_id());
        map.put("execute_time", ("" + execute_time));
        GLogger.eSuper(map.toString());

        NetworkUtils.postUrl("https://api.example/v1/teachplan/addtoplan", map, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            // Retries with the same card and the same time while the refresh token is usable, so
            // the picked date is preserved on retry.
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    initAddPlancar(item, execute_time);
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
                    String ret_code = jsonObject.optString("ret_code");
                    if (TextUtils.equals("200", ret_code)) {
                        Intent intent = new Intent();
                        intent.putExtra(DATA_OPTION, DATA_ADD);
                        intent.putExtra(PLANCARD_PASS, item);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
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

}
