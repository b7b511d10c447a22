/*
 * Shows the user agreement page in a WebView under a fixed title. setupViews finds the WebView,
 * and initialized loads the agreement address after passing it through ApiHost.rewrite, so
 * initialized relies on setupViews having run first.
 */
package com.lorletro.buyer.ui.activity.account;

import android.webkit.WebView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.ApiHost;

public class ProtocolActivity extends TitleBarActivity {
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.a_protocol;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("用户协议");
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initialized() {
        mWebView.loadUrl(ApiHost.rewrite("https://api.shop.example/site/agreement"));
    }
}
