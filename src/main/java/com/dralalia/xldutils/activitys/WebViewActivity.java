/*
 * Shows the page named by the "url" intent extra in a WebView, titling the screen with the "title"
 * extra. TitleBarActivity supplies the frame, while this class gives the content layout and
 * configures the WebView in initContentViews. Page-load callbacks toggle the ll_loading indicator,
 * and clicked links stay inside the same view. The back key walks the WebView history before
 * closing the activity.
 */
package com.dralalia.xldutils.activitys;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.event.Event;

public class WebViewActivity extends TitleBarActivity {
    private WebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initContentViews() {
        webView = findView(R.id.webView);
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("title");
        // A missing url extra loads an empty string rather than null.
        webView.loadUrl(url == null ? "" : url);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // usePageTitle returns false, so each title the page reports is replaced by the
                // title extra, which is null when that extra is absent.
                if (usePageTitle())
                    setTitle(pageTitle);
                else
                    setTitle(title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page callbacks can arrive after onDestroy; the destroyed flag keeps them from
                // touching the loading view then.
                if (!destroyed)
                    findView(R.id.ll_loading).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!destroyed)
                    findView(R.id.ll_loading).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every navigation inside this WebView; an empty url is
                // dropped rather than loaded.
                if (!TextUtils.isEmpty(url))
                    webView.loadUrl(url);
                return true;
            }
        });
    }

    private boolean usePageTitle() {
        return false;
    }

    @Override
    protected void onEvent(Event.Message event) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through page history; only when none is left does it fall through to
        // the default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
