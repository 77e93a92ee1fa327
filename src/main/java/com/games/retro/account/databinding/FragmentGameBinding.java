/*
 * Binds the fragment_game layout, which holds the RetroGameView, GamePadView and GamePadTunerView
 * custom views, the cheats container with its two code buttons, an options button, and the
 * game-slots panel with its list, title and close button. Callers get the tree either from
 * inflate, which always routes through bind, or by calling bind on an existing root. bind resolves
 * all eleven child ids one after another. Every lookup must succeed before the constructor runs,
 * so a binding instance never holds a partly filled set of views.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;
import com.games.retro.account.ui.view.GamePadTunerView;
import com.games.retro.account.ui.view.GamePadView;
import com.games.retro.account.utils.game_core.RetroGameView;

public final class FragmentGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addNewCode;

  @NonNull
  public final Button applyCodes;

  @NonNull
  public final ImageButton btnOptions2;

  @NonNull
  public final FrameLayout cheatsContainer;

  @NonNull
  public final GamePadView gamePad;

  @NonNull
  public final GamePadTunerView gamePadTuner;

  @NonNull
  public final RecyclerView gameSlots;

  @NonNull
  public final ImageButton gameSlotsClose;

  @NonNull
  public final ConstraintLayout gameSlotsLayout;

  @NonNull
  public final TextView gameSlotsTitle;

  @NonNull
  public final RetroGameView gameView;

  /**
   * The constructor is private so that instances come only from bind, which passes only views it
   * has found, none of them null.
   */
  private FragmentGameBinding(@NonNull ConstraintLayout rootView, @NonNull Button addNewCode,
      @NonNull Button applyCodes, @NonNull ImageButton btnOptions2,
      @NonNull FrameLayout cheatsContainer, @NonNull GamePadView gamePad,
      @NonNull GamePadTunerView gamePadTuner, @NonNull RecyclerView gameSlots,
      @NonNull ImageButton gameSlotsClose, @NonNull ConstraintLayout gameSlotsLayout,
      @NonNull TextView gameSlotsTitle, @NonNull RetroGameView gameView) {
    this.rootView = rootView;
    this.addNewCode = addNewCode;
    this.applyCodes = applyCodes;
    this.btnOptions2 = btnOptions2;
    this.cheatsContainer = cheatsContainer;
    this.gamePad = gamePad;
    this.gamePadTuner = gamePadTuner;
    this.gameSlots = gameSlots;
    this.gameSlotsClose = gameSlotsClose;
    this.gameSlotsLayout = gameSlotsLayout;
    this.gameSlotsTitle = gameSlotsTitle;
    this.gameView = gameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added afterwards. As a result, getRoot on the returned
    // binding is the layout root itself, even when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_new_code;
      // findChildViewById searches the descendants beneath rootView, so each field is found
      // however deeply it is nested in the layout.
      Button addNewCode = ViewBindings.findChildViewById(rootView, id);
      if (addNewCode == null) {
        break missingId;
      }

      id = R.id.apply_codes;
      Button applyCodes = ViewBindings.findChildViewById(rootView, id);
      if (applyCodes == null) {
        break missingId;
      }

      // An id that exists in the layout but names a view of another type, such as a plain Button,
      // fails the implicit cast to ImageButton here. That gives a ClassCastException instead of
      // the missing-view error.
      id = R.id.btn_options2;
      ImageButton btnOptions2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions2 == null) {
        break missingId;
      }

      id = R.id.cheats_container;
      FrameLayout cheatsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cheatsContainer == null) {
        break missingId;
      }

      id = R.id.game_pad;
      GamePadView gamePad = ViewBindings.findChildViewById(rootView, id);
      if (gamePad == null) {
        break missingId;
      }

      id = R.id.game_pad_tuner;
      GamePadTunerView gamePadTuner = ViewBindings.findChildViewById(rootView, id);
      if (gamePadTuner == null) {
        break missingId;
      }

      id = R.id.game_slots;
      RecyclerView gameSlots = ViewBindings.findChildViewById(rootView, id);
      if (gameSlots == null) {
        break missingId;
      }

      id = R.id.game_slots_close;
      ImageButton gameSlotsClose = ViewBindings.findChildViewById(rootView, id);
      if (gameSlotsClose == null) {
        break missingId;
      }

      id = R.id.game_slots_layout;
      ConstraintLayout gameSlotsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameSlotsLayout == null) {
        break missingId;
      }

      id = R.id.game_slots_title;
      TextView gameSlotsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gameSlotsTitle == null) {
        break missingId;
      }

      id = R.id.game_view;
      // gameView is checked last. A layout missing only this view still performs the ten earlier
      // lookups before failing with game_view in the message.
      RetroGameView gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeeded. The root cast requires the
      // layout's top element to be a ConstraintLayout.
      return new FragmentGameBinding((ConstraintLayout) rootView, addNewCode, applyCodes,
          btnOptions2, cheatsContainer, gamePad, gamePadTuner, gameSlots, gameSlotsClose,
          gameSlotsLayout, gameSlotsTitle, gameView);
    }
    // Execution arrives here after any break. id still holds the value assigned just before the
    // failed lookup, so exactly one id is reported even when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
