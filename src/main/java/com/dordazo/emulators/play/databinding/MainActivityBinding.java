/*
 * Binds the main_activity layout: a FrameLayout root holding a FragmentContainerView and an
 * included progress layout, which is wrapped in its own ViewProgressBinding. inflate builds the
 * layout and calls bind. bind resolves both children and builds the nested binding before the
 * private constructor runs, so every field is set and non-null.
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

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same FrameLayout as rootView; bind sets both from one argument.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final FragmentContainerView mainHost;

  @NonNull
  public final ViewProgressBinding viewProgressLayout;

  private MainActivityBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout main,
      @NonNull FragmentContainerView mainHost,
      @NonNull ViewProgressBinding viewProgressLayout) {
    this.rootView = rootView;
    this.main = main;
    this.mainHost = mainHost;
    this.viewProgressLayout = viewProgressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind gets the FrameLayout root; when attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      // No lookup for main: the root itself is used, so the cast throws ClassCastException before
      // any search if the root is not a FrameLayout.
      FrameLayout main = (FrameLayout) rootView;

      id = R.id.main_host;
      FragmentContainerView mainHost = ViewBindings.findChildViewById(rootView, id);
      if (mainHost == null) {
        break missingId;
      }

      id = R.id.view_progress_layout;
      // Kept as a plain View, because only the nested binding below needs its concrete type.
      View viewProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressLayout == null) {
        break missingId;
      }
      // Runs only once the included root is found; anything the nested bind throws is not caught
      // here and leaves this method.
      ViewProgressBinding binding = ViewProgressBinding.bind(viewProgressLayout);

      return new MainActivityBinding((FrameLayout) rootView, main, mainHost, binding);
    }
    // Only main_host or view_progress_layout can be named here; a missing main_host stops the
    // search before the progress layout is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
