/*
 * Gives typed access to the fragment_onboarding layout's bottom controls, dot TabLayout,
 * ViewPager, and next and skip text views. inflate builds the tree from the layout resource and
 * passes it to bind. bind finds each view by ID in a fixed order and throws, naming the first ID
 * it cannot find.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordazo.emulators.play.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControls;

  @NonNull
  public final TabLayout dotsTab;

  /**
   * This is the androidx ViewPager, not the ViewPager2 used by the main tabbed binding, so its
   * adapters and listeners must be written for this class.
   */
  @NonNull
  public final ViewPager onboardPager;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSkip;

  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControls, @NonNull TabLayout dotsTab,
      @NonNull ViewPager onboardPager, @NonNull TextView tvNext, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.bottomControls = bottomControls;
    this.dotsTab = dotsTab;
    this.onboardPager = onboardPager;
    this.tvNext = tvNext;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root is returned. It is then attached by
    // hand, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Here the cast happens only at construction, after all
   * lookups, so a root of the wrong type with all IDs present gives ClassCastException.
   */
  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // For example, if tv_next is absent, bottom_controls, dots_tab and onboard_pager are found
    // first, then the block is left with id equal to R.id.tv_next.
    missingId: {
      id = R.id.bottom_controls;
      ConstraintLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.dots_tab;
      TabLayout dotsTab = ViewBindings.findChildViewById(rootView, id);
      if (dotsTab == null) {
        break missingId;
      }

      id = R.id.onboard_pager;
      ViewPager onboardPager = ViewBindings.findChildViewById(rootView, id);
      if (onboardPager == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast is reached only once all five lookups have succeeded.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, bottomControls, dotsTab,
          onboardPager, tvNext, tvSkip);
    }
    // Converts the failing ID into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
