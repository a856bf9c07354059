/*
 * Sign-in screen with two swipeable tabs, login and registration, held in a ViewPager2 fed by
 * SigningPagerAdapter. TabLayoutMediator labels each tab with the title string of the Tab constant
 * at the same position. The activationCode extra is kept in a public field.
 */
package com.dalvevex.obrazkowo;

import android.os.Bundle;
import android.view.Menu;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class SigningActivity extends BaseActivity {

    /**
     * Position of the login tab, 0 from its ordinal.
     */
    public static final int defaultTab = Tab.LOGIN.ordinal();

    /**
     * The {@link ViewPager2} that hosts the section contents.
     */
    public ViewPager2 viewPager;

    /**
     * The constant order must match the adapter's page order, since the mediator labels position n
     * with Tab.values()[n].
     */
    public enum Tab {
        LOGIN(R.string.login),
        REGISTRATION(R.string.registration);

        private final int titleResId;
        Tab(int titleResId) {
            this.titleResId = titleResId;
        }
        public int getTitleResId() {
            return titleResId;
        }
    }
    public String activationCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);

        //getting parameters
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Stays null when the screen is opened without an activationCode extra.
            activationCode = extras.getString("activationCode");
        }

        // Create the adapter that will return a fragment for each of the two sections.
        SigningPagerAdapter pagerAdapter = new SigningPagerAdapter(this, this);
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Each tab gets the title resource of the Tab constant at its position.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(Tab.values()[position].getTitleResId()));
        mediator.attach();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenu(menu);
    }
}
