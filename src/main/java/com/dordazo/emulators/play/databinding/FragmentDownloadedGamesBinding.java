package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

/**
 * ViewBinding implementation for R.layout.fragment_downloaded_games, providing type-safe access to views.
 * It handles the root LinearLayout with multiple nested views, including radio groups for source selection, text views, and RecyclerView lists.
 */
public final class FragmentDownloadedGamesBinding implements ViewBinding {

    /**
     * Returned by getRoot and cast from the bound view only after all lookups succeed.
     */
    @NonNull
    private final LinearLayout rootView; // The root LinearLayout
    @NonNull
    public final ImageView back; // Back navigation button
    @NonNull
    public final TextView downloadGames; // "Download games" text view
    @NonNull
    public final ConstraintLayout downloadLayout; // Download list section
    @NonNull
    public final LinearLayout downloadListLayout; // Layout holding the source selection and downloads list
    @NonNull
    public final RadioButton fromDevice; // Radio button for selecting "from device" source
    @NonNull
    public final RadioButton fromSite; // Radio button for selecting "from site" source
    @NonNull
    public final TextView guide; // Text view for opening the download guide
    @NonNull
    public final TextView openDownloadsFolder; // Text view for opening downloads folder
    @NonNull
    public final RecyclerView recyclerSteps; // RecyclerView for displaying download guide steps
    @NonNull
    public final RecyclerView recyclerView; // RecyclerView for the list of downloaded games
    /**
     * fromDevice and fromSite are looked up from the root on their own, and bind does not check
     * that they are children of this group.
     */
    @NonNull
    public final RadioGroup selectFrom; // RadioGroup for selecting source (from device or from site)
    @NonNull
    public final ConstraintLayout siteGuide; // Site guide section
    @NonNull
    public final TextView tvEmptyList; // Text view for empty downloads list message

