package com.landalia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.espapertaapp.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.NpcCommon;
import com.libhttp.entity.GetAdvertiseInfoResult;
import com.libhttp.http.HttpMethods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    static final String[] P = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
    Intent l = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    @Before
    public void r() {
        HttpMethods.advertiseInfo = null;
        HttpMethods.advertiseInfoRequests = 0;
        NpcCommon.mThreeNum = "";
    }

    LogoActivity go(Intent i) {
        // as Android does, no onStart/onResume once onCreate finished it
        ActivityController<LogoActivity> c = Robolectric.buildActivity(LogoActivity.class, i).create();
        return c.get().isFinishing() ? c.get() : c.start().postCreate(null).resume().visible().get();
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    void to(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    void in(boolean perms) {
        Account a = new Account();
        a.three_number = "123";
        a.email = "e";
        AccountPersist.getInstance().setActiveAccount(app, a);
        RuntimeEnvironment.setQualifiers("zh-rCN");
        if (perms) shadowOf(app).grantPermissions(P);
    }

    void wifi(String s) {
        WifiInfo w = ShadowWifiInfo.newInstance();
        shadowOf(w).setSSID(s);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(w);
    }

    @Test
    public void start() {
        go(l);
        Intent i = next();
        to(MainActivity.class, i);
        assertFalse(i.getBooleanExtra("isConnectApWifi", true));
        in(false);
        wifi("AP_1234567");
        go(l);
        assertTrue(next().getBooleanExtra("isConnectApWifi", false));
        Account a = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertEquals("0517401", a.three_number);
        assertEquals("", a.email);
        assertEquals("0517401", NpcCommon.mThreeNum);
        wifi("Home");
        go(l);
        assertFalse(next().getBooleanExtra("isConnectApWifi", true));
    }

    @Test
    public void debugHost() {
        app.getSharedPreferences("gwell_debug", 0).edit().putString("indexHost", "b").putString("lastIndexHost", "a").commit();
        go(l);
        ShadowLooper.idleMainLooper();
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        to(LoginActivity.class, next());
        assertNull(next());
        app.getSharedPreferences("gwell_debug", 0).edit().putString("lastIndexHost", "b").commit();
        go(l);
        to(MainActivity.class, next());
    }

    Intent await() throws Exception {
        to(MainActivity.class, next());
        Intent i = null;
        for (int n = 0; i == null && n < 100; n++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            i = next();
        }
        to(AlarmWithPictrueActivity.class, i);
        return i;
    }

    @Test
    public void alarm() throws Exception {
        in(true);
        go(new Intent(l).setData(Uri.parse("x://a?pushInfoType=12&gwId=77&gwCapNum=2&gwCapDir=d")));
        Intent i = await();
        assertEquals(77, i.getIntExtra("alarm_id", 0));
        assertEquals(2, i.getIntExtra("imageCounts", 0));
        assertEquals("d", i.getStringExtra("picture"));
        go(new Intent(l).putExtra("gwId", "9").putExtra("gwType", "3"));
        assertEquals(3, await().getIntExtra("alarm_type", 0));
        assertEquals(0, HttpMethods.advertiseInfoRequests);
    }

    @Test
    public void ads() {
        in(true);
        go(l);
        ShadowLooper.idleMainLooper();
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        to(MainActivity.class, next());
        LogoActivity a = go(l);
        a.onADPresent();
        TextView s = a.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, s.getVisibility());
        a.onADTick(2500);
        assertEquals("Skip 3", s.getText().toString());
        assertNull(next());
        a.onADDismissed();
        to(MainActivity.class, next());
        go(l);
        app.sendBroadcast(new Intent("start_experience").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        to(MainActivity.class, next());
    }

    @Test
    public void adInfo() {
        in(false);
        HttpMethods.advertiseInfo = new GetAdvertiseInfoResult("1", "0");
        go(l);
        assertEquals(0, sp.getLastFetchWebAdsInterfaceTime(app));
        next();
        HttpMethods.advertiseInfo = new GetAdvertiseInfoResult("0", "0");
        go(l);
        Intent i = next();
        assertTrue(i.getBooleanExtra(LogoActivity.AD_IS_NEED_REQUEST_PERMISSION, false));
        assertFalse(sp.getIsNeedLoadAdsFlag(app));
        assertTrue(sp.getLastFetchWebAdsInterfaceTime(app) > 0);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        assertArrayEquals(P, shadowOf(m).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(P);
        go(l);
        assertFalse(next().getBooleanExtra(LogoActivity.AD_IS_NEED_REQUEST_PERMISSION, true));
        assertEquals(2, HttpMethods.advertiseInfoRequests);
    }
}
