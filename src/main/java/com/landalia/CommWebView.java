/*
 * Hosts a JavaScript-enabled WebView that fills the frame, plus an optional error page with a
 * retry button that setNetErrorConfig lays on top. The caller sets curWebUrl and may add
 * JavaScript interfaces and the error page; startCallback then registers the WebViewCallback and
 * loads the URL. Page events go from the WebViewClient and WebChromeClient into that callback, and
 * then into the optional WebPageListener. The callback's default onError and onPageFinished call
 * showNetError and hideNetError. The retry button and refresh both hide the error page and reload
 * curWebUrl.
 */
package com.landalia;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.espapertaapp.R;

/**
 * 包含WebView的通用网页控件，加载失败时显示带重试按钮的错误页
 */
public class CommWebView extends FrameLayout {

    public enum NetErrorConfig {
        DEFAULT_BUTTON
    }

    private WebView webView;
    private View errorView;
    private NetErrorConfig netErrorConfig;
    private String curWebUrl;
    /**
     * True from a received error until the next page start. onPageFinished still fires after a
     * failed load, and this flag stops hideNetError from hiding the error page at that point.
     */
    private boolean loadError;
    private WebViewCallback callback;
    private WebPageListener pageListener;

    public CommWebView(Context context) {
        this(context, null);
    }

    public CommWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load clears the previous failure, so a successful reload can hide the
                // error page again.
                loadError = false;
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadError = true;
                if (callback != null) {
                    callback.onError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageFinished();
                }
                // The listener is told only after the callback has had its turn.
                if (pageListener != null) {
                    pageListener.onPageFinished(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    callback.onProgress(newProgress);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setNetErrorConfig(NetErrorConfig config) {
        netErrorConfig = config;
        // The error page is inflated and added only once; later calls change only netErrorConfig.
        if (errorView == null) {
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.view_web_net_error, this, false);
            errorView.findViewById(R.id.bt_web_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
            errorView.setVisibility(GONE);
            // It is added after the WebView, so the frame draws it on top while it is visible.
            addView(errorView);
        }
    }

    public CommWebView setCurWebUrl(String url) {
        curWebUrl = url;
        return this;
    }

    public String getCurWebUrl() {
        return curWebUrl;
    }

    public CommWebView addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    /**
     * Needs setCurWebUrl first, because it loads curWebUrl at once. The back-reference it sets is
     * what the callback's default onError and onPageFinished use.
     */
    public CommWebView startCallback(WebViewCallback callback) {
        this.callback = callback;
        callback.commWebView = this;
        webView.loadUrl(curWebUrl);
        return this;
    }

    public void setPageListener(WebPageListener listener) {
        pageListener = listener;
    }

    public String getWebTitle() {
        return webView.getTitle();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void refresh() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        webView.loadUrl(curWebUrl);
    }

    public WebView getWebview() {
        return webView;
    }

    public void onDestroy() {
        // The WebView is detached from the layout before destroy() and must not be used
        // afterwards.
        removeView(webView);
        webView.destroy();
    }

    /** 加载失败时显示错误页 */
    void showNetError() {
        // setNetErrorConfig sets the config and creates errorView together, so a non-null config
        // means errorView exists. Before that call, errors show no page.
        if (netErrorConfig != null) {
            errorView.setVisibility(VISIBLE);
        }
    }

    /** 加载成功完成时隐藏错误页 */
    void hideNetError() {
        if (errorView != null && !loadError) {
            errorView.setVisibility(GONE);
        }
    }
}
