/*
 * Routes a bottom-bar click to whichever FolderFragment is on top of the shared stack at click
 * time, so one listener keeps working as folders are pushed and popped.
 */
package common;

import android.view.View;

import java.util.Stack;

/**
 * A bottom bar button: acts on the visible folder (the top of the stack).
 */
public class FileActionClickListener implements View.OnClickListener {
    private final Stack<FolderFragment> stack;
    private final int action;

    public FileActionClickListener(Stack<FolderFragment> stack, int action) {
        this.stack = stack;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // An empty stack means there is no visible folder, so the click does nothing.
        if (stack.isEmpty()) {
            return;
        }
        FolderFragment folder = stack.peek();
        // Action codes: 0 cut (clipboard mode 2), 1 copy (mode 1), 2 paste, 3 select all, 4
        // rename, 5 share, 6 delete, 7 create folder; any other value does nothing.
        switch (action) {
            case 0:
                folder.toClipboard(2);
                break;
            case 1:
                folder.toClipboard(1);
                break;
            case 2:
                folder.paste();
                break;
            case 3:
                folder.selectAll();
                break;
            case 4:
                folder.askName(true);
                break;
            case 5:
                folder.share();
                break;
            case 6:
                folder.delete();
                break;
            case 7:
                folder.askName(false);
                break;
        }
    }
}
