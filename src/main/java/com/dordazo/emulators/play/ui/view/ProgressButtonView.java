/*
 * A compound button that inflates its own layout and stacks a label, an optional premium badge and
 * a fill bar. Callers pick a look with setPrimaryStyle or setPlayStyle, which swap the bar
 * drawable, the ripple foreground and the text colour together. They then drive the fill with
 * setProgress and the label with one of the setText overloads. Every setter works on child views
 * looked up once in initView, so each constructor must run it before any setter is used.
 */
package com.dordazo.emulators.play.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dordazo.emulators.play.R;

public class ProgressButtonView extends ConstraintLayout {

    private ProgressBar progressBar;
    private TextView tvText;

    private ImageView ivPremium;

    public ProgressButtonView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the child fields are set before any public method
     * touches them. The bar's maximum of 100 makes setProgress a percentage.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_progress_button, this);
        progressBar = findViewById(R.id.bg_progress);
        progressBar.setMax(100);
        tvText = findViewById(R.id.tv_text);
        ivPremium = findViewById(R.id.iv_premium);
    }

    /**
     * The height is in pixels and is written into the bar's existing layout params; the bar uses
     * it the next time it is laid out.
     */
    public void setBtnHeight(int height) {
        progressBar.getLayoutParams().height = height;
    }

    public void setPrimaryStyle() {
        setButtonStyle(R.drawable.progress_button_drawable, R.drawable.ripple_rounded_foreground);
        setTextColorRes(R.color.help_cta_text);
    }

    public void setPlayStyle() {
        setButtonStyle(R.drawable.progress_button_play_drawable, R.drawable.ripple_rounded_play_foreground);
        setTextColorRes(R.color.play_cta_text);
    }

    public void setProgress(int progress) {
        // Animates from the current fill. ProgressBar clamps values to the 0–100 range set in
        // initView.
        progressBar.setProgress(progress, true);
    }

    public void isFree(boolean isFree) {
        if (isFree) {
            ivPremium.setVisibility(View.GONE);
        } else {
            ivPremium.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String text) {
        tvText.setText(text);
        // Passing 0 for every side removes any icon that an earlier setText call attached.
        tvText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
    }

    public void setTextColorRes(int color) {
        tvText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setText(@StringRes int text, @DrawableRes int icon) {
        tvText.setText(text);

        // The download icon gets fixed bounds of 18 by 21 dp instead of its own size, so at
        // density 2.0 it is 36 by 42 px. If the drawable cannot be loaded, control falls through
        // to the intrinsic-bounds call below, which also handles every other icon.
        if (icon == R.drawable.ic_download) {
            Drawable drawableLeft = ContextCompat.getDrawable(getContext(), icon);
            if (drawableLeft != null) {
                int heightBoundInPx = (int) (21 * getResources().getDisplayMetrics().density);
                int widthBoundInPx = (int) (18 * getResources().getDisplayMetrics().density);
                drawableLeft.setBounds(
                        0,
                        0,
                        widthBoundInPx,
                        heightBoundInPx);
                tvText.setCompoundDrawablesRelative(drawableLeft, null, null, null);
                return;
            }
        }
        tvText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    private void setButtonStyle(@DrawableRes int progressDrawable, @DrawableRes int foregroundDrawable) {
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), progressDrawable));
        setForeground(ContextCompat.getDrawable(getContext(), foregroundDrawable));
    }

}
