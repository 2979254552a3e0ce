/*
 * Shows one notice passed in through the launching intent: its title and creation date go into two
 * text views, and its details URL is loaded into an embedded WebView with JavaScript enabled. A
 * WebViewClient shows a loading overlay for each page load and opens every followed non-empty link
 * in the same WebView. In onDestroy the WebView is torn down before the ButterKnife bindings are
 * cleared, because unbinding nulls the view fields.
 */
package com.lantavex.bike.menu.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralalia.xldutils.activitys.TitleBarActivity;
import com.dralalia.xldutils.utils.LogUtils;
import com.lantavex.bike.R;
import com.lantavex.bike.menu.model.Notice;

import org.json.JSONException;

/**
 * Describe: 公告详情
 */
public class NoticeDetailActivity extends TitleBarActivity {

    @BindView(R.id.tv_content)
    TextView     tvContent;
    @BindView(R.id.tv_time)
    TextView     tvTime;
    @BindView(R.id.webView)
    WebView      webView;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    private Unbinder unbinder;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initContentViews() throws JSONException, IllegalAccessException {
        setTitle("公告详情");
        // Binding has to happen before tvContent, tvTime, webView or llLoading are used below,
        // since they are null until then.
        unbinder = ButterKnife.bind(this);
        String         url    = "";
        // With no notice extra, the URL stays an empty string and the two text views keep whatever
        // the layout gives them.
        Notice notice = (Notice) getIntent().getSerializableExtra("notice");
        if (notice != null) {
            url = notice.getDetailsUrl();
        }
        if (notice != null) {
            tvContent.setText(notice.getTitle());
            tvTime.setText(notice.getCreateDate());
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 启用JS脚本
        // Used to decode pages that do not declare their own charset.
        settings.setDefaultTextEncodingName("utf-8");
        // The fixed title set above stays in place unless usePageTitle returns true. Only then
        // does each page's title replace it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (usePageTitle()) {
                    setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                llLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again for every page that starts loading, including links loaded through
                // shouldOverrideUrlLoading below.
                llLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(url);
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
                // Returning true tells WebView the app has handled the navigation. The URL was
                // loaded by hand above, so links stay in this view and empty URLs are simply
                // dropped.
                return true;
            }
        });
        webView.loadUrl(url);
    }

    // 为 true 时用网页标题作为页面标题
    protected boolean usePageTitle() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This has to run before unbind below, which sets webView to null, so the WebView is
        // stopped and destroyed while the field still holds it.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        if (unbinder != null) unbinder.unbind();
    }
}
