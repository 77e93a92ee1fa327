/*
 * Runs the three-page tabbed home screen. A ViewPager2 with swiping turned off is moved only by
 * the bottom navigation, and each page change shows or hides the search bar, the banner frame and
 * the share button, and may ask the activity-scoped view model to show ads. While the fragment is
 * resumed, a broadcast receiver handles requests to start a game, open the paywall or a game
 * detail, show an error toast, or set up ads again after a purchase change. The fragment navigates
 * to the paywall or to a detail only while it is the current nav destination. onCreate may also
 * ask for notification permission and schedule a reminder alarm, and it makes Back finish the
 * activity.
 */
package com.games.retro.account.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.games.library.utils.EventLogger;
import com.games.retro.account.R;
import com.games.retro.account.business.BusinessController;
import com.games.retro.account.notifications.Constants;
import com.games.retro.account.notifications.Push;
import com.games.retro.account.notifications.alarm.AlarmItem;
import com.games.retro.account.ui.activity.BaseActivity;
import com.games.retro.account.ui.activity.MainActivity;
import com.games.retro.account.ui.model.FragmentMainViewModel;
import com.games.retro.account.ui.paywall.fragments.FragmentBilling;
import com.games.retro.build.BuildHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentMain extends Fragment {
    /**
     * Extra key for the optional text of an ACTION_SHOW_ERROR broadcast.
     */
    public static final String KEY_MESSAGE = "key_message";
    public static final String ACTION_SHOW_PREMIUM = "action_show_premium_suggestion";
    public static final String ACTION_MAYBE_START_GAME = "action_make_choice_and_start_game";
    public static final String ACTION_SHOW_DETAIL = "action_show_game_detail";
    public static final String ACTION_SHOW_ERROR = "action_show_error";
    /**
     * Extra key for the string handed to the view model to start a game; if it is absent,
     * ACTION_MAYBE_START_GAME shows an error toast instead.
     */
    public static final String NAME_HASH = "name_file_hash";
    private BottomNavigationView bottomNavigationView;
    private SearchView searchView;
    private ViewPager2 viewPager;
    private FrameLayout bannerFrame;
    /**
     * Fetched from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity and outlives a recreation of this fragment.
     */
    private FragmentMainViewModel viewModel;
    /**
     * Keeps the tab highlight, search bar, banner and share button in step with the page that the
     * bottom navigation selects.
     */
    private final ViewPager2.OnPageChangeCallback onPageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // A page change can arrive when the view no longer exists, so nothing is touched then.
            View root = getView();
            if (root == null) return;
            switch (position) {
                // Page 0 (all games) shows search, banner and share; the banner and ad helpers do
                // nothing for subscribers.
                case 0:
                    bottomNavigationView.getMenu().findItem(R.id.navigation_demo).setChecked(true);
                    showSearchBar();
                    maybeShowBanner();
                    maybeShowAds();
                    root.findViewById(R.id.fabShare).setVisibility(View.VISIBLE);
                    break;
                // Page 2 holds the billing fragment, so search, share and banner are hidden there.
                case 2:
                    bottomNavigationView.getMenu().findItem(R.id.navigation_premium).setChecked(true);
                    root.findViewById(R.id.fabShare).setVisibility(View.GONE);
                    hideSearchBar();
                    maybeShowAds();
                    hideBanner();
                    break;
                // handleItem never selects page 1, so no UI changes are made for it.
                case 1:
                default:
                    break;
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void maybeStartGame(String hash) {
        viewModel.maybeStartGame(requireActivity(), hash);
    }

    public FragmentMain() {
        // Passing the layout id to the Fragment constructor lets the framework inflate it, so no
        // onCreateView override is needed.
        super(R.layout.fragment_main_tabbed);
    }

    private void showPremium() {
        // When the flag is set, the paywall is a separate activity; otherwise it is a nav
        // destination reached by an action from this fragment.
        if (BuildHelper.showRevenueCatPaywall) {
            ((MainActivity) requireActivity()).launchPaywallActivity();
        } else {
            NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
            // Navigating by an action that does not start at the current destination throws, so a
            // second broadcast arriving after navigation has already moved on is ignored.
            if (controller.getCurrentDestination() == null || controller.getCurrentDestination().getId() != R.id.fragmentMain)
                return;
            controller.navigate(R.id.action_fragmentMain_to_fragmentBilling2);
        }
    }

    private void showGameDetail(String game) {
        NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
        if (controller.getCurrentDestination() == null || controller.getCurrentDestination().getId() != R.id.fragmentMain)
            return;
        Bundle bundle = new Bundle();
        // The detail screen receives the game under this key, which is also the extra name the
        // ACTION_SHOW_DETAIL broadcast uses.
        bundle.putString("GamesListItem", game);
        controller.navigate(R.id.action_fragmentMain_to_fragmentDetail, bundle);
    }

    private void showError(String message) {
        // A null message falls back to a generic text.
        Toast.makeText(requireActivity(), message != null ? message : "ERROR!", Toast.LENGTH_LONG).show();
    }

    private void hideSearchBar() {
        searchView.setVisibility(View.GONE);
    }

    private void hideBanner() {
        bannerFrame.setVisibility(View.GONE);
    }

    private void maybeShowBanner() {
        // Subscribers never get the banner frame made visible.
        if (viewModel.isSubscribed()) return;
        bannerFrame.setVisibility(View.VISIBLE);
    }

    private void maybeShowAds() {
        // Subscribers skip ads on section changes entirely.
        if (viewModel.isSubscribed()) return;
        viewModel.maybeShowAds(BusinessController.AdPlace.ACTION_CHANGE_SECTION, requireActivity());
    }

    private void showSearchBar() {
        searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.INSTANCE.sendEvent("MAIN_SCREEN");
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentMainViewModel.class);
        // As a lifecycle observer, the view model receives this fragment's lifecycle events.
        getLifecycle().addObserver(viewModel);
        // Asks for notification permission only when the in-app paywall is used and the stored
        // "notify_allow" value is not 1; if the key is absent, 0 is read, so it asks.
        if (!BuildHelper.showRevenueCatPaywall && ((BaseActivity) requireActivity()).getPrefs().getInt("notify_allow", 0) != 1) {
            Push.checkPermission(((BaseActivity) requireActivity()).getRequestPermissionLauncherNotification(), getContext());
        }

        // The reminder is scheduled only if the exact-alarm permission is held.
        if (requireContext().checkCallingOrSelfPermission(Manifest.permission.SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED) {
            makeNotification();
        }

        // On this screen Back closes the activity instead of popping the nav stack; the callback
        // is bound to this fragment's lifecycle, so it is active only while the fragment is
        // started.
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        onBackPressedDispatcher.addCallback(FragmentMain.this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registerEventReceiver in onResume, so the receiver is live only while
        // resumed, and any broadcast sent while paused is not handled.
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

    private void makeNotification() {
        // The alarm fires 6 × Constants.HOUR after now, added to the current time in milliseconds.
        long alarmDelay = 6 * Constants.HOUR;
        long triggerTime = System.currentTimeMillis() + alarmDelay; // Set the trigger time for the alarm
        String message = requireContext().getResources().getString(R.string.notification_alert_text);
        String title = requireContext().getResources().getString(R.string.notification_alert_title);

        AlarmItem alarm = new AlarmItem(triggerTime, message, title, R.drawable.splash_icon, getActivity());
        Push.cancelAlarm(alarm, getContext());

        Push.setAlarm(alarm, getContext());
    }

    private void registerEventReceiver() {
        // Five actions are matched; "purchase_status_updated" has no constant in this class.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MAYBE_START_GAME);
        filter.addAction(ACTION_SHOW_PREMIUM);
        filter.addAction(ACTION_SHOW_ERROR);
        filter.addAction("purchase_status_updated");
        filter.addAction(ACTION_SHOW_DETAIL);
        if (getContext() != null) {
            try {
                // On API 33 and later, RECEIVER_NOT_EXPORTED keeps other apps from delivering
                // these actions; the flag does not exist on older versions, so the two-argument
                // form is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getContext().registerReceiver(eventsReceiver, filter, Context.RECEIVER_NOT_EXPORTED); // 4 -- this value is available only since API 33
                } else {
                    getContext().registerReceiver(eventsReceiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterEventReceiver() {
        if (getContext() != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered, for example after a
                // failed register, so the exception is caught and logged rather than crashing
                // onPause.
                getContext().unregisterReceiver(eventsReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final BroadcastReceiver eventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents that match the filter arrive here, so the action is always one of the
            // five listed.
            if (intent.getAction().equals(ACTION_MAYBE_START_GAME)) {
                if (intent.hasExtra(NAME_HASH)) {
                    String name = intent.getStringExtra(NAME_HASH);
                    maybeStartGame(name);
                } else {
                    showError("Error! Not enough data to start the game");
                }
            } else if (intent.getAction().equals(ACTION_SHOW_PREMIUM)) {
                ((BaseActivity) requireActivity()).getPrefs().saveBoolean(false, "2nd_paywall");
                // After the stored "2nd_paywall" flag is cleared to false, the paywall opens the
                // same way as from the premium tab.
                showPremium();
            } else if (intent.getAction().equals(ACTION_SHOW_DETAIL)) {
                // A missing extra passes null as the game to the detail screen.
                showGameDetail(intent.getStringExtra("GamesListItem"));
            } else if (intent.getAction().equals(ACTION_SHOW_ERROR)) {
                String msg = null;
                if (intent.hasExtra(KEY_MESSAGE)) {
                    msg = intent.getStringExtra(KEY_MESSAGE);
                }
                showError(msg);
            } else if ("purchase_status_updated".equals(intent.getAction())) {
                // A purchase change runs the same ad setup on the banner frame that initUI
                // performs.
                viewModel.prepareAds(bannerFrame, requireActivity());
            }
        }
    };

    private void initUI(View root) {
        viewPager = root.findViewById(R.id.viewpager);
        viewPager.registerOnPageChangeCallback(onPageChangeListener);
        // Pages change only through the bottom navigation, which keeps the highlighted tab and the
        // visible page matched.
        viewPager.setUserInputEnabled(false); // to disallow scroll
        viewPager.setAdapter(getPagerAdapter());

        bottomNavigationView = root.findViewById(R.id.bottom_navigation);
        // inflateMenu adds items, so clearing first prevents duplicates if the layout already
        // carries a menu.
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.inflateMenu(R.menu.bottom_nav_menu);
        bottomNavigationView.setOnItemSelectedListener(this::handleItem);

        searchView = root.findViewById(R.id.search);

        bannerFrame = root.findViewById(R.id.ad_frame_bottom);
        // Depends on bannerFrame being looked up on the line above.
        viewModel.prepareAds(bannerFrame, requireActivity());
        FloatingActionButton fab = root.findViewById(R.id.fabShare);
        fab.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));

        // Renames the "downloaded" tab; if the menu has no such item, findItem returns null and
        // the resulting exception is ignored.
        try {
            bottomNavigationView.getMenu().findItem(R.id.navigation_downloaded).setTitle(R.string.add_menu);
        } catch (Exception e) {
        }

        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(view -> {
            try {
                viewModel.share(requireContext());
            } catch (Exception e) {
                // Any exception from share is rethrown as a RuntimeException, which nothing here
                // catches.
                throw new RuntimeException(e);
            }
        });
        // The view model's listener handles the search query text.
        searchView.setOnQueryTextListener(viewModel.getOnQueryTextListener());
    }

    private FragmentStateAdapter getPagerAdapter() {
        // The adapter is bound to this fragment, so its pages are child fragments whose state it
        // saves and restores.
        return new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // ViewPager2 asks only for positions below getItemCount (3), so the plain Fragment
                // fallback is never returned in practice.
                switch (position) {
                    case 0:
                        return FragmentAllGames.newInstance();
                    case 1:
                        return FragmentDownloadedGames.Companion.newInstance();
                    case 2:
                        Bundle bundle = new Bundle();
                        // The tab passes ARG_TYPE 2, while the splash screen passes 3 to the same
                        // billing screen.
                        bundle.putInt("ARG_TYPE", 2);
                        FragmentBilling fragment = new FragmentBilling();
                        fragment.setArguments(bundle);
                        return fragment;
                }
                return new Fragment();
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
    }

    /**
     * Returning true shows the item as selected; the RevenueCat premium branch returns false, so
     * that tab stays unselected while the paywall activity opens.
     */
    private boolean handleItem(MenuItem item) {
        switch (item.getItemId()) {
            // Demo and home both show page 0, but only demo logs the main screen event.
            case R.id.navigation_demo:
                viewPager.setCurrentItem(0, false);
                EventLogger.INSTANCE.sendEvent("MAIN_SCREEN");
                break;
            case R.id.navigation_home:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.navigation_downloaded:
                // This item leaves the page unchanged and hands off to the view model instead.
                viewModel.showDownload(requireActivity());
                break;
            case R.id.navigation_settings:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.navigation_premium:
                if (BuildHelper.showRevenueCatPaywall) {
                    ((MainActivity) requireActivity()).launchPaywallActivity();
                    return false;
                } else {
                    viewPager.setCurrentItem(2, false);
                    EventLogger.INSTANCE.sendEvent("PAYWALL_SCREEN");
                    break;
                }
            default:
                break;
        }
        return true;
    }
}
