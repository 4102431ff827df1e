/*
 * Looks up every view of the permission screen body once, in the private constructor, and exposes
 * them as final fields. bind is the only way to build one. Each lookup goes through find, which
 * fails at once with the resource name when a view is absent, and WelcomeBinding reuses that same
 * helper.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the permission_content layout (the body of activity_ask_permission).
 */
public final class PermissionContentBinding {
    private final View rootView;
    public final Button btnGrant;
    public final Button btnSettings;
    public final Button btnManageFiles;
    public final TextView txtPrivacy;
    public final TextView txtTitle;
    public final TextView txtSubtitle;
    public final ProgressBar progressBar;
    public final ConstraintLayout startLayout;
    public final LinearLayout permissionLayout;
    public final LinearLayout manageStorageLayout;
    public final ImageView imgWelcome;

    private PermissionContentBinding(View rootView) {
        this.rootView = rootView;
        // Lookups run in field order, so when several views are missing, the exception names the
        // first one in this sequence.
        btnGrant = find(rootView, R.id.btn_grant);
        btnSettings = find(rootView, R.id.btn_settings);
        btnManageFiles = find(rootView, R.id.btn_manage_files);
        txtPrivacy = find(rootView, R.id.txt_privacy);
        txtTitle = find(rootView, R.id.txt_title);
        txtSubtitle = find(rootView, R.id.txt_subtitle);
        progressBar = find(rootView, R.id.progress_bar);
        startLayout = find(rootView, R.id.start_layout);
        permissionLayout = find(rootView, R.id.permission_layout);
        manageStorageLayout = find(rootView, R.id.manage_storage_layout);
        imgWelcome = find(rootView, R.id.img_welcome);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    static <T extends View> T find(View root, int id) {
        // The generic return lets a caller assign the result to any View subtype without a cast. A
        // view of the wrong type fails with ClassCastException at the caller's assignment, not
        // here.
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName gives the package:type/name form of the id, so the message points
            // straight at the layout entry that is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    public static PermissionContentBinding bind(View view) {
        return new PermissionContentBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
