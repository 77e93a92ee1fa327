/*
 * Binds the views of the activity_retro_game layout, whose root FrameLayout also serves as
 * contentView. bind looks up the game fragment container, the overlay host and the included
 * progress view in that order, and the first one it cannot find ends the search with a
 * NullPointerException naming that resource. The included progress view is wrapped in its own
 * ViewProgressBinding so its children are reached through viewProgressLayout.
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

@SuppressWarnings("all")
public final class ActivityRetroGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final FragmentContainerView fragmentGame;

  @NonNull
  public final FragmentContainerView gameActivityOverlayHost;

  @NonNull
  public final ViewProgressBinding viewProgressLayout;

  private ActivityRetroGameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentView, @NonNull FragmentContainerView fragmentGame,
      @NonNull FragmentContainerView gameActivityOverlayHost,
      @NonNull ViewProgressBinding viewProgressLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.fragmentGame = fragmentGame;
    this.gameActivityOverlayHost = gameActivityOverlayHost;
    this.viewProgressLayout = viewProgressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRetroGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRetroGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and then added to parent by hand, so the
    // root returned is the layout's own; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_retro_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRetroGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentView is the root itself, so it needs no lookup and can never be the missing view.
      FrameLayout contentView = (FrameLayout) rootView;

      id = R.id.fragment_game;
      FragmentContainerView fragmentGame = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGame == null) {
        break missingId;
      }

      id = R.id.game_activity_overlay_host;
      FragmentContainerView gameActivityOverlayHost = ViewBindings.findChildViewById(rootView, id);
      if (gameActivityOverlayHost == null) {
        break missingId;
      }

      id = R.id.view_progress_layout;
      View viewProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewProgressLayout == null) {
        break missingId;
      }
      // The included layout's root is passed to its own binding class, which binds the views
      // inside it.
      ViewProgressBinding binding_viewProgressLayout = ViewProgressBinding.bind(viewProgressLayout);

      return new ActivityRetroGameBinding((FrameLayout) rootView, contentView, fragmentGame,
          gameActivityOverlayHost, binding_viewProgressLayout);
    }
    // Reached only by a break: getResourceName turns the id of the first missing view into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
