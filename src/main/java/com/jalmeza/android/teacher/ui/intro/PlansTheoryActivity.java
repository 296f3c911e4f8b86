/*
 * Lets the teacher pick one teaching theory from a list loaded from the server and carries it
 * forward. getConfig fills the grid and reveals it; a grid tap marks one theory chosen and stores
 * it in passData; the next button sends passData under CHOOSE_DATA to PlansGradeActivity with
 * request code PLANS_THEORY. onActivityResult passes PLANS_NOT_SET and RESULT_OK from that screen
 * unchanged to this one's caller and finishes, while the "not set" text returns PLANS_NOT_SET
 * directly and the back text returns nothing.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.Config;
import com.jalmeza.android.teacher.bean.ConfigTheory;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.network.HttpRespondBack;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.widget.HeadTabView;
import com.jalmeza.android.teacher.widget.NewGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 教学理论
 */

public class PlansTheoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ngv_theory)
    NewGridView ngv_theory;
    @BindView(R.id.btn_set_next)
    Button btn_set_next;
    @BindView(R.id.tv_not_set)
    TextView tv_not_set;
    @BindView(R.id.tv_not_pre)
    TextView tv_not_pre;
    @BindView(R.id.rl_bg)
    ViewGroup rl_bg;
    private Config mConfig;
    /**
     * Must equal PlansIntroActivity.PLANS_NOT_SET: onClick returns this field while
     * onActivityResult compares against the public constant.
     */
    private final int PLANS_NOT_SET = 1003;
    private PassData passData;
    private PlansIntroTheoryAdapter theoryAdapter;
    public static final String CHOOSE_DATA ="_choose_data";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_plans_theory;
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
        // Hidden until getConfig receives a config with a theory list, so an empty or failed load
        // leaves the content invisible.
        rl_bg.setVisibility(View.INVISIBLE);
        btn_set_next.setOnClickListener(this);
        tv_not_set.setOnClickListener(this);
        tv_not_pre.setOnClickListener(this);

        passData = new PassData();
        theoryAdapter = new PlansIntroTheoryAdapter(mContext);
        ngv_theory.setAdapter(theoryAdapter);
        ngv_theory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every theory is unflagged, then only the tapped one is flagged
                // and stored in passData, and notifyDataSetChanged redraws every row's highlight.
                for (ConfigTheory theory : theoryAdapter.getTheories()) {
                    theory.setIsChoosed(false);
                }
                theoryAdapter.getItem(position).setIsChoosed(true);
                passData.setmConfigTheory(theoryAdapter.getItem(position));
                theoryAdapter.notifyDataSetChanged();
            }
        });
        getConfig();
    }

    private void getConfig() {
        NetworkUtils.getUrlCategory("https://api.school.example/v1/config/get", new HttpRespondBack() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading dialog shown here is dismissed in onRequestAfter.
                showLoadingDialog();
            }

            @Override
            protected void onRequestAfter() {
                dismissLoadingDialog();
            }

            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                if (!refreshTokenIsDead) {
                    // Retries the whole fetch after a token refresh; a dead refresh token goes to
                    // checkUserLoggedStatus instead.
                    getConfig();
                } else {
                    checkUserLoggedStatus();
                }
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                GLogger.eSuper("detail", response);
                mConfig = Config.parseConfig(response);
                if (mConfig == null || mConfig.getTheory() == null) {
                    return;
                }
                List<ConfigTheory> mConfigTheories = mConfig.getTheory();
                // addData appends rather than replaces, so each successful response adds its
                // theories to the ones already in the grid.
                theoryAdapter.addData(mConfigTheories);
                rl_bg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the screen launched with PLANS_THEORY are passed up: 1003 as 1003 and
        // RESULT_OK as RESULT_OK; any other code leaves this screen open.
        if (requestCode == PlansIntroActivity.PLANS_THEORY && resultCode == PlansIntroActivity.PLANS_NOT_SET) {
            Intent intentSet = new Intent();
            setResult(PlansIntroActivity.PLANS_NOT_SET, intentSet);
            finish();
        }
        if (requestCode == PlansIntroActivity.PLANS_THEORY && resultCode == Activity.RESULT_OK) {
            Intent intentSet = new Intent();
            setResult(Activity.RESULT_OK, intentSet);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_not_pre:
                finish();
                break;
            case R.id.btn_set_next:
                // Nothing is launched until a theory is chosen; passData holds the last grid tap.
                if (passData.getmConfigTheory() == null) {
                    ToastUtils.showToast("请选择教学模式");
                    return;
                }
                Intent intent = new Intent(mContext, PlansGradeActivity.class);
                intent.putExtra(CHOOSE_DATA, passData);
                startActivityForResult(intent, PlansIntroActivity.PLANS_THEORY);
                break;
            case R.id.tv_not_set:
                Intent intentSet = new Intent();
                // PlansIntroActivity reads this 1003 as its own PLANS_NOT_SET.
                setResult(PLANS_NOT_SET, intentSet);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Inner adapter holding the theory list; the activity reads and flags its items directly
     * through getTheories and getItem.
     */
    public class PlansIntroTheoryAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private ArrayList<ConfigTheory> theories;

        public PlansIntroTheoryAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
            // theories starts empty and is never reassigned, so getCount is 0 until addData
            // succeeds.
            theories = new ArrayList<>();
        }

        public ArrayList<ConfigTheory> getTheories() {
            return theories;
        }

        public void addData(List<ConfigTheory> list) {
            // A null or empty list leaves the data unchanged but still notifies the grid.
            if (theories != null && list != null && !list.isEmpty()) {
                theories.addAll(list);
            }
            this.notifyDataSetChanged();
        }

        public void addFilterData(List<ConfigTheory> list) {
            // Replaces the data only when the new list is non-empty; a null or empty list keeps
            // the old theories instead of clearing them.
            if (theories != null && list != null && !list.isEmpty()) {
                theories.clear();
                theories.addAll(list);
            }
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return theories.size();
        }

        @Override
        public ConfigTheory getItem(int position) {
            // Returns null for a position at or past the end rather than throwing: with 3
            // theories, getItem(3) is null. getView calls get directly and depends on the position
            // being in range.
            return theories.size() > position ? theories.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder as the tag, so only fresh rows are inflated and
            // bound.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.plans_theory_intro, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ConfigTheory theory = theories.get(position);
            // The theory name is shown with a fixed suffix appended.
            holder.tv_select_grade.setText(theory.getName() + "为主");
            // The chosen row gets rounded_corner_fff and a visible check image; others get
            // rounded_corner_f3f and INVISIBLE, which keeps the image's space so every row is laid
            // out the same size.
            if (theory.isChoosed()) {
                holder.tv_select_grade.setBackgroundResource(R.drawable.rounded_corner_fff);
                holder.iv_choosed.setVisibility(View.VISIBLE);
            } else {
                holder.tv_select_grade.setBackgroundResource(R.drawable.rounded_corner_f3f);
                holder.iv_choosed.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.tv_select_grade)
            TextView tv_select_grade;
            @BindView(R.id.iv_choosed)
            ImageView iv_choosed;

            public ViewHolder(View itemView) {
                // Resolves PlansTheoryActivity$PlansIntroTheoryAdapter$ViewHolder_ViewBinding to
                // fill both fields from the row view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
