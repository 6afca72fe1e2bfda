/*
 * Robolectric tests of the JSON that two stat events build with toJson: RegAccountEvent for every
 * AccountType, and SessionEnvEvent with and without a config object and a StatSpecifyReportedInfo.
 * Before each test a reflective hook sets SessionEnvEvent's static firstRun field to 1, so both
 * tests start from the same state whatever ran earlier.
 */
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
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		Field field = SessionEnvEvent.class.getDeclaredField("firstRun");
		field.setAccessible(true);
		field.set(null, 1);
	}

	@Test
	public void registerAccountEvent() throws Exception {
		// Indexed by AccountType ordinal; the fourth constant writes no type, so opt must give
		// null for it.
		String[] expectedTypes = {"qq", "mobile", "mail", null, "else"};
		for (AccountType accountType : AccountType.values()) {
			JSONObject json = new RegAccountEvent(context, 7, "u@x", accountType).toJson();
			JSONObject registration = json.getJSONObject("reg");
			assertEquals(1, json.getInt("et"));
			assertEquals("1.0", json.get(""));
			assertEquals("u@x", registration.get("acct"));
			assertEquals(expectedTypes[accountType.ordinal()], registration.opt("type"));
		}
		RegAccountEvent event = new RegAccountEvent(context, 7, "u@x", AccountType.MAIL);
		assertEquals(event.hashCode(), event.hashCode());
	}

	@Test
	public void sessionEnvironmentEvent() throws Exception {
		JSONObject config = new JSONObject("{\"k\":1}");
		JSONObject json = new SessionEnvEvent(context, 2, config, null).toJson();
		assertEquals(2, json.getInt("et"));
		assertSame(config, json.get("cfg"));
		assertEquals(1, json.get(""));
		assertTrue(json.has("sd") && json.has("sr"));
		assertEquals("com.espapertaapp", json.getJSONObject("app").get("pn"));
		// A null config drops both cfg and the value checked above; passing
		// StatSpecifyReportedInfo puts its third argument there and its first under ky.
		json = new SessionEnvEvent(context, 2, null, null).toJson();
		assertFalse(json.has("cfg") || json.has(""));
		json = new SessionEnvEvent(context, 2, null, new StatSpecifyReportedInfo("k", "ch", "9")).toJson();
		assertEquals("9", json.get(""));
		assertEquals("k", json.get("ky"));
	}
}
