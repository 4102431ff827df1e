package unnamed;

/** Remote-config defaults for the splash and result screens. */
public class RemoteConfigValues {
    public static long splashTimeout = 3000;
    public static String splashAdType = "app_open";
    public static boolean nativeAdDisabled = true;
    public static String bannerAdType = "admob";
}
