/*
 * Checks the device-password web page: the title, the action button and the page file that
 * PAGE_TYPE selects, when the button appears, and how back behaves. start builds the activity with
 * an optional page type and keeps the WebView's shadow, so the WebViewClient callbacks can be
 * called directly. Clicking the button ends the activity with the page type as its result code.
 */
package com.landalia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.espapertaapp.R;
import com.landalia.CommWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdH5ActivityTest {
    static final String BASE_URL = "http://faq.devicehelp.example/upgrade/";
    UpdatePwdH5Activity activity;
    WebView webView;
    ShadowWebView shadowWebView;

    void start(Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePwdH5Activity.class);
        // Leaving the extra out gives the upgrade page in English, which finishes with result code
        // 1.
        if (type != null) intent.putExtra(UpdatePwdH5Activity.PAGE_TYPE, type);
        activity = Robolectric.buildActivity(UpdatePwdH5Activity.class, intent).setup().get();
        webView = ((CommWebView) activity.findViewById(R.id.cwv_webview)).getWebview();
        shadowWebView = shadowOf(webView);
    }

    @Test
    public void lastPageButtonFinishesWithType() {
        start(null);
        TextView button = activity.findViewById(R.id.bt_do_it);
        assertEquals(activity.getString(R.string.go_to_update_pwd_web_title),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.update_device_pwd_nowly), button.getText().toString());
        String url = shadowWebView.getLastLoadedUrl();
        assertEquals(BASE_URL + "upgrade.html?lan=en&appVersion=1.0", url);
        // The button stays hidden until a page finishes with the #last fragment; finishing the
        // plain URL is not enough.
        assertEquals(View.GONE, button.getVisibility());
        WebViewClient webViewClient = shadowWebView.getWebViewClient();
        webViewClient.onPageFinished(webView, url);
        assertEquals(View.GONE, button.getVisibility());
        webViewClient.onPageFinished(webView, url + "#last");
        assertEquals(View.VISIBLE, button.getVisibility());
        // tv_right hides the button again, and so does a load error after a #last page.
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(View.GONE, button.getVisibility());
        webViewClient.onPageFinished(webView, url + "#last");
        webViewClient.onReceivedError(webView, -2, "x", url);
        assertEquals(View.GONE, button.getVisibility());
        webViewClient.onPageFinished(webView, url + "#last");
        button.performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureAndSuccessPages() {
        // Each row holds a page type, a title string and a button string. Types 2 and 3 load
        // upgradeFail and upgradeSuccess and finish with their own type as the result code.
        int[][] pages = {{2, R.string.update_pwd_failure_web_title, R.string.now_go_to_add_again},
                {3, R.string.update_pwd_success_web_title, R.string.share_device_nowly}};
        String[] pageFiles = {"upgradeFail", "upgradeSuccess"};
        for (int page = 0; page < 2; page++) {
            start(pages[page][0]);
            assertEquals(activity.getString(pages[page][1]), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            TextView button = activity.findViewById(R.id.bt_do_it);
            assertEquals(activity.getString(pages[page][2]), button.getText().toString());
            assertTrue(shadowWebView.getLastLoadedUrl().startsWith(BASE_URL + pageFiles[page] + ".html?lan="));
            shadowWebView.getWebViewClient().onPageFinished(webView, "x#last");
            button.performClick();
            assertEquals(pages[page][0], shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void backGoesBackElseCloses() {
        start(1);
        shadowWebView.setCanGoBack(true);
        // With history, back goes back in the WebView and reports the key as handled; without
        // history, it finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowWebView.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
        start(1);
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
