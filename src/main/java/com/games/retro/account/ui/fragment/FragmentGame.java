/*
 * Runs an emulated game full screen and turns the view model's events into UI actions. onCreate
 * gets the activity-scoped view model and hides the system bars; onViewCreated binds the views and
 * asks the view model to load the game named by the intent's CRC extra. From onStart to onStop the
 * fragment listens to the view model, and each event goes to a private handler. One panel, a
 * titled recycler list, is reused for save slots, load slots and cheat codes; opening it pauses
 * through the view model and closeSlots resumes. The fragment's own lifecycle registry is passed
 * to the game view and moved by pause and resume events.
 */
package com.games.retro.account.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.games.library.common.OnCompleteListener;
import com.games.library.utils.kotlin.FileKt;
import com.games.retro.account.R;
import com.games.retro.account.core.data.GameSystem;
import com.games.retro.account.ui.activity.MainActivity;
import com.games.retro.account.ui.adapter.CheatCodeAdapter;
import com.games.retro.account.ui.adapter.SlotAdapter;
import com.games.retro.account.ui.model.FragmentGameViewModel;
import com.games.retro.account.ui.model.RetroGameActivityViewModel;
import com.games.retro.account.ui.view.GamePadTunerView;
import com.games.retro.account.ui.view.GamePadView;
import com.games.retro.account.ui.view.ViewSaveStateHelper;
import com.games.retro.account.utils.game_core.RetroGameView;

import java.util.ArrayList;

public class FragmentGame extends Fragment {
    private GamePadView gamePadView;
    private View slotLayout;
    private RecyclerView slotList;
    private TextView slotTitle;
    private View cheatsAdd;
    private View cheatsApply;
    private FragmentGameViewModel viewModel;
    private RetroGameView gameView;
    private GamePadTunerView gamePadTunerView;
    private View btnOptions;

