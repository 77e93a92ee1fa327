/*
 * Binds the save banner layout, whose only required child is the settingsPaywallActionBtn TextView
 * under a ConstraintLayout root. Both inflate overloads inflate the layout and call bind. bind
 * either returns the binding or throws a NullPointerException with that child's resource name.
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

public final class ViewBannerSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView settingsPaywallActionBtn;

  private ViewBannerSaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView settingsPaywallActionBtn) {
    this.rootView = rootView;
    this.settingsPaywallActionBtn = settingsPaywallActionBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is inflated with no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. addView attaches afterwards, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_banner_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerSaveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settings_paywall_action_btn;
      TextView settingsPaywallActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsPaywallActionBtn == null) {
        break missingId;
      }

      return new ViewBannerSaveBinding((ConstraintLayout) rootView, settingsPaywallActionBtn);
    }
    // Only one id is ever assigned before this point, so the message always names
    // settings_paywall_action_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
