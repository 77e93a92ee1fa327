/*
 * Runs the app's main tabbed screen: a ViewPager2 with three pages (home, downloaded, settings)
 * that swipes are not allowed to change and that a custom bottom bar switches instead. Each page
 * change highlights its bar item, swaps the search bar for a tab title, and, for non-subscribers,
 * requests a section-change ad and the bottom banner. While the fragment is resumed, a
 * non-exported broadcast receiver takes requests from other screens to start a game after an ad,
 * open the paywall, show a game's detail or an error, and drop banners after a purchase update.
 * Window insets are added to base paddings captured at setup, and the bottom banner slot is sized
 * to the adaptive banner height once the frame has been laid out.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.adapter.ViewPagerCheckoutAdapter;
import com.dordazo.emulators.play.ui.dialogs.ShareDialog;
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel;
import com.games.library.business.admob.AdMobBannerHelper;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;
import com.games.library.utils.java.NetworkUtils;
import com.games.library.utils.java.Prefs;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.Unit;

public class FragmentMain extends Fragment {

    /**
     * Intent actions and extras matched by eventsReceiver; the receiver is registered as not
     * exported, so the broadcasts must come from this app.
     */
    public static final String NAME_HASH = "name_file_hash";
    public static final String ACTION_SHOW_PREMIUM = "action_show_premium_suggestion";
    public static final String ACTION_SHOW_ERROR = "action_show_error";
    public static final String ACTION_MAYBE_START_GAME = "action_make_choice_and_start_game";
    public static final String ACTION_SHOW_DETAIL = "action_show_game_detail";
    /**
     * Optional extra with ACTION_SHOW_ERROR; when it is absent, showError falls back to "ERROR!".
     */
    public static final String KEY_MESSAGE = "key_message";
    /**
     * The selected bottom bar item animates to 1.08x scale over 120 ms, and the other items
     * animate back to 1x.
     */
    private static final long BOTTOM_NAV_SCALE_ANIMATION_MS = 120L;
    private static final float BOTTOM_NAV_ACTIVE_SCALE = 1.08f;

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity and outlives this fragment's view.
     */
    private FragmentMainViewModel viewModel;
    private final Prefs prefs = Prefs.getInstance();
    private TextView tabTitle;

    private ViewPager2 viewPager;

    private AdMobBannerHelper bottomBannerHelper;
    @Nullable
    private FrameLayout bottomBannerFrame;
    @Nullable
    private View bottomBannerSlotContainer;
    @Nullable
    private View bottomBannerSlotShell;
    /**
     * Kept so a queued slot-height pass can be cancelled before a new one is posted and when the
     * view is destroyed.
     */
    @Nullable
    private Runnable pendingBottomBannerSlotHeightRunnable;
    private View titleLayout;
    private View bottomNavigationView;
    private View bottomNavigationContent;
    private View bottomNavigationSpacer;
    /**
     * Paddings read from the inflated layout, so each insets pass adds to the original values
     * instead of piling onto the previous result.
     */
    private PaddingValues titleLayoutBasePadding;
    private PaddingValues bottomNavigationContentBasePadding;
    /**
     * Menu id of the highlighted tab; updateBottomNavigationItem compares each item against it.
     */
    private int selectedBottomNavigationItemId;

    private SearchView searchView;

    /**
     * Maps page index to tab: 0 is home with the search bar, 1 is downloaded and 2 is settings,
     * both with a title. It returns early when there is no view, because it looks up fabShare
     * through the root view.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            final View rootView = getView();
            if (rootView == null) {
                return;
            }
            switch (position) {
                case 0:
                    setSelectedBottomNavigationItem(R.id.navigation_home);
                    showSearchBar();
                    maybeShowBanners();
                    maybeShowAds();
                    rootView.findViewById(R.id.fabShare).setVisibility(View.GONE);
                    break;
                case 2:
                    setSelectedBottomNavigationItem(R.id.navigation_settings);
                    rootView.findViewById(R.id.fabShare).setVisibility(View.GONE);
                    hideSearchBar();
                    showTabTitle(R.string.title_settings);
                    maybeShowAds();
                    maybeShowBanners();
                    break;
                case 1:
                    setSelectedBottomNavigationItem(R.id.navigation_downloaded);
                    rootView.findViewById(R.id.fabShare).setVisibility(View.GONE);
                    hideSearchBar();
                    showTabTitle(R.string.title_downloaded);
                    maybeShowAds();
                    maybeShowBanners();
                    break;
            }
        }
    };

    /**
     * Registered in a field initializer, which runs before the fragment is created, as
     * ActivityResult registration requires. Each outcome logs its own event and stores 1 under
     * "notify_allow".
     */
    public ActivityResultLauncher<String> requestPermissionLauncherNotification =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    EventLogger.INSTANCE.sendEvent("NOTIFICATION_PERMISSION_CONFIRM");
                    prefs.saveInt(1, "notify_allow");
                } else {
                    EventLogger.INSTANCE.sendEvent("NOTIFICATION_PERMISSION_CANCEL");
                    prefs.saveInt(1, "notify_allow");
                }
            });

    /**
     * Passing the layout to the super constructor lets Fragment inflate it; onViewCreated then
     * receives the inflated root.
     */
    public FragmentMain() {
        super(R.layout.fragment_main_tabbed);
    }

    /**
     * Subscribers get nothing. The helper is created lazily if the frame exists but no helper was
     * made, the slot visibility is refreshed, and the frame is attached only when the helper is
     * not already attached.
     */
    private void maybeShowBanners() {
        if (viewModel.isSubscribed()) {
            return;
        }
        if (bottomBannerFrame != null) {
            if (bottomBannerHelper == null) {
                prepareBottomBanner();
            }
            updateBottomBannerSlotVisibility();
            if (bottomBannerHelper != null && !bottomBannerHelper.isAttached()) {
                bottomBannerHelper.attach(bottomBannerFrame);
            }
        }
    }

    /**
     * The game loads only after the BEFORE_START_GAME ad flow completes; if that flow asks for
     * subscriptions, the paywall opens with placement "game_start".
     */
    private void maybeStartGame(String hash) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        viewModel.executeAdForPlace(BusinessController.AdPlace.BEFORE_START_GAME, activity, new OnCompleteListener() {
            @Override
            public void onComplete() {
                RetroGameActivity.loadGameFile(activity, hash);
            }

            @Override
            public void openSubscriptions() {
                showPremium("game_start");
            }
        });
    }

    private void showPremium() {
        showPremium("premium_page_in_bar");
    }

    /**
     * Asks MainActivity for the offering of this placement and opens the paywall in its callback;
     * the callback returns Unit.INSTANCE because it is a Kotlin function type.
     */
    private void showPremium(String placement) {
        ((MainActivity) requireActivity()).getCurrentOfferingForPlacement(placement, () -> {
            openPremiumPaywall();
            return Unit.INSTANCE;
        });
    }

    /**
     * The build flag chooses between the activity-based paywall and the billing destination. The
     * navigation runs only while fragmentMain is current, because navigating with an action not
     * defined on the current destination throws.
     */
    private void openPremiumPaywall() {
        if (BuildHelper.showRevenueCatPaywall) {
            ((MainActivity) requireActivity()).launchPaywallActivity();
            return;
        }
        NavController navController = Navigation.findNavController(requireActivity(), R.id.main_host);
        if (navController.getCurrentDestination() == null
                || navController.getCurrentDestination().getId() != R.id.fragmentMain) {
            return;
        }
        navController.navigate(R.id.action_fragmentMain_to_fragmentBilling2);
    }

    /**
     * Passes the game name under "GamesListItem" and uses the same current-destination guard as
     * openPremiumPaywall.
     */
    private void showGameDetail(String gameName) {
        NavController navController = Navigation.findNavController(requireActivity(), R.id.main_host);
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.fragmentMain) {
            Bundle args = new Bundle();
            args.putString("GamesListItem", gameName);
            navController.navigate(R.id.action_fragmentMain_to_fragmentDetail, args);
        }
    }


    /**
     * Called from the child fragment result listener; the boolean goes to the help screen under
     * "data_value".
     */
    private void showHelp(boolean showSite) {
        NavController navController = Navigation.findNavController(requireActivity(), R.id.main_host);
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() == R.id.fragmentMain) {
            Bundle args = new Bundle();
            args.putBoolean("data_value", showSite);
            navController.navigate(R.id.action_fragmentMain_to_fragmentHelp, args);
        }
    }

    private void showError(String message) {
        // A null message, such as an ACTION_SHOW_ERROR broadcast without KEY_MESSAGE, becomes
        // "ERROR!".
        message = (message == null ? "ERROR!" : message);
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * hiding searching bar
     */
    private void hideSearchBar() {
        searchView.setVisibility(View.GONE);
    }

    private void hideBanners() {
        if (bottomBannerHelper != null && bottomBannerHelper.isAttached()) {
            bottomBannerHelper.detach();
        }
    }

    private void maybeShowAds() {
        if (viewModel.isSubscribed()) {
            return;
        }
        // Subscribers are skipped here; non-subscribers get the ad logic for the section-change
        // place.
        viewModel.maybeShowAds(BusinessController.AdPlace.ACTION_CHANGE_SECTION, requireActivity());
    }

    /**
     * showing back searching bar and hiding tab's title
     */
    private void showSearchBar() {
        searchView.setVisibility(View.VISIBLE);
        if (tabTitle != null) tabTitle.setVisibility(View.GONE);
    }

    private void showTabTitle(@StringRes int value) {
        if (tabTitle == null)
            return;
        tabTitle.setText(value);
        tabTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.INSTANCE.sendEvent("MAIN_SCREEN");
        // Scoped to the activity but added as an observer of this fragment's lifecycle, so it
        // receives this fragment's lifecycle events.
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentMainViewModel.class);
        getLifecycle().addObserver(viewModel);
        // The callback is tied to this fragment's lifecycle; while the fragment is active, back
        // finishes the activity instead of popping the back stack.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume, so broadcast events are handled only while the
        // screen is resumed.
        unregisterEventReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventReceiver();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    @Override
    public void onDestroyView() {
        // The pending runnable is cancelled first because it refers to the banner frame; the
        // banner helper is destroyed afterwards.
        cancelPendingBottomBannerSlotHeight();
        destroyAdBanners();
        super.onDestroyView();
    }

    private void cancelPendingBottomBannerSlotHeight() {
        if (bottomBannerFrame != null && pendingBottomBannerSlotHeightRunnable != null) {
            bottomBannerFrame.removeCallbacks(pendingBottomBannerSlotHeightRunnable);
        }
        pendingBottomBannerSlotHeightRunnable = null;
    }

    private void destroyAdBanners() {
        destroyBannerHelper(bottomBannerHelper);
    }

    private void destroyBannerHelper(@Nullable AdMobBannerHelper bannerHelper) {
        // Skips null or already destroyed helpers, so prepareBottomBanner and onDestroyView can
        // both call this without a double destroy.
        if (bannerHelper != null && !bannerHelper.isDestroyed()) {
            bannerHelper.destroy();
        }
    }

    private void registerEventReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAYBE_START_GAME);
        filter.addAction(ACTION_SHOW_PREMIUM);
        filter.addAction(ACTION_SHOW_ERROR);
        filter.addAction("purchase_status_updated");
        filter.addAction(ACTION_SHOW_DETAIL);
        if (getContext() != null) {
            // RECEIVER_NOT_EXPORTED keeps the receiver closed to other apps' broadcasts;
            // ContextCompat applies that flag across API levels.
            ContextCompat.registerReceiver(getContext(), eventsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void unregisterEventReceiver() {
        if (getContext() != null) {
            // Unregistering a receiver that was never registered, for example when the context was
            // null at resume, throws IllegalArgumentException; the exception is printed and
            // ignored.
            try {
                getContext().unregisterReceiver(eventsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Listener for in-app events sent by other screens
    private final BroadcastReceiver eventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is never null here, since only actions added to the filter are delivered.
            if (intent.getAction().equals(ACTION_MAYBE_START_GAME)) {
                if (intent.hasExtra(NAME_HASH)) {
                    maybeStartGame(intent.getStringExtra(NAME_HASH));
                } else {
                    showError("Error! Not enough data to start the game");
                }
            } else if (intent.getAction().equals(ACTION_SHOW_PREMIUM)) {
                // Resets the "2nd_paywall" flag to false before opening the paywall.
                prefs.saveBoolean(false, "2nd_paywall");
                showPremium();
            } else if (intent.getAction().equals(ACTION_SHOW_DETAIL)) {
                showGameDetail(intent.getStringExtra("GamesListItem"));
            } else if (intent.getAction().equals(ACTION_SHOW_ERROR)) {
                String message = null;
                if (intent.hasExtra(KEY_MESSAGE)) {
                    message = intent.getStringExtra(KEY_MESSAGE);
                }
                showError(message);
            } else if ("purchase_status_updated".equals(intent.getAction())) {
                // Acts only once the view model reports a subscription; the helper is destroyed
                // and the slot visibility is recomputed, which hides the slot.
                if (viewModel.isSubscribed()) {
                    destroyAdBanners();
                    updateBottomBannerSlotVisibility();
                }
            }
        }
    };

    private void initUI(View rootView) {
        // Swipes are disabled, so the bottom bar is the only way to change pages; the callback is
        // registered before the adapter is set.
        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.registerOnPageChangeCallback(onPageChangeListener);
        viewPager.setUserInputEnabled(false);

        // Keep all top-level tabs alive off-screen
        viewPager.setOffscreenPageLimit(3);

        // The adapter is built with this fragment, so its pages are child fragments of this one.
        viewPager.setAdapter(new ViewPagerCheckoutAdapter(this));
        // titleLayout and the bottom bar views must be looked up before setupMainInsets, which
        // captures their base paddings.
        titleLayout = rootView.findViewById(R.id.title_layout);
        setupBottomNavigation(rootView);
        setupMainInsets(rootView);
        searchView = rootView.findViewById(R.id.search);
        tabTitle = rootView.findViewById(R.id.tab_title);


        rootView.findViewById(R.id.premium).setOnClickListener(v -> {
            EventLogger.INSTANCE.sendEvent("MAIN_SCREEN_PREMIUM");
            showPremium();
        });

        rootView.findViewById(R.id.share).setOnClickListener(v -> {
            EventLogger.INSTANCE.sendEvent("MAIN_SCREEN_HELP");
            ShareDialog.show(getActivity());
        });


        // All three slot views must be found before applyBottomBannerSlotHeight, which does
        // nothing if any of them is null.
        bottomBannerSlotContainer = rootView.findViewById(R.id.ad_slot_bottom_container);
        bottomBannerSlotShell = rootView.findViewById(R.id.ad_slot_bottom_shell);
        bottomBannerFrame = rootView.findViewById(R.id.ad_frame_bottom);
        applyBottomBannerSlotHeight();
        prepareBottomBanner();

        FloatingActionButton mShareFab = rootView.findViewById(R.id.fabShare);
        mShareFab.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
        mShareFab.setVisibility(View.GONE);
        mShareFab.setOnClickListener(v -> {
            // Any exception from sharing is swallowed, so a failed share leaves the screen
            // unchanged.
            try {
                viewModel.share(requireContext());
            } catch (Exception ignore) {

            }
        });
        searchView.setOnQueryTextListener(viewModel.getOnQueryTextListener());

        // A child page posts a result under "data_value", and its boolean decides whether the help
        // screen shows the site.
        getChildFragmentManager().setFragmentResultListener("data_value", this, (requestKey, result) -> {
            showHelp(result.getBoolean("data_value"));
        });

        // The no-connection notice is visible only when the device is offline and the user is not
        // subscribed.
        rootView.findViewById(R.id.no_connection_layout).setVisibility(
                NetworkUtils.isConnectedToInternet(requireContext())
                        || viewModel.isSubscribed() ? View.GONE : View.VISIBLE);
    }

    /**
     * Clicks only change the pager page; the highlight then follows from onPageSelected. The home
     * item is marked selected up front so the bar is correct before any page event.
     */
    private void setupBottomNavigation(View rootView) {
        bottomNavigationView = rootView.findViewById(R.id.bottom_navigation);
        bottomNavigationContent = rootView.findViewById(R.id.custom_bottom_nav_content);
        bottomNavigationSpacer = rootView.findViewById(R.id.nav_bar_spacer);
        bottomNavigationContentBasePadding = PaddingValues.from(bottomNavigationContent);

        View homeItem = rootView.findViewById(R.id.nav_item_home);
        View downloadedItem = rootView.findViewById(R.id.nav_item_downloaded);
        View settingsItem = rootView.findViewById(R.id.nav_item_settings);

        homeItem.setOnClickListener(v -> handleBottomNavigationItem(R.id.navigation_home));
        downloadedItem.setOnClickListener(v -> handleBottomNavigationItem(R.id.navigation_downloaded));
        settingsItem.setOnClickListener(v -> handleBottomNavigationItem(R.id.navigation_settings));
        setSelectedBottomNavigationItem(R.id.navigation_home);
    }

    /**
     * Each pass recomputes padding from the stored base values, e.g. a base left padding of 16
     * with a 24 px inset gives 40 again on every dispatch. Top and side insets go to the title,
     * side insets go to the bar content, and the bottom inset becomes the spacer height. The
     * insets are returned unconsumed so child views still receive them.
     */
    private void setupMainInsets(View rootView) {
        if (rootView == null) {
            return;
        }

        titleLayoutBasePadding = PaddingValues.from(titleLayout);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // The larger of the two bottoms is used, so the spacer clears whichever inset reaches
            // higher.
            int bottomInset = Math.max(systemBars.bottom, navigationBars.bottom);

            if (titleLayout != null && titleLayoutBasePadding != null) {
                titleLayout.setPadding(
                        titleLayoutBasePadding.left + systemBars.left,
                        titleLayoutBasePadding.top + systemBars.top,
                        titleLayoutBasePadding.right + systemBars.right,
                        titleLayoutBasePadding.bottom);
            }

            if (bottomNavigationContent != null && bottomNavigationContentBasePadding != null) {
                bottomNavigationContent.setPadding(
                        bottomNavigationContentBasePadding.left + systemBars.left,
                        bottomNavigationContentBasePadding.top,
                        bottomNavigationContentBasePadding.right + systemBars.right,
                        bottomNavigationContentBasePadding.bottom);
            }

            ViewGroup.LayoutParams spacerLayoutParams = bottomNavigationSpacer != null
                    ? bottomNavigationSpacer.getLayoutParams() : null;
            // Layout params are set only when the height changes, which avoids a new layout pass
            // on identical insets.
            if (spacerLayoutParams != null && spacerLayoutParams.height != bottomInset) {
                spacerLayoutParams.height = bottomInset;
                bottomNavigationSpacer.setLayoutParams(spacerLayoutParams);
            }

            return insets;
        });

        // Posted so the insets request runs after the view is attached and the listener is in
        // place.
        rootView.post(() -> ViewCompat.requestApplyInsets(rootView));
    }

    /**
     * When no banner is needed or there is no activity, the slot is hidden and any old helper is
     * destroyed. Otherwise the old helper is destroyed before a new one replaces it, so only one
     * is alive, and the new helper is bound to the view lifecycle.
     */
    private void prepareBottomBanner() {
        if (!viewModel.needBannerInPlace(BusinessController.AdPlace.MAIN_SCREEN_BOTTOM_BANNER) || getActivity() == null) {
            updateBottomBannerSlotVisibility();
            destroyBannerHelper(bottomBannerHelper);
            return;
        }

        updateBottomBannerSlotVisibility();
        destroyBannerHelper(bottomBannerHelper);
        bottomBannerHelper = new AdMobBannerHelper(
                getActivity(),
                "ca-app-pub-0000000000000000/0000000000"
        );
        bottomBannerHelper.bindToLifecycle(getViewLifecycleOwner());
    }

    private void updateBottomBannerSlotVisibility() {
        if (bottomBannerSlotContainer == null) {
            return;
        }

        // The slot shows only for non-subscribers when this place needs a banner, and it collapses
        // to GONE otherwise.
        boolean shouldShow = !viewModel.isSubscribed()
                && viewModel.needBannerInPlace(BusinessController.AdPlace.MAIN_SCREEN_BOTTOM_BANNER);
        bottomBannerSlotContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Posted to the frame so its width is known after layout. The runnable gives up if the
     * fragment was detached or the activity or views were replaced, and it is not retried if the
     * width is still 0.
     */
    private void applyBottomBannerSlotHeight() {
        Activity activity = getActivity();
        FrameLayout adFrameBottom = bottomBannerFrame;
        View slotShell = bottomBannerSlotShell;
        if (slotShell == null || adFrameBottom == null || activity == null) {
            return;
        }

        cancelPendingBottomBannerSlotHeight();
        pendingBottomBannerSlotHeightRunnable = () -> {
            pendingBottomBannerSlotHeightRunnable = null;
            if (!isAdded()
                    || getActivity() != activity
                    || bottomBannerFrame != adFrameBottom
                    || bottomBannerSlotShell != slotShell) {
                return;
            }
            int adWidth = adFrameBottom.getWidth();
            if (adWidth <= 0) {
                return;
            }
            // The banner height for this width comes from the helper; the shell's layout params
            // are updated only when that height differs.
            int adaptiveBannerHeight = AdMobBannerHelper.getAnchoredAdaptiveBannerHeightPx(activity, adWidth);
            ViewGroup.LayoutParams layoutParams = slotShell.getLayoutParams();
            if (layoutParams != null && layoutParams.height != adaptiveBannerHeight) {
                layoutParams.height = adaptiveBannerHeight;
                slotShell.setLayoutParams(layoutParams);
            }
        };
        adFrameBottom.post(pendingBottomBannerSlotHeightRunnable);
    }

    /**
     * Bar ids map to page indexes 0, 1 and 2. The premium case waits for the offering callback and
     * then either opens the paywall activity or falls back to page 2, and the demo case returns to
     * page 0.
     */
    private void handleBottomNavigationItem(int itemId) {
        switch (itemId) {
            case R.id.navigation_home:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.navigation_downloaded:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.navigation_settings:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.navigation_premium:
                ((MainActivity) requireActivity()).getCurrentOfferingForPlacement("premium_page_in_bar", () -> {
                    if (BuildHelper.showRevenueCatPaywall) {
                        ((MainActivity) requireActivity()).launchPaywallActivity();
                    } else {
                        viewPager.setCurrentItem(2, false);
                    }
                    EventLogger.INSTANCE.sendEvent("PAYWALL_SCREEN");
                    return Unit.INSTANCE;
                });
                break;
            case R.id.navigation_demo:
                viewPager.setCurrentItem(0, false);
                EventLogger.INSTANCE.sendEvent("MAIN_SCREEN");
                break;
        }
    }

    private void setSelectedBottomNavigationItem(int itemId) {
        // The id is stored first because each update compares against it; all three items are
        // refreshed so the previous one loses its highlight. With no view yet, only the id is
        // stored.
        selectedBottomNavigationItemId = itemId;
        updateBottomNavigationItem(getView(), R.id.nav_item_home, R.id.nav_icon_home,
                R.id.nav_label_home, R.id.navigation_home);
        updateBottomNavigationItem(getView(), R.id.nav_item_downloaded, R.id.nav_icon_downloaded,
                R.id.nav_label_downloaded, R.id.navigation_downloaded);
        updateBottomNavigationItem(getView(), R.id.nav_item_settings, R.id.nav_icon_settings,
                R.id.nav_label_settings, R.id.navigation_settings);
    }

    /**
     * A selected item gets the active color, the selected state for state-list drawables and an
     * animated scale of 1.08; the other items return to the inactive color and scale 1.
     */
    private void updateBottomNavigationItem(View rootView, int itemId, int iconId, int labelId,
                                            int targetItemId) {
        if (rootView == null) {
            return;
        }

        View itemView = rootView.findViewById(itemId);
        ImageView iconView = rootView.findViewById(iconId);
        TextView labelView = rootView.findViewById(labelId);
        boolean selected = targetItemId == selectedBottomNavigationItemId;
        int color = ContextCompat.getColor(requireContext(),
                selected ? R.color.bottom_nav_active : R.color.bottom_nav_inactive);

        itemView.setSelected(selected);
        iconView.setSelected(selected);
        labelView.setSelected(selected);
        iconView.setImageTintList(ColorStateList.valueOf(color));
        labelView.setTextColor(color);

        float targetScale = selected ? BOTTOM_NAV_ACTIVE_SCALE : 1f;
        itemView.animate()
                .scaleX(targetScale)
                .scaleY(targetScale)
                .setDuration(BOTTOM_NAV_SCALE_ANIMATION_MS)
                .start();
    }

    private void updateBottomNavigationScale() {
        // Re-applies the stored selection, running the colors and scale animation again without
        // changing the tab.
        setSelectedBottomNavigationItem(selectedBottomNavigationItemId);
    }

    /**
     * An immutable snapshot of a view's four paddings, used as the base that insets are added to.
     */
    private static class PaddingValues {
        final int left;
        final int top;
        final int right;
        final int bottom;

        private PaddingValues(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Nullable
        static PaddingValues from(@Nullable View view) {
            // A null view yields null, and the insets listener then skips padding for that view.
            if (view == null) {
                return null;
            }
            return new PaddingValues(view.getPaddingLeft(), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

}
