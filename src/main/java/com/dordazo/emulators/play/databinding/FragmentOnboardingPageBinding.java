/*
 * Gives typed access to the fragment_onboarding_page layout: a constraint Group, an image view and
 * a text view under a ConstraintLayout root. inflate builds the tree and hands it to bind. bind
 * looks up all three by ID and throws on the first one absent.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class FragmentOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper Group. It is a View found by ID like the others, so bind fails if
   * the layout lacks it.
   */
  @NonNull
  public final Group onboardGroup;

  @NonNull
  public final ImageView onboardImageFrame;

  @NonNull
  public final TextView onboardText;

  private FragmentOnboardingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group onboardGroup, @NonNull ImageView onboardImageFrame,
      @NonNull TextView onboardText) {
    this.rootView = rootView;
    this.onboardGroup = onboardGroup;
    this.onboardImageFrame = onboardImageFrame;
    this.onboardText = onboardText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached to get the layout root itself. If attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_onboarding_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing onboard_group, onboard_image_frame and
   * onboard_text. The IDs are checked in that order, and the first one absent is the one reported.
   */
  @NonNull
  public static FragmentOnboardingPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.onboard_group;
      Group onboardGroup = ViewBindings.findChildViewById(rootView, id);
      if (onboardGroup == null) {
        break missingId;
      }

      id = R.id.onboard_image_frame;
      ImageView onboardImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (onboardImageFrame == null) {
        break missingId;
      }

      id = R.id.onboard_text;
      TextView onboardText = ViewBindings.findChildViewById(rootView, id);
      if (onboardText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of another type therefore
      // fails here with ClassCastException, not with the missing-ID exception.
      return new FragmentOnboardingPageBinding((ConstraintLayout) rootView, onboardGroup,
          onboardImageFrame, onboardText);
    }
    // id still holds whichever lookup failed. For example, with onboard_text absent, the first two
    // are found and the message names onboard_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
