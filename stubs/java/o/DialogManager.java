// Stand-in for the office engine: holds the engine's current dialog. The stand-in reads documents
// without a progress dialog, so it opens none itself; the host dismisses whatever is held here.
package o;

import android.app.Dialog;

public class DialogManager {
    public static Dialog currentDialog;
}
