/*
 * Binds the web view layout: a FrameLayout root containing a WebView and a ConstraintLayout that
 * holds a retry button, an image and three TextViews. Both inflate overloads end in bind, which
 * finds all eight ids in a fixed order. bind only creates the object when every view is present;
 * otherwise it throws a NullPointerException naming the first id that is missing. The fields just
 * hold references, and this class does no loading or error handling itself.
 */
package com.dordazo.emulators.play.databinding;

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

import com.dordazo.emulators.play.R;

/** Generated class to hold references to views of <code>fragment_webview.xml → {@link R.layout#fragment_webview}</code>. */
public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every public field here, this reference is non-null once the binding exists, because bind
   * stops before construction when any lookup fails.
   */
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

  /**
   * Looked up like any other child, so binding does not configure or load the WebView; callers do
   * that through this reference.
   */
  @NonNull
  public final WebView webView;

  /**
   * Private, so every instance is built by bind after all eight lookups have returned non-null
   * views.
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

  /**
   * Passes a null parent and no attaching, which leaves the returned root detached for the caller
   * to place.
   */
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root rather than the parent; the
    // addView below attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor with id still naming the
    // view that was not found.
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

      // A nested LinearLayout with its own id, so it is required like the other children; removing
      // that id from the layout makes bind throw here.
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
      // The assignment casts to WebView, so a view of another class with the web_view id throws a
      // ClassCastException.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast throws if the root is not a
      // FrameLayout.
      return new FragmentWebviewBinding((FrameLayout) rootView, btnRetry, errorLayout,
          ivErrorVisual, linearLayout, tvErrorCode, tvErrorDescription, tvErrorType, webView);
    }
    // Only reached after a break; the readable resource name of the id that failed becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
