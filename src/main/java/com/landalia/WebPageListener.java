/*
 * Callback that CommWebView invokes with the page URL each time a page finishes loading, right
 * after the WebViewCallback.
 */
package com.landalia;

public interface WebPageListener {
    void onPageFinished(String url);
}
