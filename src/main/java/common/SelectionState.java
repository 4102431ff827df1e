package common;

import java.io.File;
import java.util.ArrayList;

/**
 * The file manager's clipboard: the files cut or copied (items), how (mode 1 copy, 2 cut) and
 * the folder they came from (current).
 */
public class SelectionState {
    public Object current;
    public int mode;
    public ArrayList<File> items;

    public SelectionState(int kind, char unused) {
    }
}
