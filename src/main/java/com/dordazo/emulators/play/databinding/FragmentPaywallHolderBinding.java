/*
 * Gives typed access to the fragment_paywall_holder layout, whose FrameLayout root must contain
 * one FragmentContainerView. bind throws, naming that view's ID, if it is absent.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class FragmentPaywallHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The only child this binding requires. bind fails unless the layout has a view with this ID
   * beneath the root.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView2;

  private FragmentPaywallHolderBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView2) {
    this.rootView = rootView;
    this.fragmentContainerView2 = fragmentContainerView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaywallHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaywallHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached to get the FrameLayout root itself, then attaches by hand. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_paywall_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaywallHolderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches beneath the root, not the root itself, so a root carrying this
      // ID would not satisfy the lookup.
      id = R.id.fragmentContainerView2;
      FragmentContainerView fragmentContainerView2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView2 == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after the lookup, so a root of another type that does
      // contain the container fails here with ClassCastException.
      return new FragmentPaywallHolderBinding((FrameLayout) rootView, fragmentContainerView2);
    }
    // Reached only when the single lookup returned null. id then equals
    // R.id.fragmentContainerView2, and getResourceName gives its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
