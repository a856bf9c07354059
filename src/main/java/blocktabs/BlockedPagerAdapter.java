/*
 * Supplies a ViewPager2 with exactly one page. Each position gets a fresh BlockedTagsFragment, so
 * getItemCount and createFragment must change together if pages are added.
 */
package blocktabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Pages of BlockedActivity: one page, the blocked tags.
 */
public final class BlockedPagerAdapter extends FragmentStateAdapter {

    public BlockedPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        return new BlockedTagsFragment();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
