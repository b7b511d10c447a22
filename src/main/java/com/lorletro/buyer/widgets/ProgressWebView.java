/*
 * WebView that draws a thin horizontal progress bar across the top of its visible area, hides it
 * when loading reaches 100, and reports page titles and scroll deltas to optional listeners. The
 * constructor creates the bar and installs the inner chrome client. That client drives the bar
 * from load progress and forwards titles to the ChromeWatcher. onScrollChanged moves the bar with
 * the scroll offset and passes deltas to the OnScrollChangedCallback. The Back key steps back
 * through page history before falling through to default handling, and configureWebView applies a
 * fixed set of settings to a given view.
 */
package com.lorletro.buyer.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.util.ScreenUtil;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar is a child of the WebView itself, full width and 3 dp high at position (0,0).
        // AbsoluteLayout params are used because onScrollChanged casts them back to that type to
        // move the bar.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.web_bg_progress));
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 3.0F), 0, 0));
        addView(progressBar);
        String  agent = getSettings().getUserAgentString();
        // The marker is appended with no separator, so the existing user agent string runs
        // straight into it.
        getSettings().setUserAgentString(agent + "BQMART");

        // Replacing the chrome client later through setWebChromeClient would drop both the
        // progress updates and the title forwarding.
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Optional; while it is null, received titles are ignored.
     */
    ChromeWatcher chromeWatcher;

    public ChromeWatcher getChromeWatcher() {
        return chromeWatcher;
    }

    public void setChromeWatcher(ChromeWatcher chromeWatcher) {
        this.chromeWatcher = chromeWatcher;
    }

    public interface ChromeWatcher {
        public void onTitleReceived(String title);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 如果加载完成则让进度条消失
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                // Shows the bar again when a new load starts after an earlier one finished and hid
                // it.
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (chromeWatcher != null) {
                chromeWatcher.onTitleReceived(title);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when there is page history to return to; otherwise the key goes on
        // to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        // Moving the bar to the scroll offset keeps it at the top-left of the visible area. For
        // example, after scrolling down to y 500 the bar is placed at y 500 in content
        // coordinates.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        params.x = newX;
        params.y = newY;
        progressBar.setLayoutParams(params);
        super.onScrollChanged(newX, newY, oldX, oldY);

        Logger.debug("rawX : " + (newX - oldX));
        Logger.debug("rawY : " + (newY - oldY));
        // Deltas are passed, not positions: a scroll from y 200 to y 260 with x unchanged arrives
        // as onScrolled(0, 60).
        if (scrollCallback != null) {
            scrollCallback.onScrolled(newX - oldX, newY - oldY);
        }
    }

    private OnScrollChangedCallback scrollCallback;

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public interface OnScrollChangedCallback {
        public void onScrolled(int dx, int dy);
    }

    /**
     * Applies settings to the view passed in rather than to this one, and returns that same view.
     * JavaScript and DOM storage are enabled, loads bypass the cache, and pinch zoom works with
     * the on-screen zoom buttons hidden.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public ProgressWebView configureWebView(ProgressWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        return webView;
    }
}
