/*
 * Robolectric tests that drive the app's ISetting, taken from P2PManager, with the calls the P2P
 * core makes for messages, custom commands, system notices and authorization notices. Each test
 * checks what a call left behind: rows in app_data.db, broadcasts whose action starts with
 * com.espapertaapp., started activities, shared preferences, contact fields and the
 * SystemMessageCenter list. setUp fixes the current user as "0456" and a known device "123".
 */
package com.landalia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.TextView;
import com.espapertaapp.R;
import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.data.Contact;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.NetworkSuccessMsg;
import com.landalia.global.*;
import com.messagecenter.*;
import com.p2p.core.P2PManager;
import com.p2p.core.listener.ISetting;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

// Messages, alarms and notices as the P2P core hands them to the app's ISetting.
@RunWith(RobolectricTestRunner.class)
public class SettingListenerMessageTest {
    MyApp app;
    ISetting setting;
    Contact contact;
    List<SystemMessage2> messages;

    @Before
    public void setUp() {
        app = MyApp.app;
        setting = P2PManager.getInstance().getSetting();
        // The current user's id; it reappears in the toId and activeUser columns and in preference
        // keys such as message_center_msg_id_0456.
        NpcCommon.mThreeNum = "0456";
        SettingListener.setMonitorID("");
        contact = new Contact();
        contact.contactId = "123";
        FList.getInstance().insert(contact);
        // The private list is read by reflection and cleared, so get(0) in a test is the notice
        // that test produced.
        messages = ReflectionHelpers.getField(SystemMessageCenter.getInstance(), "messages");
        messages.clear();
    }

