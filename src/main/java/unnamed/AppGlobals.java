package unnamed;

import android.content.Context;

/** Premium state and night mode read by the onboarding and the shared-images splash. */
public class AppGlobals {
    /** Loaded from the preferences (LocaleHelper.loadPremium); only a verified purchase sets it. */
    public static boolean isPurchased = false;

    public static boolean isNightMode(Context context) {
        return LocaleHelper.isNightMode(context);
    }
}
