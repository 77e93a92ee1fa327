/*
 * Shows and edits the in-game control settings: gamepad mode, extra-button mode, vibration mode
 * and a hide-controls switch, plus an entry that opens the controls tuner. Each mode is an index
 * into a string array from resources, stored in the default SharedPreferences under the public
 * keys declared here, which the game settings screen also reads and writes. The arrow buttons call
 * changeModeNameFor with a step of -1 or +1. That method clamps the index, saves it, updates the
 * label and then tells the activity-scoped SettingsViewModel which key changed. onCreate must run
 * before onViewCreated, since the labels are filled from the arrays and preferences it loads.
 */
package com.dordazo.emulators.play.ui.fragment.game_settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;
import com.dordazo.emulators.play.ui.model.SettingsViewModel;
import com.games.library.utils.EventLogger;

public class FragmentControlSettings extends Fragment implements View.OnClickListener {
    /**
     * These keys are public so that FragmentGameSettings works on the same stored values, and a
     * change made on either screen is what the other one reads next.
     */
    public static final String EXTRA_BUTTON_MODE_TAG = "gen_settings_extrabutton_mode";
    public static final String GAME_PAD_MODE_TAG = "gen_settings_gamepad_mode";
    public static final String VIBRATION_MODE_TAG = "vibration_mode_tag";
    public static final String HIDDEN_CONTROLS_MODE_TAG = "hidden_controls_mode_tag";
    public static final String AUTO_SAVE_MODE_TAG = "auto_save_mode_tag";
    public static final String ORIENTATION_MODE_TAG = "gen_settings_orientation_mode";
    public static final String SOUND_ON_MODE_TAG = "sound_on_tag";
    private TextView extrabuttonName, vibroModeName, gamepadName;
    private String[] extraButtonsModeSet;
    private String[] gamePadModeSet;
    private String[] vibroModeSet;
    private SharedPreferences prefs;
    private SwitchCompat switchHide;
    private SettingsViewModel settingsViewModel;
    private View extraButtonsItem;
    private View gamepadItem;

    public FragmentControlSettings() {
        super(R.layout.fragment_settings_control);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this fragment and every other fragment of the same activity
        // get one SettingsViewModel instance and share its change notifications.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        extraButtonsModeSet = getResources().getStringArray(R.array.extra_buttons_mode);
        gamePadModeSet = getResources().getStringArray(R.array.game_pad_mode);
        vibroModeSet = getResources().getStringArray(R.array.vibro_mode);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.close_console_options_btn).setOnClickListener(this);
        view.findViewById(R.id.previous_gamepad_btn).setOnClickListener(this);
        view.findViewById(R.id.previous_extra_btn).setOnClickListener(this);
        view.findViewById(R.id.next_gamepad_btn).setOnClickListener(this);
        view.findViewById(R.id.next_extra_btn).setOnClickListener(this);
        view.findViewById(R.id.next_vibro).setOnClickListener(this);
        view.findViewById(R.id.previous_vibro).setOnClickListener(this);
        view.findViewById(R.id.tune_item).setOnClickListener(this);
        switchHide = view.findViewById(R.id.sw_hide_ctrls);
        extraButtonsItem = view.findViewById(R.id.extraButtonsItem);
        gamepadItem = view.findViewById(R.id.gamepadItem);
        gamepadName = view.findViewById(R.id.gamepad_name);
        extrabuttonName = view.findViewById(R.id.extra_btn_name);
        vibroModeName = view.findViewById(R.id.vibro_mode_name);
        fillModeNames();
        checkSwitch();

        // Registered with the view lifecycle owner, so the callback is removed when this view is
        // destroyed and does not pile up when the view is re-created. It pops the back stack of
        // the fragmentContainerView host. The null check skips that when the activity has no such
        // container, and any navigation exception is swallowed, so back does nothing instead of
        // crashing.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    View root = requireActivity().findViewById(R.id.fragmentContainerView);

