/*
 * Binds the save settings layout, exposing its root ConstraintLayout and four TextViews. Both
 * inflate overloads inflate the layout and pass the root to bind. bind looks the four children up
 * in the order their fields are declared. The first lookup that returns null ends the labeled
 * block, and a NullPointerException naming that id is thrown; otherwise the binding is built from
 * the found views.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;

public final class ViewSettingsSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView settingsBackupGoogleDrive;

  @NonNull
  public final TextView settingsProAccessTitle;

  @NonNull
  public final TextView settingsRestoreData;

  @NonNull
  public final TextView warning;

  private ViewSettingsSaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView settingsBackupGoogleDrive, @NonNull TextView settingsProAccessTitle,
      @NonNull TextView settingsRestoreData, @NonNull TextView warning) {
    this.rootView = rootView;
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
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so addView below does the attaching. That call needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_settings_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsSaveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // A root that is not a ConstraintLayout throws ClassCastException at this cast, after all
      // four lookups succeed.
      return new ViewSettingsSaveBinding((ConstraintLayout) rootView, settingsBackupGoogleDrive,
          settingsProAccessTitle, settingsRestoreData, warning);
    }
    // If the first three children exist but warning does not, id holds R.id.warning and the
    // message names warning's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
