/*
 * Binds the cheat-codes banner layout, exposing its root ConstraintLayout and two TextViews,
 * settingsPaywallActionBtn and warning. Both inflate overloads route through bind. bind looks up
 * settingsPaywallActionBtn first and warning second, and throws a NullPointerException naming the
 * first id that is missing.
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
    // The layout is inflated unattached. With attachToParent true, parent must be non-null because
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.view_banner_cheat_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerCheatCodesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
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

      // The cast needs a ConstraintLayout root; another view type throws ClassCastException here,
      // after both children were found.
      return new ViewBannerCheatCodesBinding((ConstraintLayout) rootView, settingsPaywallActionBtn,
          warning);
    }
    // If both children are absent, only settings_paywall_action_btn is named, since the block is
    // left at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
