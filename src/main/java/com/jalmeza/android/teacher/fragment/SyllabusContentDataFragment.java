/*
 * Shows one course category's syllabus progress for a single student: a header with the child's
 * picture, a progress arc and a caption, above a list of syllabus items. initData builds the
 * header and adapter, then getSyllaBus shows any cached result and also asks the server, caching
 * and showing the fresh reply; both paths draw through fillData. setArguments must have supplied
 * the student and the SyllaBus before initData runs, because both are read there without checks.
 * Tapping a list item opens SyllabusItemsActivity for that item's category.
 */
package com.jalmeza.android.teacher.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.SyllabusContenDataAdapter;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.bean.chart.AgeBracket;
import com.jalmeza.android.teacher.bean.chart.SchedulesSyllaBus;
import com.jalmeza.android.teacher.bean.chart.SyllaBus;
import com.jalmeza.android.teacher.bean.student.CourseCategory;
import com.jalmeza.android.teacher.bean.tools.StudentItem;
import com.jalmeza.android.teacher.network.HttpConfig;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.student.SyllabusItemsActivity;
import com.jalmeza.android.teacher.utils.ACache;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ImageLoadTool;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.CircleImageView;
import com.jalmeza.android.teacher.widget.circleprogress.ArcProgress;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SyllabusContentDataFragment extends BaseFragment {

    public static final String CURRENT_CATEGORY = "_current_category";
    /**
     * Bundle keys shared with SyllabusDataFragment.getBundle; callers must use these constants
     * because the literal text, trailing space included, has to match exactly.
     */
    public static final String COURSE_CATEGORY_ID = "_course_category_id ";
    public static final String SYLLABUS_DATA = "_syllabus_data ";
    @BindView(R.id.lv_schedule_content)
    ListView lv_schedule_content;
    @BindView(R.id.loading_no_content)
    ViewGroup loading_no_content;

    private SyllabusContenDataAdapter dataAdapter;
    private String courseID;
    private StudentItem studentItem;
    /**
     * Not used for display here; it is passed through to SyllabusItemsActivity when an item is
     * tapped.
     */
    private List<AgeBracket> ageBrackets;
    private SyllaBus syllaBus;
    private View headView;
    private CircleImageView iv_child_head;
    private TextView tv_syllabus_head_num;
    private TextView tv_syllabus_head_content;
    private ArcProgress ap_child_pro;
    /**
     * Latest data drawn, from the cache or from the server; fillData reads it and expects it to be
     * non-null.
     */
    private SchedulesSyllaBus schedulesSyllaBus;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_syllabus_content_data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here and reads studentItem and syllaBus directly, so the arguments must
        // already hold both.
        initData();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            courseID = args.getString(COURSE_CATEGORY_ID);
            studentItem = (StudentItem) args.getSerializable("_student_info");
            syllaBus = (SyllaBus) args.getSerializable(SYLLABUS_DATA);
            // Unchecked cast: the stored value is assumed to be a list of AgeBracket.
            ageBrackets = (List<AgeBracket>) args.getSerializable("_agebracket_list");
        }
    }

    @Override
    protected void initData() {
        // The header is inflated without a parent and added before setAdapter is called, an order
        // older Android versions require for list headers.
        headView = LayoutInflater.from(mContext).inflate(R.layout.syllabus_head_view, null);
        iv_child_head = (CircleImageView) headView.findViewById(R.id.iv_child_head);
        tv_syllabus_head_num = (TextView) headView.findViewById(R.id.tv_syllabus_head_num);
        tv_syllabus_head_content = (TextView) headView.findViewById(R.id.tv_syllabus_head_content);
        ap_child_pro = (ArcProgress) headView.findViewById(R.id.ap_child_pro);
        lv_schedule_content.addHeaderView(headView);

        ImageLoadTool.getInstance().loadImageChildSmall(iv_child_head, studentItem.getHead());
        dataAdapter = new SyllabusContenDataAdapter(mContext);
        lv_schedule_content.setAdapter(dataAdapter);
        // The term code comes from the SyllaBus argument and the category id from its own
        // argument.
        getSyllaBus(syllaBus.getTerm_code(), courseID);
    }

    public String getSyllabusKey() {
        // Each child, term and category combination gets its own cache entry; for child "7", term
        // 3 and category "12", those three values plus the endpoint feed ACache.getCacheKey.
        String temp = ACache.getCacheKey("https://teacher-app-api.example/v1/Analysis/getSyllabusByCategory", studentItem.getChild_id(), "" + syllaBus.getTerm_code(), courseID);
        GLogger.dSuper("getSyllabusKey", "key -->>> " + temp);
        return temp;
    }

    private void getSyllaBus(final int term_code, final String course_category_id) {
        // show cached data first, then refresh from the network
        schedulesSyllaBus = (SchedulesSyllaBus) ACache.get(AppContext.getInstance()).getAsObject(getSyllabusKey());
        // Without a cache entry nothing is drawn until the reply arrives; with one, fillData runs
        // here and again when the reply comes.
        if (schedulesSyllaBus != null) {
            fillData();
        }

        // The common parameter map from HttpConfig is extended with the child, category and term.
        Map<String, String> map = HttpConfig.getHttpMap();
        map.put("child_id", studentItem.getChild_id());
        map.put("course_category_id", course_category_id);
        map.put("term_code", "" + term_code);
        GLogger.eSuper("map", "====" + map.toString());
        NetworkUtils.getUrl("https://teacher-app-api.example/v1/Analysis/getSyllabusByCategory", map, new HttpRespondBack() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                schedulesSyllaBus = SchedulesSyllaBus.parseSchedulesSyllaBus(response);
                // The reply is stored under the same key read above for 60 * 60 * 24 * 30 =
                // 2,592,000 seconds, thirty days.
                ACache.get(AppContext.getInstance()).put(getSyllabusKey(), schedulesSyllaBus, 60 * 60 * 24 * 30);
                fillData();
            }

            @Override
            protected void onRetrieveRequest(boolean isLoggedDead) {
                super.onRetrieveRequest(isLoggedDead);
                // Same retry rule as the other requests: reissue while the session is alive,
                // otherwise check the login state.
                if (!isLoggedDead) {
                    getSyllaBus(term_code, course_category_id);
                } else
                    checkUserLoggedStatus();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    private void fillData() {
        // The caption is the nickname followed by the finish_degree string formatted with the
        // category name from the SyllaBus argument.
        String temp = studentItem.getNickname() + mContext.getString(R.string.finish_degree, syllaBus.getCourse_category_name());
        tv_syllabus_head_content.setText(temp);

        final SyllaBus tempBus = schedulesSyllaBus.getSyllaBus();
        // Without a summary SyllaBus the arc and percentage are left untouched, but the list is
        // still filled.
        if (tempBus != null) {
            // The progress is truncated to an int, so 72.9 becomes 72.
            ap_child_pro.setProgress((int) tempBus.getSyllabus());
            // The percentage text tracks the arc animation frame by frame; the cast assumes
            // integer animated values, so 36 is shown as "36%".
            ap_child_pro.setAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int temp = (Integer) animation.getAnimatedValue();
                    tv_syllabus_head_num.setText(temp + "%");
                }
            });
        }
        dataAdapter.addData(schedulesSyllaBus.getSyllaBuses());

        lv_schedule_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the header view, so getItemAtPosition is used; position 0 is the
                // header, whose item is null and is skipped.
                SyllaBus item = (SyllaBus) lv_schedule_content.getItemAtPosition(position);
                if (item != null) {
                    // A CourseCategory carrying only the tapped item's name and id is built for
                    // the next screen.
                    CourseCategory category = new CourseCategory();
                    category.setName(item.getCourse_category_name());
                    category.setCourse_category_id(item.getCourse_category_id());
                    Intent intent = new Intent(mContext, SyllabusItemsActivity.class);
                    intent.putExtra("_student_info", studentItem);
                    intent.putExtra("_agebracket_list", (Serializable) ageBrackets);
                    intent.putExtra(CURRENT_CATEGORY, category);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
