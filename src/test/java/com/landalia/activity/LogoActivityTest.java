/*
 * Drives the splash screen through Robolectric to check where each kind of launch leads: a plain
 * start goes to MainActivity, a changed debug host to LoginActivity, alarm data to the alarm
 * picture screen, and a signed-in user through an ad wait. The helpers share one application and
 * read started intents from its shadow's queue. They seed an account, locale, permissions and
 * Wi-Fi name before a launch. Static ad and account fields are cleared before each test.
 */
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
    /**
     * The permissions of the ad flow, in the exact order adInfo expects MainActivity to request
     * them.
     */
    static final String[] AD_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferencesManager preferences = SharedPreferencesManager.getInstance();
    Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    @Before
    public void reset() {
        // These statics outlive a single test in the same JVM, and alarm and adInfo assert exact
        // request counts, so they start from null and 0 each time.
        HttpMethods.advertiseInfo = null;
        HttpMethods.advertiseInfoRequests = 0;
        NpcCommon.mThreeNum = "";
    }

    LogoActivity launch(Intent intent) {
        // as Android does, no onStart/onResume once onCreate finished it
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, intent).create();
        return controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
    }

    Intent next() {
        // Each call removes the oldest started intent from the application's queue, so calls walk
        // the starts in order and return null once none are left. Tests also call it only to
        // discard a start.
        return shadowOf(app).getNextStartedActivity();
    }

    void assertOpens(Class<?> activityClass, Intent intent) {
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
    }

    /**
     * Stores an active account and switches the locale qualifier to Simplified Chinese. With
     * permissions granted (ads), the launch then waits a second before MainActivity; without them
     * (adInfo), MainActivity opens at once.
     */
    void signIn(boolean grantPermissions) {
        Account account = new Account();
        account.three_number = "123";
        account.email = "e";
        AccountPersist.getInstance().setActiveAccount(app, account);
        RuntimeEnvironment.setQualifiers("zh-rCN");
        if (grantPermissions) shadowOf(app).grantPermissions(AD_PERMISSIONS);
    }

    void wifi(String ssid) {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    @Test
    public void start() {
        // No account stored yet: MainActivity opens at once, flagged as not on an AP network.
        launch(launchIntent);
        Intent intent = next();
        assertOpens(MainActivity.class, intent);
        assertFalse(intent.getBooleanExtra("isConnectApWifi", true));
        signIn(false);
        // On the AP_1234567 network the launch flags the AP connection and replaces the stored
        // account with the one asserted below, also copying its number into NpcCommon.mThreeNum.
        wifi("AP_1234567");
        launch(launchIntent);
        assertTrue(next().getBooleanExtra("isConnectApWifi", false));
        Account account = AccountPersist.getInstance().getActiveAccountInfo(app);
        assertEquals("0517401", account.three_number);
        assertEquals("", account.email);
        assertEquals("0517401", NpcCommon.mThreeNum);
        wifi("Home");
        launch(launchIntent);
        assertFalse(next().getBooleanExtra("isConnectApWifi", true));
    }

    @Test
    public void debugHost() {
        // indexHost differs from lastIndexHost, so nothing opens at once; LoginActivity opens
        // exactly once after one second of looper time. With both equal, MainActivity opens
        // directly.
        app.getSharedPreferences("gwell_debug", 0).edit().putString("indexHost", "b").putString("lastIndexHost", "a").commit();
        launch(launchIntent);
        ShadowLooper.idleMainLooper();
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpens(LoginActivity.class, next());
        assertNull(next());
        app.getSharedPreferences("gwell_debug", 0).edit().putString("lastIndexHost", "b").commit();
        launch(launchIntent);
        assertOpens(MainActivity.class, next());
    }

    /**
     * Consumes the immediate MainActivity start, then polls up to 100 times with 100 ms real
     * sleeps between looper drains, about ten seconds, for the alarm screen.
     */
    Intent await() throws Exception {
        assertOpens(MainActivity.class, next());
        Intent intent = null;
        for (int attempt = 0; intent == null && attempt < 100; attempt++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            intent = next();
        }
        assertOpens(AlarmWithPictrueActivity.class, intent);
        return intent;
    }

    @Test
    public void alarm() throws Exception {
        signIn(true);
        // Alarm data arrives as query parameters: gwId 77 becomes the int extra alarm_id, gwCapNum
        // 2 becomes imageCounts, and gwCapDir "d" becomes picture.
        launch(new Intent(launchIntent).setData(Uri.parse("x://a?pushInfoType=12&gwId=77&gwCapNum=2&gwCapDir=d")));
        Intent intent = await();
        assertEquals(77, intent.getIntExtra("alarm_id", 0));
        assertEquals(2, intent.getIntExtra("imageCounts", 0));
        assertEquals("d", intent.getStringExtra("picture"));
        // Alarm data can also arrive as string extras; the string "3" in gwType arrives as the int
        // alarm_type 3.
        launch(new Intent(launchIntent).putExtra("gwId", "9").putExtra("gwType", "3"));
        assertEquals(3, await().getIntExtra("alarm_type", 0));
        // Neither alarm launch asks for ad info, even though the user is signed in with
        // permissions.
        assertEquals(0, HttpMethods.advertiseInfoRequests);
    }

    @Test
    public void ads() {
        signIn(true);
        launch(launchIntent);
        ShadowLooper.idleMainLooper();
        assertNull(next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOpens(MainActivity.class, next());
        LogoActivity activity = launch(launchIntent);
        // The callbacks are called directly on a second launch. Presenting the ad shows the skip
        // view, and a tick with 2500 ms left reads "Skip 3", so 2.5 s is shown as 3.
        activity.onADPresent();
        TextView skipView = activity.findViewById(R.id.skip_view);
        assertEquals(View.VISIBLE, skipView.getVisibility());
        activity.onADTick(2500);
        assertEquals("Skip 3", skipView.getText().toString());
        assertNull(next());
        // Ticks alone never leave the screen; only dismissal opens MainActivity.
        activity.onADDismissed();
        assertOpens(MainActivity.class, next());
        launch(launchIntent);
        // On a third launch, the start_experience broadcast, limited to this package, also moves
        // on to MainActivity once the looper delivers it.
        app.sendBroadcast(new Intent("start_experience").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertOpens(MainActivity.class, next());
    }

    @Test
    public void adInfo() {
        signIn(false);
        // With this first result the last fetch time stays 0; the start the launch makes is
        // discarded.
        HttpMethods.advertiseInfo = new GetAdvertiseInfoResult("1", "0");
        launch(launchIntent);
        assertEquals(0, preferences.getLastFetchWebAdsInterfaceTime(app));
        next();
        HttpMethods.advertiseInfo = new GetAdvertiseInfoResult("0", "0");
        launch(launchIntent);
        Intent intent = next();
        // With the second result, the start asks MainActivity to request ad permissions, the
        // need-load flag is cleared and a fetch time is stored.
        assertTrue(intent.getBooleanExtra(LogoActivity.AD_IS_NEED_REQUEST_PERMISSION, false));
        assertFalse(preferences.getIsNeedLoadAdsFlag(app));
        assertTrue(preferences.getLastFetchWebAdsInterfaceTime(app) > 0);
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertArrayEquals(AD_PERMISSIONS, shadowOf(mainActivity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(AD_PERMISSIONS);
        launch(launchIntent);
        assertFalse(next().getBooleanExtra(LogoActivity.AD_IS_NEED_REQUEST_PERMISSION, true));
        // Three launches in all, but only two ad-info requests are counted.
        assertEquals(2, HttpMethods.advertiseInfoRequests);
    }
}
