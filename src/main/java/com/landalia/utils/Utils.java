/*
 * Static helpers for time formatting, bit and hex conversion, locale checks, parsing debug
 * strings, login state and keeping the screen on.
 */
package com.landalia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	public static String ConvertTimeByLong(long time) {
		// Formats epoch milliseconds in the default time zone and locale, e.g. 0 gives "1970-01-01
		// 00:00:00" in UTC.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * The 8 bits of b; lowFirst puts bit 0 at index 0, otherwise bit 7 comes first.
	 */
	public static int[] getByteBinnery(byte b, boolean lowFirst) {
		int[] bits = new int[8];
		for (int i = 0; i < 8; i++) {
			// Example: b = 5 (00000101) gives [1,0,1,0,0,0,0,0] with lowFirst and
			// [0,0,0,0,0,1,0,1] without it.
			bits[lowFirst ? i : 7 - i] = (b >> i) & 1;
		}
		return bits;
	}

	public static byte[] hex2byte(String hex) {
		// Two hex digits make one byte, e.g. "0AFF" gives {10, -1}. An odd trailing digit is
		// ignored, and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static boolean isZh_CN(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// True only for zh with country CN; zh-TW and zh with no country give false.
		return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
	}

	// Debug data is "key=value" entries separated by ';' or '&', e.g. "ps=123;host=1"; "" when the key is absent.
	public static String resolveDebugData(String data, String key) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		for (String entry : data.split("[;&]")) {
			int eq = entry.indexOf('=');
			// eq > 0 skips entries with no key or no '='. Keys are trimmed before matching and the
			// first match wins, e.g. "ps=123;host=1" with key "host" gives "1".
			if (eq > 0 && entry.substring(0, eq).trim().equals(key)) {
				return entry.substring(eq + 1).trim();
			}
		}
		return "";
	}

	public static boolean verifyLogin() {
		Account account = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
		// Counts as signed in only when a saved account has a non-empty three_number.
		return account != null && !TextUtils.isEmpty(account.three_number);
	}

	public static void setKeepScreenOn(Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
