package shared;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Views of activity_open_zip_rar: the toolbar, its title and the ad area.
 */
public class ScreenBinding {
    public final Toolbar toolbar;
    public final AdBinding content;
    public final TextView title;

    public ScreenBinding(CoordinatorLayout root, AdBinding content, Toolbar toolbar, TextView title, int kind) {
        this.content = content;
        this.toolbar = toolbar;
        this.title = title;
    }
}
