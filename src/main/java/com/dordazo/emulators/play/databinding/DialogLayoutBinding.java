/*
 * Binds the views of the dialog_layout layout: an alert card holding title, text, legal, positive,
 * negative and close text views, plus the root ConstraintLayout, which is exposed a second time as
 * dialogFreeSpace. inflate builds the tree unattached and hands it to bind. bind finds each child
 * by id in field order and throws a NullPointerException naming the first id that is absent.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

@SuppressWarnings("all")
public final class DialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout alertCard;

  @NonNull
  public final TextView close;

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

  private DialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alertCard, @NonNull TextView close,
      @NonNull ConstraintLayout dialogFreeSpace, @NonNull TextView legal,
      @NonNull TextView negative, @NonNull TextView positive, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alertCard = alertCard;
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
    // The layout is inflated with attach set to false and then added to parent by hand; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so a break from this block leaves id pointing at
    // exactly the view that was not found.
    missingId: {
      id = R.id.alert_card;
      ConstraintLayout alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // dialogFreeSpace is the root itself, taken by a cast rather than a lookup, so the root must
      // be a ConstraintLayout and this entry can never be reported missing.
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

      return new DialogLayoutBinding((ConstraintLayout) rootView, alertCard, close, dialogFreeSpace,
          legal, negative, positive, text, title);
    }
    // Reached only by a break: the id of the missing view is resolved to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
