/*
 * Binds the fragment_detail layout and exposes six views as public final fields: its ad frame,
 * back image, favorites check box, game image, name text and a ProgressButtonView. Both inflate
 * overloads inflate the layout and hand the root to bind, which is also the entry point for a view
 * inflated elsewhere. bind resolves the six ids in declaration order. It succeeds only when every
 * one is found beneath the root; otherwise it throws at the first gap.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;
import com.games.retro.account.ui.view.ProgressButtonView;

public final class FragmentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CheckBox favorites;

  @NonNull
  public final ImageView gameImage;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final ProgressButtonView progressButton;

  private FragmentDetailBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adFrame,
      @NonNull ImageView back, @NonNull CheckBox favorites, @NonNull ImageView gameImage,
      @NonNull TextView gameName, @NonNull ProgressButtonView progressButton) {
    this.rootView = rootView;
    this.adFrame = adFrame;
    this.back = back;
    this.favorites = favorites;
    this.gameImage = gameImage;
    this.gameName = gameName;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly. The one-argument inflate avoids this by passing null together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if ad_frame and back are present but favorites is absent, id holds
    // R.id.favorites when the break runs. The message then names favorites, and the remaining
    // three lookups never happen.
    missingId: {
      id = R.id.ad_frame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.favorites;
      CheckBox favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.game_image;
      ImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.progress_button;
      ProgressButtonView progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root type
      // fails here with a ClassCastException rather than the missing-view error.
      return new FragmentDetailBinding((ConstraintLayout) rootView, adFrame, back, favorites,
          gameImage, gameName, progressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
