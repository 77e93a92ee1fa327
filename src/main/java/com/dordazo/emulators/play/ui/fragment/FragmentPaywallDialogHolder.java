/*
 * Builds the dialog in code instead of inflating the layout. An empty ConstraintLayout becomes the
 * content, then the window gets a transparent background, the slide animation style, wrap-content
 * width by full height, right gravity and fullscreen handling. The dialog is kept in a field so
 * that onResume can reapply fullscreen to its window and to a hosting RetroGameActivity on every
 * resume. Dismissal is reported only through the package-scoped broadcast sent from onDismiss.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;

/**
 * Transparent, full-height dialog anchored to the right edge that slides in from the right.
 * Broadcasts {@link RetroGameActivityViewModel#ACTION_DIALOG_DISMISSED} when dismissed.
 */
public class FragmentPaywallDialogHolder extends DialogFragment {

    /**
     * Null until onCreateDialog has run, which is why onResume passes null to
     * applyFullscreenToWindow in that case.
     */
    private Dialog dialog;

    public FragmentPaywallDialogHolder() {
        super(R.layout.fragment_paywall_holder);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            ConstraintLayout view = new ConstraintLayout(requireActivity());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.Animation_WindowSlideFromRight;
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.RIGHT);
            // Applied here at creation and again in onResume, so the window is put back into
            // fullscreen each time the fragment resumes.
            RetroGameActivity.applyFullscreenToWindow(dialog.getWindow());
            return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        RetroGameActivity.applyFullscreenToWindow(dialog != null ? dialog.getWindow() : null);
        FragmentActivity activity = getActivity();
        // The activity-level enforcement only happens when the host is a RetroGameActivity; any
        // other host gets only the window-level call.
        if (activity instanceof RetroGameActivity) {
            ((RetroGameActivity) activity).enforceFullscreen();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_DIALOG_DISMISSED);
        // Setting the package limits delivery of the broadcast to receivers inside this app.
        broadcastIntent.setPackage(requireActivity().getPackageName());
        requireActivity().sendBroadcast(broadcastIntent);
    }
}
