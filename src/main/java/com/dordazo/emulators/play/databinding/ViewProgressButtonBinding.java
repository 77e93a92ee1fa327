/*
 * Binds the progress button layout, a ConstraintLayout root with a background ProgressBar, a
 * premium ImageView and a TextView label. Both inflate paths pass the inflated root to bind. bind
 * searches the three ids in that order and either returns the holder or throws, naming the first
 * id it could not find.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class ViewProgressButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bgProgress;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final TextView tvText;

  private ViewProgressButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bgProgress, @NonNull ImageView ivPremium, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.bgProgress = bgProgress;
    this.ivPremium = ivPremium;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. An attachToParent of
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so a break leaves id pointing at the view just
      // searched for.
      id = R.id.bg_progress;
      ProgressBar bgProgress = ViewBindings.findChildViewById(rootView, id);
      if (bgProgress == null) {
        break missingId;
      }

      id = R.id.iv_premium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new ViewProgressButtonBinding((ConstraintLayout) rootView, bgProgress, ivPremium,
          tvText);
    }
    // Example: with bg_progress and iv_premium present but tv_text missing, the last assignment
    // left id at R.id.tv_text and the message ends in id/tv_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
