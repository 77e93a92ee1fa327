/*
 * Collects typed references to the 29 child views of the game settings layout, plus its
 * LinearLayout root, so callers can reach each control without looking it up again. Both inflate
 * overloads end in bind, and callers can also pass an already inflated root straight to bind. bind
 * looks each id up in a fixed order and only builds the object when every lookup succeeds. The
 * first id that is not found stops the process with a NullPointerException that names it. The root
 * must be a LinearLayout, because bind casts it.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

/** Generated class to hold references to views of <code>fragment_settings_game.xml → {@link R.layout#fragment_settings_game}</code>. */
public final class FragmentSettingsGameBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot so callers can
   * attach or remove the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and non-null for the life of the binding, because bind never
   * reaches the constructor when any lookup returned null.
   */
  @NonNull
  public final ConstraintLayout autoItem;

  @NonNull
  public final ImageView autoPremView;

  @NonNull
  public final TextView closeGameBtn;

  @NonNull
  public final ImageView closeOptionsBtn;

  @NonNull
  public final ConstraintLayout cloudSave;

  @NonNull
  public final TextView cloudSaveCtrls;

  @NonNull
  public final ImageView cloudSavePremView;

  @NonNull
  public final TextView extraBtnName;

  @NonNull
  public final ConstraintLayout extraButtonsItem;

  @NonNull
  public final ConstraintLayout hideItem;

  @NonNull
  public final TextView loadGameBtn;

  @NonNull
  public final ImageButton nextExtraBtn;

  @NonNull
  public final ImageButton nextOrientation;

  @NonNull
  public final ImageButton nextVibro;

  @NonNull
  public final TextView openCheatsBtn;

  @NonNull
  public final ConstraintLayout orientationItems;

  @NonNull
  public final TextView orientationName;

  @NonNull
  public final ImageButton previousExtraBtn;

  @NonNull
  public final ImageButton previousOrientation;

  @NonNull
  public final ImageButton previousVibro;

  @NonNull
  public final TextView resetGameBtn;

  @NonNull
  public final TextView saveGameBtn;

  /**
   * The three SwitchCompat fields (this one, swAutoCtrls and swHideCtrls) carry on/off state,
   * while the ImageButton and TextView fields act as tap targets or labels.
   */
  @NonNull
  public final SwitchCompat soundCtrls;

  @NonNull
  public final ConstraintLayout soundItem;

  @NonNull
  public final SwitchCompat swAutoCtrls;

  @NonNull
  public final SwitchCompat swHideCtrls;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tuneControlsBtn;

  @NonNull
  public final TextView vibroModeName;

  /**
   * Private, so bind is the only way to build an instance; it stores references without checking
   * them and relies on the null checks bind has already made.
   */
  private FragmentSettingsGameBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout autoItem, @NonNull ImageView autoPremView,
      @NonNull TextView closeGameBtn, @NonNull ImageView closeOptionsBtn,
      @NonNull ConstraintLayout cloudSave, @NonNull TextView cloudSaveCtrls,
      @NonNull ImageView cloudSavePremView, @NonNull TextView extraBtnName,
      @NonNull ConstraintLayout extraButtonsItem, @NonNull ConstraintLayout hideItem,
      @NonNull TextView loadGameBtn, @NonNull ImageButton nextExtraBtn,
      @NonNull ImageButton nextOrientation, @NonNull ImageButton nextVibro,
      @NonNull TextView openCheatsBtn, @NonNull ConstraintLayout orientationItems,
      @NonNull TextView orientationName, @NonNull ImageButton previousExtraBtn,
      @NonNull ImageButton previousOrientation, @NonNull ImageButton previousVibro,
      @NonNull TextView resetGameBtn, @NonNull TextView saveGameBtn,
      @NonNull SwitchCompat soundCtrls, @NonNull ConstraintLayout soundItem,
      @NonNull SwitchCompat swAutoCtrls, @NonNull SwitchCompat swHideCtrls,
      @NonNull TextView title, @NonNull TextView tuneControlsBtn,
      @NonNull TextView vibroModeName) {
    this.rootView = rootView;
    this.autoItem = autoItem;
    this.autoPremView = autoPremView;
    this.closeGameBtn = closeGameBtn;
    this.closeOptionsBtn = closeOptionsBtn;
    this.cloudSave = cloudSave;
    this.cloudSaveCtrls = cloudSaveCtrls;
    this.cloudSavePremView = cloudSavePremView;
    this.extraBtnName = extraBtnName;
    this.extraButtonsItem = extraButtonsItem;
    this.hideItem = hideItem;
    this.loadGameBtn = loadGameBtn;
    this.nextExtraBtn = nextExtraBtn;
    this.nextOrientation = nextOrientation;
    this.nextVibro = nextVibro;
    this.openCheatsBtn = openCheatsBtn;
    this.orientationItems = orientationItems;
    this.orientationName = orientationName;
    this.previousExtraBtn = previousExtraBtn;
    this.previousOrientation = previousOrientation;
    this.previousVibro = previousVibro;
    this.resetGameBtn = resetGameBtn;
    this.saveGameBtn = saveGameBtn;
    this.soundCtrls = soundCtrls;
    this.soundItem = soundItem;
    this.swAutoCtrls = swAutoCtrls;
    this.swHideCtrls = swHideCtrls;
    this.title = title;
    this.tuneControlsBtn = tuneControlsBtn;
    this.vibroModeName = vibroModeName;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the
   * concrete root type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root is detached and the caller must
   * add it to a hierarchy.
   */
  @NonNull
  public static FragmentSettingsGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView; with false, parent may be null.
   */
  @NonNull
  public static FragmentSettingsGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching, so inflate returns the layout's
    // own root rather than the parent; the parent, if present, only supplies layout params, and
    // attaching happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_settings_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the child lookups see the same tree the caller will
    // display.
    return bind(root);
  }

  /**
   * Turns an inflated layout root into a binding, or throws if any expected child id is absent
   * from the tree under rootView.
   */
  @NonNull
  public static FragmentSettingsGameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call. The
    // shared id variable then still holds the id that failed.
    missingId: {
      // Lookups run in a fixed order, and id is assigned before each one. For example, if
      // auto_item is found but auto_prem_view is not, the break happens with id equal to
      // R.id.auto_prem_view, so the error names that view.
      id = R.id.auto_item;
      // The generic result is cast to the declared type at assignment, so a view of a different
      // class carrying this id fails with a ClassCastException instead of a null.
      ConstraintLayout autoItem = ViewBindings.findChildViewById(rootView, id);
      if (autoItem == null) {
        break missingId;
      }

      id = R.id.auto_prem_view;
      ImageView autoPremView = ViewBindings.findChildViewById(rootView, id);
      if (autoPremView == null) {
        break missingId;
      }

      id = R.id.close_game_btn;
      TextView closeGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeGameBtn == null) {
        break missingId;
      }

      id = R.id.close_options_btn;
      ImageView closeOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeOptionsBtn == null) {
        break missingId;
      }

      id = R.id.cloud_save;
      ConstraintLayout cloudSave = ViewBindings.findChildViewById(rootView, id);
      if (cloudSave == null) {
        break missingId;
      }

      id = R.id.cloud_save_ctrls;
      TextView cloudSaveCtrls = ViewBindings.findChildViewById(rootView, id);
      if (cloudSaveCtrls == null) {
        break missingId;
      }

      id = R.id.cloud_save_prem_view;
      ImageView cloudSavePremView = ViewBindings.findChildViewById(rootView, id);
      if (cloudSavePremView == null) {
        break missingId;
      }

      id = R.id.extra_btn_name;
      TextView extraBtnName = ViewBindings.findChildViewById(rootView, id);
      if (extraBtnName == null) {
        break missingId;
      }

      id = R.id.extraButtonsItem;
      ConstraintLayout extraButtonsItem = ViewBindings.findChildViewById(rootView, id);
      if (extraButtonsItem == null) {
        break missingId;
      }

      id = R.id.hide_item;
      ConstraintLayout hideItem = ViewBindings.findChildViewById(rootView, id);
      if (hideItem == null) {
        break missingId;
      }

      id = R.id.load_game_btn;
      TextView loadGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadGameBtn == null) {
        break missingId;
      }

      id = R.id.next_extra_btn;
      ImageButton nextExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextExtraBtn == null) {
        break missingId;
      }

      id = R.id.next_orientation;
      ImageButton nextOrientation = ViewBindings.findChildViewById(rootView, id);
      if (nextOrientation == null) {
        break missingId;
      }

      id = R.id.next_vibro;
      ImageButton nextVibro = ViewBindings.findChildViewById(rootView, id);
      if (nextVibro == null) {
        break missingId;
      }

      id = R.id.open_cheats_btn;
      TextView openCheatsBtn = ViewBindings.findChildViewById(rootView, id);
      if (openCheatsBtn == null) {
        break missingId;
      }

      id = R.id.orientationItems;
      ConstraintLayout orientationItems = ViewBindings.findChildViewById(rootView, id);
      if (orientationItems == null) {
        break missingId;
      }

      id = R.id.orientation_name;
      TextView orientationName = ViewBindings.findChildViewById(rootView, id);
      if (orientationName == null) {
        break missingId;
      }

      id = R.id.previous_extra_btn;
      ImageButton previousExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousExtraBtn == null) {
        break missingId;
      }

      id = R.id.previous_orientation;
      ImageButton previousOrientation = ViewBindings.findChildViewById(rootView, id);
      if (previousOrientation == null) {
        break missingId;
      }

      id = R.id.previous_vibro;
      ImageButton previousVibro = ViewBindings.findChildViewById(rootView, id);
      if (previousVibro == null) {
        break missingId;
      }

      id = R.id.reset_game_btn;
      TextView resetGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetGameBtn == null) {
        break missingId;
      }

      id = R.id.save_game_btn;
      TextView saveGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveGameBtn == null) {
        break missingId;
      }

      id = R.id.sound_ctrls;
      SwitchCompat soundCtrls = ViewBindings.findChildViewById(rootView, id);
      if (soundCtrls == null) {
        break missingId;
      }

      id = R.id.sound_item;
      ConstraintLayout soundItem = ViewBindings.findChildViewById(rootView, id);
      if (soundItem == null) {
        break missingId;
      }

      id = R.id.sw_auto_ctrls;
      SwitchCompat swAutoCtrls = ViewBindings.findChildViewById(rootView, id);
      if (swAutoCtrls == null) {
        break missingId;
      }

      id = R.id.sw_hide_ctrls;
      SwitchCompat swHideCtrls = ViewBindings.findChildViewById(rootView, id);
      if (swHideCtrls == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tune_controls_btn;
      TextView tuneControlsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tuneControlsBtn == null) {
        break missingId;
      }

      id = R.id.vibro_mode_name;
      TextView vibroModeName = ViewBindings.findChildViewById(rootView, id);
      if (vibroModeName == null) {
        break missingId;
      }

      // Reached only after all 29 lookups return non-null. The cast of rootView throws a
      // ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentSettingsGameBinding((LinearLayout) rootView, autoItem, autoPremView,
          closeGameBtn, closeOptionsBtn, cloudSave, cloudSaveCtrls, cloudSavePremView, extraBtnName,
          extraButtonsItem, hideItem, loadGameBtn, nextExtraBtn, nextOrientation, nextVibro,
          openCheatsBtn, orientationItems, orientationName, previousExtraBtn, previousOrientation,
          previousVibro, resetGameBtn, saveGameBtn, soundCtrls, soundItem, swAutoCtrls, swHideCtrls,
          title, tuneControlsBtn, vibroModeName);
    }
    // Reached only through a break. getResourceName converts the numeric id that failed into its
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a binding with some
    // fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