    /**
     * Private constructor to initialize binding with all view references.
     *
     * @param rootView             The root LinearLayout containing all views.
     * @param back                 Back button ImageView.
     * @param downloadGames        Download games TextView.
     * @param downloadLayout       Download list ConstraintLayout.
     * @param downloadListLayout   Download list LinearLayout.
     * @param fromDevice           From device RadioButton.
     * @param fromSite             From site RadioButton.
     * @param guide                Guide open TextView.
     * @param openDownloadsFolder  Open downloads folder TextView.
     * @param recyclerSteps        RecyclerView for guide steps.
     * @param recyclerView         RecyclerView for download list.
     * @param selectFrom           RadioGroup for source selection.
     * @param siteGuide            Site guide ConstraintLayout.
     * @param tvEmptyList          Empty list TextView.
     */
    private FragmentDownloadedGamesBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView back,
            @NonNull TextView downloadGames,
            @NonNull ConstraintLayout downloadLayout,
            @NonNull LinearLayout downloadListLayout,
            @NonNull RadioButton fromDevice,
            @NonNull RadioButton fromSite,
            @NonNull TextView guide,
            @NonNull TextView openDownloadsFolder,
            @NonNull RecyclerView recyclerSteps,
            @NonNull RecyclerView recyclerView,
            @NonNull RadioGroup selectFrom,
            @NonNull ConstraintLayout siteGuide,
            @NonNull TextView tvEmptyList) {
        // All fourteen fields are set once here and never reassigned, so a binding always refers
        // to the views found in bind.
        this.rootView = rootView;
        this.back = back;
        this.downloadGames = downloadGames;
        this.downloadLayout = downloadLayout;
        this.downloadListLayout = downloadListLayout;
        this.fromDevice = fromDevice;
        this.fromSite = fromSite;
        this.guide = guide;
        this.openDownloadsFolder = openDownloadsFolder;
        this.recyclerSteps = recyclerSteps;
        this.recyclerView = recyclerView;
        this.selectFrom = selectFrom;
        this.siteGuide = siteGuide;
        this.tvEmptyList = tvEmptyList;
    }

    /**
     * Inflates the fragment_downloaded_games layout into the LayoutInflater without a parent.
     *
     * @param inflater LayoutInflater used to inflate the layout.
     * @return A new FragmentDownloadedGamesBinding instance.
     */
    @NonNull
    public static FragmentDownloadedGamesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attached false, the root is returned detached and without
        // container layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the fragment_downloaded_games layout into the optional parent ViewGroup, optionally attaching it.
     *
     * @param inflater   LayoutInflater used to inflate the layout.
     * @param parent     Optional parent ViewGroup.
     * @param attached   If true, attach the inflated view to the parent.
     * @return A new FragmentDownloadedGamesBinding instance.
     */
    @NonNull
    public static FragmentDownloadedGamesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attached) {
        // The parent is used only to build layout params from the root's layout_ attributes.
        // Attaching is done separately so bind always receives the inflated root.
        View root = inflater.inflate(R.layout.fragment_downloaded_games, parent, false);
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
     * @return A new FragmentDownloadedGamesBinding instance.
     * @throws NullPointerException if any required view is missing from the hierarchy.
     */
    @NonNull
    public static FragmentDownloadedGamesBinding bind(@NonNull View rootView) {
        // All fourteen views are required and are checked in field order. The exception names only
        // the first missing id.
        ImageView back = ViewBindings.findChildViewById(rootView, R.id.back);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.back));
        }

        TextView downloadGames = ViewBindings.findChildViewById(rootView, R.id.download_games);
        if (downloadGames == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.download_games));
        }

        ConstraintLayout downloadLayout = ViewBindings.findChildViewById(rootView, R.id.download_layout);
        if (downloadLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.download_layout));
        }

        LinearLayout downloadListLayout = ViewBindings.findChildViewById(rootView, R.id.download_list_layout);
        if (downloadListLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.download_list_layout));
        }

        RadioButton fromDevice = ViewBindings.findChildViewById(rootView, R.id.from_device);
        if (fromDevice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.from_device));
        }

        RadioButton fromSite = ViewBindings.findChildViewById(rootView, R.id.from_site);
        if (fromSite == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.from_site));
        }

        TextView guide = ViewBindings.findChildViewById(rootView, R.id.guide);
        if (guide == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.guide));
        }

        TextView openDownloadsFolder = ViewBindings.findChildViewById(rootView, R.id.open_downloads_folder);
        if (openDownloadsFolder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open_downloads_folder));
        }

        // recyclerSteps and recyclerView share a type, so swapping their ids would still compile
        // and bind without error.
        RecyclerView recyclerSteps = ViewBindings.findChildViewById(rootView, R.id.recycler_steps);
        if (recyclerSteps == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_steps));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_view));
        }

        RadioGroup selectFrom = ViewBindings.findChildViewById(rootView, R.id.select_from);
        if (selectFrom == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.select_from));
        }

        ConstraintLayout siteGuide = ViewBindings.findChildViewById(rootView, R.id.site_guide);
        if (siteGuide == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.site_guide));
        }

        TextView tvEmptyList = ViewBindings.findChildViewById(rootView, R.id.tv_empty_list);
        if (tvEmptyList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_empty_list));
        }

        // Several adjacent arguments share a type: two RadioButtons, two RecyclerViews, two
        // ConstraintLayouts and several TextViews. A wrong order here compiles, so it must match
        // the constructor parameter list exactly. A root that is not a LinearLayout throws
        // ClassCastException here.
        return new FragmentDownloadedGamesBinding(
                (LinearLayout) rootView,
                back,
                downloadGames,
                downloadLayout,
                downloadListLayout,
                fromDevice,
                fromSite,
                guide,
                openDownloadsFolder,
                recyclerSteps,
                recyclerView,
                selectFrom,
                siteGuide,
                tvEmptyList
        );
    }

    /**
     * Returns the root view of this binding, which is the main LinearLayout container for the layout.
     *
     * @return The root LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
