/*
 * Holds the splash screen until the shared FragmentSplashViewModel reports COMPLETE, then routes
 * once to the web view, onboarding, a paywall or the main screen. Completion is posted on a
 * main-thread Handler so the splash stays up at least MIN_SPLASH_VISIBLE_MS from the first
 * onStart. When the view model asks to pause for an app-open ad, the wait is at least
 * APP_OPEN_SPLASH_TIMEOUT_MS. onStop cancels a posted completion and flags it, onStart posts it
 * again, and isNavigationHandled lets onComplete act only the first time. ERROR only shows a
 * toast.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.model.FragmentSplashViewModel;
import com.games.library.utils.EventLogger;

import kotlin.Unit;

public class FragmentSplash extends Fragment {
    private static final long MIN_SPLASH_VISIBLE_MS = 2000L;
    private static final long APP_OPEN_SPLASH_TIMEOUT_MS = 2000L;
    private FragmentSplashViewModel viewModel;
    private Runnable pendingCompleteRunnable;
    private boolean isNavigationHandled = false;
    private boolean resumePendingCompletion = false;
    private long splashStartElapsedMs = 0L;

    private final Handler splashHandler = new Handler(Looper.getMainLooper());

    public FragmentSplash() {
        super(R.layout.fragment_splash);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment shares the view model's state and app-open flag
        // with anything else in the same activity scope.
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentSplashViewModel.class);
        viewModel.getLiveState().observe(this, state -> {
            switch (state) {
                case COMPLETE:
                    scheduleCompleteWithOptionalDelay(); break;
                case ERROR:
                    onError(); break;
                default: break;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSplashBackground(view);
    }

    private void bindSplashBackground(@NonNull View view) {
        ImageView backgroundView = view.findViewById(R.id.splash_background);
        if (backgroundView == null) return;

        try {
            backgroundView.setImageResource(R.drawable.background_splash);
        } catch (Exception e) {
            backgroundView.setImageDrawable(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recorded only once, so coming back from the background does not restart the minimum
        // display time.
        if (splashStartElapsedMs == 0L) {
            splashStartElapsedMs = SystemClock.elapsedRealtime();
        }
        viewModel.setAppOpenDisplayEnabled(true);
        // An app-open ad is attempted only when onboarding is not needed.
        if (!viewModel.needOnboarding()) {
            viewModel.tryToShowAppOpenAd(getActivity());
        }
        if (resumePendingCompletion && !isNavigationHandled) {
            resumePendingCompletion = false;
            scheduleCompleteWithOptionalDelay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.setAppOpenDisplayEnabled(false);
        cancelPendingComplete(true); // retry the pending navigation on the next onStart
    }

    private void scheduleCompleteWithOptionalDelay() {
        if (isNavigationHandled) return;
        cancelPendingComplete(false);
        long minSplashDelay = getRemainingMinSplashDelayMs();
        // Example: COMPLETE arrives 500 ms after the start, leaving a 1500 ms splash remainder. If
        // the view model wants to pause for the ad, max(1500, 2000) posts onComplete after 2000
        // ms; otherwise it is posted after 1500 ms.
        long minAdWaitDelay = viewModel.shouldPauseForAppOpen() ? APP_OPEN_SPLASH_TIMEOUT_MS : 0L;
        long delay = Math.max(minSplashDelay, minAdWaitDelay);
        if (delay > 0) {
            pendingCompleteRunnable = this::onComplete;
            splashHandler.postDelayed(pendingCompleteRunnable, delay);
        } else {
            onComplete();
        }
    }

    private long getRemainingMinSplashDelayMs() {
        // Zero means onStart has not run yet, so the full minimum applies; otherwise the elapsed
        // time is subtracted and clamped at 0.
        if (splashStartElapsedMs == 0L) return MIN_SPLASH_VISIBLE_MS;
        return Math.max(0L, MIN_SPLASH_VISIBLE_MS
                - (SystemClock.elapsedRealtime() - splashStartElapsedMs));
    }

    private void cancelPendingComplete(boolean rememberPendingCompletion) {
        if (pendingCompleteRunnable == null) return;
        splashHandler.removeCallbacks(pendingCompleteRunnable);
        pendingCompleteRunnable = null;
        // Only a completion that was actually posted is remembered; with nothing pending, the
        // early return leaves the flag unchanged.
        if (rememberPendingCompletion && !isNavigationHandled) {
            resumePendingCompletion = true;
        }
    }

    private void onComplete() {
        if (isNavigationHandled) return;
        // Set before the activity check, so a completion that finds no activity is still consumed
        // and no later call navigates.
        isNavigationHandled = true;
        resumePendingCompletion = false;
        cancelPendingComplete(false);
        viewModel.setAppOpenDisplayEnabled(false);
        if (getActivity() == null) return;

        // Retargeting is checked before onboarding, and onboarding before subscription, so only
        // the first matching case navigates.
        if (viewModel.needRetargeting()) {
            Navigation.findNavController(requireActivity(), R.id.main_host).navigate(R.id.action_fragmentSplash_to_fragmentWebView);
        } else if (viewModel.needOnboarding()) {
            Navigation.findNavController(requireActivity(), R.id.main_host).navigate(R.id.action_fragmentSplash_to_fragmentOnboarding2);
        } else if (!viewModel.isSubscribed()) {
            ((MainActivity) requireActivity()).getCurrentOfferingForPlacement("following_login", () -> {
                // openPaywall runs from this callback, possibly after the fragment has changed
                // state, so it checks for the activity again itself.
                openPaywall();
                return Unit.INSTANCE;
            });
        } else {
            Navigation.findNavController(requireActivity(), R.id.main_host).navigate(R.id.action_fragmentSplash_to_fragmentMain);
        }
    }

    private void openPaywall() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        EventLogger.INSTANCE.sendEvent("OPENAPP_PAYWALL");
        // With this build flag the user is first sent to the main screen and the paywall is
        // launched as a separate activity. Otherwise the billing destination is opened with
        // ARG_TYPE set to 3.
        if (BuildHelper.showRevenueCatPaywall) {
            Navigation.findNavController(activity, R.id.main_host)
                    .navigate(R.id.action_fragmentSplash_to_fragmentMain);
            ((MainActivity) activity).launchPaywallActivity();
            return;
        }

        Bundle paywallArgs = new Bundle();
        paywallArgs.putInt("ARG_TYPE", 3);
        Navigation.findNavController(activity, R.id.main_host)
                .navigate(R.id.action_fragmentMain_to_fragmentBilling2, paywallArgs);
    }

    private void onError() {
        try {
            // Appends the view model's message to the error string when there is one. Any
            // exception while showing the toast, such as requireActivity on a detached fragment,
            // is only printed.
            Toast.makeText(requireActivity(),
                    viewModel.getMsg() != null ? getString(R.string.error) + viewModel.getMsg() : getString(R.string.error),
                    Toast.LENGTH_LONG
            ).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
