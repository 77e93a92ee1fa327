/*
 * Binds the splash layout, whose ConstraintLayout root holds a LinearProgressIndicator and two
 * ImageViews. Callers inflate through either inflate overload, which ends in bind, or call bind on
 * an existing root. bind checks three ids in order and builds the binding only when all are found;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** Generated class to hold references to views of <code>fragment_splash.xml → {@link R.layout#fragment_splash}</code>. */
public final class FragmentSplashBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ConstraintLayout because bind casts it to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Progress bar from the Material components library; lookups for it fail with a
   * ClassCastException if the view with this id is another class.
   */
  @NonNull
  public final LinearProgressIndicator progressBar2;

  @NonNull
  public final ImageView splashBackground;

  @NonNull
  public final ImageView splashIcon;

  /**
   * Private; only bind calls it, after all three lookups succeed.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator progressBar2, @NonNull ImageView splashBackground,
      @NonNull ImageView splashIcon) {
    this.rootView = rootView;
    this.progressBar2 = progressBar2;
    this.splashBackground = splashBackground;
    this.splashIcon = splashIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is this layout's own root; the explicit addView below
    // does the attaching, and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out here with id still holding the id that failed, so the code after
    // the block can report it.
    missingId: {
      id = R.id.progressBar2;
      LinearProgressIndicator progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.splash_background;
      ImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      id = R.id.splash_icon;
      ImageView splashIcon = ViewBindings.findChildViewById(rootView, id);
      if (splashIcon == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws if the layout's root is some other class.
      return new FragmentSplashBinding((ConstraintLayout) rootView, progressBar2, splashBackground,
          splashIcon);
    }
    // Converts the numeric id that failed into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
