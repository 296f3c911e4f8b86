/*
 * Shows a child's lesson-plan cards for one day in a list and lets the teacher add or delete plans
 * through POST requests. The host context must implement ViewGroupCreateListener, and
 * setAttchedActivity must supply the TaskListCardActivity whose studentItem and teacherInfo the
 * clicks and requests read. onActivityCreated notifies the host and then initData attaches a fresh
 * adapter, which loadData later fills with a timestamp and a plan list passed in from outside.
 * Adding goes through a picker activity started for a result, whose chosen plan doAdd sends and
 * inserts at the top on success. Deleting asks for confirmation in a dialog, and then doDelete
 * removes the card. The adapter reads the shared cardItems field on every call, so each change is
 * followed by notifyDataSetChanged.
 */
package com.jalmeza.android.teacher.fragment.tasklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.discover.CategoryItem;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.status.LessonPlan;
import com.jalmeza.android.teacher.bean.tasklist.TaskCardListFragBean;
import com.jalmeza.android.teacher.bean.tasklist.TaskCardListItemBean;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.fragment.tools.ToolsFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.ui.tasklist.TaskListCardActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverInfoActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.StringUtils;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.dialog.CommonCardListDelDialog;
import com.jalmeza.android.teacher.widget.dialog.HomeShowInfoDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class TaskCardFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.cardlist_content_lv)
    public ListView cardlist_content_lv;

    @BindView(R.id.cardlist_content_empty_llay)
    LinearLayout cardlist_content_empty_llay;

    @BindView(R.id.cardlist_empty_add2plans_llay_btn)
    LinearLayout cardlist_empty_add2plans_llay_btn;

    /**
     * These footer views are not bound by Butter Knife: addFootView finds both inside the inflated
     * footer, so they stay null until the list has had a non-empty load or a successful add.
     */
    LinearLayout cardlist_add2plans_llay_btn;
    TextView cardlist_modifyby_tv;

    /**
     * Request code for the picker started by chooseDiscovers; onActivityResult handles only
     * results carrying this code.
     */
    private static final int RESULT_GET_CONTACT = 100;

    /**
     * The footer of this fragment's list; initData removes it from the list before a footer is
     * added again.
     */
    private View footView;

    /**
     * Timestamp of the day shown, stored by loadData and sent as execute_time when a plan is
     * added; it stays 0 if a plan is added before any loadData.
     */
    private int currentTimeStamp;

    /**
     * Header backgrounds cycled by row position in getView; for example, position 7 gets index 7 %
     * 5 = 2, the green one.
     */
    public int[] bgcolors = new int[]{
            R.drawable.common_cardlist_orange_top_rounded_corner_bg,
            R.drawable.common_cardlist_red_top_rounded_corner_bg,
            R.drawable.common_cardlist_green_top_rounded_corner_bg,
            R.drawable.common_cardlist_blue_top_rounded_corner_bg,
            R.drawable.common_cardlist_purple_top_rounded_corner_bg
    };
    /**
     * Backing list for the adapter; loadData replaces it with the bean's list, which may be null,
     * and doAdd and doDelete change it in place.
     */
    private List<TaskCardListItemBean> cardItems = new ArrayList<>();
    private CardListAdapter mAdapter;

    private HomeShowInfoDialog homeShowInfoDialog;
    /**
     * Last-modifier info from the loaded bean; after a successful add, doAdd overwrites its name
     * and time locally without reloading.
     */
    private TaskCardListFragBean.OperationInfo operation;
    private CommonCardListDelDialog commonDelDialog;
    private ViewGroupCreateListener listener;
    private TaskListCardActivity attchedActivity;

    @Override
    public void onAttach(Context a) {
        super.onAttach(a);
        // The host context must implement ViewGroupCreateListener, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        listener = (ViewGroupCreateListener) a;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_tasklist_card_item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.onViewGroupCreated();
        initData();
    }

    @Override
    public void onClick(View v) {
        // The empty-state button and the footer button both route here; either way, only a teacher
        // whose current student is their own (isMyStudent) gets the picker, and others see an info
        // dialog.
        switch (v.getId()) {
            //添加教案
            case R.id.cardlist_empty_add2plans_llay_btn:
            case R.id.cardlist_add2plans_llay_btn:
                GLogger.dSuper("onClick", "isMyStudent: " + attchedActivity.studentItem.isMyStudent());
                if (!attchedActivity.studentItem.isMyStudent()) {
                    homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_add_my_class_task));
                    homeShowInfoDialog.show();
                } else {
                    chooseDiscovers();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到选择发现课程界面
     */
    private void chooseDiscovers() {
        // The picker receives the CHOOSE_DISCOVER extra set to true; its chosen plan is read back
        // in onActivityResult as a CategoryItem under "_observer_get_contact".
        Intent contactIntent = new Intent(mContext, ObserverDiscoversActivity.class);
        contactIntent.putExtra(ObserverDiscoversActivity.CHOOSE_DISCOVER, true);
        startActivityForResult(contactIntent, RESULT_GET_CONTACT);
    }

    @Override
    public void initData() {
        // Each initData starts with an empty list and a new adapter on the list view, so cards
        // from an earlier load disappear until loadData runs again.
        cardItems = new ArrayList<>();
        cardItems.clear();
        mAdapter = new CardListAdapter(getActivity());
        cardlist_content_lv.setAdapter(mAdapter);
        //注册点击事件
        cardlist_empty_add2plans_llay_btn.setOnClickListener(this);

        // Detaches a footer kept from an earlier initData, so addFootView adds exactly one footer
        // to this list.
        if (footView != null) {
            cardlist_content_lv.removeFooterView(footView);
        }

    }

    /**
     * 每张卡片内容
     */
    public void loadData(int currentChoisedTimeStamp, TaskCardListFragBean taskCardListFragBean) {
        currentTimeStamp = currentChoisedTimeStamp;
        operation = taskCardListFragBean.getOperation();
        cardItems = taskCardListFragBean.getTeacher_plan_list();
        // A null or empty plan list only shows the empty layout; the footer, the modifier line and
        // the refresh happen only when there is at least one card.
        if (cardItems != null && !cardItems.isEmpty()) {
            // This must run before the modifier text is set, because cardlist_modifyby_tv lives in
            // the footer and is found only when the footer is created.
            addFootView();
            cardlist_content_empty_llay.setVisibility(View.GONE);
            if (operation != null) {
                GLogger.dSuper("", "getOperation_time-->>" + operation.getOperation_time());
                // The server time is in seconds, and multiplying by 1000L gives milliseconds in
                // long arithmetic; for example, 1,000,000,000 s becomes 1,000,000,000,000 ms,
                // which is beyond the int range.
                long operattime = operation.getOperation_time() * 1000L;
                cardlist_modifyby_tv.setText("最后修改 " + StringUtils.finalfriendly_time(operattime) + " by " + operation.getOperation_name());
            }
            // The adapter was built in initData before this list existed; this refresh makes it
            // read the list just stored in cardItems.
            mAdapter.notifyDataSetChanged();
        } else {
            cardlist_content_empty_llay.setVisibility(View.VISIBLE);
        }
    }

    private void addFootView() {
        // Guards against a second footer: the footer is inflated and wired only while the list has
        // none, so later loads and adds reuse the first footer and its views.
        if (cardlist_content_lv.getFooterViewsCount() < 1) {
            footView = View.inflate(getActivity(), R.layout.common_fragment_tasklist_card_list_footview, null);
            cardlist_content_lv.addFooterView(footView);
            //注册点击事件
            cardlist_add2plans_llay_btn = (LinearLayout) footView.findViewById(R.id.cardlist_add2plans_llay_btn);
            cardlist_add2plans_llay_btn.setOnClickListener(TaskCardFragment.this);

            cardlist_modifyby_tv = (TextView) footView.findViewById(R.id.cardlist_modifyby_tv);
        }
    }

    /**
     * 选择教案后返回本界面，添加到当前日期
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_GET_CONTACT && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen plan as a serializable CategoryItem; a missing item or
            // an empty lesson_plan_id shows the retry toast instead of sending a request.
            CategoryItem lessonPlan = (CategoryItem) data.getSerializableExtra("_observer_get_contact");
            if (lessonPlan != null && !TextUtils.isEmpty(lessonPlan.getLesson_plan_id())) {
                GLogger.eSuper(lessonPlan.getLesson_plan_id() + "kkkk");
                // The plan is added for the current student's child_id on the day stored by
                // loadData.
                doAdd(lessonPlan, attchedActivity.studentItem.getChild_id(), currentTimeStamp);
            } else {
                //提示数据异常信息
                ToastUtils.showToast(R.string.error_try);
            }
        }
    }

    /**
     * 添加教案
     */
    private void doAdd(CategoryItem categoryItem, String child_id, int execute_time) {
        // All three form values are sent as strings; the + "" concatenation turns a null id into
        // the text "null" rather than throwing.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("lesson_plan_id", categoryItem.getLesson_plan_id() + "");
        hashMap.put("child_id", child_id + "");
        hashMap.put("execute_time", execute_time + "");
        NetworkUtils.postUrl("https://api.example/v1/teachplan/addteachplan", hashMap, new HttpRespondBack() {
            // Shows the loading dialog before the request, and onRequestAfter hides it again.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                // While the token can still be refreshed, the same add is sent again with
                // identical arguments; when refreshTokenIsDead is true, checkUserLoggedStatus
                // takes over and nothing is retried.
                if (!refreshTokenIsDead) {
                    doAdd(categoryItem, child_id, execute_time);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    // isOptSuccess parses the response and calls success or failure; any exception
                    // from parsing or from the success branch ends in the same retry toast.
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String teach_plan_id) {
                            GLogger.eSuper("success-->>" + teach_plan_id);
                            // An empty teach_plan_id counts as failure, because the new card needs
                            // that id later for doDelete.
                            if (TextUtils.isEmpty(teach_plan_id)) {
                                ToastUtils.showToast(R.string.error_try);
                            } else {
                                ToastUtils.showToast("添加教案成功");
                                // Builds the card locally from the picked item instead of
                                // reloading, copying the fields the adapter displays and the id
                                // that doDelete sends.
                                TaskCardListItemBean itemBean = new TaskCardListItemBean();
                                itemBean.setLesson_plan_id(categoryItem.getLesson_plan_id());
                                itemBean.setChild_id(child_id);
                                itemBean.setExecute_time(execute_time + "");
                                itemBean.setTeacher_id(attchedActivity.teacherInfo.getTeacher_id());
                                itemBean.setTeach_plan_id(teach_plan_id);

                                //lessonplan封装
                                LessonPlan lessonPlan = new LessonPlan();
                                lessonPlan.setLesson_plan_id(categoryItem.getLesson_plan_id());
                                lessonPlan.setHas_observation(categoryItem.getHas_observation());
                                lessonPlan.setIs_optional(categoryItem.getIs_optional());
                                lessonPlan.setTitle(categoryItem.getTitle());
                                lessonPlan.setScope(categoryItem.getAge_bracket());
                                lessonPlan.setTarget(categoryItem.getTarget());
                                itemBean.setLesson_plan(lessonPlan);

                                // Inserting at index 0 puts the new plan first; existing cards
                                // shift down one position but keep the colors already stored on
                                // them, and the new card gets bgcolors[0] when drawn.
                                cardItems.add(0, itemBean);
                                mAdapter.notifyDataSetChanged();
                                //定位到第一条
                                cardlist_content_lv.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cardlist_content_lv.setSelection(0);
                                    }
                                });
                                //由空变非空，添加footerview
                                if (!cardItems.isEmpty()) {
                                    cardlist_content_empty_llay.setVisibility(View.GONE);
                                    addFootView();
                                }

                                //设置最后修改者
                                if (operation != null) {
                                    operation.setOperation_name(attchedActivity.teacherInfo.getName());
                                    operation.setOperation_time((int) (Calendar.getInstance().getTimeInMillis() / 1000L));
                                    GLogger.dSuper("", "getOperation_time-->>" + operation.getOperation_time());
                                    long operattime = operation.getOperation_time() * 1000L;
                                    cardlist_modifyby_tv.setText("最后修改 " + StringUtils.finalfriendly_time(operattime) + " by " + operation.getOperation_name());
                                }

                            }
                        }

                        @Override
                        public void failure(int code, String message) {
                            ToastUtils.showToast(R.string.error_try);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * Deletes one plan by its teach_plan_id. On success, the card object passed in is removed from
     * cardItems.
     */
    private void doDelete(final TaskCardListItemBean taskCardListItemBean) {
        Map<String, String> hashMap = new HashMap<>();
        // Only teach_plan_id identifies the plan to delete; a card added in this session has it
        // from the add response.
        hashMap.put("teach_plan_id", taskCardListItemBean.getTeach_plan_id() + "");
        NetworkUtils.postUrl("https://api.example/v1/teachplan/delteachplan", hashMap, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                super.onRequestAfter();
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                super.onRetrieveRequest(refreshTokenIsDead);
                if (!refreshTokenIsDead) {
                    doDelete(taskCardListItemBean);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONUtil.isOptSuccess(s, new JSONUtil.OptResultListener() {
                        @Override
                        public void success(String result) {
                            ToastUtils.showToast("删除成功");

                            //更新datalist
                            cardItems.remove(taskCardListItemBean);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(int code, String message) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    /**
     * card list items
     */
    class CardListAdapter extends BaseAdapter {

        /**
         * Rows come from the outer cardItems field, not from a copy, so any list that loadData swaps in
         * is used directly.
         */
        private final Context context;

        public CardListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list from loadData shows zero rows instead of throwing.
            return cardItems == null ? 0 : cardItems.size();
        }

        @Override
        public TaskCardListItemBean getItem(int position) {
            return cardItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TaskCardListItemBean taskCardListItemBean = getItem(position);
            // A fresh row is inflated on every call rather than reusing convertView, so each row's
            // listeners capture only its own item and position.
            convertView = LayoutInflater.from(context).inflate(R.layout.common_tasklist_item_card, null);
            RelativeLayout cardlist_title_rlay = (RelativeLayout) convertView.findViewById(R.id.cardlist_title_rlay);
            // A color of 0 means the card has none yet: it takes the position-based color and
            // keeps it, so later inserts or removals that shift positions do not recolor it.
            if (taskCardListItemBean.getColorResource() == 0) {
                cardlist_title_rlay.setBackgroundResource(bgcolors[position % bgcolors.length]);
                taskCardListItemBean.setColorResource(bgcolors[position % bgcolors.length]);
            } else {
                cardlist_title_rlay.setBackgroundResource(taskCardListItemBean.getColorResource());
            }

            ImageView cardlist_delete_iv = (ImageView) convertView.findViewById(R.id.cardlist_delete_iv);
            cardlist_delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon first asks for confirmation; onTidDismiss is the confirming
                    // path, which checks isMyStudent before calling doDelete for this row's item,
                    // and onCancelDismiss does nothing.
                    commonDelDialog = new CommonCardListDelDialog(getActivity(), "要删除这个教案吗？");
                    commonDelDialog.setOnTipMiss(new CommonCardListDelDialog.OnTipMiss() {
                        @Override
                        public void onTidDismiss() {
                            GLogger.dSuper("onTidDismiss", "isMyStudent: " + attchedActivity.studentItem.isMyStudent());
                            //只能删除自己负责的班级
                            if (!attchedActivity.studentItem.isMyStudent()) {
                                homeShowInfoDialog = new HomeShowInfoDialog(mContext, getString(R.string.only_del_my_class_task));
                                homeShowInfoDialog.show();
                            } else {
                                doDelete(taskCardListItemBean);
                            }
                        }

                        @Override
                        public void onCancelDismiss() {

                        }
                    });
                    commonDelDialog.show();
                }
            });

            final LessonPlan lessonPlanItem = taskCardListItemBean.getLesson_plan();

            // A card without a lesson plan keeps the inflated defaults and gets no title, tags or
            // click listeners apart from the delete icon.
            if (lessonPlanItem != null) {
                //标题
                TextView cardlist_title_tv = (TextView) convertView.findViewById(R.id.cardlist_title_tv);
                cardlist_title_tv.setText(lessonPlanItem.getTitle());
                //适用年龄范围
                TextView cardlist_taskfor_age_range_tv = (TextView) convertView.findViewById(R.id.cardlist_taskfor_age_range_tv);
                // An empty scope hides the age label instead of showing blank text.
                if (!TextUtils.isEmpty(lessonPlanItem.getScope())) {
                    cardlist_taskfor_age_range_tv.setText(lessonPlanItem.getScope());
                    cardlist_taskfor_age_range_tv.setVisibility(View.VISIBLE);
                } else {
                    cardlist_taskfor_age_range_tv.setVisibility(View.GONE);
                }

                //选修或者必修
                TextView cardlist_taskfor_isoptional_tv = ((TextView) convertView.findViewById(R.id.cardlist_taskfor_isoptional_tv));
                // An is_optional of "0" shows the required label, "1" shows the optional label,
                // and any other value, null included, hides the tag.
                if (TextUtils.equals("0", lessonPlanItem.getIs_optional())) {
                    cardlist_taskfor_isoptional_tv.setText(R.string.common_str_lessonplan_must);
                    cardlist_taskfor_isoptional_tv.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals("1", lessonPlanItem.getIs_optional())) {
                    cardlist_taskfor_isoptional_tv.setText(R.string.common_str_lessonplan_optional);
                    cardlist_taskfor_isoptional_tv.setVisibility(View.VISIBLE);
                } else {
                    cardlist_taskfor_isoptional_tv.setVisibility(View.GONE);
                }
                //创建观察笔记按钮
                LinearLayout createNotellay = (LinearLayout) convertView.findViewById(R.id.cardlist_taskfor_create_observernote_llay);
                createNotellay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the plan into a CategoryItem sent under "_observer_get_contact";
                        // the note screen opens only when the title is non-empty, otherwise the
                        // retry toast shows.
                        CategoryItem lessonPlan = new CategoryItem();
                        lessonPlan.setLesson_plan_id(lessonPlanItem.getLesson_plan_id());
                        lessonPlan.setHas_observation(lessonPlanItem.getHas_observation());
                        lessonPlan.setTitle(lessonPlanItem.getTitle());
                        lessonPlan.setAge_bracket(lessonPlanItem.getScope());
                        lessonPlan.setIs_optional(lessonPlanItem.getIs_optional());
                        GLogger.eSuper(lessonPlan.getLesson_plan_id() + "kkkk");
                        if (!TextUtils.isEmpty(lessonPlan.getTitle())) {
                            Intent contactIntent = new Intent(mContext, ObserverInfoActivity.class);
                            contactIntent.putExtra(ToolsFragment.PASSDATA_TEACHER_INFO, attchedActivity.teacherInfo);
                            contactIntent.putExtra("_observernote_type", "_observernote_type_new");
                            contactIntent.putExtra("_observer_type", "observer_mengtasori_new");
                            contactIntent.putExtra("_observer_get_contact", lessonPlan);
                            contactIntent.putExtra("_child_data_back", attchedActivity.studentItem);//传递child数据
                            contactIntent.putExtra("observer_note_create_from_flag", "observer_note_create_from_taskcard");
                            startActivity(contactIntent);
                        } else {
                            //提示数据异常信息
                            ToastUtils.showToast(R.string.error_try);
                        }
                    }
                });

                //点击跳转到详情
                cardlist_title_rlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the lesson_plan_id travels in PassData, and the detail screen also
                        // gets IS_FROM_DISCOVER set to true.
                        Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                        PassData pass = new PassData();
                        pass.setLesson_plan_id(lessonPlanItem.getLesson_plan_id());
                        intent.putExtra("CategoryDetailActivity", pass);
                        intent.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses whichever of the two dialogs was ever created when the fragment detaches from
        // its activity.
        if (commonDelDialog != null) {
            commonDelDialog.dismiss();
        }
        if (homeShowInfoDialog != null) {
            homeShowInfoDialog.dismiss();
        }
    }


    /**
     * 通知宿主Activity视图已创建
     */
    public interface ViewGroupCreateListener {
        void onViewGroupCreated();
    }

    /**
     * Must be called before any click, delete confirmation or picker result, since those read
     * studentItem and teacherInfo from this activity.
     */
    public void setAttchedActivity(TaskListCardActivity attchedActivity) {
        this.attchedActivity = attchedActivity;
    }
}
