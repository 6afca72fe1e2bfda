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
    UnableConnectWifiActivity go() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UnableConnectWifiActivity.class)
                .putExtra("apDeviceNetwork", new ApDeviceNetwork("h", "p", 0, "12", "AP_12", "u", "v", "w"))
                .putExtra("connectType", 2).putExtra("isSwitchSingle", true);
        return Robolectric.buildActivity(UnableConnectWifiActivity.class, i).setup().get();
    }

    UnableConnectWifiActivity send(String a) {
        UnableConnectWifiActivity u = go();
        u.sendBroadcast(new Intent("com.espapertaapp." + a));
        ShadowLooper.idleMainLooper();
        return u;
    }

    @Test
    public void shows() {
        UnableConnectWifiActivity u = send("REPLACE_MANUAL_CONNECT_WIFI");
        assertFalse(u.isFinishing());
        Fragment f = u.getSupportFragmentManager().findFragmentById(R.id.fragContainer);
        assertTrue(f instanceof ManualConnectWifiFrag);
        assertTrue(f.isVisible());
        Bundle b = f.getArguments();
        assertEquals("AP_12", ((ApDeviceNetwork) b.getSerializable("apDeviceNetwork")).getApWifiName());
        assertEquals(2, b.getInt("connectType"));
        assertTrue(b.getBoolean("isSwitchSingle"));
        assertEquals(u.getString(R.string.second_step_connect_network),
                ((TextView) u.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(u.findViewById(R.id.tx_ap_wifi_name));
    }

    @Test
    public void closes() {
        for (String a : new String[]{"ADD_CONTACT_SUCCESS", "RADAR_SET_WIFI_SUCCESS", "EXIT_ADD_DEVICE", "RADAR_SET_WIFI_FAILED"})
            assertTrue(a, send(a).isFinishing());
        UnableConnectWifiActivity u = go();
        u.findViewById(R.id.back_btn).performClick();
        assertTrue(u.isFinishing());
    }
}
