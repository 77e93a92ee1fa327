/*
 * Card view for one subscription offer that inflates offer_card into itself and exposes setters
 * for title, price, billing period and trial text. Each setter writes straight to a TextView found
 * once in initUI, so the setters depend on initUI having run, which every constructor does.
 */
package com.dordazo.emulators.play.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordazo.emulators.play.R;

public class GoogleOfferView extends LinearLayout {

    private TextView title;
    private TextView price;
    private TextView period;
    private TextView trialPeriod;

    public GoogleOfferView(final Context context) {
        super(context);

        initUI(context);
    }

    public GoogleOfferView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initUI(context);
    }

    public GoogleOfferView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context);
    }

    public GoogleOfferView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initUI(context);
    }

    private void initUI(final Context context) {
        inflate(context, R.layout.offer_card, this);

        title = findViewById(R.id.tv_left_top_text);
        price = findViewById(R.id.tv_price);
        period = findViewById(R.id.tv_period);
        trialPeriod = findViewById(R.id.tv_trial_count);
   }

    public void setPrice(final String price) {
        this.price.setText(price);
    }

    public void setTitle(final String title) {
        this.title.setText(title);
    }

    /**
     * The period fills the placeholder of the offer_card_billing_info string resource.
     */
    public void setPeriod(final String period) {
        String format = getResources().getString(R.string.offer_card_billing_info);

        if(format == null) format = "";

        this.period.setText(String.format(format, period));
    }

    /**
     * The trial row is only ever made visible here; an empty string sets empty text and leaves the
     * row's visibility as the layout defines it.
     */
    public void setTrial(final String trial) {
        trialPeriod.setText(trial);

        if(!trial.isEmpty()) {
            findViewById(R.id.trial_layout).setVisibility(VISIBLE);
        }
    }
}
