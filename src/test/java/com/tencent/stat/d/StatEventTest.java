package com.tencent.stat.d;

import static org.junit.Assert.*;

import android.content.Context;
import com.tencent.stat.StatConfig.AccountType;
import com.tencent.stat.StatSpecifyReportedInfo;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatEventTest {
	Context c = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		Field f = SessionEnvEvent.class.getDeclaredField("firstRun");
		f.setAccessible(true);
		f.set(null, 1);
	}

	@Test
	public void reg() throws Exception {
		String[] n = {"qq", "mobile", "mail", null, "else"};
		for (AccountType t : AccountType.values()) {
			JSONObject j = new RegAccountEvent(c, 7, "u@x", t).toJson();
			JSONObject r = j.getJSONObject("reg");
			assertEquals(1, j.getInt("et"));
			assertEquals("1.0", j.get(""));
			assertEquals("u@x", r.get("acct"));
			assertEquals(n[t.ordinal()], r.opt("type"));
		}
		RegAccountEvent e = new RegAccountEvent(c, 7, "u@x", AccountType.MAIL);
		assertEquals(e.hashCode(), e.hashCode());
	}

	@Test
	public void env() throws Exception {
		JSONObject cfg = new JSONObject("{\"k\":1}");
		JSONObject j = new SessionEnvEvent(c, 2, cfg, null).toJson();
		assertEquals(2, j.getInt("et"));
		assertSame(cfg, j.get("cfg"));
		assertEquals(1, j.get(""));
		assertTrue(j.has("sd") && j.has("sr"));
		assertEquals("com.espapertaapp", j.getJSONObject("app").get("pn"));
		j = new SessionEnvEvent(c, 2, null, null).toJson();
		assertFalse(j.has("cfg") || j.has(""));
		j = new SessionEnvEvent(c, 2, null, new StatSpecifyReportedInfo("k", "ch", "9")).toJson();
		assertEquals("9", j.get(""));
		assertEquals("k", j.get("ky"));
	}
}
