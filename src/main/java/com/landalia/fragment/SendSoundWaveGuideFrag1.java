/*
 * Inflates a guide page holding a GIF image and keeps that image's GifDrawable, so the host can
 * start the animation later through startAnimation.
 */
package com.landalia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.espapertaapp.R;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class SendSoundWaveGuideFrag1 extends BaseFragment {

	private GifImageView iv_sound;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send_soundwave_guide1,
				container, false);
		initUI(view);
		return view;
	}

	/**
	 * Set only in initUI, so it stays null until onCreateView has run.
	 */
	GifDrawable gifDrawable;

	private void initUI(View view) {
		iv_sound = (GifImageView) view.findViewById(R.id.iv_sound);
		// The cast requires the layout to give iv_sound a GifDrawable.
		gifDrawable = (GifDrawable) iv_sound.getDrawable();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Call only after onCreateView, since the drawable is used here without a null check.
	 */
	public void startAnimation() {
		gifDrawable.start();
	}
}
