package unnamed;

/** Premium state read by the onboarding. */
public class AppGlobals {
    /** Loaded from the preferences (LocaleHelper.loadPremium); only a verified purchase sets it. */
    public static boolean isPurchased = false;
}
