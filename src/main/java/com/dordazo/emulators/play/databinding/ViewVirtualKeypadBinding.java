package com.dordazo.emulators.play.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included keypad layout (view_virtual_keypad); its views are looked up by id where used.
 */
public final class ViewVirtualKeypadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewVirtualKeypadBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVirtualKeypadBinding bind(@NonNull View rootView) {
    return new ViewVirtualKeypadBinding((ConstraintLayout) rootView);
  }
}
