package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

/**
 * ViewBinding implementation for R.layout.fragment_all_games, providing type-safe access to views.
 * Handles inflation, binding, and null-safe access for the layout's RecyclerView and ProgressBar.
 */
public final class FragmentAllGamesBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView; // The root LinearLayout
    @NonNull
    public final ProgressBar editProgressBar; // ProgressBar for the loading state
    @NonNull
    public final RecyclerView recyclerView; // RecyclerView for displaying all games list

    /**
     * Private constructor to initialize the binding with all view references.
     *
     * @param rootView         The root LinearLayout of the layout.
     * @param editProgressBar  ProgressBar for the loading state.
     * @param recyclerView     RecyclerView displaying the games list.
     */
    private FragmentAllGamesBinding(
            @NonNull LinearLayout rootView,
            @NonNull ProgressBar editProgressBar,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.editProgressBar = editProgressBar;
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates the layout into the LayoutInflater without a parent, returning a binding.
     *
     * @param inflater LayoutInflater to inflate the view.
     * @return A new FragmentAllGamesBinding instance.
     */
    @NonNull
    public static FragmentAllGamesBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root has no container layout params until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout into the optional parent ViewGroup, optionally attaching it.
     *
     * @param inflater   LayoutInflater to inflate the view.
     * @param parent     Optional parent ViewGroup.
     * @param attached   If true, attach the inflated view to the parent.
     * @return A new FragmentAllGamesBinding instance.
     */
    @NonNull
    public static FragmentAllGamesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attached) {
        // The parent is used only to build layout params from the root's layout_ attributes.
        // Attaching is done separately so bind receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_all_games, parent, false);
        if (attached) {
            // attached true requires a non-null parent, or this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the root view to the binding object, extracting all view references.
     *
     * @param rootView The inflated root view.
     * @return A new FragmentAllGamesBinding instance.
     * @throws NullPointerException if any required view is missing from the hierarchy.
     */
    @NonNull
    public static FragmentAllGamesBinding bind(@NonNull View rootView) {
        // The progress bar is checked before the list, so if both ids are missing, the exception
        // names edit_progress_bar.
        ProgressBar editProgressBar = ViewBindings.findChildViewById(rootView, R.id.edit_progress_bar);
        if (editProgressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.edit_progress_bar));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
        }

        // The root is cast only after both lookups succeed, so a non-LinearLayout root containing
        // both ids throws ClassCastException here.
        return new FragmentAllGamesBinding((LinearLayout) rootView, editProgressBar, recyclerView);
    }

    /**
     * Returns the root view of this layout, typed as LinearLayout.
     *
     * @return The root LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