    /**
     * The latest broadcast with the prefixed action, or null when none was sent.
     */
    Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if (("com.espapertaapp." + action).equals(intent.getAction())) found = intent;
        return found;
    }

    /**
     * Returns the row count, a colon, then each column of the last row followed by "|": one row
     * 123,0456 gives "1:123|0456|"; the cursor closes before the database.
     */
    String row(String sql) {
        try (SQLiteDatabase database = app.openOrCreateDatabase("app_data.db", 0, null); Cursor cursor = database.rawQuery(sql, null)) {
            String result = cursor.getCount() + ":";
            if (cursor.moveToLast()) for (int i = 0; i < cursor.getColumnCount(); i++) result += cursor.getString(i) + "|";
            return result;
        }
    }

    SharedPreferences preferences(String name) {
        return app.getSharedPreferences(name, 0);
    }

    /**
     * Lets JSON be written with single quotes: {'a':'1'} becomes {"a":"1"}.
     */
    byte[] json(String text) {
        return text.replace('\'', '"').getBytes();
    }

    void call() {
        // The tests treat this command from device 123 as an alarm: it adds an alarm_record row.
        setting.vRetCustomCmd(123, 0, "anerfa:call".getBytes());
    }

    @Test
    public void message() {
        MediaPlayer[] players = {null};
        // Stub media info lets any data source load, and the create listener keeps the player the
        // app makes.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0] = player);
        ((AudioManager) app.getSystemService("audio")).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // A message from a device not in FList plays nothing and sends no refresh.
        setting.vRetMessage("98765", "no");
        assertNull(players[0]);
        assertNull(lastBroadcast("refresh.contants"));
        setting.vRetMessage("123", "hi");
        // Stored from 123 to the current user, with msgFlag -1 and msgState 4.
        assertEquals("1:123|0456|hi|0456|-1|4|",
                row("select fromId,toId,msg,activeUser,msgFlag,msgState from message"));
        assertEquals(1, contact.messageCount);
        assertNotNull(lastBroadcast("refresh.contants"));
        assertTrue(players[0].isPlaying());
    }

    @Test
    public void alarm() {
        // disconnect broadcasts the device id but not USER_DEFINDE_MESSAGE.
        setting.vRetCustomCmd(123, 0, "anerfa:disconnect".getBytes());
        assertEquals("123", lastBroadcast("RET_CUSTOM_CMD_DISCONNECT").getStringExtra("contactId"));
        assertNull(lastBroadcast("USER_DEFINDE_MESSAGE"));
        call();
        assertEquals("1:123|13|0456|-1|", row("select deviceId,alarmType,activeUser,alarmGroup from alarm_record"));
        assertNotNull(lastBroadcast("REFRESH_ALARM_RECORD"));
        assertEquals(123, lastBroadcast("USER_DEFINDE_MESSAGE").getIntExtra("fromwhichdevice", 0));
        // The alarm screen is opened with an intent that, once the activity is built, shows device
        // 123.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmWithPictrueActivity.class.getName(), intent.getComponent().getClassName());
        AlarmWithPictrueActivity activity = Robolectric.buildActivity(AlarmWithPictrueActivity.class, intent).setup().get();
        assertEquals("123", ((TextView) activity.findViewById(R.id.tv_alarm_id)).getText().toString());
    }

    @Test
    public void quiet() {
        // Any other command text still sends USER_DEFINDE_MESSAGE.
        setting.vRetCustomCmd(123, 0, "x".getBytes());
        assertNotNull(lastBroadcast("USER_DEFINDE_MESSAGE"));
        contact.notifyType = 1;
        call();
        contact.notifyType = 0;
        // The alarming device is the monitored one, so no MONITOR_NEWDEVICEALARMING is sent.
        SettingListener.setMonitorID("123");
        call();
        assertNull(lastBroadcast("MONITOR_NEWDEVICEALARMING"));
        SettingListener.setMonitorID("77");
        call();
        Intent intent = lastBroadcast("MONITOR_NEWDEVICEALARMING");
        assertEquals("123", ((AlarmMessage) intent.getSerializableExtra("alarmMessage")).deviceId);
        SettingListener.setMonitorID("");
        long now = System.currentTimeMillis();
        preferences("app_settings").edit().putLong("ignore_alarm_time", now - 5000).commit();
        call();
        // All four calls were recorded, but none started an activity; with ignore_alarm_time 11 s
        // back, the next call does.
        assertEquals("1:4|", row("select count(*) from alarm_record"));
        assertNull(shadowOf(app).getNextStartedActivity());
        preferences("app_settings").edit().putLong("ignore_alarm_time", now - 11000).commit();
        call();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notice() {
        // Type 0x1004, and a 0x1005 notice that lacks the other fields, add nothing.
        setting.vRetSystemMsgNotify(7, 0x1004, json("{}"), 0);
        setting.vRetSystemMsgNotify(8, 0x1005, json("{'title':'t'}"), 0);
        assertTrue(messages.isEmpty());
        setting.vRetSystemMsgNotify(9, 0x1005, json("{'topicVersion':'1','showOption':'1','optOption':'1','pageIndex':'1',"
                + "'url':'u','topicType':'2','title':'T','summary':'S','content':'C'}"), 0);
        SystemMessage2 message = messages.get(0);
        // msgId is the first argument as text, and activeUser is the current user.
        assertEquals("9 T C u 0456", message.msgId + " " + message.title + " " + message.content + " " + message.url + " " + message.activeUser);
        // The broadcast carries the same object, not a copy.
        assertSame(message, lastBroadcast("RET_REFRESH_SYSTEM_MESSAGE").getSerializableExtra("SystemMesgCenter"));
        // The last notice id is kept per user.
        assertEquals("9", preferences("app_settings").getString("message_center_msg_id_0456", null));
        setting.vRetFgP2PNotifyAppUpdate(3, new byte[0], 0);
        assertEquals("3", preferences("app_settings").getString("need_update_app", null));
    }

    @Test
    public void authorization() {
        String prefix = "{'cmd':102,'desID':123,'RsFlag':4,";
        // RsFlag 4 goes to device_sync, and the first argument, 5, goes to a per-user key.
        setting.vRetAuthManageMsgNotify(5, (byte) 0, json(prefix + "'modifyTime':9,'key':'permission','value':'2'}"), 0);
        assertEquals(2, (int) ReflectionHelpers.getField(contact, "permission"));
        assertEquals(9, contact.modifyTime);
        assertEquals("4", preferences("device_sync").getString("last_upgrade_flag", null));
        assertEquals(5, preferences("app_settings").getLong("permission_message_0456", 0));
        // desID is 456, the number in the current user's id, with bit 31 set; deviceID names the
        // contact that gets marked.
        setting.vRetAuthManageMsgNotify(6, (byte) 0, json("{'cmd':104,'desID':" + (456 | 1 << 31) + ",'deviceID':'123'}"), 0);
        assertTrue(contact.isOpenAuthManage);
        // An invitation notice becomes a ShareInviteMessage in the message list, with serviceType
        // 2 and msgId from the first argument.
        setting.vRetAuthManageMsgNotify(7, (byte) 0, json("{'cmd':201,'masterName':'M','msg':'hi','InviteCode':'k'}"), 0);
        ShareInviteMessage invite = (ShareInviteMessage) messages.get(0);
        assertEquals("M hi k 7 2", invite.masterName + " " + invite.message + " " + invite.inviteCode + " " + invite.msgId + " " + invite.serviceType);
        setting.vRetAuthManageMsgNotify(8, (byte) 0, json("{'cmd':103,'SessionID':'s','DeviceID':'123','InitPwd':'7b000000',"
                + "'DeviceType':'7','DeviceSubType':'1','isBind':'1'}"), 0);
        // A network setup success is broadcast as a NetworkSuccessMsg holding the values asserted
        // below.
        NetworkSuccessMsg networkSuccess = (NetworkSuccessMsg) lastBroadcast("RET_CONFIG_NETWORK_SUCCESS").getSerializableExtra("NetworkSuccessMsg");
        assertEquals("123 123 7 1", networkSuccess.deviceId + " " + networkSuccess.initPwd + " " + networkSuccess.deviceType + " " + networkSuccess.isBind);
        // key delete removes the device from FList.
        setting.vRetAuthManageMsgNotify(9, (byte) 0, json(prefix + "'modifyTime':10,'key':'delete'}"), 0);
        assertNull(FList.getInstance().isContact("123"));
    }
}
