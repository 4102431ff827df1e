/*
 * Keeps the pages matched by the last submitted query and a cursor into them. A submit refills the
 * list and resets the cursor, the arrows step it with wraparound, and showMatch jumps the viewer
 * and writes "n/total" into the bar.
 */
package o;

import android.widget.Toast;

import com.daltevan.simplesearchview.SimpleSearchViewFullScreen;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

import java.util.ArrayList;
import java.util.List;

/** Finds the pages holding the query and moves between them with the bar's arrows. */
public class SearchQueryListener implements SimpleSearchViewFullScreen.OnQueryTextListener {
    private final RotatePDFActivity activity;
    /**
     * Starts empty, so a step taken before any search returns at once.
     */
    private List<Integer> matches = new ArrayList<>();
    private int index = 0;

    public SearchQueryListener(RotatePDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // findText's list replaces the old one, and index goes back to 0 so the first match reads
        // 1/N.
        matches = activity.pdfView.findText(query);
        index = 0;
        if (matches.isEmpty()) {
            activity.searchView.setSearchCount("0/0");
            Toast.makeText(activity, R.string.no_match_found, Toast.LENGTH_SHORT).show();
        } else {
            showMatch();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.isEmpty()) {
            // Clearing the text empties the list, so the arrows do nothing until the next submit.
            matches.clear();
            activity.searchView.setSearchCount("");
        }
        return false;
    }

    @Override
    public void onQueryTextStep(boolean forward) {
        if (matches.isEmpty()) {
            return;
        }
        // Going back adds size-1 instead of subtracting 1, which keeps the sum non-negative. With
        // 3 matches, stepping back from 0 gives (0+2)%3 = 2, and stepping forward from 2 gives 0.
        index = (index + (forward ? 1 : matches.size() - 1)) % matches.size();
        showMatch();
    }

    private void showMatch() {
        activity.pdfView.jumpTo(matches.get(index));
        activity.searchView.setSearchCount((index + 1) + "/" + matches.size());
    }
}
