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
        run(R.id.btn_login_facebook, "t6fb", "2");
    }

    @Test
    public void line() throws Exception {
        run(R.id.btn_login_line, "t6line", "3");
    }

    @Test
    public void weixin() throws Exception {
        run(R.id.btn_login_weixin, "t6wx", "1");
    }

    // k=0 cancels; unknown users n1, n2 bind n@x.com, n2 with a wrong password; code 1 results are ignored
    private void run(int b, String n, String type) throws Exception {
        NpcCommon.mThreeNum = "";
        LoginActivity[] a = new LoginActivity[3];
        for (int k = 0; k < 3; k++) {
            a[k] = k == 1 ? a[0] : Robolectric.buildActivity(LoginActivity.class).setup().get();
            ShadowActivity s = shadowOf(a[k]);
            a[k].findViewById(b).performClick();
            s.callOnActivityResult(1, Activity.RESULT_OK, null);
            Intent i = s.getNextStartedActivity();
            Activity x = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName())
                    .asSubclass(Activity.class), i).setup().get();
            View v = x.getWindow().getDecorView();
            if (k == 0) {
                x.onBackPressed();
            } else {
                ((EditText) v.findViewWithTag("account")).setText(n + k);
                v.findViewWithTag("sign_in").performClick();
            }
            s.receiveResult(i, shadowOf(x).getResultCode(), shadowOf(x).getResultIntent());
            if (k == 0) {
                assertEquals(x.getString(R.string.login_cancel), ShadowToast.getTextOfLatestToast());
                continue;
            }
            String token = shadowOf(x).getResultIntent().getStringExtra("token");
            for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                assertFalse(token != null && String.valueOf(log.msg).contains(token));
            }
            assertEquals(x.getString(R.string.login_no_user), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a[k].findViewById(R.id.ll_login_bind).getVisibility());
            ((EditText) a[k].findViewById(R.id.et_bind_user)).setText(n + "@x.com");
            ((EditText) a[k].findViewById(R.id.et_bind_password)).setText(k == 1 ? "pw" : "no");
            a[k].findViewById(R.id.btn_login_bind).performClick();
        }
        assertEquals(a[2].getString(R.string.login_error, "10902003"), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
        assertFalse(a[2].isFinishing());
        Account ac = AccountPersist.getInstance().getActiveAccountInfo(a[0]);
        assertEquals(type, ac.logintype);
        assertEquals(n + "@x.com", ac.email);
        assertTrue(ac.three_number.startsWith("100"));
        assertEquals(ac.three_number, NpcCommon.mThreeNum);
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(a[0].getDatabasePath("app_data.db").getPath(), null, 0);
             Cursor c = d.rawQuery("select jwcontactid from wechat_login_rec where nickname=?", new String[]{n + 1})) {
            assertTrue(c.moveToFirst());
            assertEquals(ac.three_number, c.getString(0));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(a[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a[0].isFinishing());
    }
}
