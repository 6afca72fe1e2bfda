/*
 * Shows short toasts. The text variant may be called from any thread and reposts itself to the
 * main looper when needed.
 */
package com.landalia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class T {

	public static void showShort(Context context, int resId) {
		// Unlike the text overload, this one makes the toast on the calling thread.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(final Context context, final CharSequence text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {// e.g. a JS bridge thread: toast on the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showShort(context, text);
				}
			});
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
