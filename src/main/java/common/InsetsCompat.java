package common;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/** Window insets: sets a view's insets listener (ViewCompat) and asks for the insets to be applied. */
public class InsetsCompat {
    /** Per-view holder kept for callers that read it; nothing is stored in it here. */
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyInsets(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }

    public static void setOnApplyListener(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }

    public static void setWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }

    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }

    public static void setPaddingInsets(View view, OnApplyWindowInsetsListener listener) {
        setOnApplyWindowInsetsListener(view, listener);
    }
}
