/*
 * Opens the URL from the launching Intent's load_url extra in an embedded WebView and shows the
 * title extra in the title bar. When is_share is true, a right-hand Share button sends the same
 * title and URL as plain text to a system chooser.
 */
package com.caltenex.band.my.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltenex.band.my.R;
import com.caltenex.band.my.ui.base.CrpBaseActivity;
import com.caltenex.band.my.ui.widgets.TitleBar;

/**
 * 网页界面: 打开 load_url, 标题为 title; is_share 为 true 时标题栏右侧可分享链接.
 */
public class WebViewActivity extends CrpBaseActivity {

    private WebView mWebView;
    private String mUrl;
    private String mTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // mUrl and mTitle are kept as fields because shareUrl reuses them after onCreate.
        mUrl = getIntent().getStringExtra("load_url");
        mTitle = getIntent().getStringExtra("title");
        boolean isShare = getIntent().getBooleanExtra("is_share", false);

        TitleBar titleBar = findViewById(R.id.tb_web_view_title);
        titleBar.setTitleContent(mTitle);
        titleBar.setLeftAreaContext(R.drawable.btn_back_selector, "");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick(int position) {
                finish();
            }
        });
        // Without is_share the right area is left untouched and shareUrl cannot be reached.
        if (isShare) {
            titleBar.setRightAreaContext(-1, getString(R.string.share));
            titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
                @Override
                public void onRightClick(int position) {
                    shareUrl();
                }
            });
        }

        mWebView = findViewById(R.id.wv_web_view);
        // JavaScript is on for every page this screen loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 链接在本界面内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    private void shareUrl() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        // The subject carries the page title and the text carries the URL, so receiving apps get
        // the link itself rather than the page content.
        intent.putExtra(Intent.EXTRA_TEXT, mUrl);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
