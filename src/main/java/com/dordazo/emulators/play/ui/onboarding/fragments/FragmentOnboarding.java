/*
 * Runs the onboarding screen: a ViewPager of OnboardingPagerAdapter pages, an optional TabLayout,
 * three custom indicator views, and Next/Skip buttons that lead to a paywall. onPageSelected is
 * the central hook: it logs a per-page event, restyles the indicators and refreshes the button
 * label. initUI calls it for page 0 itself so the first page is handled at startup. Indicator
 * views, drawable ids and widths are set once by initCustomIndicator and read on every page
 * change. A window-insets listener shifts the skip button and bottom controls by the system bar
 * sizes, adding to margins captured once from the layout.
 */
package com.dordazo.emulators.play.ui.onboarding.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.onboarding.OnboardingPagerAdapter;
import com.games.library.utils.EventLogger;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;

public class FragmentOnboarding extends Fragment implements ViewPager.OnPageChangeListener {
    private int pagerItemsCount;
    /**
     * Null when the layout lacks any of the three indicator views; updateCustomIndicator then does
     * nothing.
     */
    private View[] indicatorViews;
    /**
     * Held from initUI until onDestroyView so updateCtaLabel can find the button, and cleared so a
     * destroyed view is not kept.
     */
    private View onboardingRootView;
    /**
     * The layout's original margins, captured before any insets are applied, so each inset pass
     * adds to these rather than to an already shifted margin.
     */
    private int skipBaseTopMargin;
    private int controlsBaseBottomMargin;
    /**
     * Resolved by name and 0 when no such drawable exists, in which case applyIndicatorBackground
     * leaves the background unchanged.
     */
    private int indicatorActiveDrawableId;
    private int indicatorInactiveDrawableId;
    /**
     * Pixel widths from 28dp and 8dp, computed with the screen density in initCustomIndicator.
     */
    private int indicatorActiveWidthPx;
    private int indicatorInactiveWidthPx;

    public FragmentOnboarding() {
        super(R.layout.fragment_onboarding);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        initUI(view);
    }

    @Override
    public void onDestroyView() {
        onboardingRootView = null;
        super.onDestroyView();
    }

    private void initUI(@NonNull View fragmentView) {
        onboardingRootView = fragmentView;
        ViewPager pager = fragmentView.findViewById(R.id.onboard_pager);
        pager.addOnPageChangeListener(this);
        // The child fragment manager owns the nested pages, and with this behavior only the
        // visible page reaches the resumed state. The back callback moves one page back with
        // animation.
        PagerAdapter adapter = new OnboardingPagerAdapter(
                getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                () -> pager.setCurrentItem(pager.getCurrentItem() - 1, true)
        );
        pager.setAdapter(adapter);
        pagerItemsCount = adapter.getCount();
        TabLayout dotsTabLayout = fragmentView.findViewById(R.id.dots_tab);
        // The dots tab is optional in the layout.
        if (dotsTabLayout != null) {
            dotsTabLayout.setupWithViewPager(pager, true);
        }
        initCustomIndicator(fragmentView, pagerItemsCount);

        // Advance to the next page, or open the paywall from the last one
        fragmentView.findViewById(R.id.tv_next).setOnClickListener(v -> {
            int currentPage = pager.getCurrentItem();

            // With three pages the last index is 2, so only that page turns Next into a paywall
            // request.
            if (currentPage != adapter.getCount() - 1) {
                pager.setCurrentItem(currentPage + 1, true);
            } else {
                requestOnboardingPaywall(v);
            }
        });

        View skipView = fragmentView.findViewById(R.id.tv_skip);
        skipView.setOnClickListener(this::requestOnboardingPaywall);
        setupInsets(fragmentView, skipView, fragmentView.findViewById(R.id.bottom_controls));
        // Runs the page-0 selection logic directly, so the first page gets its event and indicator
        // state.
        onPageSelected(0);
    }

