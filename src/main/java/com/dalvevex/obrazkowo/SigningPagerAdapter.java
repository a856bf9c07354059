package com.dalvevex.obrazkowo;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import app.util.AppUtils;

/**
 * Adapter responsible for dynamically providing the fragments to be displayed
 * within the authentication {@link ViewPager2}.
 */
public final class SigningPagerAdapter extends FragmentStateAdapter {
    /**
     * Host provided reference.
     */
    public final SigningActivity activity;

    /**
     * Constructs the authentication pager adapter.
     *
     * @param activity the {@link SigningActivity} context reference.
     * @param fragmentActivity the hosting activity required to maintain fragment state.
     */
    public SigningPagerAdapter(SigningActivity activity, SigningActivity fragmentActivity) {
        // fragmentActivity is the activity whose fragment state this adapter keeps.
        super(fragmentActivity);
        this.activity = activity;
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 0 is always the login page, and every other position gets a registration page.
        if (position == 0) {
            return new LoginFragment();
        }

        ViewPager2 pager = activity.viewPager;
        // Captcha is turned on only when Google Play services are available on the device.
        boolean captchaEnabled = AppUtils.isGooglePlayServicesAvailable(activity.getApplicationContext());

        RegistrationFragment fragment = new RegistrationFragment();
        fragment.viewPager = pager;
        fragment.captchaEnabled = captchaEnabled;

        return fragment;
    }

    @Override
    public int getItemCount() {
        // There is one page per Tab value, so adding a Tab adds another registration page.
        return SigningActivity.Tab.values().length;
    }

}
