/*
 * Binds the latest saved game card layout. Its CardView root holds background and cover images, a
 * scrim view, title and saved-at texts, and a ProgressButtonView continue control. bind finds the
 * six children by id in field order and fails on the first missing one; the card field is not
 * looked up but is the root itself. Both inflate overloads lead into bind, so a layout change that
 * drops or renames one of these ids shows up there as an exception.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.view.ProgressButtonView;

public final class ViewLatestSavedGameCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView latestSavedGameBackground;

  /**
   * Same object as rootView, exposed as a public field while rootView is reached through getRoot.
   */
  @NonNull
  public final CardView latestSavedGameCard;

  @NonNull
  public final ProgressButtonView latestSavedGameContinue;

  @NonNull
  public final ImageView latestSavedGameCover;

  @NonNull
  public final TextView latestSavedGameSavedAt;

  @NonNull
  public final View latestSavedGameScrim;

  @NonNull
  public final TextView latestSavedGameTitle;

  private ViewLatestSavedGameCardBinding(@NonNull CardView rootView,
      @NonNull ImageView latestSavedGameBackground, @NonNull CardView latestSavedGameCard,
      @NonNull ProgressButtonView latestSavedGameContinue, @NonNull ImageView latestSavedGameCover,
      @NonNull TextView latestSavedGameSavedAt, @NonNull View latestSavedGameScrim,
      @NonNull TextView latestSavedGameTitle) {
    this.rootView = rootView;
    this.latestSavedGameBackground = latestSavedGameBackground;
    this.latestSavedGameCard = latestSavedGameCard;
    this.latestSavedGameContinue = latestSavedGameContinue;
    this.latestSavedGameCover = latestSavedGameCover;
    this.latestSavedGameSavedAt = latestSavedGameSavedAt;
    this.latestSavedGameScrim = latestSavedGameScrim;
    this.latestSavedGameTitle = latestSavedGameTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLatestSavedGameCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLatestSavedGameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the card itself, which bind casts to CardView.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_latest_saved_game_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLatestSavedGameCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.latest_saved_game_background;
      ImageView latestSavedGameBackground = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGameBackground == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, so this field can never be the
      // missing view. A root that is not a CardView throws here, after the background lookup and
      // before the continue button is searched.
      CardView latestSavedGameCard = (CardView) rootView;

      id = R.id.latest_saved_game_continue;
      // The lookup's generic return type makes this assignment a cast, so a view of another class
      // under this id throws ClassCastException rather than breaking out.
      ProgressButtonView latestSavedGameContinue = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGameContinue == null) {
        break missingId;
      }

      id = R.id.latest_saved_game_cover;
      ImageView latestSavedGameCover = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGameCover == null) {
        break missingId;
      }

      id = R.id.latest_saved_game_saved_at;
      TextView latestSavedGameSavedAt = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGameSavedAt == null) {
        break missingId;
      }

      id = R.id.latest_saved_game_scrim;
      View latestSavedGameScrim = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGameScrim == null) {
        break missingId;
      }

      id = R.id.latest_saved_game_title;
      TextView latestSavedGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (latestSavedGameTitle == null) {
        break missingId;
      }

      return new ViewLatestSavedGameCardBinding((CardView) rootView, latestSavedGameBackground,
          latestSavedGameCard, latestSavedGameContinue, latestSavedGameCover, latestSavedGameSavedAt,
          latestSavedGameScrim, latestSavedGameTitle);
    }
    // Example: if the background and continue views are found but the cover is absent, id is left
    // at R.id.latest_saved_game_cover and the message ends in id/latest_saved_game_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
