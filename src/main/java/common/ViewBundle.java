/*
 * Holds the file manager screen's button bar, content holder, folder-name label and toolbar. It
 * only stores them.
 */
package common;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * activity_file_manager: the button bar, the content holder, the folder name and the toolbar.
 */
public class ViewBundle {
    public final ButtonBarBinding buttonBar;
    public final ViewGroupHolder content;
    public final TextView folderName;
    public final Toolbar toolbar;

    /**
     * The root layout and kind are accepted but not stored.
     */
    public ViewBundle(CoordinatorLayout root, ButtonBarBinding buttonBar, ViewGroupHolder content, TextView folderName, Toolbar toolbar, int kind) {
        this.buttonBar = buttonBar;
        this.content = content;
        this.folderName = folderName;
        this.toolbar = toolbar;
    }
}
