package com.landalia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.espapertaapp.R;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.FutureTask;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PublicWebViewActivityTest {
    static final String U = "http://127.0.0.1/p";
    Application app = RuntimeEnvironment.getApplication();
    PublicWebViewActivity a;
    WebView w;
    ShadowWebView sw;

    void start(int type, String title) {
        Intent i = new Intent(app, PublicWebViewActivity.class).putExtra("url", U)
                .putExtra("title", title).putExtra("webPageType", type);
        a = Robolectric.buildActivity(PublicWebViewActivity.class, i).setup().get();
        w = ((com.landalia.CommWebView) a.findViewById(R.id.cwv_webview)).getWebview();
        sw = shadowOf(w);
    }

    // postMsg runs on the JS bridge thread, as WebView calls it
    void post(String t, String c) throws Exception {
        String d = t == null ? c : "{\"mesgType\":\"" + t + "\",\"mesgContent\":{" + c + "}}";
        FutureTask<?> f = new FutureTask<>(() ->
                ((PublicWebViewActivity.PayJsInteface) sw.getJavascriptInterface("nativeObj")).postMsg(d), null);
        new Thread(f).start();
        f.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsTitleProgressFeedback() {
        start(1, "Ti");
        assertEquals(U, sw.getLastLoadedUrl());
        View pb = a.findViewById(R.id.pb_load_progress);
        sw.getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(View.VISIBLE, pb.getVisibility());
        sw.getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, pb.getVisibility());
        TextView title = a.findViewById(R.id.tv_title);
        assertEquals("Ti", title.getText().toString());
        a.findViewById(R.id.tv_right).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        start(0, null);
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
        sw.getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(w.getTitle(), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void badDataToastsError() throws Exception {
        start(0, "t");
        String e = a.getString(R.string.operator_error);
        for (String d : new String[]{"", "undefined", "{x"}) {
            ShadowToast.reset();
            post(null, d);
            assertEquals(d, e, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        post("openview", "\"url\":\"\"");
        assertEquals(e, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToastOpenviewClose() throws Exception {
        start(0, "t");
        post("share", "\"url\":\"http://s\",\"title\":\"T\",\"msg\":\"M\"");
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.bt_pop_action).performClick();
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, s.getAction());
        assertEquals("M\nhttp://s", ((Intent) s.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        post("page", "\"option\":\"toast\",\"msg\":\"hi\"");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        post("openview", "\"url\":\"app://x\"");
        s = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, s.getAction());
        assertEquals("app://x", s.getDataString());
        assertTrue(s.hasCategory(Intent.CATEGORY_BROWSABLE));
        shadowOf(app).checkActivities(true);
        post("openview", "\"url\":\"app://x\"");
        assertEquals(a.getString(R.string.operator_error), ShadowToast.getTextOfLatestToast());
        post("page", "\"option\":\"close\"");
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWays() throws Exception {
        start(0, "t");
        sw.setCanGoBack(true);
        View back = a.findViewById(R.id.back_btn);
        back.performClick();
        assertEquals(1, sw.getGoBackInvocations());
        post("page", "\"backWay\":\"back\"");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(2, sw.getGoBackInvocations());
        post("page", "\"backWay\":\"redirect\",\"redirect\":\"http://127.0.0.1/r\"");
        back.performClick();
        assertEquals("http://127.0.0.1/r", sw.getLastLoadedUrl());
        post("page", "\"backWay\":\"exitWebView\",\"alert\":\"Sure\",\"pageName\":\"n\"");
        back.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
        start(0, "t");
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
        start(0, "t");
        sw.setCanGoBack(true);
        post("page", "\"backWay\":\"exitWebView\"");
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveImageAfterPermission() throws Exception {
        start(0, "t");
        File f = File.createTempFile("img", ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        String c = "\"dialogType\":\"saveImage\",\"url\":\"" + f.toURI();
        post("showDialog", c + "\"");
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String u : new String[]{"", "x"}) {
            ShadowToast.reset();
            post("showDialog", c + u + "\"");
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_pop_action).performClick();
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(a.getString(u.isEmpty() ? R.string.save_image_success : R.string.save_image_failed),
                    ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }
}
