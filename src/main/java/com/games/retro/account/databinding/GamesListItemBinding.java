/*
 * Binds the games_list_item layout, a ConstraintLayout root holding a CheckBox, three ImageViews,
 * a ProgressButtonView and two TextViews, so each can be reached through a field. inflate builds
 * the view tree with an optional parent and passes it to bind. bind finds the seven views by id
 * and either constructs the binding or throws, naming the first absent id.
 */
package com.games.retro.account.databinding;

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

import com.games.retro.account.R;
import com.games.retro.account.ui.view.ProgressButtonView;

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

  /**
   * Typed to the app's own ProgressButtonView, so the view under progress_button must be of that
   * class for bind's assignment to succeed.
   */
  @NonNull
  public final ProgressButtonView progressButton;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvTitle;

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
    return rootView;
  }

  @NonNull
  public static GamesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout parameters are applied without attaching, so the root passed on is the
    // ConstraintLayout itself rather than the parent.
    View root = inflater.inflate(R.layout.games_list_item, parent, false);
    // A null parent with attachToParent set to true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesListItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; a break leaves it pointing at the view that was missing.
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
      // A view found under progress_button that is not a ProgressButtonView fails the implicit
      // cast here with a ClassCastException, before the null check runs.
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

      // Arguments follow the constructor's order. Because the three ImageViews share a type,
      // swapping ivCircle, ivCover or ivMore would still compile but bind the wrong views.
      return new GamesListItemBinding((ConstraintLayout) rootView, favorites, ivCircle, ivCover,
          ivMore, progressButton, tvCompany, tvTitle);
    }
    // getResourceName turns the int id into a readable name, such as one ending in id/tv_company,
    // which becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
