/*
 * Serves a fixed list of pre-built views as ViewPager2 pages.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows already inflated views as the pages of a ViewPager2, each filling the pager.
 */
public class WelcomePagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List pageViews;

    public WelcomePagerAdapter(List pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the position as
        // viewType and a holder is never reused for another page; page 2 is created with viewType
        // 2 and gets pageViews.get(2).
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewPager2 requires every page to fill the pager, so MATCH_PARENT params are set on the
        // view before it is wrapped.
        View page = (View) pageViews.get(viewType);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    /**
     * Nothing to bind: each page view arrives already built.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return pageViews.size();
    }
}
