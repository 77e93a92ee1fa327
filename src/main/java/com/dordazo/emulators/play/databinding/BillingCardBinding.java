/*
 * Binds the views of the billing_card layout: a subscribe button, four text views for name,
 * description, price and savings, and the root LinearLayout, which is exposed again as
 * llCardHolder. inflate builds the tree without attaching it and hands it to bind. bind looks up
 * each child in turn and throws a NullPointerException naming the first id it cannot find.
 */
package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

@SuppressWarnings("all")
public final class BillingCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final LinearLayout llCardHolder;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvEconomy;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  private BillingCardBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubscribe,
      @NonNull LinearLayout llCardHolder, @NonNull TextView tvDesc, @NonNull TextView tvEconomy,
      @NonNull TextView tvName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.llCardHolder = llCardHolder;
    this.tvDesc = tvDesc;
    this.tvEconomy = tvEconomy;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand, so the returned root is
    // the card itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.billing_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out of this block with id naming the
    // view that was not found.
    missingId: {
      id = R.id.btn_subscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      // llCardHolder is the root LinearLayout itself, taken without a lookup, so it cannot be the
      // missing view.
      LinearLayout llCardHolder = (LinearLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_economy;
      TextView tvEconomy = ViewBindings.findChildViewById(rootView, id);
      if (tvEconomy == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new BillingCardBinding((LinearLayout) rootView, btnSubscribe, llCardHolder, tvDesc,
          tvEconomy, tvName, tvPrice);
    }
    // Reached only by a break: the missing id is turned into its resource name, so the message
    // shows the layout name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
