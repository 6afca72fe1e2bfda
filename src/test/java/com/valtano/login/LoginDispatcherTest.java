/*
 * Drives LoginActivity through the same three-round third-party sign-in for Facebook, LINE and
 * WeChat. For each round, signIn clicks the provider button, launches the activity that click
 * started, fills its views tagged account and sign_in, and hands its result back. Afterwards it
 * checks the toasts, the stored account, NpcCommon.mThreeNum, the wechat_login_rec row and the
 * switch to MainActivity.
 */
package com.valtano.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.espapertaapp.R;
import com.landalia.activity.LoginActivity;
import com.landalia.activity.MainActivity;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.NpcCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDispatcherTest {
    @Test
    public void facebook() throws Exception {
        signIn(R.id.btn_login_facebook, "t6fb", "2");
    }

    @Test
    public void line() throws Exception {
        signIn(R.id.btn_login_line, "t6line", "3");
    }

    @Test
    public void weixin() throws Exception {
        signIn(R.id.btn_login_weixin, "t6wx", "1");
    }

    // round=0 cancels; unknown users userName1, userName2 bind userName@x.com, userName2 with a wrong password; code 1 results are ignored
    private void signIn(int buttonId, String userName, String type) throws Exception {
        // Cleared first, so the final assert shows that the successful bind is what set it.
        NpcCommon.mThreeNum = "";
        LoginActivity[] activities = new LoginActivity[3];
        for (int round = 0; round < 3; round++) {
            // Round 1 reuses the activity whose sign-in was cancelled, so that activity must still
            // work after a cancel. Round 2 gets a fresh one, so its failed bind is checked apart
            // from the success.
            activities[round] = round == 1 ? activities[0] : Robolectric.buildActivity(LoginActivity.class).setup().get();
            ShadowActivity shadowActivity = shadowOf(activities[round]);
            activities[round].findViewById(buttonId).performClick();
            shadowActivity.callOnActivityResult(1, Activity.RESULT_OK, null);
            Intent intent = shadowActivity.getNextStartedActivity();
            // The provider screen is whatever activity the button started; building it from the
            // captured intent runs its onCreate so the tagged views exist.
            Activity providerActivity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            View decorView = providerActivity.getWindow().getDecorView();
            if (round == 0) {
                providerActivity.onBackPressed();
            } else {
                ((EditText) decorView.findViewWithTag("account")).setText(userName + round);
                decorView.findViewWithTag("sign_in").performClick();
            }
            // Robolectric does not deliver the result by itself; receiveResult matches the intent
            // to its request code and passes the provider's code and data to the login activity.
            shadowActivity.receiveResult(intent, shadowOf(providerActivity).getResultCode(), shadowOf(providerActivity).getResultIntent());
            if (round == 0) {
                assertEquals(providerActivity.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
                continue;
            }
            String token = shadowOf(providerActivity).getResultIntent().getStringExtra("token");
            // Every log captured so far, earlier rounds included, must be free of this round's
            // token; a null token skips the check.
            for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                assertFalse(token != null && String.valueOf(log.msg).contains(token));
            }
            assertEquals(providerActivity.getString(R.string.login_no_user), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activities[round].findViewById(R.id.ll_login_bind).getVisibility());
            ((EditText) activities[round].findViewById(R.id.et_bind_user)).setText(userName + "@x.com");
            ((EditText) activities[round].findViewById(R.id.et_bind_password)).setText(round == 1 ? "pw" : "no");
            activities[round].findViewById(R.id.btn_login_bind).performClick();
        }
        // Four toasts: the cancel, one unknown-user toast in each of rounds 1 and 2, and round 2's
        // wrong-password error.
        assertEquals(activities[2].getString(R.string.login_error, "10902003"), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
        assertFalse(activities[2].isFinishing());
        // The active account is the one from round 1's successful bind; its three_number must also
        // be the contact id stored for the round-1 nickname.
        Account account = AccountPersist.getInstance().getActiveAccountInfo(activities[0]);
        assertEquals(type, account.logintype);
        assertEquals(userName + "@x.com", account.email);
        assertTrue(account.three_number.startsWith("100"));
        assertEquals(account.three_number, NpcCommon.mThreeNum);
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(activities[0].getDatabasePath("app_data.db").getPath(), null, 0);
             Cursor cursor = database.rawQuery("select jwcontactid from wechat_login_rec where nickname=?", new String[]{userName + 1})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(account.three_number, cursor.getString(0));
        }
        // Only the activity whose bind succeeded starts MainActivity and finishes; round 2's stays
        // open.
        assertEquals(MainActivity.class.getName(), shadowOf(activities[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activities[0].isFinishing());
    }
}
