package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A state pager adapter: a page reported as changed is built again, so edited pages redraw.
 */
public abstract class FragmentPagerAdapterBase extends FragmentStatePagerAdapter {
    public FragmentPagerAdapterBase(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public FragmentPagerAdapterBase(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
