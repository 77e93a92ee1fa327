/*
 * Compact offer card that inflates offer_card_mini, with setters for title and price and a
 * description built from trial, price and period. Click listeners set on this view are passed to
 * the inner card layout.
 */
package com.dordazo.emulators.play.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordazo.emulators.play.R;

public class GoogleOfferViewMini extends LinearLayout {

    private TextView title;
    private TextView price;
    private TextView description;
    private View cardLayout;

    public GoogleOfferViewMini(final Context context) {
        super(context);

        initUI(context);
    }

    public GoogleOfferViewMini(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initUI(context);
    }

    public GoogleOfferViewMini(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context);
    }

    public GoogleOfferViewMini(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initUI(context);
    }

    private void initUI(final Context context) {
        inflate(context, R.layout.offer_card_mini, this);

        title = findViewById(R.id.tv_left_top_text);
        price = findViewById(R.id.tv_price);
        description = findViewById(R.id.tv_offer_description);
        cardLayout = findViewById(R.id.ll_card);
    }

    public void setPrice(final String price) {
        this.price.setText(price);
    }

    public void setTitle(final String title) {
        this.title.setText(title);
    }

    /**
     * Builds an optional trial prefix followed by the main description. Example: with a non-empty
     * trial, the text is offer_description_prefix filled with the trial, then one space, then
     * offer_description filled with price and period in that order; with an empty trial only the
     * second part is used.
     */
    public void setOfferDescription(final String trialPeriod, final String price, final String period) {
        final StringBuilder sb = new StringBuilder();

        if(!trialPeriod.isEmpty()) {
            String format = getResources().getString(R.string.offer_description_prefix);

            if(format == null) format = "%s";

            sb.append(String.format(format, trialPeriod)).append(" ");
        }

        String format = getResources().getString(R.string.offer_description);

        if(format == null) format = "%s";

        sb.append(String.format(format, price, period));

        this.description.setText(sb);
    }

    /**
     * Passed on so the click area is the inner card; the listener is not set on this view itself.
     */
    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        cardLayout.setOnClickListener(l);
    }
}
