/*
 * Wraps the inflated home screen layout so callers reach its views through typed final fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an existing view tree to bind. Both paths end in bind, which finds
 * every required child by id in a fixed order and then runs the private constructor. Either every
 * field is filled or bind throws, so a returned instance never holds a null view. The instance
 * keeps no other state and does not change the views it holds.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the layout; it is kept private and exposed only through getRoot, which returns it typed
   * as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addGame;

  @NonNull
  public final LinearLayout allGamesContent;

  @NonNull
  public final LinearLayout allGamesHeader;

  @NonNull
  public final TextView allGamesTitle;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView favorites;

  @NonNull
  public final TextView favoritesTitle;

  /**
   * Holds a nested binding for the included card rather than the card's view, so the card's inner
   * views are reached through that object's own fields.
   */
  @NonNull
  public final ViewLatestSavedGameCardBinding latestSavedGame;

  @NonNull
  public final TextView latestTitle;

  @NonNull
  public final NestedScrollView noGamesLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView sortByAlphabet;

  @NonNull
  public final TextView sortByPopularity;

  @NonNull
  public final LinearLayout sortModeContainer;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView useGuide;

  /**
   * Only bind calls this, after each argument has been found non-null; the references are stored
   * as given, with no checks.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView addGame,
      @NonNull LinearLayout allGamesContent, @NonNull LinearLayout allGamesHeader,
      @NonNull TextView allGamesTitle, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView favorites, @NonNull TextView favoritesTitle,
      @NonNull ViewLatestSavedGameCardBinding latestSavedGame, @NonNull TextView latestTitle,
      @NonNull NestedScrollView noGamesLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView sortByAlphabet,
      @NonNull TextView sortByPopularity, @NonNull LinearLayout sortModeContainer,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView useGuide) {
    this.rootView = rootView;
    this.addGame = addGame;
    this.allGamesContent = allGamesContent;
    this.allGamesHeader = allGamesHeader;
    this.allGamesTitle = allGamesTitle;
    this.appBar = appBar;
    this.favorites = favorites;
    this.favoritesTitle = favoritesTitle;
    this.latestSavedGame = latestSavedGame;
    this.latestTitle = latestTitle;
    this.noGamesLayout = noGamesLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.sortByAlphabet = sortByAlphabet;
    this.sortByPopularity = sortByPopularity;
    this.sortModeContainer = sortModeContainer;
    this.toolbarLayout = toolbarLayout;
    this.useGuide = useGuide;
  }

  /**
   * Returns the same view bind received, so it is the layout's own root, never the parent it may
   * have been added to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes become parameters for that container, but
    // always passes false for attaching: with true the inflater would return the parent, and bind
    // needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand instead; attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the CoordinatorLayout root of this layout; any tree with these ids
   * works, whether it was inflated here or elsewhere.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if add_game is found but all_games_content is not, id still holds
    // R.id.all_games_content when control leaves the block, and none of the later views are looked
    // up.
    missingId: {
      id = R.id.add_game;
      // The generic result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException instead of breaking out.
      TextView addGame = ViewBindings.findChildViewById(rootView, id);
      if (addGame == null) {
        break missingId;
      }

      id = R.id.all_games_content;
      LinearLayout allGamesContent = ViewBindings.findChildViewById(rootView, id);
      if (allGamesContent == null) {
        break missingId;
      }

      id = R.id.all_games_header;
      LinearLayout allGamesHeader = ViewBindings.findChildViewById(rootView, id);
      if (allGamesHeader == null) {
        break missingId;
      }

      id = R.id.all_games_title;
      TextView allGamesTitle = ViewBindings.findChildViewById(rootView, id);
      if (allGamesTitle == null) {
        break missingId;
      }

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

      id = R.id.latest_saved_game;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View latestSavedGame = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGame == null) {
        break missingId;
      }
      // Builds the card's binding from this subtree; an exception thrown inside it propagates from
      // here and stops the remaining lookups.
      ViewLatestSavedGameCardBinding binding_latestSavedGame = ViewLatestSavedGameCardBinding.bind(latestSavedGame);

      id = R.id.latest_title;
      TextView latestTitle = ViewBindings.findChildViewById(rootView, id);
      if (latestTitle == null) {
        break missingId;
      }

      id = R.id.no_games_layout;
      NestedScrollView noGamesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noGamesLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort_by_alphabet;
      TextView sortByAlphabet = ViewBindings.findChildViewById(rootView, id);
      if (sortByAlphabet == null) {
        break missingId;
      }

      id = R.id.sort_by_popularity;
      TextView sortByPopularity = ViewBindings.findChildViewById(rootView, id);
      if (sortByPopularity == null) {
        break missingId;
      }

      id = R.id.sort_mode_container;
      LinearLayout sortModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortModeContainer == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.use_guide;
      TextView useGuide = ViewBindings.findChildViewById(rootView, id);
      if (useGuide == null) {
        break missingId;
      }

      // The cast makes a root of any other class fail with ClassCastException, but only after
      // every child was found.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, addGame, allGamesContent,
          allGamesHeader, allGamesTitle, appBar, favorites, favoritesTitle, binding_latestSavedGame,
          latestTitle, noGamesLayout, progressBar, recyclerView, sortByAlphabet, sortByPopularity,
          sortModeContainer, toolbarLayout, useGuide);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
