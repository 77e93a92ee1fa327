/*
 * Binds the main settings layout, whose root is a NestedScrollView, to 24 typed public fields so
 * callers avoid repeated id lookups. Both inflate methods inflate the layout and hand its root to
 * bind, and bind can also wrap a tree inflated elsewhere. bind resolves each child in a fixed
 * order and calls the private constructor only when all of them exist. Otherwise it throws and
 * names the first missing id, so a returned instance never holds a null view. The instance only
 * holds references and keeps no other state.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class FragmentMainSettingsBinding implements ViewBinding {
  /**
   * Scrolling root of the layout; the lookups search the views beneath it, never the root itself.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView autoPremView;

  /**
   * Typed as SwitchCompat, so callers read and set its checked state without casting; bind fails
   * with ClassCastException if the view with this id is of another class.
   */
  @NonNull
  public final SwitchCompat autoSave;

  /**
   * A ConstraintLayout, so it groups its own children; bind checks only that the container exists,
   * not what it contains.
   */
  @NonNull
  public final ConstraintLayout backupGoogleDrive;

  @NonNull
  public final ImageView backupGoogleDriveChevron;

  @NonNull
  public final ImageView cloudSavePremView;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final TextView controlsTitle;

  @NonNull
  public final TextView extraBtnName;

  @NonNull
  public final TextView gamepadSettings;

  /**
   * Like autoSave, this is a SwitchCompat, and its checked state is not read or set anywhere in
   * this class.
   */
  @NonNull
  public final SwitchCompat hideControls;

  @NonNull
  public final ImageView nextExtraBtn;

  @NonNull
  public final ImageView nextVibro;

  @NonNull
  public final TextView openSubscriptions;

  @NonNull
  public final TextView premium;

  @NonNull
  public final ImageView previousExtraBtn;

  @NonNull
  public final ImageView previousVibro;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final TextView rateUs;

  @NonNull
  public final ImageView settingsImage;

  @NonNull
  public final TextView settingsOther;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView unlockText;

  @NonNull
  public final TextView vibroModeName;

  /**
   * Takes the root plus the 24 views in the same order as the public fields; bind passes them by
   * position, and because many share the type TextView or ImageView, a changed order would still
   * compile while putting views in the wrong fields.
   */
  private FragmentMainSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView autoPremView, @NonNull SwitchCompat autoSave,
      @NonNull ConstraintLayout backupGoogleDrive, @NonNull ImageView backupGoogleDriveChevron,
      @NonNull ImageView cloudSavePremView, @NonNull LinearLayout controlsLayout,
      @NonNull TextView controlsTitle, @NonNull TextView extraBtnName,
      @NonNull TextView gamepadSettings, @NonNull SwitchCompat hideControls,
      @NonNull ImageView nextExtraBtn, @NonNull ImageView nextVibro,
      @NonNull TextView openSubscriptions, @NonNull TextView premium,
      @NonNull ImageView previousExtraBtn, @NonNull ImageView previousVibro,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressTitle,
      @NonNull TextView rateUs, @NonNull ImageView settingsImage, @NonNull TextView settingsOther,
      @NonNull TextView share, @NonNull TextView unlockText, @NonNull TextView vibroModeName) {
    this.rootView = rootView;
    this.autoPremView = autoPremView;
    this.autoSave = autoSave;
    this.backupGoogleDrive = backupGoogleDrive;
    this.backupGoogleDriveChevron = backupGoogleDriveChevron;
    this.cloudSavePremView = cloudSavePremView;
    this.controlsLayout = controlsLayout;
    this.controlsTitle = controlsTitle;
    this.extraBtnName = extraBtnName;
    this.gamepadSettings = gamepadSettings;
    this.hideControls = hideControls;
    this.nextExtraBtn = nextExtraBtn;
    this.nextVibro = nextVibro;
    this.openSubscriptions = openSubscriptions;
    this.premium = premium;
    this.previousExtraBtn = previousExtraBtn;
    this.previousVibro = previousVibro;
    this.progressLayout = progressLayout;
    this.progressTitle = progressTitle;
    this.rateUs = rateUs;
    this.settingsImage = settingsImage;
    this.settingsOther = settingsOther;
    this.share = share;
    this.unlockText = unlockText;
    this.vibroModeName = vibroModeName;
  }

  /**
   * Returns the same view given to bind, typed as NestedScrollView, so callers can scroll it
   * without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives parent to the inflater only for layout parameters and always passes false for
    // attaching, because with true the inflater would return the parent instead of the scroll view
    // that bind casts.
    View root = inflater.inflate(R.layout.fragment_main_settings, parent, false);
    // Attaches by hand after inflation; attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be this layout's NestedScrollView root holding every view listed below;
   * it works on a freshly inflated tree or on one inflated elsewhere.
   */
  @NonNull
  public static FragmentMainSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if the first five lookups succeed and controls_layout is absent, id is
    // R.id.controls_layout at the break, and the exception names that entry even if later views
    // are missing too.
    missingId: {
      id = R.id.auto_prem_view;
      // findChildViewById returns a generic type that is cast on assignment, so a matching id on a
      // view of the wrong class throws ClassCastException rather than counting as missing.
      ImageView autoPremView = ViewBindings.findChildViewById(rootView, id);
      if (autoPremView == null) {
        break missingId;
      }

      id = R.id.auto_save;
      SwitchCompat autoSave = ViewBindings.findChildViewById(rootView, id);
      if (autoSave == null) {
        break missingId;
      }

      id = R.id.backup_google_drive;
      ConstraintLayout backupGoogleDrive = ViewBindings.findChildViewById(rootView, id);
      if (backupGoogleDrive == null) {
        break missingId;
      }

      id = R.id.backup_google_drive_chevron;
      ImageView backupGoogleDriveChevron = ViewBindings.findChildViewById(rootView, id);
      if (backupGoogleDriveChevron == null) {
        break missingId;
      }

      id = R.id.cloud_save_prem_view;
      ImageView cloudSavePremView = ViewBindings.findChildViewById(rootView, id);
      if (cloudSavePremView == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.controls_title;
      TextView controlsTitle = ViewBindings.findChildViewById(rootView, id);
      if (controlsTitle == null) {
        break missingId;
      }

      id = R.id.extra_btn_name;
      TextView extraBtnName = ViewBindings.findChildViewById(rootView, id);
      if (extraBtnName == null) {
        break missingId;
      }

      id = R.id.gamepad_settings;
      TextView gamepadSettings = ViewBindings.findChildViewById(rootView, id);
      if (gamepadSettings == null) {
        break missingId;
      }

      id = R.id.hide_controls;
      SwitchCompat hideControls = ViewBindings.findChildViewById(rootView, id);
      if (hideControls == null) {
        break missingId;
      }

      id = R.id.next_extra_btn;
      ImageView nextExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextExtraBtn == null) {
        break missingId;
      }

      id = R.id.next_vibro;
      ImageView nextVibro = ViewBindings.findChildViewById(rootView, id);
      if (nextVibro == null) {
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

      id = R.id.previous_extra_btn;
      ImageView previousExtraBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousExtraBtn == null) {
        break missingId;
      }

      id = R.id.previous_vibro;
      ImageView previousVibro = ViewBindings.findChildViewById(rootView, id);
      if (previousVibro == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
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

      id = R.id.settings_other;
      TextView settingsOther = ViewBindings.findChildViewById(rootView, id);
      if (settingsOther == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.unlock_text;
      TextView unlockText = ViewBindings.findChildViewById(rootView, id);
      if (unlockText == null) {
        break missingId;
      }

      id = R.id.vibro_mode_name;
      TextView vibroModeName = ViewBindings.findChildViewById(rootView, id);
      if (vibroModeName == null) {
        break missingId;
      }

      // The cast runs only after all 24 lookups succeed; a root that is not a NestedScrollView
      // then throws ClassCastException.
      return new FragmentMainSettingsBinding((NestedScrollView) rootView, autoPremView, autoSave,
          backupGoogleDrive, backupGoogleDriveChevron, cloudSavePremView, controlsLayout,
          controlsTitle, extraBtnName, gamepadSettings, hideControls, nextExtraBtn, nextVibro,
          openSubscriptions, premium, previousExtraBtn, previousVibro, progressLayout,
          progressTitle, rateUs, settingsImage, settingsOther, share, unlockText, vibroModeName);
    }
    // Converts the numeric id into a readable resource name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever sees a field set to null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
