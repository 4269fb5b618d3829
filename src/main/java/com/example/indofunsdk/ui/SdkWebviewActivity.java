/*
 * Shows a web page in a WebView with JavaScript on, taking the URL and title from intent extras.
 * Both the toolbar back button and the system back key step back through the page history, and
 * close the screen only when no history is left.
 */
package com.example.indofunsdk.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.indofunsdk.R;
import com.example.indofunsdk.base.SdkBaseActivity;

public class SdkWebviewActivity extends SdkBaseActivity {
    private ImageView web_back_image;
    private TextView webview_title;
    private WebView url_webview;

    @Override
    public int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    public void initViews() {
        web_back_image = findViewById(R.id.web_back_image);
        webview_title = findViewById(R.id.webview_title);
        url_webview = findViewById(R.id.url_webview);

        webview_title.setText(getIntent().getStringExtra("title"));

        //页面内跳转仍在 WebView 中打开
        url_webview.setWebViewClient(new WebViewClient());
        // JavaScript is enabled for every page this screen loads.
        url_webview.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank, while the title is still set from its own
        // extra.
        if (url != null) {
            url_webview.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
        setOnClick(web_back_image);
    }

    @Override
    public void processClick(View v) {
        if (v.getId() == R.id.web_back_image) {
            //返回
            goBack();
        }
    }

    /**
     * Sending the back key through goBack makes it behave the same as the toolbar button.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        if (url_webview.canGoBack()) {
            url_webview.goBack();
        } else {
            finish();
        }
    }

}
