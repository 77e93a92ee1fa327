/*
 * Holds typed references to the views of the storage scan dialog layout: a LinearLayout root, a
 * scan button, a downloads radio button and a title text. Both inflate overloads end in bind,
 * which finds each child by id and builds the holder only when all three exist, else throws.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

public final class StorageScanDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final RadioButton rbDownloads;

  @NonNull
  public final TextView tvTitle;

  private StorageScanDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnScan,
      @NonNull RadioButton rbDownloads, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnScan = btnScan;
    this.rbDownloads = rbDownloads;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageScanDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the call returns the layout's own root
   * rather than parent, which bind needs. Parent still supplies layout params, and attaching is
   * done by addView. An attachToParent of true needs a non-null parent.
   */
  @NonNull
  public static StorageScanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.storage_scan_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorageScanDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.rb_downloads;
      RadioButton rbDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rbDownloads == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new StorageScanDialogBinding((LinearLayout) rootView, btnScan, rbDownloads, tvTitle);
    }
    // Reached only through a break, with id naming the first absent view. For example, if the
    // button is found but the radio button is not, the message ends in id/rb_downloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
