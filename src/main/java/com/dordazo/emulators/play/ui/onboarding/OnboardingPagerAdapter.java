/*
 * Supplies the onboarding ViewPager with a fixed set of pages. Each page is a new
 * FragmentOnboardPage built from its index and the PagerListener given at construction, which lets
 * a page ask the host pager to step back.
 */
package com.dordazo.emulators.play.ui.onboarding;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dordazo.emulators.play.ui.fragment.FragmentOnboardPage;

public class OnboardingPagerAdapter extends FragmentPagerAdapter {
    private final PagerListener listener;

    public interface PagerListener {
        void onBackClicked();
    }


    public OnboardingPagerAdapter(@NonNull FragmentManager fm, int behavior, PagerListener listener) {
        super(fm, behavior);
        this.listener = listener;

    }

    @Override
    public int getCount() {
        // The count is fixed; FragmentOnboarding reads it to size its indicators and to detect the
        // last page.
        return 3;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return new FragmentOnboardPage(position, listener);
    }
}