    private void setupInsets(@NonNull View rootView, @NonNull View skipView, @NonNull View bottomControls) {
        ViewGroup.MarginLayoutParams skipParams = (ViewGroup.MarginLayoutParams) skipView.getLayoutParams();
        // Read once here; the listener below recomputes from these bases on every insets dispatch.
        skipBaseTopMargin = skipParams.topMargin;
        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) bottomControls.getLayoutParams();
        controlsBaseBottomMargin = bottomParams.bottomMargin;

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            // Top and side insets come from system bars plus display cutout. The bottom takes the
            // larger of that and the navigation bar inset, e.g. 0 and 48 gives 48 added to the
            // base bottom margin.
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            Insets bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

            int bottomInset = Math.max(systemInsets.bottom, bottomInsets.bottom);
            // Vertical padding is zero because top and bottom insets are applied as margins on the
            // skip button and controls instead.
            view.setPadding(systemInsets.left, 0, systemInsets.right, 0);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) skipView.getLayoutParams();
            int newTopMargin = skipBaseTopMargin + systemInsets.top;
            // Layout params are reassigned only on change, because setLayoutParams requests a new
            // layout each time.
            if (params.topMargin != newTopMargin) {
                params.topMargin = newTopMargin;
                skipView.setLayoutParams(params);
            }

            ViewGroup.MarginLayoutParams controlsParams = (ViewGroup.MarginLayoutParams) bottomControls.getLayoutParams();
            int newBottomMargin = controlsBaseBottomMargin + bottomInset;
            if (controlsParams.bottomMargin != newBottomMargin) {
                controlsParams.bottomMargin = newBottomMargin;
                bottomControls.setLayoutParams(controlsParams);
            }

            // Insets are returned unconsumed so child views still receive them.
            return insets;
        });

        // Posted so the request runs once the view is attached and can receive insets.
        rootView.post(() -> ViewCompat.requestApplyInsets(rootView));
    }

    /**
     * Asks MainActivity for the offering of the "first_login" placement, then opens the paywall in
     * its callback; the cast requires the fragment to be hosted by MainActivity.
     */
    private void requestOnboardingPaywall(View v) {
        ((MainActivity) requireActivity()).getCurrentOfferingForPlacement("first_login", () -> {
            openOnboardingPaywall(v);
            return Unit.INSTANCE;
        });
    }

    /**
     * Logs MAIN_PAYWALL, then either leaves onboarding for the main screen and launches the
     * paywall activity, or navigates to the billing screen with its type and return-to-main
     * arguments. Each navigation is guarded by the current-destination check, because navigate
     * throws when the action is not defined from the current destination.
     */
    private void openOnboardingPaywall(@NonNull View v) {
        NavController navController = Navigation.findNavController(v);
        EventLogger.INSTANCE.sendEvent("MAIN_PAYWALL");
        if (BuildHelper.showRevenueCatPaywall) {
            if (navController.getCurrentDestination() != null
                    && navController.getCurrentDestination().getId() == R.id.fragmentOnboarding2) {
                navController.navigate(R.id.action_fragmentOnboarding2_to_fragmentMain);
            }
            ((MainActivity) requireActivity()).launchPaywallActivity();
        } else if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.fragmentOnboarding2) {
            Bundle args = new Bundle();
            args.putInt("ARG_TYPE", 1);
            args.putBoolean("return_to_main_on_close", true);
            navController.navigate(R.id.action_fragmentOnboarding2_to_fragmentBilling2, args);
        }
    }

    private void initCustomIndicator(@NonNull View fragmentView, int itemsCount) {
        View indicator1 = fragmentView.findViewById(R.id.indicator_1);
        View indicator2 = fragmentView.findViewById(R.id.indicator_2);
        View indicator3 = fragmentView.findViewById(R.id.indicator_3);
        // All three views are needed; otherwise custom indicators are disabled entirely.
        if (indicator1 == null || indicator2 == null || indicator3 == null) {
            indicatorViews = null;
            return;
        }
        String packageName = requireContext().getPackageName();
        indicatorActiveDrawableId = getResources().getIdentifier("bg_onboarding_indicator_active", "drawable", packageName);
        indicatorInactiveDrawableId = getResources().getIdentifier("bg_onboarding_indicator_inactive", "drawable", packageName);
        indicatorViews = new View[]{indicator1, indicator2, indicator3};
        // At density 2.0 these become 56 px and 16 px.
        indicatorActiveWidthPx = dpToPx(28);
        indicatorInactiveWidthPx = dpToPx(8);

        for (int i = 0; i < indicatorViews.length; i++) {
            View indicator = indicatorViews[i];
            // Indicators past the page count are hidden and later skipped by
            // updateCustomIndicator.
            if (i >= itemsCount) {
                indicator.setVisibility(View.GONE);
                continue;
            }
            indicator.setVisibility(View.VISIBLE);
            // Page 0 starts active, full width and opaque; the others start narrow at 0.55 alpha.
            applyIndicatorBackground(indicator, i == 0);
            indicator.setAlpha(i == 0 ? 1f : 0.55f);

            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = (i == 0) ? indicatorActiveWidthPx : indicatorInactiveWidthPx;
            indicator.setLayoutParams(params);
        }
    }

    private void updateCustomIndicator(int position, boolean animated) {
        if (indicatorViews == null || indicatorViews.length == 0) {
            return;
        }
        // Clamps the position into the indicator range, e.g. 5 with three views becomes 2 and -1
        // becomes 0.
        int safePosition = Math.max(0, Math.min(position, indicatorViews.length - 1));
        for (int i = 0; i < indicatorViews.length; i++) {
            View indicator = indicatorViews[i];
            if (indicator.getVisibility() != View.VISIBLE) {
                continue;
            }
            boolean isActive = i == safePosition;
            int targetWidth = isActive ? indicatorActiveWidthPx : indicatorInactiveWidthPx;
            applyIndicatorBackground(indicator, isActive);
            // When not animated a zero duration makes the alpha jump straight to its target.
            indicator.animate()
                    .alpha(isActive ? 1f : 0.55f)
                    .setDuration(animated ? 180L : 0L)
                    .start();
            if (animated) {
                animateIndicatorWidth(indicator, targetWidth);
            } else {
                ViewGroup.LayoutParams params = indicator.getLayoutParams();
                params.width = targetWidth;
                indicator.setLayoutParams(params);
            }
        }
    }

    private void applyIndicatorBackground(@NonNull View indicator, boolean isActive) {
        int drawableId = isActive ? indicatorActiveDrawableId : indicatorInactiveDrawableId;
        if (drawableId != 0) {
            indicator.setBackgroundResource(drawableId);
        }
    }

    /**
     * Tweens the layout width from its current value over 180 ms, e.g. 16 to 56 px when a page
     * becomes active, and does nothing when it is already at the target.
     */
    private void animateIndicatorWidth(@NonNull View indicator, int targetWidth) {
        int startWidth = indicator.getLayoutParams().width;
        if (startWidth == targetWidth) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, targetWidth);
        animator.setDuration(180L);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = (int) animation.getAnimatedValue();
            indicator.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * Finds the Next button through the stored root, returns when the view is gone, and sets the
     * label only when the button is a TextView.
     */
    private void updateCtaLabel(int currentPosition) {
        View root = onboardingRootView;
        if (root == null) {
            return;
        }
        View nextButton = root.findViewById(R.id.tv_next);
        if (nextButton instanceof TextView) {
            ((TextView) nextButton).setText(R.string.next);
        }
    }

    private int dpToPx(int dp) {
        float scale = requireContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 8dp at density 1.5 gives 12.
        return Math.round(dp * scale);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* no-op */
    }

    @Override
    public void onPageSelected(int position) {
        // Indices 0 to 2 each log their own event; any other index logs nothing but still updates
        // the indicators and label.
        if (position == 0) {
            EventLogger.INSTANCE.sendEvent("FIRST_ONBOARDING");
        } else if (position == 1) {
            EventLogger.INSTANCE.sendEvent("SECOND_ONBOARDING");
        } else if (position == 2) {
            EventLogger.INSTANCE.sendEvent("THIRD_ONBOARDING");
        }
        updateCustomIndicator(position, true);
        updateCtaLabel(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { /* no-op */
    }
}
