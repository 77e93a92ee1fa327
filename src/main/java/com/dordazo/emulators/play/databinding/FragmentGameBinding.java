package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.view.GamePadTunerView;
import com.dordazo.emulators.play.ui.view.GamePadView;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;

/**
 * ViewBinding implementation for R.layout.fragment_game, providing type-safe access to views in the game fragment layout.
 * It handles inflation and binding of the layout's child views.
 */
public final class FragmentGameBinding implements ViewBinding {

    /**
     * Returned by getRoot and cast from the bound view only after every lookup succeeds.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Button to add a new cheat code.
     */
    @NonNull
    public final TextView addNewCode;

    /**
     * Container for banner ads.
     */
    @NonNull
    public final FrameLayout bannerContainer;

    /**
     * Options button to trigger the game menu.
     */
    @NonNull
    public final ImageButton btnOptions2;

    /**
     * Container for the cheats list or placeholder.
     */
    @NonNull
    public final FrameLayout cheatsContainer;

    /**
     * Close button for the drive menu.
     */
    @NonNull
    public final ImageButton driveClose;

    /**
     * Container for the drive menu.
     */
    @NonNull
    public final FrameLayout driveContainer;

    /**
     * Binding of the included auto-save slot item.
     */
    @NonNull
    public final ItemSlotBinding gameAutoSave;

    /**
     * Scrollable container for the list of saved games.
     */
    @NonNull
    public final NestedScrollView gameListContainer;

    /**
     * Custom view for game pad controls.
     */
    @NonNull
    public final GamePadView gamePad;

    /**
     * Custom view for game pad tuning settings.
     */
    @NonNull
    public final GamePadTunerView gamePadTuner;

    /**
     * RecyclerView for displaying a list of game slots within the game slots menu.
     */
    @NonNull
    public final RecyclerView gameSlots;

    /**
     * Close button for the game slots menu.
     */
    @NonNull
    public final ImageButton gameSlotsClose;

    /**
     * Container for the game slots menu.
     */
    @NonNull
    public final ConstraintLayout gameSlotsLayout;

    /**
     * Title text view for the game slots menu.
     */
    @NonNull
    public final TextView gameSlotsTitle;

    /**
     * Custom view for rendering the retro game.
     */
    @NonNull
    public final RetroGameView gameView;

    /**
     * Placeholder text shown when the cheats list is empty.
     */
    @NonNull
    public final TextView placeholderCheats;

