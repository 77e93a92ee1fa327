/*
 * Runs the in-game menu: save, load, reset, exit, cheats and cloud-save actions, the orientation,
 * extra-button and vibration modes, and switches for hiding controls, sound and autosave. Mode and
 * switch values live in the default SharedPreferences under the keys of FragmentControlSettings,
 * so both screens edit the same settings. Menu actions go to the activity-scoped SettingsViewModel
 * as GameMenuItem values, and the menu then closes through the overlay host's NavController.
 * Autosave and cloud save need a subscription; without one they request a paywall instead. The
 * premium badges are refreshed on each resume, so they disappear once a subscription exists.
 */
package com.dordazo.emulators.play.ui.fragment.game_settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.activity.BaseActivity;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;
import com.dordazo.emulators.play.ui.model.SettingsViewModel;
import com.games.library.utils.EventLogger;

public class FragmentGameSettings extends Fragment implements View.OnClickListener {
    private TextView orientationName, extrabuttonName, vibroModeName;
    private String[] extraButtonsModeSet;
    private String[] vibroModeSet;
    private String[] orientationSet;
    private SharedPreferences prefs;
    private SwitchCompat switchHide, switchAuto, switchSound;
    private SettingsViewModel settingsViewModel;
    private View extraButtonsItem;
    /**
     * Padding of the root as inflated, kept so that the insets listener always adds insets to this
     * base rather than to padding it set earlier.
     */
    private int rootPaddingLeft;
    private int rootPaddingTop;
    private int rootPaddingRight;
    private int rootPaddingBottom;

