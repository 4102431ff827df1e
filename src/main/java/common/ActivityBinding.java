package common;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding of a screen with a toolbar and an included "content" layout.
 */
public class ActivityBinding {
    public View root;
    public ContentBinding content;
    public FloatingActionButton fab;
    public Toolbar toolbar;
    public TextView toolbarTitle;

    /** The text-to-PDF screen. The kind number has no further use. */
    public ActivityBinding(View root, ContentBinding content, FloatingActionButton fab, Toolbar toolbar, int kind) {
        this.root = root;
        this.content = content;
        this.fab = fab;
        this.toolbar = toolbar;
    }

    /** The Word/PowerPoint-to-PDF screen. */
    public ActivityBinding(View root, ContentBinding content, Toolbar toolbar, TextView toolbarTitle) {
        this.root = root;
        this.content = content;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /** The scanner's filter screen (activity_d_s_magic_filter), as ContentViewBinder binds it. */
    public static ActivityBinding bind(View view) {
        ContentBinding content = new ContentBinding((android.widget.ImageView) view.findViewById(com.obtenor.office.reader.R.id.image_view),
                unnamed.FilterBarBinding.bind(view.findViewById(com.obtenor.office.reader.R.id.top_layout)),
                unnamed.FilterBarBinding.bind(view.findViewById(com.obtenor.office.reader.R.id.bottom_layout)));
        return new ActivityBinding(view, content, (Toolbar) view.findViewById(com.obtenor.office.reader.R.id.toolbar), null);
    }

    public View getRoot() {
        return root;
    }
}
