/*
 * Passes the search bar's close event to the viewer's hideSearch. Opening needs no work here,
 * because ClickListener kind 2 hides the icons before it calls showSearch.
 */
package o;

import com.daltevan.simplesearchview.SimpleSearchViewFullScreen;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

/** Closing the search bar brings back the viewer's icons. */
public class SearchViewListener implements SimpleSearchViewFullScreen.SearchViewListener {
    private final RotatePDFActivity activity;

    public SearchViewListener(RotatePDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchViewShown() {
    }

    @Override
    public void onSearchViewClosed() {
        activity.hideSearch();
    }
}
