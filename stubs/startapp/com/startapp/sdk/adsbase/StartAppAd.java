// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here. It shows no ad; the
// calls that RingtoneList makes do nothing.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
