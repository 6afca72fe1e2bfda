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
	FragmentActivity a;

	GifDrawable add(Fragment f, int gif) {
		a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		return (GifDrawable) ((ImageView) a.findViewById(gif)).getDrawable();
	}

	@Test
	public void frag1() {
		SendSoundWaveGuideFrag1 f = new SendSoundWaveGuideFrag1();
		GifDrawable d = add(f, R.id.iv_sound);
		d.stop();
		f.startAnimation();
		assertTrue(d.isRunning());
	}

	@Test
	public void frag2() {
		SendSoundWaveGuideFrag2 f = new SendSoundWaveGuideFrag2();
		f.startAnimation();
		f.setSendSoundWaveUI();
		GifDrawable d = add(f, R.id.iv_send_sound_wave);
		TextView t = (TextView) a.findViewById(R.id.tx_send_sound_wave1);
		assertNotEquals(a.getString(R.string.connectting_wifi), t.getText().toString());
		assertEquals(0, d.frame);
		assertFalse(d.isRunning());
		f.startAnimation();
		assertTrue(d.isRunning());
		f.setSendSoundWaveUI();
		assertEquals(a.getString(R.string.connectting_wifi), t.getText().toString());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tx_send_sound_wave2).getVisibility());
	}
}
