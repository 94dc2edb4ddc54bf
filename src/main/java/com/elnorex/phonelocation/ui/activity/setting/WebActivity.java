/*
 * Shows the bundled user agreement page in a WebView, under a title bar with a back button.
 */
package com.elnorex.phonelocation.ui.activity.setting;

import android.webkit.WebView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.ui.base.BaseActivity;

public class WebActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        showBack();
        setToolbarTitleRight("用户协议");
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/protocol.html");
    }
}
