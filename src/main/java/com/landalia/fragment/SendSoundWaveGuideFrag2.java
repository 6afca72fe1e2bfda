/*
 * Shows a guide page with two text labels and a GIF held stopped on its first frame until
 * startAnimation runs; setSendSoundWaveUI later swaps the first label to the connecting text and
 * hides the second.
 */
package com.landalia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.espapertaapp.R;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class SendSoundWaveGuideFrag2 extends BaseFragment {

	private TextView tx_send_sound_wave1, tx_send_sound_wave2;
	private GifImageView iv_send_sound_wave;
	private Context context;
	GifDrawable gifDrawable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_soundwave_guide2,
				container, false);
		context = getActivity();
		initUI(view);
		return view;
	}

	private void initUI(View view) {
		tx_send_sound_wave1 = (TextView) view
				.findViewById(R.id.tx_send_sound_wave1);
		tx_send_sound_wave2 = (TextView) view
				.findViewById(R.id.tx_send_sound_wave2);
		iv_send_sound_wave = (GifImageView) view
				.findViewById(R.id.iv_send_sound_wave);
		gifDrawable = (GifDrawable) iv_send_sound_wave
				.getDrawable();

		// Rewinding and stopping keeps the GIF from playing on its own as soon as it is shown.
		gifDrawable.seekToFrame(0);
		gifDrawable.stop();
	}

	public void setSendSoundWaveUI() {
		// getResources throws IllegalStateException while the fragment is detached, so the update
		// is skipped then.
		if (isAdded()) {
			tx_send_sound_wave1.setText(getResources().getString(
					R.string.connectting_wifi));
			// INVISIBLE keeps the label's space, so the rest of the layout does not shift.
			tx_send_sound_wave2.setVisibility(View.INVISIBLE);
		}
	}

	public void startAnimation() {
		// Before onCreateView the drawable is null, and the call does nothing.
		if (gifDrawable != null) {
			gifDrawable.start();
		}
	}
}
