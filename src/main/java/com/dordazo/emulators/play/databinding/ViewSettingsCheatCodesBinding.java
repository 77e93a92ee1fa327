/*
 * Binds the cheat codes settings layout, a ConstraintLayout root with four TextViews: tutorial
 * code, tutorial name info, pro access title and warning. The holder is built only in bind, which
 * checks the four ids in that order. The inflate overloads just produce a root view and pass it
 * on, so every path through this class either yields a holder with all four fields set or throws.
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
    // With attachToRoot false the result is the layout's root, and parent only lends layout
    // params. Attaching, when requested, is a separate addView on a parent that must not be null.
    View root = inflater.inflate(R.layout.view_settings_cheat_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsCheatCodesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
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

      // The warning id is also looked up by the cheat codes banner binding. Each binding searches
      // only under its own root, so the two do not clash.
      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new ViewSettingsCheatCodesBinding((ConstraintLayout) rootView, cheatTutorialCode,
          cheatTutorialNameInfo, settingsProAccessTitle, warning);
    }
    // getResourceName turns the int id back into its package:type/entry name, such as
    // id/cheat_tutorial_code with the package prefixed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
