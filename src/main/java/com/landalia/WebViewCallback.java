/*
 * CommWebView.startCallback sets commWebView before loading, so the default onError and
 * onPageFinished can show or hide the error page.
 */
package com.landalia;

/**
 * CommWebView的加载回调；子类重写onError和onPageFinished时需调用super以维护错误页
 */
public abstract class WebViewCallback {

    CommWebView commWebView;

    public abstract void onStart();

    public abstract void onProgress(int curProgress);

    public void onError(int errorCode, String description, String failingUrl) {
        commWebView.showNetError();
    }

    public void onPageFinished() {
        commWebView.hideNetError();
    }
}
