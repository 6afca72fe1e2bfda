/*
 * Checks how the "unable to connect" screen reacts to app broadcasts: one swaps in the manual
 * Wi-Fi connection step, while others and the back button close it. launch passes an AP device
 * network, connect type 2 and the single-switch flag. sendAction starts a fresh activity before
 * broadcasting, so each action is checked on its own instance.
 */
package com.landalia.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.entity.ApDeviceNetwork;
import com.landalia.fragment.ManualConnectWifiFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnableConnectWifiActivityTest {
    UnableConnectWifiActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnableConnectWifiActivity.class)
                .putExtra("apDeviceNetwork", new ApDeviceNetwork("h", "p", 0, "12", "AP_12", "u", "v", "w"))
                .putExtra("connectType", 2).putExtra("isSwitchSingle", true);
        return Robolectric.buildActivity(UnableConnectWifiActivity.class, intent).setup().get();
    }

    UnableConnectWifiActivity sendAction(String action) {
        UnableConnectWifiActivity activity = launch();
        // Idling the looper delivers the prefixed action to the activity's receiver.
        activity.sendBroadcast(new Intent("com.espapertaapp." + action));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void shows() {
        UnableConnectWifiActivity activity = sendAction("REPLACE_MANUAL_CONNECT_WIFI");
        assertFalse(activity.isFinishing());
        // The manual fragment receives the intent's three values as arguments, and the title
        // becomes the second-step text.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragContainer);
        assertTrue(fragment instanceof ManualConnectWifiFrag);
        assertTrue(fragment.isVisible());
        Bundle arguments = fragment.getArguments();
        assertEquals("AP_12", ((ApDeviceNetwork) arguments.getSerializable("apDeviceNetwork")).getApWifiName());
        assertEquals(2, arguments.getInt("connectType"));
        assertTrue(arguments.getBoolean("isSwitchSingle"));
        assertEquals(activity.getString(R.string.second_step_connect_network),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.tx_ap_wifi_name));
    }

    @Test
    public void closes() {
        // Each of these four actions finishes its own fresh activity; the action name serves as
        // the failure message.
        for (String action : new String[]{"ADD_CONTACT_SUCCESS", "RADAR_SET_WIFI_SUCCESS", "EXIT_ADD_DEVICE", "RADAR_SET_WIFI_FAILED"})
            assertTrue(action, sendAction(action).isFinishing());
        UnableConnectWifiActivity activity = launch();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
