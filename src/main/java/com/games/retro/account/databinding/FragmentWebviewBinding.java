/*
 * Binds the fragment_webview layout, a FrameLayout root holding a WebView plus a button, an image,
 * three text views and two layouts, all found by their ids. Either inflate overload builds the
 * tree and calls bind, which looks up the eight views in order and hands them to the private
 * constructor. The resulting fields are final and are set only from views bind has checked for
 * null. bind throws with the resource name of the first view it cannot find.
 */
package com.games.retro.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.games.retro.account.R;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final ImageView ivErrorVisual;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvErrorDescription;

  @NonNull
  public final TextView tvErrorType;

  @NonNull
  public final WebView webView;

  /**
   * Receives views already checked by bind, in the same order as the lookups.
   */
  private FragmentWebviewBinding(@NonNull FrameLayout rootView, @NonNull Button btnRetry,
      @NonNull ConstraintLayout errorLayout, @NonNull ImageView ivErrorVisual,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvErrorCode,
      @NonNull TextView tvErrorDescription, @NonNull TextView tvErrorType,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.errorLayout = errorLayout;
    this.ivErrorVisual = ivErrorVisual;
    this.linearLayout = linearLayout;
    this.tvErrorCode = tvErrorCode;
    this.tvErrorDescription = tvErrorDescription;
    this.tvErrorType = tvErrorType;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater apply the root's layout attributes for that
    // parent without adding the view. As a result, the FrameLayout root, not the parent, reaches
    // bind.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    // The parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the error path after the block can name it.
    int id;
    missingId: {
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.error_layout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.iv_error_visual;
      ImageView ivErrorVisual = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorVisual == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tv_error_code;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tv_error_description;
      TextView tvErrorDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDescription == null) {
        break missingId;
      }

      id = R.id.tv_error_type;
      TextView tvErrorType = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorType == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The WebView is looked up last, so if both it and an earlier view are missing, only the
      // earlier one is reported.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, but a root that is not a FrameLayout still fails
      // with a ClassCastException at this cast.
      return new FragmentWebviewBinding((FrameLayout) rootView, btnRetry, errorLayout, ivErrorVisual,
          linearLayout, tvErrorCode, tvErrorDescription, tvErrorType, webView);
    }
    // For example, if only tv_error_type is absent, id still holds R.id.tv_error_type after the
    // break. Its resource name, ending in id/tv_error_type, is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
