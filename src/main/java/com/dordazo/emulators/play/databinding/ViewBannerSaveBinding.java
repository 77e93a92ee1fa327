/*
 * Binds the save banner layout, whose ConstraintLayout root holds a single TextView used as the
 * paywall action. Callers inflate through either overload or call bind on an existing view; bind
 * is the only place the private constructor is called.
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

  /**
   * Uses no parent and does not attach, so no parent layout params are generated for the root
   * until a caller adds it somewhere.
   */
  @NonNull
  public static ViewBannerSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_banner_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one required child there is one failure case: a missing settings_paywall_action_btn makes
   * the message name that id. A root that is not a ConstraintLayout throws ClassCastException at
   * the cast.
   */
  @NonNull
  public static ViewBannerSaveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settings_paywall_action_btn;
      TextView settingsPaywallActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsPaywallActionBtn == null) {
        break missingId;
      }

      return new ViewBannerSaveBinding((ConstraintLayout) rootView, settingsPaywallActionBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
