/*
 * Binds the views of the closeable_paywall layout: a fragment container and a close icon inside a
 * ConstraintLayout root. inflate builds the tree without attaching it and passes it to bind. bind
 * finds both children by id and throws a NullPointerException naming the first one that is absent.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

@SuppressWarnings("all")
public final class CloseablePaywallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainerView3;

  @NonNull
  public final ImageView ivClose;

  private CloseablePaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView3, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.fragmentContainerView3 = fragmentContainerView3;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseablePaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseablePaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand, so the returned root is the
    // layout's own; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.closeable_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseablePaywallBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block with id still set to that child, and the code after
    // the block reports its resource name instead of returning a binding.
    missingId: {
      id = R.id.fragmentContainerView3;
      FragmentContainerView fragmentContainerView3 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView3 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      return new CloseablePaywallBinding((ConstraintLayout) rootView, fragmentContainerView3,
          ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
