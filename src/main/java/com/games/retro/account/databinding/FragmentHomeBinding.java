/*
 * Binds the fragment_home layout, whose root is a CoordinatorLayout. Its bound views are an app
 * bar, a collapsing toolbar layout, three recycler views, two section titles and a progress bar.
 * The two inflate methods build the tree and pass it to bind, which may also be called on a view
 * inflated elsewhere. bind checks the eight ids in order. It returns a fully populated binding or
 * throws for the first id it cannot find.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Here favorites is a RecyclerView, while the detail binding maps an id of the same name to a
   * CheckBox. Each binding searches only beneath its own root and casts to its own type, so the
   * two do not conflict.
   */
  @NonNull
  public final RecyclerView favorites;

  @NonNull
  public final TextView favoritesTitle;

  @NonNull
  public final RecyclerView latest;

  @NonNull
  public final TextView latestTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView favorites, @NonNull TextView favoritesTitle,
      @NonNull RecyclerView latest, @NonNull TextView latestTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.favorites = favorites;
    this.favoritesTitle = favoritesTitle;
    this.latest = latest;
    this.latestTitle = latestTitle;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no layout params to create for the root. The root element's
    // layout width and height from the XML are therefore not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.favorites;
      RecyclerView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.favorites_title;
      TextView favoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoritesTitle == null) {
        break missingId;
      }

      id = R.id.latest;
      RecyclerView latest = ViewBindings.findChildViewById(rootView, id);
      if (latest == null) {
        break missingId;
      }

      id = R.id.latest_title;
      TextView latestTitle = ViewBindings.findChildViewById(rootView, id);
      if (latestTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // recycler_view is also used by the all-games and downloaded-games layouts. The lookup only
      // searches beneath this root, so it returns the view from this layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // At this point all eight lookups have succeeded. The cast requires the root element to be a
      // CoordinatorLayout.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, appBar, favorites, favoritesTitle,
          latest, latestTitle, progressBar, recyclerView, toolbarLayout);
    }
    // Example: if every view except progress_bar is present, the first five lookups succeed and id
    // is R.id.progress_bar at the break. The message names progress_bar, and recycler_view and
    // toolbarLayout are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
