package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtenor.office.reader.R;

/**
 * Holds the bottom bar of the piclist_activity_album layout: the count, Done and the picked strip.
 */
public final class PiclistBottomBinding {
    public final TextView countText;
    public final View doneButton;
    public final LinearLayout selectedContainer;
    public final HorizontalScrollView selectedScroll;

    PiclistBottomBinding(View view) {
        countText = view.findViewById(R.id.count_text);
        doneButton = view.findViewById(R.id.RRdone);
        selectedContainer = view.findViewById(R.id.selected_container);
        selectedScroll = view.findViewById(R.id.selected_scroll);
    }
}
