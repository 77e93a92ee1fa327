/*
 * Wraps an inflated fragment_settings_game layout, whose root is a LinearLayout, and keeps typed
 * references to its 27 named child views. Callers can reach those views without doing their own id
 * lookups. Control runs from either inflate overload, which builds the view tree, into bind, which
 * finds each view by id and passes all of them to the private constructor. bind can also be called
 * on a tree that already exists. A binding is produced only when every lookup succeeds, and a
 * missing view ends the call with an exception that names its resource id.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.games.retro.account.R;

/**
 * Instances come only from bind, because the constructor is private. The fields are final, so one
 * binding points at one view tree for its whole life and must be recreated if the layout is
 * inflated again.
 */
public final class FragmentSettingsGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below holds the view found under the matching layout id, typed to the class
   * that bind assigns it to. Callers read these fields directly instead of calling findViewById.
   */
  @NonNull
  public final ConstraintLayout autoItem;

  @NonNull
  public final TextView autoTxtView;

  @NonNull
  public final Button closeGameBtn;

  @NonNull
  public final ImageButton closeOptionsBtn;

  @NonNull
  public final Button controlOptionsBtn;

  @NonNull
  public final TextView extraBtnName;

  @NonNull
  public final ConstraintLayout extraButtonsItem;

  @NonNull
  public final ConstraintLayout hideItem;

  @NonNull
  public final TextView hideTxtView;

  @NonNull
  public final ImageView ivSavePremium;

  @NonNull
  public final Button loadGameBtn;

  @NonNull
  public final ImageButton nextExtraBtn;

  @NonNull
  public final ImageButton nextVibro;

  @NonNull
  public final Button openCheatsBtn;

  @NonNull
  public final ImageButton previousExtraBtn;

  @NonNull
  public final ImageButton previousVibro;

  @NonNull
  public final Button resetGameBtn;

  @NonNull
  public final LinearLayout saveGameBtn;

  @NonNull
  public final SwitchCompat soundCtrls;

  @NonNull
  public final ConstraintLayout soundItem;

  @NonNull
  public final TextView soundTxtView;

  @NonNull
  public final SwitchCompat swAutoCtrls;

  @NonNull
  public final SwitchCompat swHideCtrls;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button tuneControlsBtn;

  @NonNull
  public final TextView vibroModeName;

  @NonNull
  public final TextView vibroTxtView;

  /**
   * Only stores its arguments; the null checks that make the NonNull annotations hold are done
   * beforehand in bind.
   */
  private FragmentSettingsGameBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout autoItem, @NonNull TextView autoTxtView,
      @NonNull Button closeGameBtn, @NonNull ImageButton closeOptionsBtn,
      @NonNull Button controlOptionsBtn, @NonNull TextView extraBtnName,
      @NonNull ConstraintLayout extraButtonsItem, @NonNull ConstraintLayout hideItem,
      @NonNull TextView hideTxtView, @NonNull ImageView ivSavePremium, @NonNull Button loadGameBtn,
      @NonNull ImageButton nextExtraBtn, @NonNull ImageButton nextVibro,
      @NonNull Button openCheatsBtn, @NonNull ImageButton previousExtraBtn,
      @NonNull ImageButton previousVibro, @NonNull Button resetGameBtn,
      @NonNull LinearLayout saveGameBtn, @NonNull SwitchCompat soundCtrls,
      @NonNull ConstraintLayout soundItem, @NonNull TextView soundTxtView,
      @NonNull SwitchCompat swAutoCtrls, @NonNull SwitchCompat swHideCtrls, @NonNull TextView title,
      @NonNull Button tuneControlsBtn, @NonNull TextView vibroModeName,
      @NonNull TextView vibroTxtView) {
    this.rootView = rootView;
    this.autoItem = autoItem;
    this.autoTxtView = autoTxtView;
    this.closeGameBtn = closeGameBtn;
    this.closeOptionsBtn = closeOptionsBtn;
    this.controlOptionsBtn = controlOptionsBtn;
    this.extraBtnName = extraBtnName;
    this.extraButtonsItem = extraButtonsItem;
    this.hideItem = hideItem;
    this.hideTxtView = hideTxtView;
    this.ivSavePremium = ivSavePremium;
    this.loadGameBtn = loadGameBtn;
    this.nextExtraBtn = nextExtraBtn;
    this.nextVibro = nextVibro;
    this.openCheatsBtn = openCheatsBtn;
    this.previousExtraBtn = previousExtraBtn;
    this.previousVibro = previousVibro;
    this.resetGameBtn = resetGameBtn;
    this.saveGameBtn = saveGameBtn;
    this.soundCtrls = soundCtrls;
    this.soundItem = soundItem;
    this.soundTxtView = soundTxtView;
    this.swAutoCtrls = swAutoCtrls;
    this.swHideCtrls = swHideCtrls;
    this.title = title;
    this.tuneControlsBtn = tuneControlsBtn;
    this.vibroModeName = vibroModeName;
    this.vibroTxtView = vibroTxtView;
  }

  /**
   * Satisfies ViewBinding, so code that handles bindings generically can get the top-level view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. Without a parent, LayoutInflater
   * ignores the root's layout_ attributes, so whichever container later receives the root decides
   * its size.
   */
  @NonNull
  public static FragmentSettingsGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters for the root, but
    // attachment is always false here. Adding the view separately below means bind always receives
    // the layout's own root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_settings_game, parent, false);
    // When attachToParent is true, the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view by id in a fixed order and returns a binding only if all are
   * found. rootView must be this layout's LinearLayout root, because the cast before construction
   * throws a ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentSettingsGameBinding bind(@NonNull View rootView) {
    // Always holds the id of the latest lookup, so after a break it names exactly the view that
    // was not found.
    int id;
    // The labelled block gives failures a single exit: each null check breaks out to the shared
    // error path below. The success path returns from inside the block and never reaches that
    // path.
    missingId: {
      id = R.id.auto_item;
      // findChildViewById returns null when no view with the id is found under rootView. If a view
      // exists but is of another class, the implicit cast on assignment throws a
      // ClassCastException before the null check is reached.
      ConstraintLayout autoItem = ViewBindings.findChildViewById(rootView, id);
      if (autoItem == null) {
        break missingId;
      }

      id = R.id.auto_txt_view;
      TextView autoTxtView = ViewBindings.findChildViewById(rootView, id);
      if (autoTxtView == null) {
        break missingId;
      }

      id = R.id.close_game_btn;
      Button closeGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeGameBtn == null) {
        break missingId;
      }

      id = R.id.close_options_btn;
      ImageButton closeOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeOptionsBtn == null) {
        break missingId;
      }

      id = R.id.control_options_btn;
      Button controlOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (controlOptionsBtn == null) {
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

      id = R.id.hide_txt_view;
      TextView hideTxtView = ViewBindings.findChildViewById(rootView, id);
      if (hideTxtView == null) {
        break missingId;
      }

      id = R.id.iv_save_premium;
      ImageView ivSavePremium = ViewBindings.findChildViewById(rootView, id);
      if (ivSavePremium == null) {
        break missingId;
      }

      id = R.id.load_game_btn;
      Button loadGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (loadGameBtn == null) {
        break missingId;
      }

      id = R.id.next_extra_btn;
      ImageButton nextExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextExtraBtn == null) {
        break missingId;
      }

      id = R.id.next_vibro;
      ImageButton nextVibro = ViewBindings.findChildViewById(rootView, id);
      if (nextVibro == null) {
        break missingId;
      }

      id = R.id.open_cheats_btn;
      Button openCheatsBtn = ViewBindings.findChildViewById(rootView, id);
      if (openCheatsBtn == null) {
        break missingId;
      }

      id = R.id.previous_extra_btn;
      ImageButton previousExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousExtraBtn == null) {
        break missingId;
      }

      id = R.id.previous_vibro;
      ImageButton previousVibro = ViewBindings.findChildViewById(rootView, id);
      if (previousVibro == null) {
        break missingId;
      }

      id = R.id.reset_game_btn;
      Button resetGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetGameBtn == null) {
        break missingId;
      }

      id = R.id.save_game_btn;
      LinearLayout saveGameBtn = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.sound_txt_view;
      TextView soundTxtView = ViewBindings.findChildViewById(rootView, id);
      if (soundTxtView == null) {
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
      Button tuneControlsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tuneControlsBtn == null) {
        break missingId;
      }

      id = R.id.vibro_mode_name;
      TextView vibroModeName = ViewBindings.findChildViewById(rootView, id);
      if (vibroModeName == null) {
        break missingId;
      }

      id = R.id.vibro_txt_view;
      TextView vibroTxtView = ViewBindings.findChildViewById(rootView, id);
      if (vibroTxtView == null) {
        break missingId;
      }

      // Reached only after all 27 lookups returned non-null views. The argument order must match
      // the constructor's parameter list exactly, because many neighbours share a type and a swap
      // would still compile.
      return new FragmentSettingsGameBinding((LinearLayout) rootView, autoItem, autoTxtView,
          closeGameBtn, closeOptionsBtn, controlOptionsBtn, extraBtnName, extraButtonsItem,
          hideItem, hideTxtView, ivSavePremium, loadGameBtn, nextExtraBtn, nextVibro, openCheatsBtn,
          previousExtraBtn, previousVibro, resetGameBtn, saveGameBtn, soundCtrls, soundItem,
          soundTxtView, swAutoCtrls, swHideCtrls, title, tuneControlsBtn, vibroModeName,
          vibroTxtView);
    }
    // Turns the numeric id into its full resource name in the package:type/entry form. For
    // example, if auto_item was found but auto_txt_view was not, id still holds R.id.auto_txt_view
    // and the name ends in id/auto_txt_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception. Only the first missing view in lookup order is reported, even if later ones are
    // absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
