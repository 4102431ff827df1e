/*
 * Maps a layout id to its binding: setContentView and inflate first put the layout on screen or
 * into a parent, find the view that is the layout's root, and pass it with the id to bind, whose
 * switch calls that binding class's bind. A layout with no case throws IllegalArgumentException
 * naming the layout entry. T is whatever type the caller assigns to, so a mismatched binding type
 * fails only with a ClassCastException at the call site.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtenor.office.reader.R;

/**
 * Sets or inflates a layout and returns its binding, like DataBindingUtil: the layout selects the
 * binding class, whose static bind(View) binds the layout's root.
 */
public class ContentViewBinder {

    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView adds the layout as the last child of android.R.id.content, so that child
        // is the layout's root.
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // With attachToParent the inflater returns parent itself, not the new view, so the freshly
        // added root is taken as parent's last child; otherwise the inflated view is already the
        // root.
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T> T bind(View root, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_ask_permission:
                return (T) ActivityAskPermissionBinding.bind(root);
            case R.layout.piclist_activity_album:
                return (T) PiclistActivityAlbumBinding.bind(root);
            case R.layout.piclist_item_selected:
                return (T) PiclistItemSelectedBinding.bind(root);
            case R.layout.activity_d_s_magic_filter:
                return (T) common.ActivityBinding.bind(root);
            case R.layout.activity_d_s_folder:
                return (T) ActivityFolderBinding.bind(root);
            case R.layout.activity_d_s_camera:
                return (T) ActivityDsCameraBinding.bind(root);
            case R.layout.activity_d_s_camera_image_preview:
                return (T) DSCameraImagePreviewBinding.bind(root);
            case R.layout.activity_d_s_file:
                return (T) ActivityDsFileBinding.bind(root);
            case R.layout.activity_d_s_slide_show:
                return (T) ActivitySlideShowBinding.bind(root);
            case R.layout.dialog_ds_share:
                return (T) DialogShareBinding.bind(root);
            case R.layout.dialog_delete:
                return (T) DialogDeleteBinding.bind(root);
            case R.layout.your_custom_view:
                return (T) DialogSortBinding.bind(root);
            default:
                throw new IllegalArgumentException("No binding for layout " + root.getResources().getResourceEntryName(layoutId));
        }
    }
}
