/*
 * Wraps the in-game settings in a full-screen dialog that slides in from the right and shows a
 * subscription banner. Creating and dismissing the dialog each send a broadcast limited to this
 * app's package, announcing that the menu opened or closed. The subscription state picks the
 * banner title and decides whether its action button, which requests the paywall, is shown. The
 * fragmentContainerSubs container is visible only in landscape and is rechecked on resume and on
 * each configuration change.
 */
package com.dordazo.emulators.play.ui.fragment.game_settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;
import com.dordazo.emulators.play.ui.activity.BaseActivity;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;
import com.games.library.utils.EventLogger;

public class FragmentSettingsHolder extends DialogFragment {

    /**
     * The dialog built in onCreateDialog. The other callbacks look up views through it, and
     * onResume allows for it being null.
     */
    private Dialog dialog;

    public FragmentSettingsHolder() {
        super(R.layout.fragment_settings_holder);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final ConstraintLayout rootView = new ConstraintLayout(requireActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.Animation_WindowSlideFromRight;
        RetroGameActivity.applyFullscreenToWindow(dialog.getWindow());

        // Sent with setPackage so that only receivers in this app get it; onDismiss sends the
        // matching dismissed action.
        Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_SETTINGS_DIALOG_CREATED);
        broadcastIntent.setPackage(requireActivity().getPackageName());
        requireActivity().sendBroadcast(broadcastIntent);

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once when the view is created, so a later change in subscription does not update
        // the title or button until the view is created again.
        boolean isSubscribed = BillingClientLifecycle.getInstance(EmulatorApp.instance).isSubscribed();

        if (!isSubscribed) {
            EventLogger.INSTANCE.sendEvent("MENU_BANNER_SHOWN");
        }

        ((TextView) dialog.findViewById(R.id.settings_paywall_title)).setText(isSubscribed ?
                R.string.settings_pro_access_title : R.string.settings_paywall_title
        );
        dialog.findViewById(R.id.settings_paywall_action_btn).setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
        dialog.findViewById(R.id.settings_paywall_action_btn).setOnClickListener(v -> {
            // getActivity() can be null if the click arrives after the fragment is detached, so
            // the paywall is only requested while the fragment is attached.
            if (getActivity() != null) {
                EventLogger.INSTANCE.sendEvent("MENU_BANNER_CLICKED");

                ((BaseActivity) getActivity()).getCurrentOfferingForPlacement(
                        "game_interruption",
                        ((RetroGameActivity) getActivity())::showPaywall
                );
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, to this dialog's window and, when the host is a
        // RetroGameActivity, to the activity as well; a null dialog passes null.
        RetroGameActivity.applyFullscreenToWindow(dialog != null ? dialog.getWindow() : null);

        if (getActivity() instanceof RetroGameActivity) {
            ((RetroGameActivity) getActivity()).enforceFullscreen();
        }

        updateUI(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Takes the orientation from the new configuration and applies the same landscape rule as
        // onResume.
        updateUI(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void updateUI(boolean isLandscape) {
        // Failures, such as a missing dialog or container, are swallowed and leave the visibility
        // unchanged.
        try {
            dialog.findViewById(R.id.fragmentContainerSubs).setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the created broadcast, so receivers can tell that the menu has closed.
        Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_SETTINGS_DISMISSED);
        broadcastIntent.setPackage(requireActivity().getPackageName());
        requireActivity().sendBroadcast(broadcastIntent);
    }
}
