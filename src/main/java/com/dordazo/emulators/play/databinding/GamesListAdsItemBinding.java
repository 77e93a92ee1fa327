/*
 * Wraps one inflated games_list_ads_item layout and gives callers typed, final references to ten
 * named child views, so they need no findViewById calls. Callers get an instance only through the
 * static factories. inflate builds the layout and delegates to bind, and bind can also wrap a view
 * that was inflated elsewhere. bind finds every child before the private constructor runs, so a
 * returned binding never holds a null field, and if any child is absent it throws instead. The
 * root must be a ConstraintLayout, because bind casts it to that type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class GamesListAdsItemBinding implements ViewBinding {
  /**
   * The root that bind received, kept private and handed out through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBadge;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  /**
   * adLoadedContent and adPlaceholderContent are two separate ConstraintLayout groups under the
   * same root; this class only holds them and never changes their visibility.
   */
  @NonNull
  public final ConstraintLayout adLoadedContent;

  @NonNull
  public final TextView adPlaceholderBadge;

  @NonNull
  public final TextView adPlaceholderCallToAction;

  @NonNull
  public final ConstraintLayout adPlaceholderContent;

  @NonNull
  public final TextView adPlaceholderLabel;

  /**
   * Typed as the Google Mobile Ads NativeAdView, so callers can use its ad API without a cast.
   */
  @NonNull
  public final NativeAdView gameNativeAd;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private GamesListAdsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adAppIcon,
      @NonNull TextView adBadge, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
      @NonNull ConstraintLayout adLoadedContent, @NonNull TextView adPlaceholderBadge,
      @NonNull TextView adPlaceholderCallToAction, @NonNull ConstraintLayout adPlaceholderContent,
      @NonNull TextView adPlaceholderLabel, @NonNull NativeAdView gameNativeAd) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBadge = adBadge;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adLoadedContent = adLoadedContent;
    this.adPlaceholderBadge = adPlaceholderBadge;
    this.adPlaceholderCallToAction = adPlaceholderCallToAction;
    this.adPlaceholderContent = adPlaceholderContent;
    this.adPlaceholderLabel = adPlaceholderLabel;
    this.gameNativeAd = gameNativeAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamesListAdsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamesListAdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, because with true LayoutInflater would return the parent
    // and bind needs the item root itself; parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.games_list_ads_item, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the exception comes after the root is
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static GamesListAdsItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first one missing, breaks out with its id.
    int id;
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_badge;
      TextView adBadge = ViewBindings.findChildViewById(rootView, id);
      if (adBadge == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_loaded_content;
      ConstraintLayout adLoadedContent = ViewBindings.findChildViewById(rootView, id);
      if (adLoadedContent == null) {
        break missingId;
      }

      id = R.id.ad_placeholder_badge;
      TextView adPlaceholderBadge = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholderBadge == null) {
        break missingId;
      }

      id = R.id.ad_placeholder_call_to_action;
      TextView adPlaceholderCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholderCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_placeholder_content;
      ConstraintLayout adPlaceholderContent = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholderContent == null) {
        break missingId;
      }

      id = R.id.ad_placeholder_label;
      TextView adPlaceholderLabel = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholderLabel == null) {
        break missingId;
      }

      id = R.id.game_native_ad;
      NativeAdView gameNativeAd = ViewBindings.findChildViewById(rootView, id);
      if (gameNativeAd == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast throws ClassCastException if the
      // root is any other view type.
      return new GamesListAdsItemBinding((ConstraintLayout) rootView, adAppIcon, adBadge,
          adCallToAction, adHeadline, adLoadedContent, adPlaceholderBadge,
          adPlaceholderCallToAction, adPlaceholderContent, adPlaceholderLabel, gameNativeAd);
    }
    // Reached only through a break, so id holds the first missing child in lookup order; for
    // example, if ad_app_icon is found and ad_badge is absent, id is R.id.ad_badge and the name
    // looks like package:id/ad_badge.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly rather than returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
