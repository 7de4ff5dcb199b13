// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here. Only the call that
// RingtoneList makes, doing nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
