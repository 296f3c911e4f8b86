/*
 * Shows a completion screen after an observer note is published: it reads the student, lesson plan
 * and note id from the launching intent, fills in a congratulation title and the lesson-plan
 * title, then requests recommended task cards for that note and lists at most three of them.
 * initView must run before initData because it fills the fields initData reads, and it finishes
 * the activity when the lesson plan or note id is missing. The network callback shows and hides a
 * loading dialog around the request, repeats the request after a token refresh, and hides the list
 * on an empty, failed or unparsable reply. The close icon leads to StudentStatusActivity and the
 * transfer button to StudentHomeActivity, each passing the same student extra and finishing this
 * screen.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.tasklist.TaskCardRecommandBean;
import com.jalmeza.android.teacher.bean.tools.ObserverNoteLessonPlan;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.student.StudentHomeActivity;
import com.jalmeza.android.teacher.ui.student.StudentStatusActivity;
import com.jalmeza.android.teacher.utils.JSONUtil;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ObserverInfoPublishAfterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * May be null; the title then leaves out the student part, and null is passed on as the
     * "_student_info" extra by both exits.
     */
    private StudentItem mStudentItem;
    /**
     * Together with noteId this is required; initView and initData both stop when either is
     * absent.
     */
    private ObserverNoteLessonPlan lessonPlan;
    private String noteId;

    @BindView(R.id.publish_after_close_iv)
    ImageView publish_after_close_iv;
    @BindView(R.id.publish_after_title_tv)
    TextView publish_after_title_tv;
    @BindView(R.id.publish_after_task_tv)
    TextView publish_after_task_tv;
    @BindView(R.id.publish_after_suggest_lv)
    ListView publish_after_suggest_lv;
    @BindView(R.id.publish_after_transfer_btn)
    Button publish_after_transfer_btn;

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.NONE;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_info_publish_after;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }

    private void initView() {
        mStudentItem = (StudentItem) getIntent().getSerializableExtra("_student_info");
        lessonPlan = (ObserverNoteLessonPlan) getIntent().getSerializableExtra("observer_note_lesson_plan");
        noteId = getIntent().getStringExtra("observer_note_id");

        // Calling finish here does not stop onCreate, which still goes on to initData, so initData
        // has to check the same condition again.
        if (lessonPlan == null || TextUtils.isEmpty(noteId)) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));

            this.finish();
            return;
        }

        // Closing opens the student status screen and finishes this one, instead of simply
        // returning to the previous screen.
        publish_after_close_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, StudentStatusActivity.class);
                intent.putExtra("_student_info", mStudentItem);
                startActivity(intent);
                finish();
            }
        });

        publish_after_transfer_btn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // the activity is already finishing when the extras were missing
        if (lessonPlan == null || TextUtils.isEmpty(noteId)) {
            return;
        }

        // The student part is wrapped in bold tags: a nickname "Ann" and name "Lee" give a bold
        // "Ann-Lee", only a name gives just the name, and no student leaves the bold tags empty.
        StringBuilder titleSB = new StringBuilder("恭喜，<b>");
        if (mStudentItem != null) {
            if (!TextUtils.isEmpty(mStudentItem.getNickname())) {
                titleSB.append(mStudentItem.getNickname() + "-");
            }
            if (!TextUtils.isEmpty(mStudentItem.getName())) {
                titleSB.append(mStudentItem.getName());
            }
        }
        titleSB.append("</b>完成了");
        // Html.fromHtml turns the b tags into bold spans, so the tags never appear as text.
        publish_after_title_tv.setText(Html.fromHtml(titleSB.toString()));

        publish_after_task_tv.setText(lessonPlan.getTitle());

        loadData(noteId);


    }

    /**
     * Sends the note id as the note_id parameter to the recommendation endpoint and fills
     * publish_after_suggest_lv from the reply, working on the activity's views directly inside the
     * callback.
     */
    private void loadData(String noteId) {
        Map<String, String> params = new HashMap<>();
        // noteId is non-empty here because initData returns before calling this when it is empty.
        params.put("note_id", "" + noteId);
        NetworkUtils.getUrl("https://api.example/v1/note/recommendlp", params, new HttpRespondBack() {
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

            // When isDead is false the token was refreshed and the same request is sent again
            // through a new call to this method; when true the user's login state is checked
            // instead.
            @Override
            protected void onRetrieveRequest(boolean isDead) {
                super.onRetrieveRequest(isDead);
                if (!isDead) {//刷新token成功后再次请求http
                    loadData(noteId);
                } else {//刷新token无效操作
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                try {
                    JSONUtil.respResultParseList(response, TaskCardRecommandBean.class, new JSONUtil.OnRespResultListener<List<TaskCardRecommandBean>>() {
                        @Override
                        public void success(List<TaskCardRecommandBean> respresult) throws Exception {

                            // INVISIBLE keeps the list's space in the layout, unlike GONE, so the
                            // rest of the screen does not shift.
                            if (respresult == null || respresult.isEmpty()) {
                                publish_after_suggest_lv.setVisibility(View.INVISIBLE);
                                return;
                            }

                            publish_after_suggest_lv.setVisibility(View.VISIBLE);

                            List<TaskCardRecommandBean> taskCardBeans = respresult;
                            // The list is capped at three cards: a reply of five items shows items
                            // 0 to 2, taken as a subList view of the parsed list.
                            if (respresult.size() > 3) {
                                taskCardBeans = respresult.subList(0, 3);
                            }
                            // The resource id 0 is never inflated, because getView inflates its
                            // own item layout.
                            publish_after_suggest_lv.setAdapter(new TaskCardListAdapter(mContext, 0, taskCardBeans));

                        }

                        @Override
                        public void failure(int logicCode, String error) {
                            publish_after_suggest_lv.setVisibility(View.INVISIBLE);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(R.string.error_try);
                    publish_after_suggest_lv.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
                publish_after_suggest_lv.setVisibility(View.INVISIBLE);
            }


        });

    }


    /**
     * Only the transfer button is registered with this listener, so other ids fall through the
     * switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_after_transfer_btn:
                Intent intent = new Intent(mContext, StudentHomeActivity.class);
                intent.putExtra("_student_info", mStudentItem);
                startActivity(intent);

                this.finish();
                break;
        }
    }

    /**
     * Card backgrounds, picked in turn by list position; read by TaskCardListAdapter.
     */
    public int bgcolors[] = {R.drawable.common_cardlist_orange_rounded_corner_n_bg, R.drawable.common_cardlist_red_rounded_corner_n_bg, R.drawable.common_cardlist_green_rounded_corner_n_bg, R.drawable.common_cardlist_blue_rounded_corner_n_bg, R.drawable.common_cardlist_purple_rounded_corner_n_bg};

    /**
     * Builds one card per recommended task, with a background colour, title, optional age range
     * and a required or optional label.
     */
    class TaskCardListAdapter extends ArrayAdapter<TaskCardRecommandBean> {

        private final Context context;
        private final int mResourceId;

        public TaskCardListAdapter(Context context, int resource, List<TaskCardRecommandBean> objects) {
            super(context, resource, objects);
            this.context = context;
            mResourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TaskCardRecommandBean taskCardBean = getItem(position);

            View view = LayoutInflater.from(context).inflate(R.layout.common_publish_after_item_card, null);

            RelativeLayout cardlist_bg_colors_rlay = (RelativeLayout) view.findViewById(R.id.cardlist_bg_colors_rlay);
            // The index wraps by the array length: position 0 is orange, 1 red, 2 green, and
            // position 5 would be orange again; with at most three cards only the first three
            // colours appear.
            cardlist_bg_colors_rlay.setBackgroundResource(bgcolors[position % bgcolors.length]);

            TextView cardlist_title_tv = (TextView) view.findViewById(R.id.cardlist_title_tv);
            cardlist_title_tv.setText(taskCardBean.getTitle());
            TextView cardlist_taskfor_age_range_tv = (TextView) view.findViewById(R.id.cardlist_taskfor_age_range_tv);
            // TextUtils.isEmpty treats null and "" alike, so a missing age range hides the view
            // completely.
            if (TextUtils.isEmpty(taskCardBean.getAge_bracket())) {
                cardlist_taskfor_age_range_tv.setVisibility(View.GONE);
            } else {
                cardlist_taskfor_age_range_tv.setText(taskCardBean.getAge_bracket());
                cardlist_taskfor_age_range_tv.setVisibility(View.VISIBLE);
            }

            TextView cardlist_taskfor_goal_tv = (TextView) view.findViewById(R.id.cardlist_taskfor_goal_tv);
            // "0" marks a required lesson plan and "1" an optional one; any other value, including
            // null, hides the label.
            if (TextUtils.equals("0", taskCardBean.getIs_optional())) {
                cardlist_taskfor_goal_tv.setText(R.string.common_str_lessonplan_must);
                cardlist_taskfor_goal_tv.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", taskCardBean.getIs_optional())) {
                cardlist_taskfor_goal_tv.setText(R.string.common_str_lessonplan_optional);
                cardlist_taskfor_goal_tv.setVisibility(View.VISIBLE);
            } else {
                cardlist_taskfor_goal_tv.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
