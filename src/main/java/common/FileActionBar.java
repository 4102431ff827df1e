package common;

import android.view.View;

/**
 * The bottom bar's action buttons; the visible folder shows those that fit its selection.
 */
public class FileActionBar {
    public View cutButton;
    public View copyButton;
    public View pasteButton;
    public View selectAllButton;
    public View renameButton;
    public View shareButton;
    public View deleteButton;
    public View createButton;
    public String path;
}
