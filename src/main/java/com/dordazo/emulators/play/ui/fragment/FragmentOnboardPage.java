/*
 * Fills one onboarding page whose index comes from the two-argument constructor or, after
 * recreation, from the saved-state bundle read in onCreate. onCreate also injects the Repository
 * through the app's model component. That injection must happen before onViewCreated, because the
 * third page calls into the repository. onViewCreated maps index 0, 1 and 2 to a title, an image
 * and an optional subtitle, with side effects on the first and last pages. Any other index leaves
 * the views unset but still reveals the group.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.application.EmulatorApp;
import com.dordazo.emulators.play.data.repository.Repository;
import com.dordazo.emulators.play.ui.onboarding.OnboardingPagerAdapter;
import com.games.library.utils.java.Prefs;

import javax.inject.Inject;

public class FragmentOnboardPage extends Fragment {
    /**
     * Bundle key under which the page index survives recreation. The no-argument constructor used
     * on restore leaves page at 0 until onCreate reads it back from here.
     */
    private final String stateKey = "page_key";
    private int page;
    private OnboardingPagerAdapter.PagerListener listener;
    private final Prefs prefs = Prefs.getInstance();
    @Inject
    Repository repository;

    public FragmentOnboardPage() {
        super(R.layout.fragment_onboarding_page);
    }

    public FragmentOnboardPage(int position, OnboardingPagerAdapter.PagerListener listener) {
        super(R.layout.fragment_onboarding_page);
        this.page = position;
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(stateKey, page);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmulatorApp.Companion.getModelComponent().inject(this);
        if (savedInstanceState != null && savedInstanceState.containsKey(stateKey)) {
            page = savedInstanceState.getInt(stateKey);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.onboard_text);
        ImageView image = view.findViewById(R.id.onboard_image_frame);
        TextView subtext = findOptionalSubtext(view);

        switch (page) {
            case 0:
                title.setText(R.string.onboarding_page_1);
                setOnboardingImage(image, 1, R.drawable.img_page1);
                setSubtitle(subtext, R.string.onboarding_subtitle_1);
                // Each time the first page's view is built, Prefs is written with 1 and the
                // paywall counter tag.
                prefs.saveInt(1, "paywall_counter_tag");
                break;
            case 1:
                title.setText(R.string.onboarding_page_2);
                setOnboardingImage(image, 2, R.drawable.img_page2);
                setSubtitle(subtext, R.string.onboarding_subtitle_2);
                break;
            case 2:
                title.setText(R.string.onboarding_page_3);
                setOnboardingImage(image, 3, R.drawable.img_page3);
                setSubtitle(subtext, R.string.onboarding_subtitle_3);
                // The first start is confirmed as soon as the last page's view is built, not when
                // the user leaves that page.
                confirmFinishOnboarding();
                break;
            default:
                break;
        }
        view.findViewById(R.id.onboard_group).setVisibility(View.VISIBLE);
    }

    @Nullable
    private TextView findOptionalSubtext(@NonNull View view) {
        // getIdentifier returns 0 when no id by that name exists, so a layout without the subtitle
        // view yields null and setSubtitle then does nothing.
        int subtextId = getResources().getIdentifier(
                "onboard_subtext",
                "id",
                requireContext().getPackageName()
        );
        if (subtextId == 0) {
            return null;
        }
        return view.findViewById(subtextId);
    }

    private void setSubtitle(@Nullable TextView subtext, int subtitleRes) {
        if (subtext != null) {
            subtext.setText(subtitleRes);
        }
    }

    private void setOnboardingImage(@NonNull ImageView image, int pageNumber, int fallbackRes) {
        // Prefer a page-specific drawable resource if the build provides one
        int resId = getResources().getIdentifier(
            "onboarding_page" + pageNumber + "_bg",
            "drawable",
            requireContext().getPackageName()
        );

        // For page 2 the lookup is for drawable onboarding_page2_bg; when the build has none,
        // resId is 0 and img_page2 is used instead.
        if (resId != 0) {
            image.setImageResource(resId);
        } else {
            image.setImageResource(fallbackRes);
        }
    }

    private void confirmFinishOnboarding() {
        repository.confirmFirstStart();
    }
}
