/*
 * Asks for a one-to-five star grade in a full-screen dialog and routes the result onward.
 * maybeShow first requests ReviewInfo from the Play in-app review API. Only if that succeeds does
 * it show this dialog, or attach to one already registered under TAG. A star tap fills every star
 * up to it and locks all stars. It then either closes with a thank-you toast or reveals a feedback
 * panel whose submit button closes the dialog.
 */
package com.dordazo.emulators.play.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordazo.emulators.play.R;
import com.games.library.utils.EventLogger;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class RateDialog extends DialogFragment {

    private View starsContainer;
    private View extendedRateContainer;

    /**
     * Index i holds the star worth i + 1, so a grade of n fills stars[0] to stars[n-1]; a grade of
     * 3 fills star1, star2 and star3.
     */
    private final int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
    /**
     * Holds a single listener, set by maybeShow; a later add replaces it.
     */
    private OnRateCompleteListener completeListener;

    private final View.OnClickListener starsClickListener = view -> {
        if (view.getId() == R.id.star1) {
            onStarClicked(1);
        } else if (view.getId() == R.id.star2) {
            onStarClicked(2);
        } else if (view.getId() == R.id.star3) {
            onStarClicked(3);
        } else if (view.getId() == R.id.star4) {
            onStarClicked(4);
        } else if (view.getId() == R.id.star5) {
            onStarClicked(5);
        }
        // Locks every star after the first tap, so the grade and its events fire only once per
        // dialog.
        disableStars();
    };

    private void disableStars() {
        for (int star : stars) {
            starsContainer.findViewById(star).setClickable(false);
        }
    }

    private static final String TAG = "RateDialogTAG";

    /**
     * Private, so instances are made only by maybeShow; the bundle is empty.
     */
    private static RateDialog newInstance() {
        Bundle args = new Bundle();

        RateDialog fragment = new RateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public RateDialog() {
        // DialogFragment inflates this layout as the fragment view, which onViewCreated then wires
        // up.
        super(R.layout.rate_dialog_layout_new);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initUI(view);
    }

    private void initUI(final View rootView) {
        EventLogger.INSTANCE.sendEvent("RATE_WINDOWS");

        starsContainer = rootView.findViewById(R.id.stars_container);
        extendedRateContainer = rootView.findViewById(R.id.extended_rate_container);

        // Taps on the surrounding area close the dialog with no grade, so no listener is called.
        rootView.findViewById(R.id.free_space).setOnClickListener(view -> dismiss());

        prepareStars();
    }

    private void prepareStars() {
        for (int star : stars) {
            ImageView icon = starsContainer.findViewById(star);
            icon.setImageResource(R.drawable.ic_star_empty_new);
            icon.setOnClickListener(starsClickListener);
        }
    }

    private void onStarClicked(int starsNumber) {
        EventLogger.INSTANCE.sendEvent("RATE_CONFIRM");
        for (int i=0; i<starsNumber; i++) {
            fillStar(stars[i]);
        }

        // A grade of 1 to 3 keeps the dialog open with the feedback panel and counts as bad; 4 or
        // 5 counts as good.
        if (starsNumber < 4) {
            showExtendedRate();
            if (completeListener != null) {
                completeListener.onRated(false);
            }
        } else {
            if (completeListener != null) {
                completeListener.onRated(true);
                Toast.makeText(requireActivity(), getString(R.string.thank_you), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }

    private void showExtendedRate() {
        extendedRateContainer.setVisibility(View.VISIBLE);
        // The submit button is wired only when the panel is shown, so it works only after a bad
        // grade.
        extendedRateContainer.findViewById(R.id.btn_submit).setOnClickListener(view -> onSubmit());
    }

    private void onSubmit() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }

        // requireActivity throws when the fragment is detached, and the catch keeps that from
        // escaping the click handler.
        try {
            Toast.makeText(requireActivity(), R.string.submit_toast, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillStar(int starId) {
        ImageView icon = starsContainer.findViewById(starId);
        icon.setImageResource(R.drawable.ic_star_color_new);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is container view for dialog window
        ConstraintLayout rootContainer = new ConstraintLayout(requireActivity());
        // Acts as a full-screen placeholder; DialogFragment later sets the inflated layout as the
        // dialog's content.
        rootContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        // remove dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootContainer);
        // A transparent window at MATCH_PARENT size lets the inflated layout fill the screen with
        // no default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animation_WindowSlideUpDown;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    public static void maybeShow(FragmentActivity activity, final OnRateResultListener rateResultListener) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();

        // Runs when the ReviewInfo request finishes; a failed request shows nothing and reports
        // true at once.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Fragment instance
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);

                OnRateCompleteListener completeListener = new RateDialog.OnRateCompleteListener() {
                    @Override
                    public void onRated(boolean isRated) {
                        if (isRated) {
                            // Reuses the ReviewInfo from the first request, so launching the store
                            // review flow needs no second request.
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                            flow.addOnCompleteListener(task2 -> {
                                Log.d(TAG, "Google rate complete.");
                                // Runs after the store review flow completes, whether or not it
                                // succeeded.
                                rateResultListener.onRated(!task2.isSuccessful());
                            });
                        } else {
                            Log.d(TAG, "Bad grade handled.");
                            rateResultListener.onRated(false);
                        }
                    }
                };


                // A RateDialog already registered under TAG, such as one restored after
                // recreation, only gets the new listener, so no second dialog is shown.
                if (fragment == null) {

                    // If instance is not available
                    RateDialog rateDialog = newInstance();
                    rateDialog.addOnRateCompleteListener(completeListener);

                    // show can throw once the activity has saved its state; the error is then only
                    // printed, no dialog appears and rateResultListener is never called.
                    try {
                        rateDialog.show(activity.getSupportFragmentManager(), TAG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (fragment instanceof RateDialog) {
                    ((RateDialog) fragment).addOnRateCompleteListener(completeListener);
                }
            } else {
                rateResultListener.onRated(true);
            }
        });
    }

    public void addOnRateCompleteListener(OnRateCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * onRated has an empty default body, so an implementation may leave it out.
     */
    public interface OnRateCompleteListener {
        default void onRated(boolean isGoodGrade) {
        }
    }

    public interface OnRateResultListener {
        void onRated(boolean isSuccess);

    }
}
