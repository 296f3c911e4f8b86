/*
 * Lets the user choose between Simplified Chinese and English, and saves the choice in the
 * "language" shared preferences. initView reads the stored language code and checks the matching
 * radio button. initData wires OK to store the new code, apply it app-wide through AppContext and
 * report it, while cancel only closes the dialog.
 */
package com.jalmeza.android.teacher.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.utils.LanguageUtil;

import java.util.Locale;

public class LanguageDialog extends Dialog {
    private Context mContext;
    private TextView common_ok_tv, common_cancel_tv;
    private RadioButton trb_language_china, trb_language_english;
    /**
     * Private preference file "language". The key "_language_set_local" holds a language code such
     * as "zh" or "en".
     */
    private SharedPreferences prefs;


    public LanguageDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
    }

    private void initView() {
        common_ok_tv = (TextView) findViewById(R.id.common_ok_tv);
        common_cancel_tv = (TextView) findViewById(R.id.common_cancel_tv);

        trb_language_china = (RadioButton) findViewById(R.id.trb_language_china);
        trb_language_english = (RadioButton) findViewById(R.id.trb_language_english);

        prefs = mContext.getSharedPreferences("language", Context.MODE_PRIVATE);

        // When nothing is stored, the language of the first entry in LanguageUtil.LANGUAGE_LOCALS
        // is used.
        String local = prefs.getString("_language_set_local", LanguageUtil.LANGUAGE_LOCALS[0].getLanguage());

        GLogger.eSuper("LOCAL", "===" + local);

        // Only an exact match with the Simplified Chinese code checks the Chinese button. Any
        // other stored code, including an unknown one, checks English.
        if (TextUtils.equals(local, Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            trb_language_china.setChecked(true);
        } else {
            trb_language_english.setChecked(true);
        }
    }

    private void initData() {
        common_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Saving and applying only happen when a listener is set. Without one, OK just
                // closes the dialog.
                if (okDialogListener != null) {
                    String local;
                    if (trb_language_china.isChecked()) {
                        local = Locale.SIMPLIFIED_CHINESE.getLanguage();
                    } else {
                        local = Locale.ENGLISH.getLanguage();
                    }
                    GLogger.eSuper("LOCAL", "===" + local);
                    // commit writes synchronously, so the new value is already stored before the
                    // settings are applied and the listener runs.
                    prefs.edit().putString("_language_set_local", local).commit();
                    AppContext.applyLanguageSettings(AppContext.getInstance());
                    okDialogListener.onOk(local);
                }
            }
        });

        common_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Optional. It receives the chosen language code after the code has been stored and applied.
     */
    private OkDialogListener okDialogListener;

    public void setOkDialogListener(OkDialogListener okDialogListener) {
        this.okDialogListener = okDialogListener;
    }

    public interface OkDialogListener {
        void onOk(String local);
    }
}
