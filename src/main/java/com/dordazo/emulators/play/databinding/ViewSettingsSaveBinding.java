/*
 * Binds the save settings layout: a ConstraintLayout root holding a close ImageView and four
 * TextViews for backup, restore, pro access title and warning. bind checks the five ids in
 * declaration order and stops at the first absent one. The inflate overloads only create the root
 * before delegating to bind, so the private constructor is reached only with all five children
 * found.
 */
package com.dordazo.emulators.play.databinding;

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

import com.dordazo.emulators.play.R;

public final class ViewSettingsSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView settingsBackupGoogleDrive;

  @NonNull
  public final TextView settingsProAccessTitle;

  @NonNull
  public final TextView settingsRestoreData;

  @NonNull
  public final TextView warning;

  private ViewSettingsSaveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView settingsBackupGoogleDrive, @NonNull TextView settingsProAccessTitle,
      @NonNull TextView settingsRestoreData, @NonNull TextView warning) {
    this.rootView = rootView;
    this.close = close;
    this.settingsBackupGoogleDrive = settingsBackupGoogleDrive;
    this.settingsProAccessTitle = settingsProAccessTitle;
    this.settingsRestoreData = settingsRestoreData;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because attachToRoot is false. Parent, when given,
    // supplies the root's layout params, and an attachToParent of true requires it to be non-null.
    View root = inflater.inflate(R.layout.view_settings_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsSaveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order decides which id is reported: a layout missing both close and
    // settings_restore_data reports close, because the first failed lookup ends the block.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.settings_backup_google_drive;
      TextView settingsBackupGoogleDrive = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackupGoogleDrive == null) {
        break missingId;
      }

      id = R.id.settings_pro_access_title;
      TextView settingsProAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsProAccessTitle == null) {
        break missingId;
      }

      id = R.id.settings_restore_data;
      TextView settingsRestoreData = ViewBindings.findChildViewById(rootView, id);
      if (settingsRestoreData == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; all children are already
      // found by this point.
      return new ViewSettingsSaveBinding((ConstraintLayout) rootView, close, settingsBackupGoogleDrive,
          settingsProAccessTitle, settingsRestoreData, warning);
    }
    // id holds the last id assigned before the break, for example R.id.warning when only the
    // warning text is absent. The thrown message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
