package common;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The file manager's content views: ad frame (third), breadcrumb list (fourth), ad text (fifth).
 */
public class ViewGroupHolder {
    public final FrameLayout third;
    public final RecyclerView fourth;
    public final TextView fifth;

    public ViewGroupHolder(FrameLayout adViewContainer, RecyclerView header, TextView adMessage, int kind) {
        third = adViewContainer;
        fourth = header;
        fifth = adMessage;
    }
}
