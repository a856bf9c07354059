/*
 * Shows the blocked settings as swipeable tabs: a ViewPager2 fed by BlockedPagerAdapter, with
 * TabLayoutMediator keeping the TabLayout's tabs in step with the pages.
 */
package com.dalvevex.obrazkowo.preference.block;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.BaseActivity;

import blocktabs.BlockedPagerAdapter;

import tabconfig.TabConfigStrategy;

import com.google.android.material.tabs.TabLayoutMediator;

public class BlockedActivity extends BaseActivity {
    public static final int INITIAL_TAB = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blocked_settings);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new BlockedPagerAdapter(this));
        // attach must run after setAdapter, because TabLayoutMediator throws when the ViewPager2
        // has no adapter; TabConfigStrategy(7) configures each tab as it is created.
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigStrategy(7)).attach();
    }
}
