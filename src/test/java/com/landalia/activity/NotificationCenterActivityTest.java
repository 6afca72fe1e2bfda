package com.landalia.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.espapertaapp.R;
import com.messagecenter.SystemMessage2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterActivityTest {
    @Test
    public void showsMessageBackCloses() {
        SystemMessage2 m = new SystemMessage2();
        m.title = "Ti";
        m.content = "Co";
        m.time = 1700000000000L;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class)
                .putExtra("systemMesgCenter", m);
        Activity a = Robolectric.buildActivity(NotificationCenterActivity.class, i).setup().get();
        assertEquals("Ti", t(a, R.id.tx_title));
        assertEquals("Co", t(a, R.id.tx_content));
        assertTrue(t(a, R.id.tx_time).matches("2023-11-1[45] \\d\\d:\\d\\d:20"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static String t(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