    public FragmentGameSettings() {
        super(R.layout.fragment_settings_game);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        extraButtonsModeSet = getResources().getStringArray(R.array.extra_buttons_mode);
        vibroModeSet = getResources().getStringArray(R.array.vibro_mode);
        orientationSet = getResources().getStringArray(R.array.orientation_mode);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        applyOptionsInsets(view);

        view.findViewById(R.id.tune_controls_btn).setOnClickListener(this);
        view.findViewById(R.id.close_options_btn).setOnClickListener(this);
        view.findViewById(R.id.save_game_btn).setOnClickListener(this);
        view.findViewById(R.id.load_game_btn).setOnClickListener(this);
        view.findViewById(R.id.reset_game_btn).setOnClickListener(this);
        view.findViewById(R.id.close_game_btn).setOnClickListener(this);
        view.findViewById(R.id.previous_orientation).setOnClickListener(this);
        view.findViewById(R.id.next_orientation).setOnClickListener(this);
        view.findViewById(R.id.previous_extra_btn).setOnClickListener(this);
        view.findViewById(R.id.next_extra_btn).setOnClickListener(this);
        view.findViewById(R.id.next_vibro).setOnClickListener(this);
        view.findViewById(R.id.previous_vibro).setOnClickListener(this);
        view.findViewById(R.id.open_cheats_btn).setOnClickListener(this);
        view.findViewById(R.id.cloud_save).setOnClickListener(this);
        switchHide = view.findViewById(R.id.sw_hide_ctrls);
        switchAuto = view.findViewById(R.id.sw_auto_ctrls);
        switchSound = view.findViewById(R.id.sound_ctrls);
        extraButtonsItem = view.findViewById(R.id.extraButtonsItem);
        extrabuttonName = view.findViewById(R.id.extra_btn_name);
        orientationName = view.findViewById(R.id.orientation_name);
        vibroModeName = view.findViewById(R.id.vibro_mode_name);
        fillModeNames();
        checkSwitch();

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    Navigation.findNavController(view).navigateUp();
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void applyOptionsInsets(@NonNull View rootView) {
        rootPaddingLeft = rootView.getPaddingLeft();
        rootPaddingTop = rootView.getPaddingTop();
        rootPaddingRight = rootView.getPaddingRight();
        rootPaddingBottom = rootView.getPaddingBottom();

        // Example: a base left padding of 16px and a 24px cutout give 40px on every dispatch;
        // without the saved base, a second dispatch would read 40 and give 64.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
            Insets systemInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
            );

            // Portrait adds twice base_margin at the top; landscape adds nothing.
            int extraTopMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? getResources().getDimensionPixelSize(R.dimen.base_margin) * 2
                    : 0;
            view.setPadding(
                    rootPaddingLeft + systemInsets.left,
                    rootPaddingTop + systemInsets.top + extraTopMargin,
                    rootPaddingRight + systemInsets.right,
                    rootPaddingBottom + systemInsets.bottom
            );
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });
        // Asks for a dispatch now, so the padding is applied without waiting for a later insets
        // change.
        ViewCompat.requestApplyInsets(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so a subscription gained while this screen was paused hides
        // the premium badges when it returns.
        checkPremiumView();
    }

    private void checkPremiumView() {
        // getView() is null before onViewCreated and after the view is destroyed, so the badges
        // are only touched while the view exists.
        if (getView() != null) {
            getView().findViewById(R.id.auto_prem_view).setVisibility(settingsViewModel.isSubscribed() ? View.GONE : View.VISIBLE);

            getView().findViewById(R.id.cloud_save_prem_view).setVisibility(settingsViewModel.isSubscribed() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // close_options_btn, registered above, matches none of these ids. It falls through to the
        // final else, whose only effect for it is the navigateUp.
        if (id == R.id.close_console_options_btn) {
            Navigation.findNavController(view).navigateUp();
        } else if (id == R.id.previous_extra_btn) {
            this.changeExtraButtonMode(-1);
        } else if (id == R.id.next_extra_btn) {
            this.changeExtraButtonMode(1);
        } else if (id == R.id.previous_orientation) {
            this.changeOrientationMode(-1);
        } else if (id == R.id.next_orientation) {
            this.changeOrientationMode(1);
        } else if (id == R.id.previous_vibro) {
            this.changeVibroMode(-1);
        } else if (id == R.id.next_vibro) {
            this.changeVibroMode(1);
        } else if (id == R.id.tune_controls_btn) {
            // Sends the tuner request within this app's package, then closes the menu on the
            // overlay host. Any failure, such as a missing host, is swallowed and leaves the menu
            // open.
            try {
                Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_SHOW_CONTROLS_TUNER);
                broadcastIntent.setPackage(requireActivity().getPackageName());
                requireActivity().sendBroadcast(broadcastIntent);
                Navigation.findNavController(requireActivity(), R.id.game_activity_overlay_host).navigateUp();
            } catch (Exception ignored) {
            }
        } else {
            if (id == R.id.open_cheats_btn) {
                EventLogger.INSTANCE.sendEvent("SETTINGS_GAME_CHEATS");
                settingsViewModel.onGameMenuItemClicked(SettingsViewModel.GameMenuItem.CHEATS);
            } else if (id == R.id.cloud_save) {
                // Without a subscription, openCloud has already requested the paywall, and this
                // return skips the navigateUp below, so the menu stays open.
                if (!openCloud()) {
                    return;
                }
            } else if (id == R.id.save_game_btn) {
                settingsViewModel.onGameMenuItemClicked(SettingsViewModel.GameMenuItem.SAVE);
            } else if (id == R.id.load_game_btn) {
                settingsViewModel.onGameMenuItemClicked(SettingsViewModel.GameMenuItem.LOAD);
            } else if (id == R.id.reset_game_btn) {
                settingsViewModel.onGameMenuItemClicked(SettingsViewModel.GameMenuItem.RESET);
            } else if (id == R.id.close_game_btn) {
                settingsViewModel.onGameMenuItemClicked(SettingsViewModel.GameMenuItem.EXIT);
            }

            // Reached by every id not matched above, including the cheats, save, load, reset and
            // exit items after their view-model call, so each of them also closes the menu.
            Navigation.findNavController(requireActivity(), R.id.game_activity_overlay_host).navigateUp();
        }
    }

    private boolean openCloud() {
        // A subscriber goes straight to the GOOGLE_DRIVE menu item. Anyone else gets the offering
        // for the autosave placement, shown as a paywall, and the false result tells onClick to
        // keep the menu open.
        if (settingsViewModel.isSubscribed()) {
            settingsViewModel.onGameMenuItemClicked(SettingsViewModel.GameMenuItem.GOOGLE_DRIVE);
            return true;
        } else {
            ((BaseActivity) requireActivity()).getCurrentOfferingForPlacement(
                    "game_autosave_switch",
                    ((RetroGameActivity) requireActivity())::showPaywall
            );
            return false;
        }
    }

    private void checkSwitch() {
        // Each switch is set from its stored value before its listener is attached, so restoring
        // the state writes and logs nothing. Sound defaults to on; hide-controls and autosave
        // default to off.
        switchHide.setChecked(prefs.getBoolean(FragmentControlSettings.HIDDEN_CONTROLS_MODE_TAG, false));
        switchHide.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EventLogger.INSTANCE.sendEvent("SETTINGS_GAME_HIDE_ELEMENTS");

            prefs.edit().putBoolean(FragmentControlSettings.HIDDEN_CONTROLS_MODE_TAG, isChecked).apply();
            settingsViewModel.onControlSettingsChanged(FragmentControlSettings.HIDDEN_CONTROLS_MODE_TAG);
        });

        switchSound.setChecked(prefs.getBoolean(FragmentControlSettings.SOUND_ON_MODE_TAG, true));
        switchSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.edit().putBoolean(FragmentControlSettings.SOUND_ON_MODE_TAG, isChecked).apply();
            settingsViewModel.onControlSettingsChanged(FragmentControlSettings.SOUND_ON_MODE_TAG);
        });

        switchAuto.setChecked(prefs.getBoolean(FragmentControlSettings.AUTO_SAVE_MODE_TAG, false));
        // An anonymous class is used so that this refers to the listener itself, which is detached
        // and reattached around the revert below.
        switchAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventLogger.INSTANCE.sendEvent("SETTINGS_GAME_AUTOSAVE");

                // Only subscribers store the new value; for everyone else the preference keeps its
                // old value.
                if (settingsViewModel.isSubscribed()) {
                    prefs.edit().putBoolean(FragmentControlSettings.AUTO_SAVE_MODE_TAG, isChecked).apply();
                    settingsViewModel.onControlSettingsChanged(FragmentControlSettings.AUTO_SAVE_MODE_TAG);
                } else {
                    // The listener is detached while the switch is forced back off. Otherwise
                    // setChecked would call this method again, log a second event and request the
                    // paywall twice.
                    switchAuto.setOnCheckedChangeListener(null);
                    switchAuto.setChecked(false);
                    switchAuto.setOnCheckedChangeListener(this);

                    ((BaseActivity) requireActivity()).getCurrentOfferingForPlacement(
                            "game_autosave_switch",
                            ((RetroGameActivity) requireActivity())::showPaywall
                    );
                }
            }
        });
    }

    private void fillModeNames() {
        // Defaults are vibration 0, extra buttons DEFAULT_EXTRA_BUTTON_MODE and orientation 0,
        // matching changeModeNameFor in this class; an empty extra-button array hides that row.
        int vibroMode = prefs.getInt(FragmentControlSettings.VIBRATION_MODE_TAG, 0);


        if (extraButtonsModeSet.length == 0) {
            extraButtonsItem.setVisibility(View.GONE);
        } else {
            int modeInd = prefs.getInt(FragmentControlSettings.EXTRA_BUTTON_MODE_TAG, BuildHelper.DEFAULT_EXTRA_BUTTON_MODE);
            extrabuttonName.setText(extraButtonsModeSet[modeInd]);
        }

        vibroModeName.setText(vibroModeSet[vibroMode]);

        int orientInd = prefs.getInt(FragmentControlSettings.ORIENTATION_MODE_TAG, 0);
        orientationName.setText(orientationSet[orientInd]);
    }

    private void changeExtraButtonMode(int step) {
        changeModeNameFor(extrabuttonName, extraButtonsModeSet, FragmentControlSettings.EXTRA_BUTTON_MODE_TAG, step);
        // Logs on every arrow press, including a press rejected at either end.
        EventLogger.INSTANCE.sendEvent("SETTINGS_GAME_BUTTONS");
    }

    private void changeOrientationMode(int step) {
        changeModeNameFor(orientationName, orientationSet, FragmentControlSettings.ORIENTATION_MODE_TAG, step);
    }

    private void changeVibroMode(int step) {
        changeModeNameFor(vibroModeName, vibroModeSet, FragmentControlSettings.VIBRATION_MODE_TAG, step);
        EventLogger.INSTANCE.sendEvent("SETTINGS_GAME_VIBRO");
    }

    private void changeModeNameFor(TextView modeView, String[] modeSet, String settingsTag, int step) {
        // Every key this class passes gets a default that matches fillModeNames:
        // DEFAULT_EXTRA_BUTTON_MODE for extra buttons and 0 for the others. Example: an
        // orientation stored as 0 with step -1 gives -1, so nothing is saved, shown or notified.
        final int mode = prefs.getInt(settingsTag, FragmentControlSettings.EXTRA_BUTTON_MODE_TAG.equals(settingsTag) ? BuildHelper.DEFAULT_EXTRA_BUTTON_MODE : 0);
        final int newValue = mode + step;

        if (newValue < 0 || newValue >= modeSet.length) {
            return;
        }

        modeView.setText(modeSet[newValue]);
        prefs.edit()
                .putInt(settingsTag, newValue)
                .apply();

        settingsViewModel.onControlSettingsChanged(settingsTag);
    }
}
