/*
 * Shows one slide of the intro screen: the drawable id passed to setIntrores becomes an image
 * background, and the enter button shows only when that id is the fourth slide drawable. Views are
 * looked up from headTabView once the activity is created, and refresh repeats the same setup
 * after the resource changes. Tapping enter calls back into the activity given to
 * setAppIntroActivity, so both setters are needed before the fragment is shown.
 */
package com.jalmeza.android.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseFragment;
import com.jalmeza.android.teacher.ui.AppIntroActivity;

public class AppIntroFragment extends BaseFragment implements View.OnClickListener {
    ImageButton appintro_enter_btn;
    ImageView appintro_details_iv;
    private AppIntroActivity appIntroActivity;

    private int introres;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // When headTabView is null nothing is looked up or set, so a refresh before the view
        // exists has no effect.
        if (headTabView != null) {
            appintro_enter_btn = (ImageButton) headTabView.findViewById(R.id.appintro_enter_btn);
            appintro_details_iv = (ImageView) headTabView.findViewById(R.id.appintro_details_iv);
            if (introres == R.drawable.appintro_slide_bg_4) {
                appintro_enter_btn.setVisibility(View.VISIBLE);
            } else {
                appintro_enter_btn.setVisibility(View.GONE);
            }
            // If setIntrores was never called, introres is 0 and setBackgroundResource(0) clears
            // the background instead of loading a slide.
            appintro_details_iv.setBackgroundResource(introres);
            appintro_enter_btn.setOnClickListener(this);
        }
    }

    public void refresh() {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appintro_enter_btn:
                appIntroActivity.enterMain();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_intro_frag;
    }

    @Override
    public void initData() {

    }

    public AppIntroActivity getAppIntroActivity() {
        return appIntroActivity;
    }

    public void setAppIntroActivity(AppIntroActivity appIntroActivity) {
        this.appIntroActivity = appIntroActivity;
    }

    public int getIntrores() {
        return introres;
    }

    public void setIntrores(int introres) {
        this.introres = introres;
    }


}
