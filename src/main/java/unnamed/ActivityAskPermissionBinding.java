/*
 * Binds the activity_ask_permission views: bind looks up the toolbar and the included content view
 * on a given root and wraps the content in its own binding, while inflate creates the root first
 * and then binds it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.obtenor.office.reader.R;

/**
 * Holds the views of the activity_ask_permission layout: its toolbar and the included content.
 */
public final class ActivityAskPermissionBinding {
    private final View rootView;
    public final Toolbar toolbar;
    public final PermissionContentBinding content;

    private ActivityAskPermissionBinding(View rootView, Toolbar toolbar, PermissionContentBinding content) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.content = content;
    }

    public static ActivityAskPermissionBinding bind(View view) {
        Toolbar toolbar = PermissionContentBinding.find(view, R.id.toolbar);
        // The content view is found on the outer root and then handed to
        // PermissionContentBinding.bind, which resolves the inner views.
        View content = PermissionContentBinding.find(view, R.id.content);
        return new ActivityAskPermissionBinding(view, toolbar, PermissionContentBinding.bind(content));
    }

    public static ActivityAskPermissionBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ask_permission, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
