/*
 * Binds the settings holder layout: a LinearLayout root holding a ConstraintLayout, a
 * FragmentContainerView and two TextViews. Both inflate overloads inflate without attaching, add
 * the root to the parent only on request, and then call bind. bind checks each of the four ids in
 * turn and throws a NullPointerException naming the first one that is missing.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

/** Generated class to hold references to views of <code>fragment_settings_holder.xml → {@link R.layout#fragment_settings_holder}</code>. */
public final class FragmentSettingsHolderBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentContainerSubs;

  /**
   * A container view intended to host a fragment, held here only as a view reference; no fragment
   * transaction happens in this class.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView settingsPaywallActionBtn;

  @NonNull
  public final TextView settingsPaywallTitle;

  /**
   * Private, so instances come only from bind after every reference has been checked for null.
   */
  private FragmentSettingsHolderBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout fragmentContainerSubs,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull TextView settingsPaywallActionBtn, @NonNull TextView settingsPaywallTitle) {
    this.rootView = rootView;
    this.fragmentContainerSubs = fragmentContainerSubs;
    this.fragmentContainerView = fragmentContainerView;
    this.settingsPaywallActionBtn = settingsPaywallActionBtn;
    this.settingsPaywallTitle = settingsPaywallTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so the inflater returns this layout's root; it is added to
    // parent on the next lines only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_settings_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out with id set to the id that failed, skipping the constructor.
    missingId: {
      id = R.id.fragmentContainerSubs;
      ConstraintLayout fragmentContainerSubs = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSubs == null) {
        break missingId;
      }

      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.settings_paywall_action_btn;
      TextView settingsPaywallActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsPaywallActionBtn == null) {
        break missingId;
      }

      id = R.id.settings_paywall_title;
      TextView settingsPaywallTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsPaywallTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the layout root is not a LinearLayout.
      return new FragmentSettingsHolderBinding((LinearLayout) rootView, fragmentContainerSubs,
          fragmentContainerView, settingsPaywallActionBtn, settingsPaywallTitle);
    }
    // Only reached after a break; the readable resource name of the id that failed goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
