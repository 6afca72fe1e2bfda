// Stand-in for the splash-ad SDK's com.qq.e.ads.splash.SplashAD: fetches and shows a splash ad. There is no
// ad service here, so the fetch ends, on the main looper, with onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
            final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad to show"));
            }
        });
    }
}
