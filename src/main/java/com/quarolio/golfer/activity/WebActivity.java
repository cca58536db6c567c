/*
 * Shows one web page: actionStart packs a title and URL into an Intent, initVariables reads them
 * back, initViews wires the title bar and a JavaScript-enabled WebView, and loadData shows the
 * progress bar and loads the URL. The WebView client hides the bar when the page finishes, and the
 * title bar's left button closes the screen.
 */
package com.quarolio.golfer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quarolio.golfer.R;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

/**
 * 网页展示（服务条款、活动页等）
 */
public class WebActivity extends AppBaseActivity implements TitleBar.IBarClickListener {

    private TitleBar mTitleBar;
    private WebView mWebView;

    private String mTitle;
    private String mUrl;

    /**
     * Only builds the Intent; the caller starts it.
     */
    public static Intent actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(AppConstants.EXTRA_WEB_TITLE, title);
        intent.putExtra(AppConstants.EXTRA_WEB_URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view comes first because the base onCreate calls initViews, which looks views
        // up.
        setContentView(R.layout.act_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mTitle = getIntent().getStringExtra(AppConstants.EXTRA_WEB_TITLE);
        mUrl = getIntent().getStringExtra(AppConstants.EXTRA_WEB_URL);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_web);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_web);
        mTitleBar.setBarClickListener(this);
        mTitleBar.setTitleText(mTitle);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished is the only place that hides the progress bar shown in loadData.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar();
            }
        });
    }

    @Override
    protected void loadData() {
        showProgressBar();
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            // Other title bar actions are ignored.
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }
}
