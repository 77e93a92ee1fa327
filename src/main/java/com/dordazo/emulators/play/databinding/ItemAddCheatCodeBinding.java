/*
 * Binds the item_add_cheat_code layout, a LinearLayout holding an ImageButton, two EditTexts, a
 * Button and a TextView, to public final fields. Creation goes either through inflate, which
 * inflates the layout and then calls bind, or through bind directly on an existing root. bind
 * checks all five children before constructing and throws on the first one that is absent.
 */
package com.dordazo.emulators.play.databinding;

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

import com.dordazo.emulators.play.R;

public final class ItemAddCheatCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cheatClose;

  /**
   * cheatCode and cheatName are both EditTexts; reading or checking their text is left to callers.
   */
  @NonNull
  public final EditText cheatCode;

  @NonNull
  public final EditText cheatName;

  @NonNull
  public final Button cheatSave;

  @NonNull
  public final TextView cheatTitle;

  /**
   * Private, so every instance comes from bind with all five views found.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCheatCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so bind always gets this layout's root; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_add_cheat_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCheatCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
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

      // Casts the root to LinearLayout, so bind throws ClassCastException on a root of any other
      // type.
      return new ItemAddCheatCodeBinding((LinearLayout) rootView, cheatClose, cheatCode, cheatName,
          cheatSave, cheatTitle);
    }
    // id names the first child that was not found; for example, if cheat_close and cheat_code
    // exist but cheat_name does not, id is R.id.cheat_name and cheat_save is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
