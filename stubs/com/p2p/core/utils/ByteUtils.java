// Stand-in for the P2P core library's com.p2p.core.utils.ByteUtils: byte work on the device protocol's
// replies (ints little-endian) and the URL helper for the cloud's web pages.
// Reply layout read here: [0] command, [1] option/result, then data; a sized reply carries its body length
// as an int and the body after it; the IP info reply holds the IPv4 address at 7..10 and the MAC at 11..16.
package com.p2p.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class ByteUtils {
	private static final int IP_OFFSET = 7;

	/** Throws if data is shorter than its header of headerLength bytes. */
	public static void checkHeader(byte[] data, int headerLength) {
		if (data == null || data.length < headerLength) {
			throw new IllegalArgumentException("short header");
		}
	}

	/** Throws if the body whose length is the int at offset does not fit after it. */
	public static void checkLength(byte[] data, int offset) {
		if (data.length < offset + 4 || data.length < offset + 4 + readInt(data, offset)) {
			throw new IllegalArgumentException("short body");
		}
	}

	public static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
				| (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
	}

	public static InetAddress toInetAddress(byte[] data) {
		byte[] ip = new byte[4];
		System.arraycopy(data, IP_OFFSET, ip, 0, 4);
		try {
			return InetAddress.getByAddress(ip);
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String toMacString(byte[] mac, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(String.format("%02X", mac[i] & 0xff));
		}
		return sb.toString();
	}

	/** The six MAC bytes at offset, joined with ':'. */
	public static String toMacString(byte[] data, int offset) {
		byte[] mac = new byte[6];
		System.arraycopy(data, offset, mac, 0, 6);
		return toMacString(mac, ":");
	}

	/** The page URL with the app's language and version as query. */
	public static String formatUrl(Context context, String url) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		Locale locale = context.getResources().getConfiguration().locale;
		return url + (url.contains("?") ? "&" : "?") + "lan=" + locale.getLanguage() + "&appVersion=" + version;
	}
}
