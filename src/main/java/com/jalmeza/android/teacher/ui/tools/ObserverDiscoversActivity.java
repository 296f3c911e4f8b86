/*
 * Hosts a single DiscoversFragment and copies the launch intent's flags and plan data into that
 * fragment's arguments. A static field exposes the running instance from onCreate until onDestroy.
 * The fragment is added only on first creation; on recreation the fragment manager restores the
 * existing one.
 */
package com.jalmeza.android.teacher.ui.tools;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.bean.discover.PassData;
import com.jalmeza.android.teacher.fragment.discover.DiscoversFragment;
import com.jalmeza.android.teacher.ui.CategoryDetailActivity;

public class ObserverDiscoversActivity extends BaseActivity {
    /**
     * Set to the instance created most recently, and cleared by any instance's onDestroy.
     */
    public static Activity mActivity;
    /**
     * These keys name both the intent extras and the fragment arguments, so the fragment reads the
     * same names.
     */
    public static String CHOOSE_DISCOVER = "_choose_discover";
    public static String CHOOSE_DISCOVER_MONTESSORI = "_choose_discover_montessori";
    public static String CHOOSE_DISCOVER_ITALY_MONTESSORI = "_choose_discover_italy_montessori";
    public static String CHOOSE_DISCOVER_LIFE_RULE = "_choose_discover_life_rule";
    public static String CHOOSE_PLANS = "_choose_plans";
    public static String CHANGE_PLANS = "_change_plans";
    public static String HOME_MAIN_IN = "_home_main_in";

    private boolean choose = false;
    private Fragment discoversFragment = null;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_observer_discovers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = ObserverDiscoversActivity.this;
        // When restoring, the fragment manager brings back the added fragment, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            initData();
        }
    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        discoversFragment = new DiscoversFragment();
        Bundle args = new Bundle();
        // Each flag is copied directly, and an absent extra becomes false.
        args.putBoolean(CHOOSE_DISCOVER, getIntent().getBooleanExtra(CHOOSE_DISCOVER, false));
        args.putBoolean(CHOOSE_DISCOVER_MONTESSORI, getIntent().getBooleanExtra(CHOOSE_DISCOVER_MONTESSORI, false));
        args.putBoolean(CHOOSE_DISCOVER_ITALY_MONTESSORI, getIntent().getBooleanExtra(CHOOSE_DISCOVER_ITALY_MONTESSORI, false));
        args.putBoolean(CHOOSE_DISCOVER_LIFE_RULE, getIntent().getBooleanExtra(CHOOSE_DISCOVER_LIFE_RULE, false));

        args.putBoolean(CHOOSE_PLANS, getIntent().getBooleanExtra(CHOOSE_PLANS, false));
        args.putBoolean(HOME_MAIN_IN, getIntent().getBooleanExtra(HOME_MAIN_IN, false));

        // Null when the intent has no such extra; it is stored in the arguments as it is.
        PassData data = (PassData) getIntent().getSerializableExtra("_plan_for_change");

        boolean temp = getIntent().getBooleanExtra(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED, false);
        // putSerializable stores the flag as a boxed Boolean under the same key.
        args.putSerializable(CategoryDetailActivity.CATEGORYDETAIL_PLANS_CHANGED, temp);
        args.putSerializable("_plan_for_change", data);
        discoversFragment.setArguments(args);

        ft.add(R.id.fl_observer_discovers, discoversFragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            mActivity = null;
        }
    }
}
