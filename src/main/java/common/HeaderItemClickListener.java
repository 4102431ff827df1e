/*
 * Pops the folder activity's back stack until the tapped breadcrumb entry is on top.
 */
package common;

import com.obtenor.office.reader.FolderFIleManagerActivity;

/**
 * A breadcrumb tap: goes back to that folder level.
 */
public class HeaderItemClickListener {
    private final FolderFIleManagerActivity activity;

    public HeaderItemClickListener(FolderFIleManagerActivity activity, int kind) {
        this.activity = activity;
    }

    public void onClick(int position) {
        // With four folders stacked, tapping position 1 pops two and leaves two; a negative
        // position pops nothing.
        while (position >= 0 && activity.backStack.size() > position + 1) {
            activity.popFragment(activity.backStack.peek());
        }
    }
}
