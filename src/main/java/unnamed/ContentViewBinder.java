package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets or inflates a layout and returns its binding, like DataBindingUtil: the layout's resource
 * name selects the binding class, whose static bind(View) binds the layout's root.
 */
public class ContentViewBinder {
    static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        BINDINGS.put("activity_ask_permission", "unnamed.ActivityAskPermissionBinding");
        BINDINGS.put("piclist_activity_album", "unnamed.PiclistActivityAlbumBinding");
        BINDINGS.put("piclist_item_selected", "unnamed.PiclistItemSelectedBinding");
        BINDINGS.put("activity_d_s_magic_filter", "common.ActivityBinding");
        BINDINGS.put("activity_d_s_folder", "unnamed.ActivityFolderBinding");
        BINDINGS.put("activity_d_s_camera", "unnamed.ActivityDsCameraBinding");
        BINDINGS.put("activity_d_s_camera_image_preview", "unnamed.DSCameraImagePreviewBinding");
        BINDINGS.put("activity_d_s_file", "unnamed.ActivityDsFileBinding");
        BINDINGS.put("activity_d_s_slide_show", "unnamed.ActivitySlideShowBinding");
        BINDINGS.put("dialog_ds_share", "unnamed.DialogShareBinding");
        BINDINGS.put("dialog_delete", "unnamed.DialogDeleteBinding");
        BINDINGS.put("your_custom_view", "unnamed.DialogSortBinding");
    }

    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T> T bind(View root, int layoutId) {
        String layout = root.getResources().getResourceEntryName(layoutId);
        String bindingClass = BINDINGS.get(layout);
        if (bindingClass == null) {
            throw new IllegalArgumentException("No binding for layout " + layout);
        }
        try {
            Method bind = Class.forName(bindingClass).getMethod("bind", View.class);
            return (T) bind.invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind layout " + layout + " with " + bindingClass, e);
        }
    }
}
