package sow.aw;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a list of tabs; the subclass builds the page fragments.
 */
public abstract class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    public final List<sow.ai.TaskTabInfo> tabs;

    public TabFragmentPagerAdapter(FragmentManager fm, List<sow.ai.TaskTabInfo> tabs) {
        // Only the visible page is resumed; off-screen pages stay started but not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    public sow.ai.TaskTabInfo getTab(int position) {
        return tabs.get(position);
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero pages.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTab(position).getTitle();
    }
}
