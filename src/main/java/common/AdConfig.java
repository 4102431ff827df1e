package common;

/**
 * Remote-config defaults for ads. adsRemoved is loaded from the preferences with the premium flag
 * (unnamed.LocaleHelper.loadPremium); only a purchase sets it.
 */
public class AdConfig {
    /** 1: an interstitial on every exit from a direct open; 0: only when one is ready. */
    public static int adMode = 0;
    public static String adFormat = "interstitial";
    public static boolean adsRemoved = false;
    public static String splashAdType = "app_open";
    public static boolean showLanguageSelection = false;
    public static long resumeDelayMillis = 3000;
}
