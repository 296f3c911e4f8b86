/*
 * Shows an update prompt that either reports the app is current or offers a download link, and can
 * force the update. initIntentValue reads the title, content, link and the isMust and isNew flags
 * from the starting intent. initView applies them to the views and click listeners. onNewIntent
 * repeats both steps, so a new request refreshes the open screen. When isMust is set, neither
 * cancel, update nor back closes the screen.
 */
package com.jalmeza.android.teacher.ui.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.utils.ToastUtils;
import com.jalmeza.android.teacher.utils.Utils;

/**
 * 版本更新提示的页面
 */
public class UpdateDialogActivity extends BaseActivity {
    @BindView(R.id.tv_update_content)
    TextView update_content;
    @BindView(R.id.tv_update_title)
    TextView update_title;
    @BindView(R.id.btn_update)
    TextView btn_update;
    @BindView(R.id.btn_cancle)
    TextView btn_cancle;
    private String title, content, httpUrl;
    @BindView(R.id.ll_update_no)
    LinearLayout ll_update_no;
    @BindView(R.id.ll_update_app)
    LinearLayout ll_update_app;
    @BindView(R.id.tv_app_new)
    TextView tv_app_new;
    /**
     * canCancel is always the inverse of isMust, as set in initView, and is what onKeyDown returns
     * for back.
     */
    private boolean isMust, canCancel = true,isNew;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_update_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }


    @Override
    protected void initData() {
        initIntentValue(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntentValue(intent);
        initView();
    }

    private void initView() {
        // isNew switches to the up-to-date panel and hides the content text; otherwise the
        // intent's title and content are shown with the update panel.
        if (isNew) {
            ll_update_no.setVisibility(View.VISIBLE);
            ll_update_app.setVisibility(View.GONE);
            update_title.setText("已经是最新版了");
            update_content.setVisibility(View.GONE);
        } else {
            update_title.setText(title);
            update_content.setText(content);
            ll_update_no.setVisibility(View.GONE);
            ll_update_app.setVisibility(View.VISIBLE);
        }

        if (isMust) {
            canCancel = false;
        } else {
            canCancel = true;
        }
        tv_app_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens the link with a VIEW intent only if some app can handle it; a forced update keeps
        // this screen open afterwards.
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(httpUrl);
                intent.setData(content_url);
                //检查能否打开浏览器
                if (Utils.isIntentExisting(UpdateDialogActivity.this, intent)) {
                    startActivity(intent);
                }
                if (!isMust) {
                    finish();
                }
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the update is forced, cancel leaves the screen open and only shows a toast.
                if (!isMust) {
                    finish();
                } else {
                    ToastUtils.showToast("系统有重大更新，请升级为最新版本");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen only when not forced. The return value is canCancel (true when
        // optional, false when forced), and super.onKeyDown is skipped either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isMust) {
                finish();
            }
            return canCancel;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Missing booleans default to false, so an intent without extras gives an optional prompt in
     * update mode; missing strings stay null.
     */
    private void initIntentValue(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        httpUrl = intent.getStringExtra("http_url");
        isMust = intent.getBooleanExtra("isMust", false);
        isNew = intent.getBooleanExtra("isNew", false);
    }
}
