/*
 * Binds the dialog layout, exposing its root ConstraintLayout, a close ImageView and five
 * TextViews. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each child by id in a fixed order and stops at the first one absent, throwing a
 * NullPointerException with that id's resource name. The root view is also exposed as
 * dialogFreeSpace.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;

public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Same object as rootView: bind assigns the root itself rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout dialogFreeSpace;

  @NonNull
  public final TextView legal;

  @NonNull
  public final TextView negative;

  @NonNull
  public final TextView positive;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private DialogLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ConstraintLayout dialogFreeSpace, @NonNull TextView legal,
      @NonNull TextView negative, @NonNull TextView positive, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.dialogFreeSpace = dialogFreeSpace;
    this.legal = legal;
    this.negative = negative;
    this.positive = positive;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater uses parent only for layout params. addView below
    // does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // There is no lookup or null check here, so this field can never be the reported missing id.
      // A root that is not a ConstraintLayout fails this cast with ClassCastException before legal
      // is checked.
      ConstraintLayout dialogFreeSpace = (ConstraintLayout) rootView;

      id = R.id.legal;
      TextView legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.negative;
      TextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      TextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogLayoutBinding((ConstraintLayout) rootView, close, dialogFreeSpace, legal,
          negative, positive, text, title);
    }
    // For example, with close and legal present but negative absent, id is R.id.negative at the
    // break, so the message names negative.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
