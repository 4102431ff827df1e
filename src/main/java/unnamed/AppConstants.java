package unnamed;

/**
 * Launch state, the premium flag and purchase constants shared by the splash, result and premium screens.
 * isPremium is loaded from the preferences (LocaleHelper.loadPremium); only a verified purchase sets it.
 */
public class AppConstants {
    public static int adClickCount = 0;
    public static String launchType = "START";
    public static boolean isPremium = false;
    /** The in-app product that unlocks premium. */
    public static String productId = "premium";
    /**
     * The public key purchases are verified with. None is configured, so no purchase verifies; only a
     * test sets its own key here.
     */
    public static String base64Key = "";
}
