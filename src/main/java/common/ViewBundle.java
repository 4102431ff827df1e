package common;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * activity_file_manager: button bar (second), content (third), folder name (fourth), toolbar (fifth).
 */
public class ViewBundle {
    public final ButtonBarBinding second;
    public final ViewGroupHolder third;
    public final TextView fourth;
    public final Toolbar fifth;

    public ViewBundle(CoordinatorLayout root, ButtonBarBinding bar, ViewGroupHolder content, TextView folderName, Toolbar toolbar, int kind) {
        second = bar;
        third = content;
        fourth = folderName;
        fifth = toolbar;
    }
}
