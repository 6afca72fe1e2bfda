/*
 * Opens the system-message screen for one message and checks that it shows the title, the content
 * and the formatted time, and that the back icon closes it.
 */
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
        SystemMessage2 message = new SystemMessage2();
        message.title = "Ti";
        message.content = "Co";
        // Epoch milliseconds. The pattern checked on tx_time accepts either of two days and any
        // hour and minute, since the local rendering depends on the JVM time zone; only the
        // seconds are fixed.
        message.time = 1700000000000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationCenterActivity.class)
                .putExtra("systemMesgCenter", message);
        Activity activity = Robolectric.buildActivity(NotificationCenterActivity.class, intent).setup().get();
        assertEquals("Ti", textOf(activity, R.id.tx_title));
        assertEquals("Co", textOf(activity, R.id.tx_content));
        assertTrue(textOf(activity, R.id.tx_time).matches("2023-11-1[45] \\d\\d:\\d\\d:20"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
