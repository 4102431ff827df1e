package unnamed;

/** Remote-config defaults for the onboarding: banner network and the subscription page (off). */
public class AppConfig {
    public static String adNetwork = "admob";
    public static boolean showSubscription = false;
}
