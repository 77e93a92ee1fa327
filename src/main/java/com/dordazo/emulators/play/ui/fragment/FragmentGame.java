/*
 * Runs the emulator screen and the overlays drawn on top of it. A RetroGameView, an on-screen
 * gamepad and a control tuner are wired to an activity-scoped FragmentGameViewModel. The fragment
 * reacts to the model's events by loading the game, pausing or resuming it, and opening overlays
 * for saving, loading, cheat codes and drive backup. Pause and resume are sent as ON_PAUSE and
 * ON_RESUME into the fragment's own LifecycleRegistry, and that same registry is handed to
 * gameView.loadGame. The save, load, cheat and drive overlays share one slotLayout panel: opening
 * one calls pauseForLocalOverlay and closing it calls resumeAfterLocalOverlay, and RESUME_GAME
 * checks the panel's visibility so play does not restart underneath it.
 */
package com.dordazo.emulators.play.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.data.GameSystem;
import com.dordazo.emulators.play.ui.activity.BaseActivity;
import com.dordazo.emulators.play.ui.activity.MainActivity;
import com.dordazo.emulators.play.ui.activity.RetroGameActivity;
import com.dordazo.emulators.play.ui.adapter.CheatCodeAdapter;
import com.dordazo.emulators.play.ui.adapter.SlotAdapter;
import com.dordazo.emulators.play.ui.dialogs.AlertView;
import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;
import com.dordazo.emulators.play.ui.view.GamePadTunerView;
import com.dordazo.emulators.play.ui.view.GamePadView;
import com.dordazo.emulators.play.utils.multi_core.RetroGameView;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;
import com.games.library.utils.java.DateTimeUtils;
import com.games.library.utils.java.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drive listener so it can pass itself to requestSignIn; onFileSave and
 * onFileUploaded near the end of the class react to the outcome of that request.
 */
public class FragmentGame extends Fragment implements BaseActivity.GoogleDriveListener {
    /**
     * The fragment's own lifecycle, cast in the constructor, so this class can push pause and
     * resume events into it on top of the framework's normal transitions.
     */
    LifecycleRegistry mLifecycle;
    private FragmentGameViewModel viewModel;
    private FragmentMainViewModel mainViewModel;
    private SharedPreferences prefs;
    private TextView slotTitle;
    private View slotLayout;
    private int slotLayoutPaddingLeft;
    private int slotLayoutPaddingTop;
    private int slotLayoutPaddingRight;
    private int slotLayoutPaddingBottom;
    private SwitchCompat autoSaveSwitch;
    private RetroGameView gameView;
    private GamePadView gamePadView;
    private GamePadTunerView gamePadTunerView;
    private View cheatsAdd;
    private View btnOptions;
    private RecyclerView slotList;
    private AlertView alertView;
    /**
     * False while the game is held paused, either by a PAUSE_GAME event or by an open overlay. The
     * overlay helpers and the RESUME_GAME branch keep it up to date.
     */
    private boolean resumeGame = true;
    /**
     * Frame captured in onSaveGame before the save overlay opens. saveCurrentGameToSlot takes it
     * once and clears it, so a later save cannot reuse an old picture.
     */
    private @Nullable Bitmap pendingSavePreview;

    /**
     * Routes model events to UI actions. It is registered in onViewCreated and onStart and removed
     * in onStop, so events arrive only while the fragment is started.
     */
    private final FragmentGameViewModel.EventListener eventListener = new FragmentGameViewModel.EventListener() {
        @Override
        public void onEvent(FragmentGameViewModel.Event event) {
            switch (event) {
                case GOOGLE_DRIVE:
                    openGoogleDrive();
                    break;
                case OPEN_CHEAT_CODES:
                    openCheatCodes();
                    break;
                case LOAD_NEW_GAME:
                    onLoadNewGame();
                    break;
                case RESET:
                    onReset();
                    break;
                case APPLY_CONTROL_SETTINGS:
                    onControlSettings();
                    break;
                case SAVE_GAME:
                    onSaveGame();
                    break;
                case LOAD_SAVED_GAME:
                    onLoadSavedGame();
                    break;
                case ERROR:
                    // The message is read from the model when the event arrives; onError falls
                    // back to a generic text if it is null or empty.
                    onError(viewModel.getErrorMessage());
                    break;
                case PAUSE_GAME:
                    // An explicit pause from the model also clears the flag, so the game stays
                    // paused until a RESUME_GAME event allows it again.
                    resumeGame = false;
                    onPauseGame();
                    break;
                case RESUME_GAME:
                    // Keep the game paused while a local overlay is covering it.
                    resumeGame = !isGameCoveredByLocalOverlay();
                    if (resumeGame) {
                        onResumeGame();
                    } else {
                        onPauseGame();
                    }
                    break;
                case OPEN_CONTROL_TUNER:
                    openControlTuner();
                    break;
            }
        }

        @Override
        public void onControlEvent(RetroGameView.ControlEvent event) {
            // Vibration is checked before the event reaches the emulator, so feedback does not
            // depend on how gameView handles the input.
            viewModel.checkEventForVibration(event);
            gameView.handleControlEvent(event);
        }
    };

