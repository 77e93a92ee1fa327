/*
 * Acts as the splash screen and routes to the next screen once the shared view model reports a
 * state. On COMPLETE it first fetches the current RevenueCat offering to set the global paywall
 * flag. Whether that fetch succeeds or fails, it then chooses among the retargeting web view,
 * onboarding, the paywall and the main screen. On ERROR it shows a toast and stays on the splash
 * screen. onStart tries to show an app-open ad unless onboarding is still pending.
 */
package com.games.retro.account.ui.fragment;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.games.library.utils.EventLogger;
import com.games.retro.account.R;
import com.games.retro.account.ui.activity.MainActivity;
import com.games.retro.account.ui.model.FragmentSplashViewModel;
import com.games.retro.build.BuildHelper;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

public class FragmentSplash extends Fragment {

    private FragmentSplashViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentSplashViewModel.class);
        // The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
        viewModel.getLiveState().observe(FragmentSplash.this, state -> {
            switch (state) {
                case ERROR -> onError();
                case COMPLETE ->
                        Purchases.Companion.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
                            @Override
                            public void onReceived(@NonNull Offerings offerings) {
                                try {
                                    Offering current = offerings.getCurrent();
                                    if (current != null) {
                                        // The flag becomes true only if the current offering's
                                        // identifier contains "rc_paywall"; with no current
                                        // offering, it keeps its previous value.
                                        BuildHelper.showRevenueCatPaywall = current.getIdentifier().contains("rc_paywall");
                                    }
                                } catch (Exception e ){
                                }
                                // Errors while reading the offering are swallowed, so routing
                                // always goes ahead.
                                onComplete();
                            }

                            @Override
                            public void onError(@NonNull PurchasesError error) {
                                // A failed fetch still routes, leaving the paywall flag as it was.
                                onComplete();
                            }
                        });
                default -> {
                }
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewModel.needOnboarding()) return;
        viewModel.tryToShowAppOpenAd(getActivity());
    }

    private void onComplete() {
        // The offerings callback can arrive after the fragment has been detached, and routing is
        // skipped in that case.
        if (getActivity() == null) {
            return;
        }
        // The order of checks sets priority: retargeting first, then onboarding, then the paywall
        // for non-subscribers, and the main screen last.
        if (viewModel.needRetargeting()) {
            NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
            controller.navigate(R.id.action_fragmentSplash_to_fragmentWebView);
            return;
        }
        if (viewModel.needOnboarding()) {
            NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
            controller.navigate(R.id.action_fragmentSplash_to_fragmentOnboarding2);
            return;
        }
        if (!viewModel.isSubscribed()) {
            openPaywall();
            return;
        }
        NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
        controller.navigate(R.id.action_fragmentSplash_to_fragmentMain);
    }

    private void openPaywall() {
        EventLogger.INSTANCE.sendEvent("OPENAPP_PAYWALL");

        // Main is navigated to first, so it sits behind the paywall activity that starts next.
        if (BuildHelper.showRevenueCatPaywall) {
            NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
            controller.navigate(R.id.action_fragmentSplash_to_fragmentMain);
            ((MainActivity) requireActivity()).launchPaywallActivity();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("ARG_TYPE", 3);
            NavController controller = Navigation.findNavController(requireActivity(), R.id.main_host);
            controller.navigate(R.id.action_fragmentMain_to_fragmentBilling2, bundle);
        }
    }

    private void onError() {
        try {
            // Appends the view model's message to the error text when one is set; failures, such
            // as requireActivity throwing for a detached fragment, are only logged.
            Toast.makeText(requireActivity(), viewModel.getMsg() != null ? getString(R.string.error) + viewModel.getMsg() : getString(R.string.error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
