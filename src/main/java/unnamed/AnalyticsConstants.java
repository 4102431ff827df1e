package unnamed;

/** Names of the analytics event and parameter that record how the app was opened. */
public class AnalyticsConstants {
    public static final String EVENT_NAME = "app_open_source";
    public static final String PARAM_NAME = "source";
    public static final String PARAM_KEY = "source";
    public static final String SPLASH_OPEN = "SPLASH_OPEN";
}
