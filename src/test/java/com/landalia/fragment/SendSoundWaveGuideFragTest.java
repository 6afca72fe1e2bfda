/*
 * Robolectric tests for the two sound-wave guide fragments. addFragment attaches a fragment to a
 * bare FragmentActivity, runs the transaction at once and returns the GifDrawable of the named
 * image view. Each test then stops or inspects that GIF, calls the fragment's startAnimation or
 * setSendSoundWaveUI, and checks that the GIF runs and the labels change.
 */
package com.landalia.fragment;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.espapertaapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class SendSoundWaveGuideFragTest {
	FragmentActivity activity;

	GifDrawable addFragment(Fragment fragment, int gif) {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Without running the pending transaction now, the fragment's views would not exist yet
		// and the lookup below would find nothing.
		activity.getSupportFragmentManager().executePendingTransactions();
		return (GifDrawable) ((ImageView) activity.findViewById(gif)).getDrawable();
	}

	@Test
	public void firstGuideFragment() {
		SendSoundWaveGuideFrag1 fragment = new SendSoundWaveGuideFrag1();
		GifDrawable drawable = addFragment(fragment, R.id.iv_sound);
		drawable.stop();
		fragment.startAnimation();
		assertTrue(drawable.isRunning());
	}

	@Test
	public void secondGuideFragment() {
		SendSoundWaveGuideFrag2 fragment = new SendSoundWaveGuideFrag2();
		// These calls come before the fragment has a view, so they must not throw; the asserts
		// after attaching show the fresh view starts stopped at frame 0 with its default text.
		fragment.startAnimation();
		fragment.setSendSoundWaveUI();
		GifDrawable drawable = addFragment(fragment, R.id.iv_send_sound_wave);
		TextView textView = (TextView) activity.findViewById(R.id.tx_send_sound_wave1);
		assertNotEquals(activity.getString(R.string.connectting_wifi), textView.getText().toString());
		assertEquals(0, drawable.frame);
		assertFalse(drawable.isRunning());
		fragment.startAnimation();
		assertTrue(drawable.isRunning());
		fragment.setSendSoundWaveUI();
		assertEquals(activity.getString(R.string.connectting_wifi), textView.getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.tx_send_sound_wave2).getVisibility());
	}
}
