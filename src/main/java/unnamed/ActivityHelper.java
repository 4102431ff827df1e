package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.gms.ads.AdView;
import com.obtenor.office.reader.R;

/**
 * Per-screen set-up shared by the screens: night mode and locale, status/navigation bar and toolbar
 * colours, the keep-screen-on setting, banner loading, and the app folder.
 */
public class ActivityHelper {
    /** The app's output folder under the external storage root. */
    public static String appFolder = "/Document Reader";

    /** Status bar in the app's dark primary colour. */
    public static void applyStatusBar(Activity activity) {
        setBarColors(activity, ContextCompat.getColor(activity, R.color.colorPrimaryDark), false);
    }

    /** Theme mode 1 (light): light bars and toolbar with dark icons and text. */
    public static void applyThemeColors(Activity activity, Toolbar toolbar) {
        int light = ContextCompat.getColor(activity, R.color.base_bar_light);
        setBarColors(activity, light, true);
        if (toolbar != null) {
            toolbar.setBackgroundColor(light);
            toolbar.setTitleTextColor(Color.BLACK);
        }
    }

    /** The status bar takes the toolbar's colour, with icons that stay readable on it. */
    public static void styleToolbar(Activity activity, Toolbar toolbar) {
        int color = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
        Drawable background = toolbar == null ? null : toolbar.getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        setLightIcons(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, ColorUtils.calculateLuminance(color) > 0.5);
    }

    /** Per-screen set-up: keeps the screen on when the setting asks for it. */
    public static void prepare(Activity activity) {
        if (LocaleHelper.isKeepScreenOn(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** An AdMob banner in the container; the placeholder shows until an ad comes (see BannerAdLoader). */
    public static AdView loadBanner(Activity activity, ViewGroup container, View placeholder) {
        return BannerAdLoader.show(activity, new AdView(activity), BannerAdLoader.sizeFor(activity, 1),
                container, placeholder, null);
    }

    static void setBarColors(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
        setLightIcons(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, darkIcons);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setLightIcons(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, darkIcons);
        }
    }

    static void setLightIcons(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
