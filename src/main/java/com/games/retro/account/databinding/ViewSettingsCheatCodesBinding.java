/*
 * Binds the cheat-codes settings layout, exposing its root ConstraintLayout and four TextViews.
 * Each inflate overload ends in bind. bind looks the children up by id in the order
 * cheatTutorialCode, cheatTutorialNameInfo, settingsProAccessTitle, warning, and stops at the
 * first missing one to throw a NullPointerException naming its resource. A binding is built only
 * once all four are found.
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

public final class ViewSettingsCheatCodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cheatTutorialCode;

  @NonNull
  public final TextView cheatTutorialNameInfo;

  @NonNull
  public final TextView settingsProAccessTitle;

  @NonNull
  public final TextView warning;

  /**
   * Private, so instances come only from bind with every child already non-null.
   */
  private ViewSettingsCheatCodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cheatTutorialCode, @NonNull TextView cheatTutorialNameInfo,
      @NonNull TextView settingsProAccessTitle, @NonNull TextView warning) {
    this.rootView = rootView;
    this.cheatTutorialCode = cheatTutorialCode;
    this.cheatTutorialNameInfo = cheatTutorialNameInfo;
    this.settingsProAccessTitle = settingsProAccessTitle;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsCheatCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsCheatCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, and attaching is done separately below. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.view_settings_cheat_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsCheatCodesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cheat_tutorial_code;
      TextView cheatTutorialCode = ViewBindings.findChildViewById(rootView, id);
      if (cheatTutorialCode == null) {
        break missingId;
      }

      id = R.id.cheat_tutorial_name_info;
      TextView cheatTutorialNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (cheatTutorialNameInfo == null) {
        break missingId;
      }

      id = R.id.settings_pro_access_title;
      TextView settingsProAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsProAccessTitle == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ViewSettingsCheatCodesBinding((ConstraintLayout) rootView, cheatTutorialCode,
          cheatTutorialNameInfo, settingsProAccessTitle, warning);
    }
    // For example, if settings_pro_access_title is missing, id was last set to
    // R.id.settings_pro_access_title and warning was never looked up, so only that id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
