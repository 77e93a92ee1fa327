/*
 * Binds the item_add_cheat_code layout, a LinearLayout root with an ImageButton, two EditText
 * fields, a Button and a TextView. inflate creates the view tree and calls bind, which finds the
 * five views by id. bind builds the binding only when all five are present; otherwise it throws
 * with the missing id's name.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;

public final class ItemAddCheatCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cheatClose;

  @NonNull
  public final EditText cheatCode;

  /**
   * cheatCode and cheatName are both EditText, so only their ids tell them apart; bind assigns
   * each from its own id.
   */
  @NonNull
  public final EditText cheatName;

  @NonNull
  public final Button cheatSave;

  @NonNull
  public final TextView cheatTitle;

  private ItemAddCheatCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cheatClose, @NonNull EditText cheatCode, @NonNull EditText cheatName,
      @NonNull Button cheatSave, @NonNull TextView cheatTitle) {
    this.rootView = rootView;
    this.cheatClose = cheatClose;
    this.cheatCode = cheatCode;
    this.cheatName = cheatName;
    this.cheatSave = cheatSave;
    this.cheatTitle = cheatTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCheatCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater ignores the LinearLayout root's layout attributes
    // and any later container decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCheatCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the view passed to bind is this layout's LinearLayout
    // root.
    View root = inflater.inflate(R.layout.item_add_cheat_code, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCheatCodeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the return to the exception below.
    missingId: {
      id = R.id.cheat_close;
      ImageButton cheatClose = ViewBindings.findChildViewById(rootView, id);
      if (cheatClose == null) {
        break missingId;
      }

      id = R.id.cheat_code;
      EditText cheatCode = ViewBindings.findChildViewById(rootView, id);
      if (cheatCode == null) {
        break missingId;
      }

      id = R.id.cheat_name;
      EditText cheatName = ViewBindings.findChildViewById(rootView, id);
      if (cheatName == null) {
        break missingId;
      }

      id = R.id.cheat_save;
      Button cheatSave = ViewBindings.findChildViewById(rootView, id);
      if (cheatSave == null) {
        break missingId;
      }

      id = R.id.cheat_title;
      TextView cheatTitle = ViewBindings.findChildViewById(rootView, id);
      if (cheatTitle == null) {
        break missingId;
      }

      // The LinearLayout cast fails with a ClassCastException if bind was handed a root of another
      // type.
      return new ItemAddCheatCodeBinding((LinearLayout) rootView, cheatClose, cheatCode, cheatName,
          cheatSave, cheatTitle);
    }
    // If cheat_close exists but cheat_code does not, the break happens with id set to
    // R.id.cheat_code, so the message names cheat_code and not any later view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
