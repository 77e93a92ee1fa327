/*
 * Gives typed access to the views of the fragment_main_tabbed layout, so callers don't have to
 * look each one up by ID. A caller either uses inflate, which builds the tree from the layout
 * resource and then hands it to bind, or calls bind on a tree it already has. bind searches for
 * each required view by resource ID in a fixed order and constructs the binding only once all of
 * them are found. The first one that is absent stops the search with an exception naming that ID.
 * An instance holds only these references, all final and set once in the constructor.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dordazo.emulators.play.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentMainTabbedBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it to the very view it was given, cast to ConstraintLayout, so
   * it is the same object as activityMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID. bind sets it from the root view itself, so activityMain and getRoot()
   * refer to one object.
   */
  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final FrameLayout adFrameBottom;

  @NonNull
  public final LinearLayout adSlotBottomContainer;

  @NonNull
  public final FrameLayout adSlotBottomShell;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final LinearLayout customBottomNavContent;

  @NonNull
  public final FloatingActionButton fabShare;

  /**
   * Typed as plain View, so code using it gets only View methods without a cast.
   */
  @NonNull
  public final View navBarSpacer;

  @NonNull
  public final ImageView navIconDownloaded;

  @NonNull
  public final ImageView navIconHome;

  @NonNull
  public final ImageView navIconSettings;

  @NonNull
  public final LinearLayout navItemDownloaded;

  @NonNull
  public final LinearLayout navItemHome;

  @NonNull
  public final LinearLayout navItemSettings;

  @NonNull
  public final TextView navLabelDownloaded;

  @NonNull
  public final TextView navLabelHome;

  @NonNull
  public final TextView navLabelSettings;

  @NonNull
  public final LinearLayout noConnectionLayout;

  @NonNull
  public final ImageButton premium;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView search;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private FragmentMainTabbedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull FrameLayout adFrameBottom,
      @NonNull LinearLayout adSlotBottomContainer, @NonNull FrameLayout adSlotBottomShell,
      @NonNull LinearLayout bottomNavigation, @NonNull LinearLayout customBottomNavContent,
      @NonNull FloatingActionButton fabShare, @NonNull View navBarSpacer,
      @NonNull ImageView navIconDownloaded, @NonNull ImageView navIconHome,
      @NonNull ImageView navIconSettings, @NonNull LinearLayout navItemDownloaded,
      @NonNull LinearLayout navItemHome, @NonNull LinearLayout navItemSettings,
      @NonNull TextView navLabelDownloaded, @NonNull TextView navLabelHome,
      @NonNull TextView navLabelSettings, @NonNull LinearLayout noConnectionLayout,
      @NonNull ImageButton premium, @NonNull ProgressBar progressBar, @NonNull SearchView search,
      @NonNull ImageButton share, @NonNull TextView tabTitle,
      @NonNull ConstraintLayout titleLayout, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.adFrameBottom = adFrameBottom;
    this.adSlotBottomContainer = adSlotBottomContainer;
    this.adSlotBottomShell = adSlotBottomShell;
    this.bottomNavigation = bottomNavigation;
    this.customBottomNavContent = customBottomNavContent;
    this.fabShare = fabShare;
    this.navBarSpacer = navBarSpacer;
    this.navIconDownloaded = navIconDownloaded;
    this.navIconHome = navIconHome;
    this.navIconSettings = navIconSettings;
    this.navItemDownloaded = navItemDownloaded;
    this.navItemHome = navItemHome;
    this.navItemSettings = navItemSettings;
    this.navLabelDownloaded = navLabelDownloaded;
    this.navLabelHome = navLabelHome;
    this.navLabelSettings = navLabelSettings;
    this.noConnectionLayout = noConnectionLayout;
    this.premium = premium;
    this.progressBar = progressBar;
    this.search = search;
    this.share = share;
    this.tabTitle = tabTitle;
    this.titleLayout = titleLayout;
    this.viewpager = viewpager;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. The root gets no layout params from a container and is not attached
   * anywhere, so the caller must place it.
   */
  @NonNull
  public static FragmentMainTabbedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainTabbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot as false even when attaching, so that inflate returns the layout's own
    // root rather than the parent. The parent, when given, is still used to build the root's
    // layout params, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_main_tabbed, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a view is missing, bind throws, but the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a ConstraintLayout, and every ID below must belong to a view
   * somewhere beneath it. Otherwise this throws instead of returning.
   */
  @NonNull
  public static FragmentMainTabbedBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error path needs.
    int id;
    // A failed lookup breaks out of this block to the throw below and skips the constructor.
    // Success returns from inside the block.
    missingId: {
      // This cast comes before any lookup, so a root of another type fails here with
      // ClassCastException rather than with the missing-ID exception.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      // Each step sets id before searching. findChildViewById walks the root's children and their
      // subtrees (not the root itself) and returns null when nothing matches.
      id = R.id.ad_frame_bottom;
      FrameLayout adFrameBottom = ViewBindings.findChildViewById(rootView, id);
      if (adFrameBottom == null) {
        break missingId;
      }

      id = R.id.ad_slot_bottom_container;
      LinearLayout adSlotBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (adSlotBottomContainer == null) {
        break missingId;
      }

      id = R.id.ad_slot_bottom_shell;
      FrameLayout adSlotBottomShell = ViewBindings.findChildViewById(rootView, id);
      if (adSlotBottomShell == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.custom_bottom_nav_content;
      LinearLayout customBottomNavContent = ViewBindings.findChildViewById(rootView, id);
      if (customBottomNavContent == null) {
        break missingId;
      }

      id = R.id.fabShare;
      FloatingActionButton fabShare = ViewBindings.findChildViewById(rootView, id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.nav_bar_spacer;
      View navBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (navBarSpacer == null) {
        break missingId;
      }

      id = R.id.nav_icon_downloaded;
      ImageView navIconDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (navIconDownloaded == null) {
        break missingId;
      }

      id = R.id.nav_icon_home;
      ImageView navIconHome = ViewBindings.findChildViewById(rootView, id);
      if (navIconHome == null) {
        break missingId;
      }

      id = R.id.nav_icon_settings;
      ImageView navIconSettings = ViewBindings.findChildViewById(rootView, id);
      if (navIconSettings == null) {
        break missingId;
      }

      id = R.id.nav_item_downloaded;
      LinearLayout navItemDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (navItemDownloaded == null) {
        break missingId;
      }

      id = R.id.nav_item_home;
      LinearLayout navItemHome = ViewBindings.findChildViewById(rootView, id);
      if (navItemHome == null) {
        break missingId;
      }

      id = R.id.nav_item_settings;
      LinearLayout navItemSettings = ViewBindings.findChildViewById(rootView, id);
      if (navItemSettings == null) {
        break missingId;
      }

      id = R.id.nav_label_downloaded;
      TextView navLabelDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (navLabelDownloaded == null) {
        break missingId;
      }

      id = R.id.nav_label_home;
      TextView navLabelHome = ViewBindings.findChildViewById(rootView, id);
      if (navLabelHome == null) {
        break missingId;
      }

      id = R.id.nav_label_settings;
      TextView navLabelSettings = ViewBindings.findChildViewById(rootView, id);
      if (navLabelSettings == null) {
        break missingId;
      }

      id = R.id.no_connection_layout;
      LinearLayout noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }

      // Only the first missing view in this order is reported. For example, with both premium and
      // share absent, the block is left while id still equals R.id.premium.
      id = R.id.premium;
      ImageButton premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tab_title;
      TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all the required views were found, so the
      // constructor below receives no nulls.
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as activityMain, which makes the two
      // fields the same instance.
      return new FragmentMainTabbedBinding((ConstraintLayout) rootView, activityMain, adFrameBottom,
          adSlotBottomContainer, adSlotBottomShell, bottomNavigation, customBottomNavContent,
          fabShare, navBarSpacer, navIconDownloaded, navIconHome, navIconSettings, navItemDownloaded,
          navItemHome, navItemSettings, navLabelDownloaded, navLabelHome, navLabelSettings,
          noConnectionLayout, premium, progressBar, search, share, tabTitle, titleLayout, viewpager
          );
    }
    // Worked example: if ad_slot_bottom_container is absent, id is R.id.ad_slot_bottom_container
    // at the break. getResourceName turns it into a name of the form
    // package:id/ad_slot_bottom_container for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout mismatch surfaces here, at bind time, instead of later as a null field
    // dereferenced somewhere else.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
