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
    static final String B = "http://faq.devicehelp.example/upgrade/";
    UpdatePwdH5Activity a;
    WebView w;
    ShadowWebView sw;

    void start(Integer type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdatePwdH5Activity.class);
        if (type != null) i.putExtra(UpdatePwdH5Activity.PAGE_TYPE, type);
        a = Robolectric.buildActivity(UpdatePwdH5Activity.class, i).setup().get();
        w = ((CommWebView) a.findViewById(R.id.cwv_webview)).getWebview();
        sw = shadowOf(w);
    }

    @Test
    public void lastPageButtonFinishesWithType() {
        start(null);
        TextView bt = a.findViewById(R.id.bt_do_it);
        assertEquals(a.getString(R.string.go_to_update_pwd_web_title),
                ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(a.getString(R.string.update_device_pwd_nowly), bt.getText().toString());
        String u = sw.getLastLoadedUrl();
        assertEquals(B + "upgrade.html?lan=en&appVersion=1.0", u);
        assertEquals(View.GONE, bt.getVisibility());
        WebViewClient c = sw.getWebViewClient();
        c.onPageFinished(w, u);
        assertEquals(View.GONE, bt.getVisibility());
        c.onPageFinished(w, u + "#last");
        assertEquals(View.VISIBLE, bt.getVisibility());
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(View.GONE, bt.getVisibility());
        c.onPageFinished(w, u + "#last");
        c.onReceivedError(w, -2, "x", u);
        assertEquals(View.GONE, bt.getVisibility());
        c.onPageFinished(w, u + "#last");
        bt.performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failureAndSuccessPages() {
        int[][] r = {{2, R.string.update_pwd_failure_web_title, R.string.now_go_to_add_again},
                {3, R.string.update_pwd_success_web_title, R.string.share_device_nowly}};
        String[] p = {"upgradeFail", "upgradeSuccess"};
        for (int k = 0; k < 2; k++) {
            start(r[k][0]);
            assertEquals(a.getString(r[k][1]), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            TextView bt = a.findViewById(R.id.bt_do_it);
            assertEquals(a.getString(r[k][2]), bt.getText().toString());
            assertTrue(sw.getLastLoadedUrl().startsWith(B + p[k] + ".html?lan="));
            sw.getWebViewClient().onPageFinished(w, "x#last");
            bt.performClick();
            assertEquals(r[k][0], shadowOf(a).getResultCode());
        }
    }

    @Test
    public void backGoesBackElseCloses() {
        start(1);
        sw.setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        sw.setCanGoBack(false);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
        start(1);
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
