/*
 * Shows a two-choice language picker, Chinese or English, preloaded from a private preferences
 * file named "language". Confirming stores the chosen language code under "_language_set_local",
 * starts SplashActivity and closes the dialog. Cancelling closes it without writing anything. On
 * every pause the activity asks AppContext to apply the language settings to the application
 * instance.
 */
package com.jalmeza.android.teacher.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.LanguageUtil;
import com.jalmeza.android.teacher.widget.ToggleableRadioButton;

import java.util.Locale;

public class LanguageDialogActivity extends BaseActivity {

    @BindView(R.id.common_cancel_tv)
    TextView common_cancel_tv;
    @BindView(R.id.common_ok_tv)
    TextView common_ok_tv;
    @BindView(R.id.trb_language_china)
    ToggleableRadioButton trb_language_china;
    @BindView(R.id.trb_language_english)
    ToggleableRadioButton trb_language_english;
    private SharedPreferences prefs;
    @Override
    protected int provideContentViewId() {
        return R.layout.language_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the @BindView fields, so the view binding must already be in place when
        // it runs.
        initData();
    }

    @Override
    protected void initData() {
        prefs = mContext.getSharedPreferences("language", MODE_PRIVATE);
        String language = prefs.getString("_language_set_local", LanguageUtil.LANGUAGE_LOCALS[0].getLanguage());
        GLogger.eSuper("LOCAL","==="+language);
        // Only a stored code equal to Locale.CHINA's language, "zh", checks the Chinese button;
        // any other stored value checks English.
        if (TextUtils.equals(language,(Locale.CHINA).getLanguage())){
            trb_language_china.setChecked(true);
        }else{
            trb_language_english.setChecked(true);
        }
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String language = null;
                if (trb_language_china.isChecked()){
                    language = Locale.CHINA.getLanguage();
                }else{
                    language = Locale.ENGLISH.getLanguage();
                }
                GLogger.eSuper("LOCAL","==="+language);
                // commit writes synchronously, so the new code is saved before SplashActivity is
                // started.
                prefs.edit().putString("_language_set_local", language).commit();
                Intent intent = new Intent();
                intent.setClass(mContext, SplashActivity.class);
                mContext.startActivity(intent);
                // Finishing after startActivity keeps Back from returning to this dialog.
                finish();
            }
        });
        common_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        // This runs before super.onPause, so it also runs when either button finishes the
        // activity.
        AppContext.applyLanguageSettings(AppContext.getInstance());
        super.onPause();
        GLogger.eSuper("LOCAL","==onPause==");
    }
}
