package common;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The file manager's content views: the ad frame, the breadcrumb list and the ad text.
 */
public class ViewGroupHolder {
    public final FrameLayout adViewContainer;
    public final RecyclerView header;
    public final TextView adMessage;

    public ViewGroupHolder(FrameLayout adViewContainer, RecyclerView header, TextView adMessage, int kind) {
        this.adViewContainer = adViewContainer;
        this.header = header;
        this.adMessage = adMessage;
    }
}
