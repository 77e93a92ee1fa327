/*
 * Shows the game list in a recycler view and reacts to the list view model's callbacks.
 * onCreateView registers this fragment with the activity-scoped view model and with its shared
 * adapter, and onDestroyView removes both registrations. If the activity was opened with a VIEW
 * intent that carries a URI, the URI goes to the view model once. Edit-started and edit-finished
 * callbacks fade a progress bar in and out and dim the list meanwhile. Download and delete results
 * show toasts, and a demo warning dialog is shown at most once under a fixed tag.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.adapter.GamesListRecyclerAdapter;
import com.dordazo.emulators.play.ui.dialogs.DemoWarningDialog;
import com.dordazo.emulators.play.ui.model.FragmentAllGamesViewModel;
import com.dordazo.emulators.play.ui.model.GamesFragmentViewModel;
import com.dordazo.emulators.build.BuildHelper;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

public class FragmentAllGames extends Fragment implements SortedListAdapter.Callback, GamesFragmentViewModel.Callback {

    public static final String TAG = "FragmentAllGames";

    private FragmentAllGamesViewModel viewModel;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * The one running alpha animation of the progress bar; each edit callback cancels it before
     * starting a new one, so a fade-in and a fade-out never run together.
     */
    private Animator mAnimator;

    /**
     * The arguments bundle is empty; it is attached only so the fragment has one.
     */
    public static FragmentAllGames newInstance() {
        Bundle args = new Bundle();
        FragmentAllGames fragment = new FragmentAllGames();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_games, null);
        progressBar = view.findViewById(R.id.edit_progress_bar);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The view model is scoped to the activity, so it and its adapter survive view recreation;
        // that is why the callbacks added here must be removed in onDestroyView.
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentAllGamesViewModel.class);
        viewModel.addCallback(this);
        GamesListRecyclerAdapter recyclerAdapter = viewModel.getRecyclerAdapter(requireActivity(), false);
        recyclerAdapter.addCallback(this);
        recyclerView.setLayoutManager(BuildHelper.getLayoutManager(requireContext()));
        recyclerView.setAdapter(recyclerAdapter);

        Intent intent = requireActivity().getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                viewModel.handleUri((MainActivity) requireActivity(), uri, false);
            }
            // Clearing the data stops the same URI from being handled again when the view is
            // recreated: the action is still VIEW, but getData then returns null and the branch is
            // skipped.
            intent.setData(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The activity's view model and its adapter outlive this view; the next view registers
        // again.
        viewModel.removeCallback(this);
        ((GamesListRecyclerAdapter) recyclerView.getAdapter()).removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onEditStarted() {
        // A hidden bar is shown at alpha 0 so the fade starts from transparent; a bar that is
        // already visible fades on from its current alpha.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(0f);
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With a single value, ofFloat animates from the current alpha to that value, here 1.
        mAnimator = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 1f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
        if (recyclerView != null && recyclerView.animate() != null) {
            recyclerView.animate().alpha(0.5f);
        }
    }

    @Override
    public void onEditFinished() {
        // Jumps to the first item so the changed list is shown from its top.
        recyclerView.scrollToPosition(0);
        if (recyclerView != null && recyclerView.animate() != null) {
            recyclerView.animate().alpha(1f);
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0f);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Set when a later edit callback cancels this fade-out. onAnimationEnd still runs
            // after a cancel, so without the flag a cancelled fade-out would hide a bar that is
            // fading back in.
            private boolean mCanceled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mCanceled) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void onDownloadError(String link, String msg) {
        // The toast needs an attached activity; the error is logged in either case.
        if (getActivity() != null)
            Toast.makeText(requireActivity(), R.string.cannot_download_rom, Toast.LENGTH_LONG).show();
        Log.e("Download error", "Cannot download " + link + "\n" + msg);
    }

    @Override
    public void onDownloadComplete(String gamePath) {
        if (getActivity() != null)
            Toast.makeText(requireActivity(), R.string.file_downloaded, Toast.LENGTH_SHORT).show();
        viewModel.onDownloadComplete();
    }

    @Override
    public void onDeletingComplete(boolean success, String message) {
        if (getActivity() != null)
            Toast.makeText(requireActivity(), success ? getString(R.string.deleting_complete) : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDemoWarningDialog(DemoWarningDialog dialog) {
        FragmentManager fm = getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // If a warning dialog is already shown under this tag, the new one is not shown; its click
        // listener is added to the existing dialog instead, so both callers hear the click.
        Fragment prev = fm.findFragmentByTag("Demo warning dialog");
        if (prev == null) {
            dialog.show(ft, "Demo warning dialog");
        } else if (prev instanceof DemoWarningDialog && dialog.getDialogClickListener() != null) {
            ((DemoWarningDialog) prev).addDialogClickListener(dialog.getDialogClickListener());
        }
    }

}
