/*
 * Selectable offer card that inflates offer_card_v3 and keeps its enabled state in its check box
 * instead of the view's own flag. setEnabled checks or unchecks the box and swaps to the
 * highlighted background, isEnabled reads the box back, and switchEnable toggles between the two
 * states. Optional texts hide their TextView when null or empty. The card also carries a product
 * id and an offer token, which callers read back through the getters.
 */
package com.dordazo.emulators.play.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dordazo.emulators.play.R;

public class GoogleOfferViewV2 extends ConstraintLayout {

    private TextView leftTopText;
    private TextView trial;
    private TextView rightText;
    private TextView saveBanner;
    private TextView bottomBanner;

    private CheckBox checkBox;

    /**
     * The ids start as empty strings until setIds is called; trialText stays null until setTexts.
     */
    private String productId = "", offerIdToken = "", trialText;

    public static final int MAX_CARD_HEIGHT = 300;

    public GoogleOfferViewV2(final Context context) {
        super(context);

        initUI(context);
    }

    public GoogleOfferViewV2(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initUI(context);
    }

    public GoogleOfferViewV2(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context);
    }

    public GoogleOfferViewV2(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initUI(context);
    }

    private void initUI(final Context context) {
        inflate(context, R.layout.offer_card_v3, this);

        leftTopText = findViewById(R.id.tv_left_top_text);
        trial = findViewById(R.id.tv_trial);
        rightText = findViewById(R.id.tv_right_text);
        checkBox = findViewById(R.id.offer_checkBox);
        saveBanner = findViewById(R.id.tv_save_banner);
        bottomBanner = findViewById(R.id.tv_bottom_banner);
   }

    /**
     * Toggles the state: a checked box becomes unchecked with the plain background, and the
     * reverse.
     */
    public void switchEnable() {
        setEnabled(!checkBox.isChecked());
    }

    /**
     * Reads the check box instead of the View's enabled flag, so it reflects the last setEnabled
     * call or a direct tap on the box.
     */
    @Override
    public boolean isEnabled() {
        return checkBox.isChecked();
    }

    /**
     * Only the background and the check box change; the superclass method is not called.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        final int bgResId = enabled ? R.drawable.rounded_offer_bg_highlighted : R.drawable.rounded_bg;

        findViewById(R.id.ll_offer).setBackgroundResource(bgResId);
        checkBox.setChecked(enabled);
    }

    /**
     * Stores the trial text for getTrialText, then passes each text to its setter, so null or
     * empty trial, economy and bottom-banner texts hide their views. The popular marker is removed
     * from layout (GONE) when showPopular is false.
     */
    public void setTexts(final String leftTopText,
                         final String trialText,
                         final String firstPhaseText,
                         final String rightSideText,
                         final String leftBottomText,
                         final String economyText,
                         final String bottomBannerText,
                         final boolean showPopular) {

        this.trialText = trialText;

        setLeftTopText(leftTopText);
        setTrialText(trialText);
        setRightSideText(rightSideText);
        setEconomyBannerText(economyText);
        setBottomBannerText(bottomBannerText);

        findViewById(R.id.popular).setVisibility(showPopular?VISIBLE:GONE);
    }

    public void setLeftTopText(final String text) {
        leftTopText.setText(text);
    }

    /**
     * Null or empty hides the label with GONE so it takes no space; otherwise the text is set and
     * the label is shown again.
     */
    public void setTrialText(final String text) {
        if(text == null || text.isEmpty()) {
            trial.setVisibility(GONE);
        } else {
            trial.setText(text);
            trial.setVisibility(VISIBLE);
        }
    }

    public void setRightSideText(final String text) {
        rightText.setText(text);
    }

    /**
     * Same hide-or-show rule as the trial label, applied to the savings banner.
     */
    public void setEconomyBannerText(final String text) {
        if(text == null || text.isEmpty()) {
            saveBanner.setVisibility(GONE);
        } else {
            saveBanner.setText(text);
            saveBanner.setVisibility(VISIBLE);
        }
    }

    public void setBottomBannerText(final String text) {
        if(text == null || text.isEmpty()) {
            bottomBanner.setVisibility(GONE);
        } else {
            bottomBanner.setText(text);
            bottomBanner.setVisibility(VISIBLE);
        }
    }

    public String getOfferIdToken() {
        return offerIdToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getTrialText() {
        return trialText;
    }

    /**
     * Stored as given with no checks; the getters return them unchanged.
     */
    public void setIds(final String productId, final String offerIdToken) {
        this.productId = productId;
        this.offerIdToken = offerIdToken;
    }
}
