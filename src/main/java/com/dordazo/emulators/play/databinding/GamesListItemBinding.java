/*
 * Gives typed access to the seven named child views of the games_list_item layout: a CheckBox,
 * three ImageViews, two TextViews and the app's own ProgressButtonView. inflate builds the layout
 * and passes its root to bind, and bind can also wrap a view inflated elsewhere. Every child is
 * found before the private constructor runs, so each public field is non-null and fixed for the
 * life of the binding. The root must be a ConstraintLayout.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.view.ProgressButtonView;

public final class GamesListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox favorites;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ProgressButtonView progressButton;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind's null checks always run before an instance exists.
   */
  private GamesListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox favorites,
      @NonNull ImageView ivCircle, @NonNull ImageView ivCover, @NonNull ImageView ivMore,
      @NonNull ProgressButtonView progressButton, @NonNull TextView tvCompany,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.favorites = favorites;
    this.ivCircle = ivCircle;
    this.ivCover = ivCover;
    this.ivMore = ivMore;
    this.progressButton = progressButton;
    this.tvCompany = tvCompany;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received; nothing is inflated again.
    return rootView;
  }

  @NonNull
  public static GamesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to addView below so that bind
    // always receives the item root and not the parent.
    View root = inflater.inflate(R.layout.games_list_item, parent, false);
    // A true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.favorites;
      CheckBox favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.progress_button;
      // If the view under progress_button is not a ProgressButtonView, this assignment throws
      // ClassCastException rather than returning null.
      ProgressButtonView progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.tv_company;
      TextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all seven lookups found a view; the root cast fails if the root is not a
      // ConstraintLayout.
      return new GamesListItemBinding((ConstraintLayout) rootView, favorites, ivCircle, ivCover,
          ivMore, progressButton, tvCompany, tvTitle);
    }
    // id still holds the first id that failed; for example, with favorites and iv_circle found but
    // iv_cover absent, the message names iv_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
