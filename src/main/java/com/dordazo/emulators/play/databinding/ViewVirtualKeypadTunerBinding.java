/*
 * Holds typed references to the views of the virtual keypad tuner layout: a root ConstraintLayout
 * with done and restore buttons, a guideline, a background view, a scale SeekBar, a settings panel
 * with its title, and two nested keypad bindings, land and port. Both inflate overloads end in
 * bind, which looks up each required child by id and builds the binding only when all of them are
 * found. The fields are final and set once in the private constructor, so callers get them only
 * through a binding returned by inflate or bind.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class ViewVirtualKeypadTunerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final View imgBg;

  /**
   * Nested binding built by ViewVirtualKeypadBinding.bind from the child with id land, so its
   * views are reached through this object rather than as direct fields here.
   */
  @NonNull
  public final ViewVirtualKeypadBinding land;

  @NonNull
  public final ViewVirtualKeypadPortaitBinding port;

  @NonNull
  public final SeekBar scaleBar;

  @NonNull
  public final LinearLayout settingsPanel;

  @NonNull
  public final TextView tvSetPanelTitle;

  private ViewVirtualKeypadTunerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDone, @NonNull Button btnRestore, @NonNull Guideline guideline3,
      @NonNull View imgBg, @NonNull ViewVirtualKeypadBinding land,
      @NonNull ViewVirtualKeypadPortaitBinding port, @NonNull SeekBar scaleBar,
      @NonNull LinearLayout settingsPanel, @NonNull TextView tvSetPanelTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnRestore = btnRestore;
    this.guideline3 = guideline3;
    this.imgBg = imgBg;
    this.land = land;
    this.port = port;
    this.scaleBar = scaleBar;
    this.settingsPanel = settingsPanel;
    this.tvSetPanelTitle = tvSetPanelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVirtualKeypadTunerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVirtualKeypadTunerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; attaching is
    // done separately below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_virtual_keypad_tuner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVirtualKeypadTunerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the first child not found, which is turned into a resource name for the exception message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view; for example, if btn_done
      // is present but btn_restore is absent, the break leaves id at R.id.btn_restore and no later
      // ids are checked.
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.img_bg;
      View imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.land;
      View land = ViewBindings.findChildViewById(rootView, id);
      if (land == null) {
        break missingId;
      }
      // The found child is handed to ViewVirtualKeypadBinding.bind, and the resulting binding, not
      // the raw view, is what gets stored in land.
      ViewVirtualKeypadBinding landBinding = ViewVirtualKeypadBinding.bind(land);

      id = R.id.port;
      View port = ViewBindings.findChildViewById(rootView, id);
      if (port == null) {
        break missingId;
      }
      ViewVirtualKeypadPortaitBinding portBinding = ViewVirtualKeypadPortaitBinding.bind(port);

      id = R.id.scale_bar;
      SeekBar scaleBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleBar == null) {
        break missingId;
      }

      id = R.id.settings_panel;
      LinearLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
        break missingId;
      }

      id = R.id.tv_set_panel_title;
      TextView tvSetPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPanelTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout's root view to be a
      // ConstraintLayout.
      return new ViewVirtualKeypadTunerBinding((ConstraintLayout) rootView, btnDone, btnRestore,
          guideline3, imgBg, landBinding, portBinding, scaleBar, settingsPanel, tvSetPanelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
