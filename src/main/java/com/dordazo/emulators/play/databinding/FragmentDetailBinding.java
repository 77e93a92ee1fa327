package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.view.ProgressButtonView;

/**
 * ViewBinding implementation for R.layout.fragment_detail, providing type-safe access to views.
 * This class eliminates the need for findViewById calls by extracting and null-checking views.
 */
public final class FragmentDetailBinding implements ViewBinding {

    /**
     * Returned by getRoot and cast from the bound view in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout adFrame; // Frame for ads
    @NonNull
    public final FrameLayout adSlotContainer; // Container for an ad slot
    @NonNull
    public final ImageButton back; // Back navigation button
    @Nullable
    public final ConstraintLayout bottomPanel; // Bottom panel, not present in every layout variant
    @Nullable
    public final View contentSpacer; // Spacer view, not present in every layout variant
    @NonNull
    public final CheckBox favorites; // Favorites toggle checkbox
    @NonNull
    public final ImageView gameImage; // Game cover image
    @NonNull
    public final TextView gameName; // Game title text
    @Nullable
    public final NestedScrollView imageScroll; // Scrollable image container, not present in every layout variant
    @NonNull
    public final ImageButton premium; // Premium feature button
    @NonNull
    public final ProgressButtonView progressButton; // Custom progress view for downloads/actions
    @NonNull
    public final ImageButton share; // Share game button
    @NonNull
    public final ConstraintLayout titleLayout; // Title header layout

    /**
     * Private constructor to initialize binding with all view references.
     */
    private FragmentDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout adFrame,
            @NonNull FrameLayout adSlotContainer,
            @NonNull ImageButton back,
            @Nullable ConstraintLayout bottomPanel,
            @Nullable View contentSpacer,
            @NonNull CheckBox favorites,
            @NonNull ImageView gameImage,
            @NonNull TextView gameName,
            @Nullable NestedScrollView imageScroll,
            @NonNull ImageButton premium,
            @NonNull ProgressButtonView progressButton,
            @NonNull ImageButton share,
            @NonNull ConstraintLayout titleLayout) {
        this.rootView = rootView;
        this.adFrame = adFrame;
        this.adSlotContainer = adSlotContainer;
        this.back = back;
        this.bottomPanel = bottomPanel;
        this.contentSpacer = contentSpacer;
        this.favorites = favorites;
        this.gameImage = gameImage;
        this.gameName = gameName;
        this.imageScroll = imageScroll;
        this.premium = premium;
        this.progressButton = progressButton;
        this.share = share;
        this.titleLayout = titleLayout;
    }

    /**
     * Inflates the layout and returns a binding without parent ViewGroup.
     *
     * @param inflater Use this inflater to inflate the layout.
     * @return A new instance of FragmentDetailBinding.
     */
    @NonNull
    public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout into the given parent ViewGroup and returns a binding.
     *
     * @param inflater Use this inflater to inflate the layout.
     * @param parent   Optional parent to attach the inflated view to.
     * @param attached If true, attach the inflated view to the parent.
     * @return A new instance of FragmentDetailBinding.
     */
    @NonNull
    public static FragmentDetailBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attached) {
        // The parent only supplies layout params, and attaching is done below so bind gets the
        // inflated root.
        View view = inflater.inflate(R.layout.fragment_detail, parent, false);
        if (attached) {
            // attached true requires a non-null parent, or addView throws NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the view hierarchy to the binding object.
     *
     * @param rootView The root view from the inflated layout.
     * @return A new instance of FragmentDetailBinding bound to rootView.
     */
    @NonNull
    public static FragmentDetailBinding bind(@NonNull View rootView) {
        // Required views throw with their resource name; bottomPanel, contentSpacer and imageScroll may be null
        FrameLayout adFrame = ViewBindings.findChildViewById(rootView, R.id.ad_frame);
        // Required views are checked in this order: ad_frame, ad_slot_container, back, favorites,
        // game_image, game_name, premium, progress_button, share, title_layout. The first missing
        // one is named in the exception, and the rest are not checked.
        if (adFrame == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_frame));
        }

        FrameLayout adSlotContainer = ViewBindings.findChildViewById(rootView, R.id.ad_slot_container);
        if (adSlotContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_slot_container));
        }

        // The lookup result is cast to the declared type at assignment, so a view of an unrelated
        // class under this id throws ClassCastException instead of returning null.
        ImageButton back = ViewBindings.findChildViewById(rootView, R.id.back);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.back));
        }

        // Not checked, so bottomPanel stays null when the id is absent, and callers must test it
        // before use.
        ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, R.id.bottom_panel);

        // Optional like bottomPanel, so a null contentSpacer is stored as is.
        View contentSpacer = ViewBindings.findChildViewById(rootView, R.id.content_spacer);

        CheckBox favorites = ViewBindings.findChildViewById(rootView, R.id.favorites);
        if (favorites == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.favorites));
        }

        ImageView gameImage = ViewBindings.findChildViewById(rootView, R.id.game_image);
        if (gameImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_image));
        }

        TextView gameName = ViewBindings.findChildViewById(rootView, R.id.game_name);
        if (gameName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_name));
        }

        // Optional, so a null imageScroll is stored as is, while the required views around it
        // still throw.
        NestedScrollView imageScroll = ViewBindings.findChildViewById(rootView, R.id.image_scroll);

        ImageButton premium = ViewBindings.findChildViewById(rootView, R.id.premium);
        if (premium == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.premium));
        }

        // The element under progress_button must be a ProgressButtonView or a subclass, or the
        // assignment throws ClassCastException.
        ProgressButtonView progressButton = ViewBindings.findChildViewById(rootView, R.id.progress_button);
        if (progressButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_button));
        }

        ImageButton share = ViewBindings.findChildViewById(rootView, R.id.share);
        if (share == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.share));
        }

        ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, R.id.title_layout);
        if (titleLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title_layout));
        }

        // The root is cast only after every required lookup passes. The three optional views are
        // passed in their constructor positions even when null.
        return new FragmentDetailBinding(
                (ConstraintLayout) rootView,
                adFrame,
                adSlotContainer,
                back,
                bottomPanel,
                contentSpacer,
                favorites,
                gameImage,
                gameName,
                imageScroll,
                premium,
                progressButton,
                share,
                titleLayout
        );
    }

    /**
     * @return The root view of this binding, which is the parent ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