                    if (root != null) {
                        Navigation.findNavController(requireActivity(), R.id.fragmentContainerView).popBackStack();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void checkSwitch() {
        // The stored state is set before the listener is attached, so restoring it neither logs an
        // event, writes the preference nor notifies the view model.
        switchHide.setChecked(prefs.getBoolean(HIDDEN_CONTROLS_MODE_TAG, false));
        switchHide.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EventLogger.INSTANCE.send("SETTINGS_GAME_HIDE_ELEMENTS", String.valueOf(isChecked));
            prefs.edit().putBoolean(HIDDEN_CONTROLS_MODE_TAG, isChecked).apply();
            settingsViewModel.onControlSettingsChanged(HIDDEN_CONTROLS_MODE_TAG);
        });
    }

    private void fillModeNames() {
        // Unset keys fall back to gamepad 1 and vibration 0, the same defaults changeModeNameFor
        // uses, so the shown label and the first arrow press start from one index.
        int gamePadMode = prefs.getInt(GAME_PAD_MODE_TAG, 1);
        int vibroMode = prefs.getInt(VIBRATION_MODE_TAG, 0);

        // An empty array hides the whole row instead of showing a blank label.
        if (gamePadModeSet.length == 0) {
            gamepadItem.setVisibility(View.GONE);
        } else {
            gamepadName.setText(gamePadModeSet[gamePadMode]);
        }

        if (extraButtonsModeSet.length == 0) {
            extraButtonsItem.setVisibility(View.GONE);
        } else {
            int extraButtonMode = prefs.getInt(EXTRA_BUTTON_MODE_TAG, BuildHelper.DEFAULT_EXTRA_BUTTON_MODE);
            // A stored index outside the array leaves the label as the layout set it rather than
            // throwing; with 3 modes, a stored 5 changes nothing.
            if (extraButtonMode >= 0 && extraButtonMode < extraButtonsModeSet.length) {
                extrabuttonName.setText(extraButtonsModeSet[extraButtonMode]);
            }
        }

        vibroModeName.setText(vibroModeSet[vibroMode]);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.close_console_options_btn) {
            Navigation.findNavController(view).navigateUp();
        } else if (id == R.id.previous_extra_btn) {
            this.changeExtraButtonMode(-1);
        } else if (id == R.id.next_extra_btn) {
            this.changeExtraButtonMode(1);
        } else if (id == R.id.previous_gamepad_btn) {
            this.changeGamePadMode(-1);
        } else if (id == R.id.next_gamepad_btn) {
            this.changeGamePadMode(1);
        } else if (id == R.id.previous_vibro) {
            this.changeVibroMode(-1);
        } else if (id == R.id.next_vibro) {
            this.changeVibroMode(1);
        } else if (id == R.id.tune_item) {
            showControlsTuner();
        }
    }

    private void showControlsTuner() {
        // setPackage keeps the broadcast inside this app's package. Back is then pressed so that
        // the callback registered in onViewCreated pops this screen after the tuner request has
        // gone out.
        Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_SHOW_CONTROLS_TUNER);
        broadcastIntent.setPackage(requireActivity().getPackageName());
        requireActivity().sendBroadcast(broadcastIntent);

        requireActivity().onBackPressed();
    }

    private void changeGamePadMode(int step) {
        changeModeNameFor(gamepadName, gamePadModeSet, GAME_PAD_MODE_TAG, step);
    }

    private void changeExtraButtonMode(int step) {
        changeModeNameFor(extrabuttonName, extraButtonsModeSet, EXTRA_BUTTON_MODE_TAG, step);

        // Logs the label as it reads after the change, so a step rejected at either end still logs
        // the unchanged label.
        EventLogger.INSTANCE.send("SETTINGS_GAME_BUTTONS", extrabuttonName.getText().toString());
    }

    private void changeVibroMode(int step) {
        changeModeNameFor(vibroModeName, vibroModeSet, VIBRATION_MODE_TAG, step);

        EventLogger.INSTANCE.send("SETTINGS_GAME_VIBRO", vibroModeName.getText().toString());
    }

    /**
     * Moves a stored mode index by step without wrapping; an unset key counts as the default the
     * labels show (gamepad 1, extra buttons 2, others 0). With 3 modes and 2 stored, +1 gives 3,
     * which is ignored: nothing is saved, shown or notified.
     */
    private void changeModeNameFor(TextView modeView, String[] modeSet, String settingsTag, int step) {
        final int mode = prefs.getInt(settingsTag, GAME_PAD_MODE_TAG.equals(settingsTag) ? 1 : EXTRA_BUTTON_MODE_TAG.equals(settingsTag) ? BuildHelper.DEFAULT_EXTRA_BUTTON_MODE : 0);
        final int newValue = mode + step;

        if (newValue < 0 || newValue >= modeSet.length) {
            return;
        }

        modeView.setText(modeSet[newValue]);
        prefs.edit()
                .putInt(settingsTag, newValue)
                .apply();

        // Notifies only after apply(), whose in-memory update is immediate, so anything reading
        // this key during the notification already sees newValue.
        settingsViewModel.onControlSettingsChanged(settingsTag);
    }
}
