/*
 * Shows lessons suggested for one schedule item, grouped into before, middle and after sections.
 * onCreate reads the ScheduleItem from the intent and either closes with a toast or calls
 * initData. initData hides all three sections, builds the highlighted title and requests
 * suggestions by the item's lesson plan id. The response callback parses the list and reveals only
 * the sections that have entries, each with its own adapter and a click handler that opens
 * CategoryDetailActivity for the tapped suggestion. The close icon finishes the activity.
 */
package com.jalmeza.android.teacher.ui.student;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.adapter.stuent.ScheduleSuggetAdapter;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.bean.student.ScheduleItem;
import com.jalmeza.android.teacher.bean.student.ScheduleSuggestItem;
import com.jalmeza.android.teacher.bean.student.ScheduleSuggestList;
import com.jalmeza.android.teacher.fragment.discover.DiscoverContentFragment;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.NewListView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class ScheduleSuggestActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_suggest_close)
    ImageView iv_suggest_close;
    @BindView(R.id.tv_suggest_title)
    TextView tv_suggest_title;
    @BindView(R.id.ll_suggest_before)
    LinearLayout ll_suggest_before;
    @BindView(R.id.nlv_suggest_before)
    NewListView nlv_suggest_before;
    @BindView(R.id.ll_suggest_mid)
    LinearLayout ll_suggest_mid;
    @BindView(R.id.nlv_suggest_mid)
    NewListView nlv_suggest_mid;
    @BindView(R.id.ll_suggest_after)
    LinearLayout ll_suggest_after;
    @BindView(R.id.nlv_suggest_after)
    NewListView nlv_suggest_after;
    /**
     * Set once in onCreate from the intent; initData and the request both rely on it being
     * non-null.
     */
    private ScheduleItem scheduleItem;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_schedule_suggest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleItem = (ScheduleItem) getIntent().getSerializableExtra(ScheduleDetailActivity.SCHEDULE_PASS);
        // Without an item there is no lesson plan id to query, so the activity finishes instead of
        // loading.
        if (scheduleItem == null) {
            ToastUtils.showToast(mContext.getString(R.string.error_try));
            this.finish();
        } else {
            initData();
        }
    }

    @Override
    protected void initData() {
        // All sections start hidden, so an empty or failed response shows none; onResponse only
        // ever switches sections on.
        ll_suggest_before.setVisibility(View.GONE);
        ll_suggest_mid.setVisibility(View.GONE);
        ll_suggest_after.setVisibility(View.GONE);
        iv_suggest_close.setOnClickListener(this);
        //高亮的中间字
        String title = mContext.getString(R.string.schedule_sugges_before)
                + "<font color='#52BC71'>" + scheduleItem.getTitle() + "</font>"
                + mContext.getString(R.string.schedule_sugges_after);
        // Html.fromHtml turns the font tag into styled text, so only the item title takes the
        // color and the surrounding string resources stay plain.
        tv_suggest_title.setText(Html.fromHtml(title));

        getScheduleSuggestDetail(scheduleItem);
    }

    /**
     * The item is final so the anonymous callback can reissue the same request on retry.
     */
    private void getScheduleSuggestDetail(final ScheduleItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("lesson_plan_id", item.getLesson_plan_id());
        GLogger.eSuper("tiger", "params==" + params.toString());
        NetworkUtils.getUrlCategory("https://teacher-api.example/v1/course/schedule", params, new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog opened here is closed in onRequestAfter.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean isTokenDead) {
                // When the token is still valid the whole request is repeated with the same item,
                // dialog included; a dead token goes to the login status check instead of
                // retrying.
                if (!isTokenDead) {
                    getScheduleSuggestDetail(item);
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The parsed list supplies three separate item lists, one per section.
                ScheduleSuggestList scheduleSuggestList = ScheduleSuggestList.parseScheduleSuggestList(response);
                // Each section appears only if its list has at least one entry; for example 2
                // before items, 0 middle and 1 after show the first and last sections while the
                // middle one stays hidden from initData.
                if (scheduleSuggestList.getBeforeItems().size() > 0) {
                    ll_suggest_before.setVisibility(View.VISIBLE);
                    // A fresh adapter is attached to the list and then filled with this section's
                    // items.
                    final ScheduleSuggetAdapter adapter = new ScheduleSuggetAdapter(mContext);
                    nlv_suggest_before.setAdapter(adapter);
                    adapter.addData(scheduleSuggestList.getBeforeItems());

                    nlv_suggest_before.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped row's item is read back from the list, and only its
                            // lesson plan id is forwarded.
                            ScheduleSuggestItem suggestItem = (ScheduleSuggestItem) nlv_suggest_before.getItemAtPosition(position);
                            Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                            PassData passData = new PassData();
                            passData.setLesson_plan_id(suggestItem.getLesson_plan_id());
                            // The detail screen receives the PassData under the key
                            // "CategoryDetailActivity" together with the IS_FROM_DISCOVER flag set
                            // to true.
                            intentdetails.putExtra("CategoryDetailActivity", passData);
                            intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                            ScheduleSuggestActivity.this.startActivity(intentdetails);
                        }
                    });
                }
                // Same handling as the before section, using the middle list and its own adapter.
                if (scheduleSuggestList.getMidItems().size() > 0) {
                    ll_suggest_mid.setVisibility(View.VISIBLE);
                    final ScheduleSuggetAdapter adapter = new ScheduleSuggetAdapter(mContext);
                    nlv_suggest_mid.setAdapter(adapter);
                    adapter.addData(scheduleSuggestList.getMidItems());

                    nlv_suggest_mid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ScheduleSuggestItem suggestItem = (ScheduleSuggestItem) nlv_suggest_mid.getItemAtPosition(position);
                            Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                            PassData passData = new PassData();
                            passData.setLesson_plan_id(suggestItem.getLesson_plan_id());
                            intentdetails.putExtra("CategoryDetailActivity", passData);
                            intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                            ScheduleSuggestActivity.this.startActivity(intentdetails);
                        }
                    });
                }
                // Same handling again for the after section.
                if (scheduleSuggestList.getAfterItems().size() > 0) {

                    ll_suggest_after.setVisibility(View.VISIBLE);
                    final ScheduleSuggetAdapter adapter = new ScheduleSuggetAdapter(mContext);
                    nlv_suggest_after.setAdapter(adapter);
                    adapter.addData(scheduleSuggestList.getAfterItems());

                    nlv_suggest_after.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ScheduleSuggestItem suggestItem = (ScheduleSuggestItem) nlv_suggest_after.getItemAtPosition(position);
                            Intent intentdetails = new Intent(mContext, CategoryDetailActivity.class);
                            PassData passData = new PassData();
                            passData.setLesson_plan_id(suggestItem.getLesson_plan_id());
                            intentdetails.putExtra("CategoryDetailActivity", passData);
                            intentdetails.putExtra(DiscoverContentFragment.IS_FROM_DISCOVER, true);
                            ScheduleSuggestActivity.this.startActivity(intentdetails);
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                e.printStackTrace();
                ToastUtils.showToast(R.string.error_try);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this listener, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.iv_suggest_close:
                finish();
                break;
        }
    }
}
