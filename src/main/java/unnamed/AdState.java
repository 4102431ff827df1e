package unnamed;

/**
 * App-open ad state. The static fields steer support.AppOpenManager; an instance tracks one
 * splash ad on ReadIntermediateDocumentActivity (showing, paused, and since when).
 */
public class AdState {
    public static boolean skipNextAppOpen = false;
    public static boolean appOpenDisabled = false;
    public static boolean adClicked = false;
    public static boolean skipAppOpenOnStart = false;
    public static boolean holdAppOpenOnStart = false;
    public static boolean pauseAppOpenOnStart = false;
    public static boolean blockAppOpenOnStart = false;
    /** Epoch seconds of the last app-open dismissal. */
    public static long lastAppOpenDismissedAt = 0;
    public static long appOpenIntervalSeconds = 30;
    public static int maxAppOpenShows = 3;
    public static String splashAdType = "app_open";
    public static boolean splashLoadDeferred = false;

    public boolean showing;
    public boolean paused;
    public long startedAt;
}
