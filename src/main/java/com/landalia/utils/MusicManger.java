/*
 * Plays the phone's default notification sound once, for a new message, using the application
 * context.
 */
package com.landalia.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;

import com.landalia.global.MyApp;

public class MusicManger {

	private static final MusicManger instance = new MusicManger();

	public static MusicManger getInstance() {
		return instance;
	}

	public void playMsgMusic() {
		Ringtone ringtone = RingtoneManager.getRingtone(MyApp.app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// getRingtone returns null when it cannot build a ringtone for the URI; then nothing
		// plays.
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
