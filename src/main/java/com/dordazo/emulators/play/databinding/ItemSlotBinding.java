/*
 * Maps the item_slot layout onto eight typed fields: a SwitchCompat, three TextViews, three
 * ImageViews and a FrameLayout, all under a ConstraintLayout root. inflate builds the layout and
 * hands its root to bind, and bind can also wrap a view that already exists. bind finds the
 * children in a fixed order and throws on the first one missing, so the private constructor only
 * ever receives non-null views. The fields are final and keep the views found at bind time.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class ItemSlotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the AppCompat SwitchCompat, so the view under auto_slot must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat autoSlot;

  @NonNull
  public final TextView fileDate;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileNoData;

  /**
   * Each lookup searches the views beneath the root, so a child such as fileImage is found even if
   * it sits inside imageLayout.
   */
  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final ImageView removeSave;

  /**
   * Private, so the only way in is bind after all eight lookups have succeeded.
   */
  private ItemSlotBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat autoSlot,
      @NonNull TextView fileDate, @NonNull ImageView fileImage, @NonNull TextView fileName,
      @NonNull TextView fileNoData, @NonNull FrameLayout imageLayout, @NonNull ImageView lock,
      @NonNull ImageView removeSave) {
    this.rootView = rootView;
    this.autoSlot = autoSlot;
    this.fileDate = fileDate;
    this.fileImage = fileImage;
    this.fileName = fileName;
    this.fileNoData = fileNoData;
    this.imageLayout = imageLayout;
    this.lock = lock;
    this.removeSave = removeSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the slot root; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlotBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.auto_slot;
      SwitchCompat autoSlot = ViewBindings.findChildViewById(rootView, id);
      if (autoSlot == null) {
        break missingId;
      }

      id = R.id.file_date;
      TextView fileDate = ViewBindings.findChildViewById(rootView, id);
      if (fileDate == null) {
        break missingId;
      }

      id = R.id.file_image;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_no_data;
      TextView fileNoData = ViewBindings.findChildViewById(rootView, id);
      if (fileNoData == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.remove_save;
      ImageView removeSave = ViewBindings.findChildViewById(rootView, id);
      if (removeSave == null) {
        break missingId;
      }

      // All eight views were found; the root cast requires a ConstraintLayout.
      return new ItemSlotBinding((ConstraintLayout) rootView, autoSlot, fileDate, fileImage,
          fileName, fileNoData, imageLayout, lock, removeSave);
    }
    // id holds the first failed lookup; for example, with auto_slot, file_date and file_image
    // found but file_name absent, the message names file_name and the last four ids are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