    /**
     * Passing the layout id lets the framework inflate fragment_game itself, which is why
     * onViewCreated only looks views up.
     */
    public FragmentGame() {
        super(R.layout.fragment_game);
        mLifecycle = (LifecycleRegistry) getLifecycle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the fragment detaches getActivity returns null, so the drive listener is cleared
        // only while a host still exists.
        if (getActivity() != null) {
            ((BaseActivity) requireActivity()).setDriveListener(null);
        }
        if (alertView != null) alertView.dismiss();
        // Both emulator timers are stopped with the view, so neither keeps firing against a view
        // that is gone.
        if (gameView != null) {
            gameView.destroyTimer();
            gameView.destroyInterruptTimer();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity shares both models with the host activity and keeps them across
        // fragment re-creation.
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentGameViewModel.class);
        mainViewModel = new ViewModelProvider(requireActivity()).get(FragmentMainViewModel.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initUI(view);
        // Registered before startGame, so any event the model sends while the game loads already
        // reaches this fragment.
        viewModel.addEventListener(eventListener);
        startGame();
        // Applies the orientation layout once at creation; later changes arrive through
        // onConfigurationChanged.
        updateOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation);
    }

    /**
     * In portrait the options button is pinned to the parent bottom, the banner is hidden at 0
     * width, the list and drive panels take full width (1f), and the game view takes half the
     * height (0.5f). In landscape the banner and the list split the width 0.5f and 0.5f, and the
     * game view uses the full height.
     */
    private void updateOrientation(int orientation) {
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        ((ConstraintLayout.LayoutParams) btnOptions.getLayoutParams()).bottomToBottom = isPortrait? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;

        FrameLayout banner = slotLayout.findViewById(R.id.banner_container);
        // The width split is adjusted only when the inflated slot layout contains a banner
        // container.
        if (banner != null) {
            banner.setVisibility(isPortrait? View.GONE : View.VISIBLE);
            ((ConstraintLayout.LayoutParams) banner.getLayoutParams()).matchConstraintPercentWidth = isPortrait? 0f : 0.5f;
            ((ConstraintLayout.LayoutParams) slotLayout.findViewById(R.id.game_list_container).getLayoutParams()).matchConstraintPercentWidth = isPortrait? 1f : 0.5f;
            ((ConstraintLayout.LayoutParams) slotLayout.findViewById(R.id.drive_container).getLayoutParams()).matchConstraintPercentWidth = isPortrait? 1f : 0.5f;
        }

        ((ConstraintLayout.LayoutParams) gameView.getLayoutParams()).matchConstraintPercentHeight = isPortrait? 0.5f : 1f;
    }

    @Override
    public void onStart() {
        super.onStart();
        viewModel.addEventListener(eventListener);
        // The gamepad listener is attached on start and detached on stop, so touch input reaches
        // the model only while the fragment is visible.
        gamePadView.setGamePadListener(viewModel.getGamePadListener());
    }

    @Override
    public void onStop() {
        // Listeners are removed before super.onStop so no event is handled once the fragment
        // starts stopping.
        viewModel.removeEventListener();
        gamePadView.removeGamePadListener();
        super.onStop();
    }

