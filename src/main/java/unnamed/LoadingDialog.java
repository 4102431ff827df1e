/*
 * Shows a ProgressDialog in the Progressbarstyle theme whose message is read from the fragment
 * arguments, so the text comes back when the framework recreates the fragment.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.obtenor.office.reader.R;

/**
 * A small progress dialog with a message that the user cannot cancel.
 */
public class LoadingDialog extends DialogFragment {
    /**
     * The framework calls this when it recreates the fragment; the saved arguments still hold the
     * message.
     */
    public LoadingDialog() {
    }

    public LoadingDialog(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.Progressbarstyle);
        // A fragment built through the empty constructor has no arguments, so the message falls
        // back to an empty string.
        dialog.setMessage(getArguments() == null ? "" : getArguments().getString("message"));
        return dialog;
    }
}
