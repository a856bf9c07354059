package tabconfig;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import com.dalvevex.obrazkowo.R;

/**
 * Kind 7: the tabs of BlockedActivity; its one page lists the blocked tags.
 */
public final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {

    public final int kind;

    public TabConfigStrategy(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(R.string.blocked_tags_tab);
    }
}
