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
    MyApp a;
    ISetting s;
    Contact c;
    List<SystemMessage2> l;

    @Before
    public void init() {
        a = MyApp.app;
        s = P2PManager.getInstance().getSetting();
        NpcCommon.mThreeNum = "0456";
        SettingListener.setMonitorID("");
        c = new Contact();
        c.contactId = "123";
        FList.getInstance().insert(c);
        l = ReflectionHelpers.getField(SystemMessageCenter.getInstance(), "messages");
        l.clear();
    }

    Intent br(String act) {
        Intent f = null;
        for (Intent i : shadowOf(a).getBroadcastIntents())
            if (("com.espapertaapp." + act).equals(i.getAction())) f = i;
        return f;
    }

    String row(String sql) {
        try (SQLiteDatabase d = a.openOrCreateDatabase("app_data.db", 0, null); Cursor r = d.rawQuery(sql, null)) {
            String o = r.getCount() + ":";
            if (r.moveToLast()) for (int i = 0; i < r.getColumnCount(); i++) o += r.getString(i) + "|";
            return o;
        }
    }

    SharedPreferences sp(String f) {
        return a.getSharedPreferences(f, 0);
    }

    byte[] j(String s) {
        return s.replace('\'', '"').getBytes();
    }

    void call() {
        s.vRetCustomCmd(123, 0, "anerfa:call".getBytes());
    }

    @Test
    public void message() {
        MediaPlayer[] p = {null};
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((m, sh) -> p[0] = m);
        ((AudioManager) a.getSystemService("audio")).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        s.vRetMessage("98765", "no");
        assertNull(p[0]);
        assertNull(br("refresh.contants"));
        s.vRetMessage("123", "hi");
        assertEquals("1:123|0456|hi|0456|-1|4|",
                row("select fromId,toId,msg,activeUser,msgFlag,msgState from message"));
        assertEquals(1, c.messageCount);
        assertNotNull(br("refresh.contants"));
        assertTrue(p[0].isPlaying());
    }

    @Test
    public void alarm() {
        s.vRetCustomCmd(123, 0, "anerfa:disconnect".getBytes());
        assertEquals("123", br("RET_CUSTOM_CMD_DISCONNECT").getStringExtra("contactId"));
        assertNull(br("USER_DEFINDE_MESSAGE"));
        call();
        assertEquals("1:123|13|0456|-1|", row("select deviceId,alarmType,activeUser,alarmGroup from alarm_record"));
        assertNotNull(br("REFRESH_ALARM_RECORD"));
        assertEquals(123, br("USER_DEFINDE_MESSAGE").getIntExtra("fromwhichdevice", 0));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AlarmWithPictrueActivity.class.getName(), i.getComponent().getClassName());
        AlarmWithPictrueActivity v = Robolectric.buildActivity(AlarmWithPictrueActivity.class, i).setup().get();
        assertEquals("123", ((TextView) v.findViewById(R.id.tv_alarm_id)).getText().toString());
    }

    @Test
    public void quiet() {
        s.vRetCustomCmd(123, 0, "x".getBytes());
        assertNotNull(br("USER_DEFINDE_MESSAGE"));
        c.notifyType = 1;
        call();
        c.notifyType = 0;
        SettingListener.setMonitorID("123");
        call();
        assertNull(br("MONITOR_NEWDEVICEALARMING"));
        SettingListener.setMonitorID("77");
        call();
        Intent m = br("MONITOR_NEWDEVICEALARMING");
        assertEquals("123", ((AlarmMessage) m.getSerializableExtra("alarmMessage")).deviceId);
        SettingListener.setMonitorID("");
        long t = System.currentTimeMillis();
        sp("app_settings").edit().putLong("ignore_alarm_time", t - 5000).commit();
        call();
        assertEquals("1:4|", row("select count(*) from alarm_record"));
        assertNull(shadowOf(a).getNextStartedActivity());
        sp("app_settings").edit().putLong("ignore_alarm_time", t - 11000).commit();
        call();
        assertNotNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void notice() {
        s.vRetSystemMsgNotify(7, 0x1004, j("{}"), 0);
        s.vRetSystemMsgNotify(8, 0x1005, j("{'title':'t'}"), 0);
        assertTrue(l.isEmpty());
        s.vRetSystemMsgNotify(9, 0x1005, j("{'topicVersion':'1','showOption':'1','optOption':'1','pageIndex':'1',"
                + "'url':'u','topicType':'2','title':'T','summary':'S','content':'C'}"), 0);
        SystemMessage2 m = l.get(0);
        assertEquals("9 T C u 0456", m.msgId + " " + m.title + " " + m.content + " " + m.url + " " + m.activeUser);
        assertSame(m, br("RET_REFRESH_SYSTEM_MESSAGE").getSerializableExtra("SystemMesgCenter"));
        assertEquals("9", sp("app_settings").getString("message_center_msg_id_0456", null));
        s.vRetFgP2PNotifyAppUpdate(3, new byte[0], 0);
        assertEquals("3", sp("app_settings").getString("need_update_app", null));
    }

    @Test
    public void auth() {
        String p = "{'cmd':102,'desID':123,'RsFlag':4,";
        s.vRetAuthManageMsgNotify(5, (byte) 0, j(p + "'modifyTime':9,'key':'permission','value':'2'}"), 0);
        assertEquals(2, (int) ReflectionHelpers.getField(c, "permission"));
        assertEquals(9, c.modifyTime);
        assertEquals("4", sp("device_sync").getString("last_upgrade_flag", null));
        assertEquals(5, sp("app_settings").getLong("permission_message_0456", 0));
        s.vRetAuthManageMsgNotify(6, (byte) 0, j("{'cmd':104,'desID':" + (456 | 1 << 31) + ",'deviceID':'123'}"), 0);
        assertTrue(c.isOpenAuthManage);
        s.vRetAuthManageMsgNotify(7, (byte) 0, j("{'cmd':201,'masterName':'M','msg':'hi','InviteCode':'k'}"), 0);
        ShareInviteMessage m = (ShareInviteMessage) l.get(0);
        assertEquals("M hi k 7 2", m.masterName + " " + m.message + " " + m.inviteCode + " " + m.msgId + " " + m.serviceType);
        s.vRetAuthManageMsgNotify(8, (byte) 0, j("{'cmd':103,'SessionID':'s','DeviceID':'123','InitPwd':'7b000000',"
                + "'DeviceType':'7','DeviceSubType':'1','isBind':'1'}"), 0);
        NetworkSuccessMsg n = (NetworkSuccessMsg) br("RET_CONFIG_NETWORK_SUCCESS").getSerializableExtra("NetworkSuccessMsg");
        assertEquals("123 123 7 1", n.deviceId + " " + n.initPwd + " " + n.deviceType + " " + n.isBind);
        s.vRetAuthManageMsgNotify(9, (byte) 0, j(p + "'modifyTime':10,'key':'delete'}"), 0);
        assertNull(FList.getInstance().isContact("123"));
    }
}
