// Stand-in for the StartApp ad SDK: an ad service is not rebuilt here. It only takes the
// settings that RingtoneList passes to the splash.
package com.startapp.sdk.ads.splash;

public class SplashConfig {

    public enum Theme { DEEP_BLUE }

    public enum Orientation { PORTRAIT }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(int logoResId) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }
}
