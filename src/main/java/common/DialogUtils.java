package common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Styles a dialog's window and shows the dialog. Style 0 gives the window a transparent
 * background, so the dialog's own layout draws its card.
 */
public class DialogUtils {
    public static void show(int style, Window window, Dialog dialog) {
        if (window != null && style == 0) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }
}
