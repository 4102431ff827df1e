/*
 * Plain holder for eight bottom-bar buttons; with no constructor, every field stays null until a
 * caller assigns it.
 */
package common;

import android.widget.ImageButton;

/**
 * The file manager's bottom bar buttons.
 */
public class ButtonBarBinding {
    public ImageButton buttonCopy;
    public ImageButton buttonCreate;
    public ImageButton buttonCut;
    public ImageButton buttonDelete;
    public ImageButton buttonPaste;
    public ImageButton buttonRename;
    public ImageButton buttonSelectAll;
    public ImageButton buttonShare;
}
