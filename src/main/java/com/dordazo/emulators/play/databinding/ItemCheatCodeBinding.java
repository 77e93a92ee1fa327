/*
 * Holds typed references to the two named children of the item_cheat_code layout, a TextView and
 * an ImageView, under a LinearLayout root. inflate builds the layout and calls bind. bind finds
 * both children and throws before constructing if either is missing, so neither field is ever
 * null.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class ItemCheatCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cheatName;

  @NonNull
  public final ImageView checkMark;

  private ItemCheatCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView cheatName,
      @NonNull ImageView checkMark) {
    this.rootView = rootView;
    this.cheatName = cheatName;
    this.checkMark = checkMark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheatCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheatCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this item's root; with attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.item_cheat_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheatCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.cheat_name;
      TextView cheatName = ViewBindings.findChildViewById(rootView, id);
      if (cheatName == null) {
        break missingId;
      }

      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      // Both children were found; the cast requires a LinearLayout root.
      return new ItemCheatCodeBinding((LinearLayout) rootView, cheatName, checkMark);
    }
    // If cheat_name is found but check_mark is not, id is R.id.check_mark and that resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