    /**
     * The layout passed here is inflated by Fragment itself, so onCreateView is not overridden.
     */
    public FragmentGame() {
        super(R.layout.fragment_game);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gameView != null) {
            // Stops the game view's timer, the same one checkAutoSave starts, when the view goes
            // away.
            gameView.destroyTimer();
        }
    }

    /**
     * Immersive sticky flags hide the status and navigation bars; this runs on create and again on
     * each resume event, so the game returns to full screen.
     */
    private void hideSystemUI() {
        View decorView = requireActivity().getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(FragmentGameViewModel.class);
        hideSystemUI();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initUI(view);
        // Views are bound before the load is requested; the event listener is only attached later,
        // in onStart.
        startGame();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached only while started; the game pad listener is set again because
        // onStop removes it.
        viewModel.addEventListener(eventListener);
        gamePadView.setGamePadListener(viewModel.getGamePadListener());
    }

    @Override
    public void onStop() {
        viewModel.removeEventListener();
        gamePadView.removeGamePadListener();
        super.onStop();
    }

    private void startGame() {
        // getStringExtra returns null when the extra is missing, and that null is passed to
        // loadGame as it is.
        String crc = requireActivity().getIntent().getStringExtra("extra_file_crc");
        viewModel.loadGame(crc);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment resume and pause are forwarded to the view model, which also gets them when the
        // panel opens and closes.
        viewModel.onResumeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.onPauseFragment();
    }

    private void onResumeGame() {
        // mLifecycle is the registry handed to gameView.loadGame, so these events move the
        // lifecycle the game view was given.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        hideSystemUI();
    }

    private void onPauseGame() {
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    private void openControlTuner() {
        // Calls this fragment's own onPause, which pauses through the view model; the tuner's done
        // listener calls onResume to balance it.
        onPause();
        gamePadView.setVisibility(View.INVISIBLE);
        btnOptions.setVisibility(View.INVISIBLE);
        gamePadTunerView.setVisibility(View.VISIBLE);
    }

    private void initUI(View view) {
        slotLayout = view.findViewById(R.id.game_slots_layout);
        slotTitle = view.findViewById(R.id.game_slots_title);
        slotList = view.findViewById(R.id.game_slots);
        gameView = view.findViewById(R.id.game_view);
        gamePadView = view.findViewById(R.id.game_pad);
        // Only the load and save buttons are handled here; clicks on any other view are ignored.
        gamePadView.setOnViewClickListener(v -> {
            if (v.getId() == R.id.btn_load) {
                viewModel.onLoadGameClicked();
            } else if (v.getId() == R.id.btn_save2) {
                viewModel.onSaveGameClicked();
            }
        });
        cheatsAdd = view.findViewById(R.id.add_new_code);
        cheatsApply = view.findViewById(R.id.apply_codes);
        view.findViewById(R.id.game_slots_close).setOnClickListener(v -> closeSlots());
        gamePadTunerView = view.findViewById(R.id.game_pad_tuner);
        btnOptions = view.findViewById(R.id.btn_options2);
        // Starts or stops the auto-save timer from the preference as soon as the game view is
        // bound.
        checkAutoSave();
        btnOptions.setOnClickListener(this::switchOptions);
    }

    private void onLoadNewGame() {
        try {
            // A failure while loading or setting sound only shows a toast; the pad, the tuner and
            // the listener below are still set up.
            gameView.loadGame(viewModel.getCorePath(), viewModel.getGamePath(), mLifecycle,
                    GameSystem.Companion.findById(viewModel.getCurrentSystem()));
            changeSound();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(requireActivity(), getString(R.string.error) + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        gamePadView.setSystem(viewModel.getCurrentSystem());
        gamePadTunerView.setSystem(viewModel.getCurrentSystem());
        // When tuning is done the pad is reset, its saved states and positions are restored, the
        // pad and options button are shown again, and onResume balances the pause from
        // openControlTuner.
        gamePadTunerView.setOnDoneClickListener(new GamePadTunerView.OnDoneClickListener() {
            @Override
            public void onDone() {
                gamePadTunerView.setVisibility(View.INVISIBLE);
                gamePadView.resetViews();
                gamePadView.restoreSavedViewStates();
                gamePadView.setVisibility(View.VISIBLE);
                new ViewSaveStateHelper().restoreSavedPositions(requireView());
                btnOptions.setVisibility(View.VISIBLE);
                onResume();
            }
        });
        gamePadView.setGamePadListener(viewModel.getGamePadListener());
        // The view model is told when the game view reports saved progress.
        if (gameView.hasSavedProgress()) {
            viewModel.gameHasSave();
        }
    }

    private void closeSlots() {
        cheatsAdd.setVisibility(View.GONE);
        cheatsApply.setVisibility(View.GONE);
        slotLayout.setVisibility(View.GONE);
        // Resumes through the view model, matching the onPauseFragment call made when the panel
        // opened.
        viewModel.onResumeFragment();
    }

    private void onLoadSavedGame() {
        viewModel.onPauseFragment();
        slotTitle.setText(R.string.load_progress);
        slotLayout.setVisibility(View.VISIBLE);
        // Choosing a slot closes the panel, which resumes the game, before loading; a load error
        // shows a toast and success does nothing.
        slotList.setAdapter(new SlotAdapter(gameView.getAllSlots(), (file, slotIndex) -> {
            closeSlots();
            gameView.loadFromSlot(file, new OnCompleteListener() {

                @Override
                public void onError(Throwable ex) {
                    Toast.makeText(requireActivity(), getString(R.string.error) + ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        }));
    }

    private void onControlSettings() {
        // Reapplies every control-related setting after a change: vibration check, pad controls,
        // auto-save and sound.
        viewModel.maybeVibrate();
        gamePadView.refreshControlsAvailability();
        checkAutoSave();
        changeSound();
    }

    private void checkAutoSave() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Auto-save defaults to off. It runs while the preference is on and stops when it is off.
        boolean auto = sharedPrefs.getBoolean("auto_save_mode_tag", false);
        if (auto) {
            gameView.startAutoSave();
        } else {
            gameView.destroyTimer();
        }
    }

    private void onReset() {
        gameView.reset();
    }

    private void onSaveGame() {
        viewModel.onPauseFragment();
        slotTitle.setText(R.string.save_progress);
        slotLayout.setVisibility(View.VISIBLE);
        slotList.setAdapter(new SlotAdapter(gameView.getAllSlots(), (file, slotIndex) -> {
            // An empty slot (null file) is saved at once; a used slot asks first. Any dialog
            // button closes the panel, but only the positive one saves.
            if (file == null) {
                closeSlots();
                gameView.saveToSlot(slotIndex, viewModel.getWorkCompleteListener(), false);
            } else {
                FileKt.showDialog(requireContext(), getString(R.string.confirm_title),
                        getString(R.string.confirm_text), R.string.confirm, (dialog, which) -> {
                            closeSlots();
                            if (which == DialogInterface.BUTTON_POSITIVE)
                                gameView.saveToSlot(slotIndex, viewModel.getWorkCompleteListener(), false);
                        });
            }
        }));
    }

    private void onError(String msg) {
        // A null or empty message falls back to a generic text; in both cases the main activity is
        // started and this one finished, so an error always leaves the game.
        if (msg == null || msg.isEmpty()) {
            Toast.makeText(requireActivity(), R.string.cannot_start_game, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        requireActivity().startActivity(new Intent(requireActivity(), MainActivity.class));
        requireActivity().finish();
    }

    private void switchOptions(View view) {
        Intent intentMain = new Intent(RetroGameActivityViewModel.ACTION_SETTINGS_CLICKED);
        // setPackage limits the broadcast to receivers in this app.
        intentMain.setPackage(requireActivity().getPackageName());
        requireActivity().sendBroadcast(intentMain);
    }

    /**
     * A final field, so one instance is added in onStart; events without a case are ignored.
     */
    private final FragmentGameViewModel.EventListener eventListener = new FragmentGameViewModel.EventListener() {
        @Override
        public void onEvent(@NonNull FragmentGameViewModel.Event event) {
            switch (event) {
                case OPEN_CHEAT_CODES:
                    onOpenCheatCodes();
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
                    onError(viewModel.getErrorMessage());
                    break;
                case PAUSE_GAME:
                    onPauseGame();
                    break;
                case RESUME_GAME:
                    onResumeGame();
                    break;
                case OPEN_CONTROL_TUNER:
                    openControlTuner();
                    break;
            }
        }

        @Override
        public void onControlEvent(RetroGameView.ControlEvent event) {
            // Each control event is checked for vibration before the game view handles it.
            FragmentGame.this.viewModel.checkEventForVibration(event);
            gameView.handleControlEvent(event);
        }
    };

    private void changeSound() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Sound is on when the preference has never been set.
        boolean sound = sharedPrefs.getBoolean("sound_on_tag", true);
        gameView.setAudioEnabled(sound);
    }

    private void onOpenCheatCodes() {
        viewModel.onPauseFragment();
        slotTitle.setText(R.string.cheat_codes);
        slotLayout.setVisibility(View.VISIBLE);
        cheatsAdd.setVisibility(View.VISIBLE);
        cheatsApply.setVisibility(View.VISIBLE);
        // The adapter shows this same list, onItemSelected toggles it in place, and Apply both
        // saves it and passes it to the game view.
        ArrayList<RetroGameView.CheatCode> cheatList = viewModel.getCheatsList();
        cheatsAdd.setOnClickListener(v -> openAddCheat(null));
        cheatsApply.setOnClickListener(v -> {
            viewModel.saveSelectedCodes(cheatList);
            closeSlots();
            gameView.setCheatCodes(cheatList);
        });
        CheatCodeAdapter adapter = new CheatCodeAdapter(cheatList, new CheatCodeAdapter.SlotSelectedListener() {
            @Override
            public void onItemSelected(RetroGameView.CheatCode code, int position) {
                // The toggle changes only the list in memory until Apply saves it.
                code.setChecked(!code.isChecked());
                if (slotList.getAdapter() != null)
                    slotList.getAdapter().notifyItemChanged(position);
            }

            @Override
            public void onItemEdit(RetroGameView.CheatCode code, int position) {
                openAddCheat(code);
            }
        });
        slotList.setAdapter(adapter);
    }

    private void openAddCheat(@Nullable RetroGameView.CheatCode code) {
        FrameLayout cheatsContainer = slotLayout.findViewById(R.id.cheats_container);
        // The container is cleared so only one add or edit form is ever in it.
        cheatsContainer.removeAllViews();
        cheatsContainer.setVisibility(View.VISIBLE);
        // With a parent given, inflate attaches the form and returns the container, so the lookups
        // below search inside it.
        View cheatView = LayoutInflater.from(requireActivity()).inflate(R.layout.item_add_cheat_code, cheatsContainer);
        TextView titleCheatCode = cheatView.findViewById(R.id.cheat_title);
        titleCheatCode.setText(code == null ? R.string.add_new_code : R.string.edit_code);
        EditText editCheatName = cheatView.findViewById(R.id.cheat_name);
        EditText editCheatCode = cheatView.findViewById(R.id.cheat_code);
        if (code != null) {
            editCheatName.setText(code.getName());
            editCheatCode.setText(code.getCode());
        }
        cheatView.findViewById(R.id.cheat_close).setOnClickListener(v -> cheatsContainer.setVisibility(View.GONE));
        cheatView.findViewById(R.id.cheat_save).setOnClickListener(v -> {
            // The name is checked before the code, and focus moves to the first blank field.
            if (editCheatName.getText().toString().isBlank()) {
                editCheatName.requestFocus();
                Toast.makeText(requireActivity(), R.string.enter_code_name, Toast.LENGTH_LONG).show();
            } else if (editCheatCode.getText().toString().isBlank()) {
                editCheatCode.requestFocus();
                Toast.makeText(requireActivity(), R.string.enter_code_hint, Toast.LENGTH_LONG).show();
            } else {
                // The new code is trimmed and unchecked, and the edited code (null when adding)
                // goes with it; the panel is then rebuilt from the view model's list.
                viewModel.addCheatCode(new RetroGameView.CheatCode("",
                        editCheatName.getText().toString().trim(), editCheatCode.getText().toString().trim(), false), code);
                cheatsContainer.setVisibility(View.GONE);
                onOpenCheatCodes();
            }
        });

    }

    /**
     * Set during construction; the cast holds because androidx Fragment's getLifecycle returns a
     * LifecycleRegistry.
     */
    LifecycleRegistry mLifecycle = (LifecycleRegistry) getLifecycle();
}
