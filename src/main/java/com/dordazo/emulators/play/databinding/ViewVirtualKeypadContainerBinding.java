/*
 * Binds the keypad container layout, holding its root ConstraintLayout and two nested bindings,
 * land and port. Both inflate overloads inflate the layout and pass the view to bind. bind finds
 * land and then port among the root's children and binds each through its own bind method. It
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class ViewVirtualKeypadContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewVirtualKeypadBinding land;

  @NonNull
  public final ViewVirtualKeypadPortaitBinding port;

  private ViewVirtualKeypadContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewVirtualKeypadBinding land, @NonNull ViewVirtualKeypadPortaitBinding port) {
    this.rootView = rootView;
    this.land = land;
    this.port = port;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVirtualKeypadContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVirtualKeypadContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater build layout params suited to parent
    // without attaching the root. Attaching happens below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_virtual_keypad_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVirtualKeypadContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.land;
      View land = ViewBindings.findChildViewById(rootView, id);
      if (land == null) {
        break missingId;
      }
      ViewVirtualKeypadBinding bindingLand = ViewVirtualKeypadBinding.bind(land);

      id = R.id.port;
      View port = ViewBindings.findChildViewById(rootView, id);
      if (port == null) {
        break missingId;
      }
      ViewVirtualKeypadPortaitBinding bindingPort = ViewVirtualKeypadPortaitBinding.bind(port);

      return new ViewVirtualKeypadContainerBinding((ConstraintLayout) rootView, bindingLand,
          bindingPort);
    }
    // If land is found but port is not, id still holds R.id.port here, so the message names port's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
