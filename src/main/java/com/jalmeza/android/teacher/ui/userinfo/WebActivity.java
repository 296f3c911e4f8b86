package com.jalmeza.android.teacher.ui.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.base.BaseActivity;
import com.jalmeza.android.teacher.network.NetworkUtils;
import com.jalmeza.android.teacher.utils.GLogger;
import com.jalmeza.android.teacher.widget.HeadTabView;

/**
 * 网页展示页面
 * <br>Shows the page of the "_web_url" extra under the "_web_title" title. Links open in the same
 * view, so back (the head's left icon or the back key) steps back through the page history first
 * and closes the screen once there is none. With "_web_close" the head also shows a close icon that
 * leaves at once.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_web;
    private ProgressBar pb_web;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected HeadTabView.HeadView getHeadType() {
        return HeadTabView.HeadView.SHOW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initData() {
        wv_web = (WebView) findViewById(R.id.wv_web);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        ivHeadLeft.setVisibility(View.VISIBLE);
        ivHeadLeft.setOnClickListener(this);
        tvHeadMiddle.setVisibility(View.VISIBLE);
        tvHeadMiddle.setText(getIntent().getStringExtra("_web_title"));
        if (getIntent().getBooleanExtra("_web_close", false)) {
            iv_left_close.setVisibility(View.VISIBLE);
            iv_left_close.setOnClickListener(this);
        }

        WebSettings settings = wv_web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        wv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_web.setProgress(newProgress);
                pb_web.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        String url = getIntent().getStringExtra("_web_url");
        GLogger.dSuper("WebActivity", "url-->>" + url);
        if (!TextUtils.isEmpty(url)) {
            // The page comes from where the network layer sends requests (see NetworkUtils).
            wv_web.loadUrl(NetworkUtils.resolveUrl(url));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_left:
                goBack();
                break;
            case R.id.iv_left_close:
                finish();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The page is detached first, so the view's loading stops before it is destroyed.
        if (wv_web != null) {
            wv_web.setWebChromeClient(null);
            wv_web.setWebViewClient(null);
            wv_web.destroy();
        }
        super.onDestroy();
    }
}
