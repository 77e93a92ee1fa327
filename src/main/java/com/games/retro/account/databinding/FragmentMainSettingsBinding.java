/*
 * Binds the fragment_main_settings layout, a NestedScrollView holding eight text entries plus one
 * image. The view tree goes through bind whether it comes from inflate or from an existing root.
 * bind resolves the nine ids in a fixed order. A binding is built only when every id is found; the
 * first missing one ends the search and is named in the thrown exception.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;

public final class FragmentMainSettingsBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot, whose NestedScrollView return type
   * narrows the View declared by ViewBinding.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView gameSettings;

  @NonNull
  public final TextView gamepadSettings;

  @NonNull
  public final TextView openSubscriptions;

  @NonNull
  public final TextView premium;

  @NonNull
  public final TextView rateUs;

  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView unlockText;

  /**
   * The constructor is private. Its only caller is bind, after all nine views have been located,
   * so no field can be null.
   */
  private FragmentMainSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView gameSettings, @NonNull TextView gamepadSettings,
      @NonNull TextView openSubscriptions, @NonNull TextView premium, @NonNull TextView rateUs,
      @NonNull ImageView settingsImage, @NonNull TextView settingsTitle, @NonNull TextView share,
      @NonNull TextView unlockText) {
    this.rootView = rootView;
    this.gameSettings = gameSettings;
    this.gamepadSettings = gamepadSettings;
    this.openSubscriptions = openSubscriptions;
    this.premium = premium;
    this.rateUs = rateUs;
    this.settingsImage = settingsImage;
    this.settingsTitle = settingsTitle;
    this.share = share;
    this.unlockText = unlockText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the call returns the layout root rather
    // than the parent. Passing that root to bind keeps bind's cast target correct.
    View root = inflater.inflate(R.layout.fragment_main_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.game_settings;
      // Eight of the nine lookups target TextView; settings_image is the only ImageView. A view of
      // the wrong type under any of these ids throws ClassCastException on assignment.
      TextView gameSettings = ViewBindings.findChildViewById(rootView, id);
      if (gameSettings == null) {
        break missingId;
      }

      id = R.id.gamepad_settings;
      TextView gamepadSettings = ViewBindings.findChildViewById(rootView, id);
      if (gamepadSettings == null) {
        break missingId;
      }

      id = R.id.open_subscriptions;
      TextView openSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (openSubscriptions == null) {
        break missingId;
      }

      id = R.id.premium;
      TextView premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.rate_us;
      TextView rateUs = ViewBindings.findChildViewById(rootView, id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.settings_image;
      ImageView settingsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsImage == null) {
        break missingId;
      }

      id = R.id.settings_title;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // unlock_text is checked last, so it is reached only after the other eight views resolve.
      id = R.id.unlock_text;
      TextView unlockText = ViewBindings.findChildViewById(rootView, id);
      if (unlockText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a NestedScrollView, matching the declared
      // type of rootView.
      return new FragmentMainSettingsBinding((NestedScrollView) rootView, gameSettings,
          gamepadSettings, openSubscriptions, premium, rateUs, settingsImage, settingsTitle, share,
          unlockText);
    }
    // Only the first missing id is reported. Adding that view may reveal another missing id on the
    // next call to bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
