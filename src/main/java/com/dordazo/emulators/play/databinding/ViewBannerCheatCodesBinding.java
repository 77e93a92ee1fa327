/*
 * Binds the cheat codes banner layout, a ConstraintLayout root with two TextViews: a paywall
 * action and a warning. Inflation goes through bind, which finds both by id in that order and
 * fails fast with the resource name of the first one not found.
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

public final class ViewBannerCheatCodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView settingsPaywallActionBtn;

  @NonNull
  public final TextView warning;

  private ViewBannerCheatCodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView settingsPaywallActionBtn, @NonNull TextView warning) {
    this.rootView = rootView;
    this.settingsPaywallActionBtn = settingsPaywallActionBtn;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerCheatCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerCheatCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_banner_cheat_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both lookups search under the given root. The root must be a ConstraintLayout, or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static ViewBannerCheatCodesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settings_paywall_action_btn;
      TextView settingsPaywallActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsPaywallActionBtn == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new ViewBannerCheatCodesBinding((ConstraintLayout) rootView, settingsPaywallActionBtn,
          warning);
    }
    // Example: a layout with the action button but no warning breaks out with id still set to
    // R.id.warning, so the message ends in id/warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
