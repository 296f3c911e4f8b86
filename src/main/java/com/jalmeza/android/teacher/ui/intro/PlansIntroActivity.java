/*
 * Introduces teaching-mode setup and hands off to PlansTheoryActivity: the begin button starts it
 * for a result under PLANS_THEORY (1002), and the "not set" text simply finishes. onActivityResult
 * then closes this screen when the theory screen reports PLANS_NOT_SET (1003) or RESULT_OK,
 * passing RESULT_OK back in either launch mode; any other result leaves it open.
 */
package com.jalmeza.android.teacher.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.widget.HeadTabView;

/**
 * 教学模式介绍
 */

public class PlansIntroActivity extends BaseActivity {
    /**
     * Bound by PlansIntroActivity_ViewBinding; initData uses both views, so binding has to happen
     * before it runs.
     */
    @BindView(R.id.btn_set_begin)
    Button btn_set_begin;
    @BindView(R.id.tv_not_set)
    TextView tv_not_set;
    /**
     * True only when the launching Intent carries "_plansfragment" set to true; it decides whether
     * a "not set" outcome sends an explicit RESULT_CANCELED.
     */
    private boolean isFromPlans = false;
    /**
     * The same request code is reused by PlansTheoryActivity when it launches its own next screen.
     */
    public static final int PLANS_THEORY = 1002;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_plans_intro;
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
        isFromPlans = getIntent().getBooleanExtra("_plansfragment", false);
        btn_set_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PlansTheoryActivity.class);
                startActivityForResult(intent,PLANS_THEORY);
            }
        });

        tv_not_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Skipped further down the flow. The result is RESULT_CANCELED only when
        // opened with "_plansfragment"; otherwise no result is set, which also gives the caller
        // RESULT_CANCELED.
        if(requestCode == PLANS_THEORY && resultCode == PLANS_NOT_SET){
            if (isFromPlans){
                Intent intentSet = new Intent();
                setResult(RESULT_CANCELED,intentSet);
                finish();
            }else {
                finish();
            }
        }

        // Both branches set RESULT_OK the same way, so the launch mode makes no difference on
        // success.
        if (requestCode == PLANS_THEORY && resultCode == Activity.RESULT_OK){
            if (isFromPlans){
                Intent intentSet = new Intent();
                setResult(Activity.RESULT_OK,intentSet);
                finish();
            }else {
                Intent intentSet = new Intent();
                setResult(Activity.RESULT_OK,intentSet);
                finish();
            }
        }
    }

    /**
     * Same value, 1003, as PlansTheoryActivity's PLANS_NOT_SET, so its "not set" result also matches
     * here.
     */
    public static final int PLANS_NOT_SET = 1003;
}
