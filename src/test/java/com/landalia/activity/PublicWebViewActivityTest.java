/*
 * Exercises the in-app web page screen and the JSON messages a page sends through the JavaScript
 * object registered as nativeObj. startPage must run first: it builds a fresh activity and keeps
 * the WebView and its shadow in fields that postMessage and the asserts use. postMessage calls the
 * bridge from a separate thread, then drains the main looper so the activity's response can be
 * checked. The messages cover sharing, toasts, opening links, closing, choosing what back does,
 * and saving an image behind a storage permission request.
 */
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
    static final String PAGE_URL = "http://127.0.0.1/p";
    Application app = RuntimeEnvironment.getApplication();
    PublicWebViewActivity activity;
    WebView webView;
    ShadowWebView shadowWebView;

    /**
     * webPageType picks the variant: type 1 has a feedback button, and type 0 hides it.
     */
    void startPage(int type, String title) {
        Intent intent = new Intent(app, PublicWebViewActivity.class).putExtra("url", PAGE_URL)
                .putExtra("title", title).putExtra("webPageType", type);
        activity = Robolectric.buildActivity(PublicWebViewActivity.class, intent).setup().get();
        webView = ((com.landalia.CommWebView) activity.findViewById(R.id.cwv_webview)).getWebview();
        shadowWebView = shadowOf(webView);
    }

    // postMsg runs on the JS bridge thread, as WebView calls it
    void postMessage(String messageType, String content) throws Exception {
        // A null type sends the content as is, for malformed input. Otherwise the content is the
        // inside of mesgContent, so ("page", "\"option\":\"close\"") sends
        // {"mesgType":"page","mesgContent":{"option":"close"}}.
        String data = messageType == null ? content : "{\"mesgType\":\"" + messageType + "\",\"mesgContent\":{" + content + "}}";
        FutureTask<?> task = new FutureTask<>(() ->
                ((PublicWebViewActivity.PayJsInteface) shadowWebView.getJavascriptInterface("nativeObj")).postMsg(data), null);
        new Thread(task).start();
        // get waits for postMsg to return and rethrows anything it threw; only then is the looper
        // drained of what postMsg posted.
        task.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsTitleProgressFeedback() {
        startPage(1, "Ti");
        assertEquals(PAGE_URL, shadowWebView.getLastLoadedUrl());
        View progressBar = activity.findViewById(R.id.pb_load_progress);
        // Progress below 100 keeps the bar visible; 100 hides it.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progressBar.getVisibility());
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("Ti", title.getText().toString());
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A type 0 page with no title hides the right button and takes its title from the WebView
        // once loading reaches 100.
        startPage(0, null);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(webView.getTitle(), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void badDataToastsError() throws Exception {
        startPage(0, "t");
        String error = activity.getString(R.string.operator_error);
        // Empty text, "undefined" and broken JSON each toast operator_error. The toast is reset
        // each round so an earlier toast cannot pass the check, and the data doubles as the
        // failure message.
        for (String data : new String[]{"", "undefined", "{x"}) {
            ShadowToast.reset();
            postMessage(null, data);
            assertEquals(data, error, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A well-formed openview with an empty url is refused the same way.
        postMessage("openview", "\"url\":\"\"");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToastOpenviewClose() throws Exception {
        startPage(0, "t");
        // share shows a popup whose action button starts a chooser; its inner intent's text is
        // msg, a newline, then url.
        postMessage("share", "\"url\":\"http://s\",\"title\":\"T\",\"msg\":\"M\"");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.bt_pop_action).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        assertEquals("M\nhttp://s", ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        postMessage("page", "\"option\":\"toast\",\"msg\":\"hi\"");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        postMessage("openview", "\"url\":\"app://x\"");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("app://x", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // From here Robolectric throws ActivityNotFoundException for intents that nothing
        // resolves, so the same openview now ends in operator_error.
        shadowOf(app).checkActivities(true);
        postMessage("openview", "\"url\":\"app://x\"");
        assertEquals(activity.getString(R.string.operator_error), ShadowToast.getTextOfLatestToast());
        postMessage("page", "\"option\":\"close\"");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWays() throws Exception {
        startPage(0, "t");
        shadowWebView.setCanGoBack(true);
        View back = activity.findViewById(R.id.back_btn);
        back.performClick();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        // With backWay back, the hardware back key also goes back in the WebView, raising the
        // count to 2.
        postMessage("page", "\"backWay\":\"back\"");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(2, shadowWebView.getGoBackInvocations());
        // backWay redirect makes back load the given URL instead.
        postMessage("page", "\"backWay\":\"redirect\",\"redirect\":\"http://127.0.0.1/r\"");
        back.performClick();
        assertEquals("http://127.0.0.1/r", shadowWebView.getLastLoadedUrl());
        // exitWebView with an alert asks first. The negative button keeps the page; the positive
        // button, after a back-key press, finishes it.
        postMessage("page", "\"backWay\":\"exitWebView\",\"alert\":\"Sure\",\"pageName\":\"n\"");
        back.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sure", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // A fresh page with no history finishes on the back key.
        startPage(0, "t");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
        startPage(0, "t");
        shadowWebView.setCanGoBack(true);
        // exitWebView without an alert finishes on back at once, even while the WebView can go
        // back.
        postMessage("page", "\"backWay\":\"exitWebView\"");
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveImageAfterPermission() throws Exception {
        startPage(0, "t");
        File file = File.createTempFile("img", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        String content = "\"dialogType\":\"saveImage\",\"url\":\"" + file.toURI();
        // Without storage permission no save popup appears; WRITE_EXTERNAL_STORAGE is requested
        // instead.
        postMessage("showDialog", content + "\"");
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The empty suffix names the real PNG and saves it, while "x" names a missing file and
        // fails. Each round waits up to 100 × 50 ms of real time for the save's toast.
        for (String suffix : new String[]{"", "x"}) {
            ShadowToast.reset();
            postMessage("showDialog", content + suffix + "\"");
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.bt_pop_action).performClick();
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(activity.getString(suffix.isEmpty() ? R.string.save_image_success : R.string.save_image_failed),
                    ShadowToast.getTextOfLatestToast());
        }
        // Only the successful save inserted a row through the content resolver.
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }
}