    /**
     * Chooses between two modes from the launching intent. With extra_open_controls set, no game
     * is loaded: the tuner is shown straight away and the activity is told by broadcast. Otherwise
     * the game identified by the extra_file_crc string is loaded through the model.
     */
    private void startGame() {
        if (requireActivity().getIntent().getBooleanExtra("extra_open_controls", false)) {
            viewModel.setCurrentSystemId();
            btnOptions.setVisibility(View.GONE);
            // true means the tuner's Done button finishes the whole activity instead of returning
            // to play.
            setGamePadTunerView(true);
            Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_SHOW_CONTROLS_TUNER);
            // Limiting the broadcast to this app's package keeps it inside the app.
            broadcastIntent.setPackage(requireActivity().getPackageName());
            requireActivity().sendBroadcast(broadcastIntent);
        } else {
            String fileCrc = requireActivity().getIntent().getStringExtra("extra_file_crc");
            viewModel.loadGame(fileCrc);
        }
    }

    private void onPauseGame() {
        // Anything observing mLifecycle, including what gameView.loadGame was given, sees the
        // pause.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResumeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The time of every fragment pause is stored under this preference key.
        Prefs.getInstance().saveLong(System.currentTimeMillis(), "last_ad_open_app_watch_tag");
        viewModel.onPauseFragment();
    }

    private void onResumeGame() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    private void openControlTuner() {
        // The tuner covers the controls, so the game is paused and the gamepad and options button
        // are hidden until the Done listener reverses this.
        pauseForLocalOverlay();
        gamePadView.setVisibility(View.INVISIBLE);
        btnOptions.setVisibility(View.INVISIBLE);
        gamePadTunerView.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initUI(@NonNull View view) {
        // init slots list
        slotLayout = view.findViewById(R.id.game_slots_layout);
        // Must run right after slotLayout is found, because it records the XML padding before any
        // insets change it.
        applySlotLayoutInsets();
        slotTitle = view.findViewById(R.id.game_slots_title);
        slotList = view.findViewById(R.id.game_slots);

        // init emulator
        gameView = view.findViewById(R.id.game_view);

        // init gamepad
        gamePadView = view.findViewById(R.id.game_pad);
        // Only the load and save buttons are handled here; clicks on any other gamepad view are
        // ignored.
        gamePadView.setOnViewClickListener(v -> {
            if (v.getId() == R.id.btn_load) {
                viewModel.onLoadGameClicked();
            } else if (v.getId() == R.id.btn_save2) {
                viewModel.onSaveGameClicked();
            }
        });

        cheatsAdd = view.findViewById(R.id.add_new_code);
        view.findViewById(R.id.game_slots_close).setOnClickListener(v -> closeSlots());

        // init game pad tuner view
        gamePadTunerView = view.findViewById(R.id.game_pad_tuner);

        btnOptions = view.findViewById(R.id.btn_options2);
        // initAutoSave reads slotLayout, so it has to follow the slot lookups above. checkAutoSave
        // then starts or stops the autosave timer from the saved preference.
        initAutoSave();
        checkAutoSave();
        btnOptions.setOnClickListener(this::switchOptions);
    }

    /**
     * The base padding is stored once so each insets pass adds to the XML values and not to
     * padding raised by an earlier pass. Example: a base top of 16px, a 24px status bar and an 8px
     * base_margin in portrait give a top padding of 48px every time, not a growing value.
     */
    private void applySlotLayoutInsets() {
        slotLayoutPaddingLeft = slotLayout.getPaddingLeft();
        slotLayoutPaddingTop = slotLayout.getPaddingTop();
        slotLayoutPaddingRight = slotLayout.getPaddingRight();
        slotLayoutPaddingBottom = slotLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(slotLayout, (v, windowInsets) -> {
            Insets systemBarsAndCutout = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());
            int extraTopInset = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? getResources().getDimensionPixelSize(R.dimen.base_margin) : 0;
            v.setPadding(
                    slotLayoutPaddingLeft + systemBarsAndCutout.left,
                    slotLayoutPaddingTop + systemBarsAndCutout.top + extraTopInset,
                    slotLayoutPaddingRight + systemBarsAndCutout.right,
                    slotLayoutPaddingBottom + systemBarsAndCutout.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });
        // Requests a pass now so the listener runs for the current window.
        ViewCompat.requestApplyInsets(slotLayout);
    }

    /**
     * Sets up the tuner's Done action. When opened from the main screen, Done closes the activity.
     * In game it hides the tuner, restores the gamepad's saved view states and resumes play.
     */
    private void setGamePadTunerView(boolean fromMain) {
        gamePadTunerView.setOnDoneClickListener(new GamePadTunerView.OnDoneClickListener() {
            @Override
            public void onDone() {
                if (fromMain) {
                    requireActivity().finish();
                } else {
                    gamePadTunerView.setVisibility(View.INVISIBLE);
                    gamePadView.resetViews();
                    gamePadView.restoreSavedViewStates();
                    gamePadView.setVisibility(View.VISIBLE);
                    btnOptions.setVisibility(View.VISIBLE);
                    resumeAfterLocalOverlay();
                }
            }
        });
        // The gamepad listener is attached here too, because this runs outside onStart in both
        // startup paths.
        gamePadView.setGamePadListener(viewModel.getGamePadListener());
        // Tells the model when the emulator already holds saved progress.
        if (gameView.hasSavedProgress()) viewModel.gameHasSave();
    }

    private void onLoadNewGame() {
        try {
            // The core, the game file and the fragment's lifecycle go to the emulator, with the
            // system looked up by the model's current system id.
            gameView.loadGame(viewModel.getCorePath(), viewModel.getGamePath(), mLifecycle,
                    GameSystem.Companion.findById(viewModel.getCurrentSystem()));
            changeSound();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(requireActivity(), getString(R.string.error) + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        setGamePadTunerView(false);
    }

    /**
     * Hides the cheat editor and the whole panel, then lets the game resume. Every slot, cheat and
     * confirm path ends here.
     */
    private void closeSlots() {
        cheatsAdd.setVisibility(View.GONE);
        slotLayout.findViewById(R.id.cheats_container).setVisibility(View.GONE);
        slotLayout.setVisibility(View.GONE);
        resumeAfterLocalOverlay();
    }

    /**
     * Same as closeSlots, but for the drive panel.
     */
    private void closeGoogleDrive() {
        cheatsAdd.setVisibility(View.GONE);
        slotLayout.findViewById(R.id.drive_container).setVisibility(View.GONE);
        slotLayout.setVisibility(View.GONE);
        resumeAfterLocalOverlay();
    }

    private void onLoadSavedGame() {
        // Pauses before the panel shows, so the game does not run behind the load list.
        pauseForLocalOverlay();
        slotTitle.setText(R.string.load_progress);
        // false selects the save/load banner and also resets the list and drive containers left
        // over from a previous overlay.
        handleGameSaveAds(false);
        View autoSave = slotLayout.findViewById(R.id.game_auto_save);
        autoSave.setVisibility(View.VISIBLE);
        // In load mode tapping the autosave row loads it; openSaveSlots clears this listener so
        // the row does nothing when saving.
        autoSave.setOnClickListener(v -> loadAutoSaveSlot());
        slotLayout.findViewById(R.id.placeholder_cheats).setVisibility(View.GONE);

        slotList.setVisibility(View.VISIBLE);
        syncAutoSaveSlotSwitch();
        updateAutoSave(autoSave);
        slotLayout.setVisibility(View.VISIBLE);
        // Selecting a slot closes the panel first, then loads it. On success a preview is created
        // only if that slot lacks one.
        slotList.setAdapter(new SlotAdapter(gameView.getAllSlots(true), new SlotAdapter.SlotSelectedListener() {
            @Override
            public void onSlotSelected(File file, int position) {
                closeSlots();
                gameView.loadFromSlot(file, new OnCompleteListener() {
                    @Override
                    public void onComplete() {
                        ensureSlotPreview(file, position);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Toast.makeText(requireActivity(), getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onSlotDelete(File file, int position) {
                deleteSlot(position);
            }
        }));
    }

    /**
     * Reapplies every preference-driven setting after a change: vibration, which controls are
     * available, the autosave switch and timer, and sound.
     */
    private void onControlSettings() {
        viewModel.maybeVibrate();
        gamePadView.refreshControlsAvailability();
        syncAutoSaveSlotSwitch();
        checkAutoSave();
        changeSound();
    }

    private void checkAutoSave() {
        // Autosave is off unless the preference was set; off also stops any running timer.
        if (prefs.getBoolean("auto_save_mode_tag", false)) {
            gameView.startAutoSave();
        } else {
            gameView.destroyTimer();
        }
    }

    private void onReset() {
        gameView.reset();
    }

    private void onSaveGame() {
        // Capturing first takes the frame before openSaveFlow pauses the game and shows the slot
        // panel.
        gameView.capturePreview(preview -> {
            pendingSavePreview = preview;
            openSaveFlow();
        });
    }

    private void openSaveFlow() {
        pauseForLocalOverlay();
        // Non-subscribers pass through the ad placement before the slots open: onComplete opens
        // them and openSubscriptions shows the paywall. Subscribers get the slots directly.
        if (!mainViewModel.isSubscribed()) {
            mainViewModel.executeAdForPlace(BusinessController.AdPlace.BEFORE_SAVE, requireActivity(), new OnCompleteListener() {
                @Override
                public void openSubscriptions() {
                    ((BaseActivity) requireActivity()).getCurrentOfferingForPlacement("game_interruption", ((RetroGameActivity) requireActivity())::showPaywall);
                }

                @Override
                public void onComplete() {
                    openSaveSlots();
                }
            });
        } else {
            openSaveSlots();
        }
    }

    /**
     * Chooses one of four layouts for the banner area. For cheats, subscribers get
     * view_settings_cheat_codes and others view_banner_cheat_codes; for saves, subscribers get
     * view_settings_save and others view_banner_save.
     */
    private void handleGameSaveAds(Boolean isCheats) {
        slotLayout.findViewById(R.id.drive_container).setVisibility(View.GONE);
        slotLayout.findViewById(R.id.game_list_container).setVisibility(View.VISIBLE);
        FrameLayout frameLayout = slotLayout.findViewById(R.id.banner_container);
        frameLayout.removeAllViews();
        // With a non-null root, inflate attaches the layout to frameLayout and returns
        // frameLayout, so the lookups below search inside the container.
        View view = LayoutInflater.from(requireActivity()).inflate(isCheats? mainViewModel.isSubscribed()? R.layout.view_settings_cheat_codes : R.layout.view_banner_cheat_codes : mainViewModel.isSubscribed()? R.layout.view_settings_save: R.layout.view_banner_save, frameLayout);

        // For non-subscribers a "shown" event is logged and the paywall button is wired;
        // subscribers on the save or load panel get the drive buttons instead.
        if (!mainViewModel.isSubscribed()) {
            EventLogger.INSTANCE.sendEvent(isCheats? "CHEATS_BANNER_SHOWN" : "SAVES_BANNER_SHOWN");
            view.findViewById(R.id.settings_paywall_action_btn).setOnClickListener(v -> {
                FragmentActivity activity = getActivity();
                EventLogger.INSTANCE.sendEvent(isCheats? "CHEATS_BANNER_CLICKED": "SAVES_BANNER_CLICKED");
                // The click can come after the fragment detaches, so a missing activity is
                // skipped.
                if (activity != null) {
                    ((BaseActivity) activity).getCurrentOfferingForPlacement("game_interruption", ((RetroGameActivity) activity)::showPaywall);
                }
            });
        } else if (!isCheats && mainViewModel.isSubscribed()) {
            googleDriveBtnClicks(view);
        }
    }

    /**
     * Wires backup (true) and restore (false) sign-in requests, passing this fragment as the
     * listener.
     */
    private void googleDriveBtnClicks(View view) {
        EventLogger.INSTANCE.sendEvent("GOOGLE_DRIVE_MENU");
        // The file name is the last segment of the game path, for example "/roms/game.nes" gives
        // "game.nes".
        String gameName = Uri.parse(viewModel.getGamePath()).getLastPathSegment();
        view.findViewById(R.id.settings_backup_google_drive).setOnClickListener(v -> {
            EventLogger.INSTANCE.sendEvent("GOOGLE_DRIVE_SAVE");
            ((BaseActivity) requireActivity()).requestSignIn(true, gameName, this);
        });
        view.findViewById(R.id.settings_restore_data).setOnClickListener(v -> {
            EventLogger.INSTANCE.sendEvent("GOOGLE_DRIVE_LOAD");
            ((BaseActivity) requireActivity()).requestSignIn(false, gameName, this);
        });
    }

    @SuppressLint("SetTextI18n")
    private void initAutoSave() {
        View autoSave = slotLayout.findViewById(R.id.game_auto_save);
        ((TextView) autoSave.findViewById(R.id.file_name)).setText("Autosave slot");
        // For subscribers the lock is hidden and the crown drawable id is 0, which means no
        // drawable.
        autoSave.findViewById(R.id.lock).setVisibility(mainViewModel.isSubscribed()? View.GONE : View.VISIBLE);
        autoSaveSwitch = autoSave.findViewById(R.id.auto_slot);
        autoSaveSwitch.setVisibility(View.VISIBLE);
        autoSaveSwitch.setCompoundDrawablesRelativeWithIntrinsicBounds(mainViewModel.isSubscribed()? 0 : R.drawable.ic_crown, 0,0,0);
        // At this point autoSaveSwitchListener is still null, so syncing leaves the switch with no
        // listener until it is assigned below.
        syncAutoSaveSlotSwitch();
        autoSaveSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventLogger.INSTANCE.sendEvent("SETTINGS_GAME_AUTOSAVE");
                if (mainViewModel.isSubscribed()) {
                    prefs.edit().putBoolean("auto_save_mode_tag", isChecked).apply();
                    onControlSettings();
                } else {
                    // For non-subscribers the toggle is undone. The listener is removed around
                    // setChecked(false) so that call does not run this method again, and the
                    // paywall then opens.
                    autoSaveSwitch.setOnCheckedChangeListener(null);
                    autoSaveSwitch.setChecked(false);
                    autoSaveSwitch.setOnCheckedChangeListener(this);
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ((BaseActivity) activity).getCurrentOfferingForPlacement("game_autosave_switch", ((RetroGameActivity) activity)::showPaywall);
                    }
                }
            }
        };
        autoSaveSwitch.setOnCheckedChangeListener(autoSaveSwitchListener);
        updateAutoSave(autoSave);
    }

    /**
     * The listener is removed while setting the value, so a programmatic change neither logs an
     * event nor writes the preference.
     */
    private void syncAutoSaveSlotSwitch() {
        if (autoSaveSwitch == null) return;
        autoSaveSwitch.setOnCheckedChangeListener(null);
        autoSaveSwitch.setChecked(prefs.getBoolean("auto_save_mode_tag", false));
        autoSaveSwitch.setOnCheckedChangeListener(autoSaveSwitchListener);
    }

    /**
     * Assigned in initAutoSave and null before that; syncAutoSaveSlotSwitch reattaches it after
     * each update.
     */
    private CompoundButton.OnCheckedChangeListener autoSaveSwitchListener;

    @SuppressLint("SetTextI18n")
    private void updateAutoSave(@NonNull View item) {
        TextView noData = item.findViewById(R.id.file_no_data);
        ImageView image = item.findViewById(R.id.file_image);
        TextView date = item.findViewById(R.id.file_date);

        File autosaveFile = gameView.getAutoSaveSlot();
        date.setText(autosaveFile != null? DateTimeUtils.getFormattedDate(autosaveFile.lastModified()) : "");
        // Called even when autosaveFile is null; a null result just leads to the fallback images
        // below.
        File previewFile = gameView.getPreviewForSlot(autosaveFile);
        Bitmap previewBitmap = previewFile != null ? BitmapFactory.decodeFile(previewFile.getPath()) : null;
        if (previewBitmap != null) {
            image.setImageBitmap(previewBitmap);
        }
        else if (autosaveFile != null) {
            image.setImageResource(R.drawable.splash_icon);
        }
        else image.setImageDrawable(null);

        // Visibility depends only on whether a date was written, meaning whether an autosave file
        // exists.
        noData.setVisibility(date.getText().length() > 0 ? View.GONE : View.VISIBLE);
        image.setVisibility(date.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a toast and leaves the panel open when no autosave file exists; otherwise it closes
     * the panel, then loads.
     */
    private void loadAutoSaveSlot() {
        File autosaveFile = gameView.getAutoSaveSlot();
        if (autosaveFile == null) {
            Toast.makeText(requireActivity(), R.string.save_file_not_found_or_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        closeSlots();
        gameView.loadFromSlot(autosaveFile, new OnCompleteListener() {
            @Override
            public void onComplete() {
                ensureAutoSavePreview(autosaveFile);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                Toast.makeText(requireActivity(), getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No pause here because openSaveFlow already paused before the ad step.
     */
    private void openSaveSlots() {
        slotTitle.setText(R.string.save_progress);
        handleGameSaveAds(false);
        View autoSave = slotLayout.findViewById(R.id.game_auto_save);
        autoSave.setVisibility(View.VISIBLE);
        autoSave.setOnClickListener(null);
        slotLayout.findViewById(R.id.placeholder_cheats).setVisibility(View.GONE);

        slotList.setVisibility(View.VISIBLE);
        syncAutoSaveSlotSwitch();
        updateAutoSave(autoSave);
        slotLayout.setVisibility(View.VISIBLE);
        slotList.setAdapter(new SlotAdapter(gameView.getAllSlots(true), new SlotAdapter.SlotSelectedListener() {
            @Override
            public void onSlotSelected(File file, int position) {
                // A null file marks an empty slot, which is written straight away; an occupied
                // slot first asks for confirmation.
                if (file == null) {
                    saveCurrentGameToSlot(position);
                    closeSlots();
                } else
                    replaceSlot(position);
            }

            @Override
            public void onSlotDelete(File file, int position) {
                deleteSlot(position);
            }
        }));
    }

    /**
     * Any dialog already open is dismissed first so only one exists. Confirm overwrites the slot,
     * and both buttons close the panel.
     */
    private void replaceSlot(int position) {
        if (alertView != null) alertView.dismiss();
        alertView = new AlertView(requireActivity(),
                getString(R.string.confirm_title),
                getString(R.string.confirm_text),
                R.string.confirm, android.R.string.cancel, v -> {
            saveCurrentGameToSlot(position);
            closeSlots();
            if (alertView != null) alertView.dismiss();
        }, v -> {
            closeSlots();
            if (alertView != null) alertView.dismiss();
        });
    }

    /**
     * The state file is written without external bytes (null). The preview uses the frame taken in
     * onSaveGame when there is one, otherwise a fresh capture. The field is cleared before use so
     * each frame is written at most once.
     */
    private void saveCurrentGameToSlot(int position) {
        gameView.saveToSlot(position, viewModel.getWorkCompleteListener(), false, null);
        Bitmap planned = pendingSavePreview;
        pendingSavePreview = null;
        if (planned != null) {
            gameView.savePreviewToSlot(position, false, planned);
        } else {
            gameView.capturePreview(preview -> gameView.savePreviewToSlot(position, false, preview));
        }
    }

    /**
     * After a load the screen shows the loaded state, so a slot without a preview gets one
     * captured now; a slot that has one is left as is.
     */
    private void ensureSlotPreview(File saveFile, int position) {
        if (saveFile == null || gameView.getPreviewForSlot(saveFile) != null) return;
        gameView.capturePreview(preview -> gameView.savePreviewToSlot(position, false, preview));
    }

    private void ensureAutoSavePreview(File saveFile) {
        if (saveFile == null || gameView.getPreviewForSlot(saveFile) != null) return;
        // Uses the autosave form of savePreviewToSlot (flag true) instead of a slot position.
        gameView.capturePreview(preview -> gameView.savePreviewToSlot(-1, true, preview));
    }

    /**
     * Deletion follows the same pattern as replaceSlot: dismiss any old dialog, confirm then
     * remove, and close the panel either way.
     */
    private void deleteSlot(int position) {
        if (alertView != null) alertView.dismiss();
        alertView = new AlertView(requireActivity(),
                getString(R.string.confirm_title),
                getString(R.string.confirm_text),
                R.string.confirm, android.R.string.cancel, v -> {
            gameView.removeSlot(position);
            closeSlots();
            if (alertView != null) alertView.dismiss();
        }, v -> {
            closeSlots();
            if (alertView != null) alertView.dismiss();
        });
    }

    /**
     * A null or empty message falls back to cannot_start_game. The user is then sent to
     * MainActivity and this activity is finished.
     */
    private void onError(@Nullable String errorMessage) {
        if (errorMessage == null || errorMessage.isEmpty()) {
            Toast.makeText(requireActivity(), R.string.cannot_start_game, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
        requireActivity().startActivity(new Intent(requireActivity(), MainActivity.class));
        requireActivity().finish();
    }

    /**
     * Declared with a View parameter only to fit the click-listener method reference. It just
     * notifies the host activity with a package-limited broadcast.
     */
    private void switchOptions(View view) {
        Intent broadcastIntent = new Intent(RetroGameActivityViewModel.ACTION_SETTINGS_CLICKED);
        broadcastIntent.setPackage(requireActivity().getPackageName());
        requireActivity().sendBroadcast(broadcastIntent);
    }

    /**
     * Sound is on unless the preference was saved as false.
     */
    private void changeSound() {
        boolean isSoundOn = prefs.getBoolean("sound_on_tag", true);
        gameView.setAudioEnabled(isSoundOn);
    }

    /**
     * Serves both adding (null) and editing. Save requires a non-blank name and then a non-blank
     * code, focusing the first empty field. It passes the trimmed new entry, unchecked with an
     * empty first field, together with the edited original, then reopens the list to show the
     * result.
     */
    private void openAddCheat(@Nullable RetroGameView.CheatCode cheatCode) {
        FrameLayout frame = slotLayout.findViewById(R.id.cheats_container);
        frame.removeAllViews();
        frame.setVisibility(View.VISIBLE);
        View addCheatView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_add_cheat_code, frame);
        ((TextView) addCheatView.findViewById(R.id.cheat_title)).setText(cheatCode == null? R.string.add_new_code : R.string.edit_code);
        EditText title = addCheatView.findViewById(R.id.cheat_name);
        EditText code = addCheatView.findViewById(R.id.cheat_code);
        if (cheatCode != null) {
            title.setText(cheatCode.getName());
            code.setText(cheatCode.getCode());
        }
        // Closing only hides the editor; the cheat list under it stays open.
        addCheatView.findViewById(R.id.cheat_close).setOnClickListener(v -> frame.setVisibility(View.GONE));
        addCheatView.findViewById(R.id.cheat_save).setOnClickListener(v -> {
            if (title.getText().toString().isBlank()) {
                title.requestFocus();
                Toast.makeText(requireActivity(), R.string.enter_code_name, Toast.LENGTH_LONG).show();
            } else if (code.getText().toString().isBlank()) {
                code.requestFocus();
                Toast.makeText(requireActivity(), R.string.enter_code_hint, Toast.LENGTH_LONG).show();
            } else {
                viewModel.addCheatCode(new RetroGameView.CheatCode("", title.getText().toString().trim(), code.getText().toString().trim(), false), cheatCode);
                frame.setVisibility(View.GONE);
                openCheatCodes();
            }
        });
    }

    /**
     * Opens the panel in cheat mode: no autosave row, a visible add button, and a placeholder when
     * the list is empty.
     */
    private void openCheatCodes() {
        pauseForLocalOverlay();
        slotTitle.setText(R.string.settings_cheat_codes);
        handleGameSaveAds(true);
        slotLayout.findViewById(R.id.game_auto_save).setVisibility(View.GONE);
        slotLayout.setVisibility(View.VISIBLE);
        cheatsAdd.setVisibility(View.VISIBLE);
        ArrayList<RetroGameView.CheatCode> list = viewModel.getCheatsList();
        cheatsAdd.setOnClickListener(v -> openAddCheat(null));
        CheatCodeAdapter cheatsList = new CheatCodeAdapter(list, new CheatCodeAdapter.SlotSelectedListener() {
            @Override
            public void onItemSelected(RetroGameView.CheatCode cheatCode, int position) {
                // Tapping flips the checked state in place. The whole list is then saved through
                // the model and pushed to the emulator, so both always get the full set.
                cheatCode.setChecked(!cheatCode.isChecked());
                if (slotList.getAdapter() != null) {
                    slotList.getAdapter().notifyItemChanged(position);
                }
                viewModel.saveSelectedCodes(list);
                gameView.setCheatCodes(list);
            }

            @Override
            public void onItemEdit(RetroGameView.CheatCode cheatCode, int position) {
                openAddCheat(cheatCode);
            }
        });
        slotList.setAdapter(cheatsList);
        slotList.setVisibility(cheatsList.getItemCount() > 0? View.VISIBLE : View.GONE);
        slotLayout.findViewById(R.id.placeholder_cheats).setVisibility(cheatsList.getItemCount() > 0? View.GONE : View.VISIBLE);
    }

    /**
     * Reuses the slot panel for drive backup: the title is cleared, the banner, game list, cheat
     * editor and add button are hidden, and only the drive container shows, with its own close
     * button.
     */
    @SuppressLint("SetTextI18n")
    private void openGoogleDrive() {
        pauseForLocalOverlay();
        slotTitle.setText("");
        FrameLayout banner = slotLayout.findViewById(R.id.banner_container);
        banner.removeAllViews();
        slotLayout.findViewById(R.id.game_list_container).setVisibility(View.GONE);
        slotLayout.findViewById(R.id.cheats_container).setVisibility(View.GONE);
        cheatsAdd.setVisibility(View.GONE);
        FrameLayout googleDriveContainer = slotLayout.findViewById(R.id.drive_container);
        googleDriveBtnClicks(googleDriveContainer);
        googleDriveContainer.findViewById(R.id.drive_close).setOnClickListener(v -> closeGoogleDrive());
        googleDriveContainer.setVisibility(View.VISIBLE);
        slotLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Writes downloaded bytes into the first empty slot. For example, slots [fileA, null, fileB]
     * give slot 1. With no null entry the slot becomes -1 and a "no free slot" toast is shown
     * instead.
     */
    @Override
    public void onFileSave(String fileName, byte[] fileBytes) {
        List<File> saves = gameView.getAllSlots(true);
        int slot;
        for (slot = 0; slot < saves.size(); slot++ ) {
            if (saves.get(slot) == null) break;
        }
        // no empty slot found
        if (slot >= saves.size()) slot = -1;
        // -1 is only a local marker for "no free slot" and is never passed on.
        if (slot == -1) {
            Toast.makeText(getContext(), R.string.no_free_slot, Toast.LENGTH_LONG).show();
        } else {
            gameView.saveToSlot(slot, viewModel.getWorkCompleteListener(), false, fileBytes);
            closeSlots();
        }
    }

    @Override
    public void onFileUploaded() {
        closeSlots();
    }

    /**
     * Clears the flag and notifies the model; the matching call is resumeAfterLocalOverlay.
     */
    private void pauseForLocalOverlay() {
        resumeGame = false;
        viewModel.onLocalOverlayShown();
    }

    private void resumeAfterLocalOverlay() {
        resumeGame = true;
        viewModel.onLocalOverlayHidden();
    }

    /**
     * RESUME_GAME relies on this check: the game stays paused while the slot panel or the tuner is
     * visible.
     */
    private boolean isGameCoveredByLocalOverlay() {
        return (slotLayout != null && slotLayout.getVisibility() == View.VISIBLE)
                || (gamePadTunerView != null && gamePadTunerView.getVisibility() == View.VISIBLE);
    }
}