    /**
     * Private constructor to initialize the binding with all view references.
     * This constructor is called only from {@link #bind(View)}.
     *
     * @param rootView        The root view of the layout.
     * @param addNewCode      Add new cheat button.
     * @param bannerContainer Banner ad container.
     * @param btnOptions2     Options button.
     * @param cheatsContainer Cheats container.
     * @param driveClose      Drive close button.
     * @param driveContainer  Drive container.
     * @param gameAutoSave    Game slot for auto-save.
     * @param gameListContainer Scrollable game list container.
     * @param gamePad         Game pad custom view.
     * @param gamePadTuner    Game pad tuner custom view.
     * @param gameSlots       Game slots recycler.
     * @param gameSlotsClose  Game slots close button.
     * @param gameSlotsLayout Game slots layout container.
     * @param gameSlotsTitle  Game slots title.
     * @param gameView        Retro game view.
     * @param placeholderCheats Placeholder text for empty cheats.
     */
    private FragmentGameBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView addNewCode,
            @NonNull FrameLayout bannerContainer,
            @NonNull ImageButton btnOptions2,
            @NonNull FrameLayout cheatsContainer,
            @NonNull ImageButton driveClose,
            @NonNull FrameLayout driveContainer,
            @NonNull ItemSlotBinding gameAutoSave,
            @NonNull NestedScrollView gameListContainer,
            @NonNull GamePadView gamePad,
            @NonNull GamePadTunerView gamePadTuner,
            @NonNull RecyclerView gameSlots,
            @NonNull ImageButton gameSlotsClose,
            @NonNull ConstraintLayout gameSlotsLayout,
            @NonNull TextView gameSlotsTitle,
            @NonNull RetroGameView gameView,
            @NonNull TextView placeholderCheats) {
        // Every field is final and set once here, so the binding always refers to the views found
        // in bind.
        this.rootView = rootView;
        this.addNewCode = addNewCode;
        this.bannerContainer = bannerContainer;
        this.btnOptions2 = btnOptions2;
        this.cheatsContainer = cheatsContainer;
        this.driveClose = driveClose;
        this.driveContainer = driveContainer;
        // This field holds a nested binding rather than a View, so the slot's inner views are
        // reached through it.
        this.gameAutoSave = gameAutoSave;
        this.gameListContainer = gameListContainer;
        this.gamePad = gamePad;
        this.gamePadTuner = gamePadTuner;
        this.gameSlots = gameSlots;
        this.gameSlotsClose = gameSlotsClose;
        this.gameSlotsLayout = gameSlotsLayout;
        this.gameSlotsTitle = gameSlotsTitle;
        this.gameView = gameView;
        this.placeholderCheats = placeholderCheats;
    }

    /**
     * Inflates the layout into the given LayoutInflater without a parent ViewGroup.
     *
     * @param inflater The inflater used to inflate the layout.
     * @return A new FragmentGameBinding instance bound to the inflated root view.
     * @throws NullPointerException if any view in the layout hierarchy is not found.
     */
    @NonNull
    public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attached false, the root is returned detached and without
        // container layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout into the given LayoutInflater and optional parent ViewGroup.
     * If attached is true, parent must be non-null and the view is added to it.
     *
     * @param inflater The inflater to use for inflation.
     * @param parent   The optional parent ViewGroup to attach the view to.
     * @param attached True to attach the inflated view to the parent.
     * @return A new FragmentGameBinding instance bound to the inflated root view.
     * @throws NullPointerException if any view in the layout hierarchy is not found.
     */
    @NonNull
    public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attached) {
        // The parent is used only to build layout params from the root's layout_ attributes.
        // Passing false keeps the return value as the inflated root.
        View root = inflater.inflate(R.layout.fragment_game, parent, false);
        if (attached) {
            // When attached is true and parent is null, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the provided root view to a new FragmentGameBinding instance, extracting all child views via ID lookups.
     * All views are required in this layout, so a missing one throws with its resource name.
     *
     * @param rootView The root view to bind to.
     * @return A new FragmentGameBinding instance with findable views.
     * @throws NullPointerException if any view ID in the R.id is not found in the rootView hierarchy.
     */
    @NonNull
    public static FragmentGameBinding bind(@NonNull View rootView) {
        // These are required views; explicit null-checks throw NPE if missing.
        TextView addNewCode = ViewBindings.findChildViewById(rootView, R.id.add_new_code);
        // Lookups follow field order. If several views are missing, only the first one's resource
        // name appears in the exception.
        if (addNewCode == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.add_new_code));
        }

        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, R.id.banner_container);
        if (bannerContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.banner_container));
        }

        ImageButton btnOptions2 = ViewBindings.findChildViewById(rootView, R.id.btn_options2);
        if (btnOptions2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_options2));
        }

        FrameLayout cheatsContainer = ViewBindings.findChildViewById(rootView, R.id.cheats_container);
        if (cheatsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cheats_container));
        }

        ImageButton driveClose = ViewBindings.findChildViewById(rootView, R.id.drive_close);
        if (driveClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.drive_close));
        }

        FrameLayout driveContainer = ViewBindings.findChildViewById(rootView, R.id.drive_container);
        if (driveContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.drive_container));
        }

        // Included slot item: required, bound through its own binding class
        View gameAutoSaveView = ViewBindings.findChildViewById(rootView, R.id.game_auto_save);
        // The included root must exist before it is handed to ItemSlotBinding.bind. That call then
        // binds only the views inside this subtree.
        if (gameAutoSaveView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_auto_save));
        }
        // Any exception from the nested bind propagates out of this bind, so no
        // FragmentGameBinding is returned.
        ItemSlotBinding gameAutoSave = ItemSlotBinding.bind(gameAutoSaveView);

        NestedScrollView gameListContainer = ViewBindings.findChildViewById(rootView, R.id.game_list_container);
        if (gameListContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_list_container));
        }

        // The game_pad element must be a GamePadView and game_pad_tuner a GamePadTunerView. Each
        // assignment throws ClassCastException on any other class.
        GamePadView gamePad = ViewBindings.findChildViewById(rootView, R.id.game_pad);
        if (gamePad == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_pad));
        }

        GamePadTunerView gamePadTuner = ViewBindings.findChildViewById(rootView, R.id.game_pad_tuner);
        if (gamePadTuner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_pad_tuner));
        }

        RecyclerView gameSlots = ViewBindings.findChildViewById(rootView, R.id.game_slots);
        if (gameSlots == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_slots));
        }

        ImageButton gameSlotsClose = ViewBindings.findChildViewById(rootView, R.id.game_slots_close);
        if (gameSlotsClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_slots_close));
        }

        ConstraintLayout gameSlotsLayout = ViewBindings.findChildViewById(rootView, R.id.game_slots_layout);
        if (gameSlotsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_slots_layout));
        }

        TextView gameSlotsTitle = ViewBindings.findChildViewById(rootView, R.id.game_slots_title);
        if (gameSlotsTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_slots_title));
        }

        // The game_view element must be a RetroGameView or a subclass, or this assignment throws
        // ClassCastException.
        RetroGameView gameView = ViewBindings.findChildViewById(rootView, R.id.game_view);
        if (gameView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.game_view));
        }

        TextView placeholderCheats = ViewBindings.findChildViewById(rootView, R.id.placeholder_cheats);
        if (placeholderCheats == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.placeholder_cheats));
        }

        // Arguments are positional, and several share a type: three ImageButtons, three
        // FrameLayouts, three TextViews and two ConstraintLayouts. The order must match the
        // constructor exactly, because a swap still compiles.
        return new FragmentGameBinding((ConstraintLayout) rootView, addNewCode, bannerContainer, btnOptions2, cheatsContainer, driveClose, driveContainer, gameAutoSave, gameListContainer, gamePad, gamePadTuner, gameSlots, gameSlotsClose, gameSlotsLayout, gameSlotsTitle, gameView, placeholderCheats);
    }

    /**
     * Returns the root view for this binding, which is the top-level ConstraintLayout of the layout.
     *
     * @return The root view.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
