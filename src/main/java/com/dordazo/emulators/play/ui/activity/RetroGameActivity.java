/*
 * Runs the game screen: it keeps the window in immersive fullscreen, turns menu events from the
 * activity view model into game actions, confirmation dialogs and moves between the overlay
 * destinations (empty, settings, paywall). The menu listener is attached in onStart and removed in
 * onStop. Fullscreen is applied again on create, resume, window focus gain and every destination
 * change, with the bar hiding finished through a shared handler. Two flags carry state between
 * showPaywall, onSettingsDismissed and closePaywallOverlay so that settings can be reopened after
 * a paywall shown over it. Saves go through the game view model's saveState, show a toast, and can
 * be chained into finishing the activity.
 */
package com.dordazo.emulators.play.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.business.BusinessController;
import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.model.FragmentMainViewModel;
import com.dordazo.emulators.play.ui.model.RetroGameActivityViewModel;
import com.dordazo.emulators.play.ui.model.SettingsViewModel;
import com.games.library.common.OnCompleteListener;
import com.games.library.utils.EventLogger;
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult;

import java.util.Objects;

import kotlin.Unit;

public class RetroGameActivity extends BaseActivity {
    /**
     * Key under which loadGameFile stores the game's hash string when starting this activity.
     */
    public static final String EXTRA_FILE_CRC = "extra_file_crc";
    /**
     * Key set by openControls; when true, onBackPressed finishes the activity at once instead of
     * walking the overlay navigation.
     */
    public static final String EXTRA_OPEN_CONTROLS = "extra_open_controls";
    /**
     * Bound to the looper of the thread that builds the activity; requireNonNull throws if that
     * thread has none. Every hide runnable is posted and cancelled through this one instance,
     * which is what lets removeCallbacks in hide and delayedHide find them.
     */
    private final Handler mHideHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));
    /**
     * Only handles events while attached, which is from onStart to onStop; events sent while the
     * activity is stopped do not reach this switch.
     */
    private final RetroGameActivityViewModel.EventListener eventListener = new RetroGameActivityViewModel.EventListener() {


        @Override
        public void onEvent(@NonNull RetroGameActivityViewModel.Event event) {
            switch (event) {
                case GOOGLE_DRIVE:
                    gameViewModel.openGoogleDrive();
                    break;
                case CHEATS:
                    gameViewModel.openCheatsList();
                    break;
                case RESET:
                    onReset();
                    break;
                case APPLY_CONTROL_SETTINGS:
                    onControlSettings();
                    break;
                case SAVE_GAME:
                    onSaveGame();
                    EventLogger.INSTANCE.sendEvent("GAME_SAVE");
                    break;
                case LOAD_SAVED_GAME:
                    onLoadSavedGame();
                    EventLogger.INSTANCE.sendEvent("GAME_LOAD");
                    break;
                case SETTINGS_DISMISSED:
                    onSettingsDismissed();
                    break;
                case ADS_DISMISSED:
                    onAdsDismissed();
                    break;
                // Settings is shown first; the ad request is queued 600 ms later by maybeShowAds
                // and is skipped for subscribers.
                case OPEN_SETTINGS:
                    openSettings();
                    maybeShowAds();
                    EventLogger.INSTANCE.sendEvent("GAME_PAUSE");
                    EventLogger.INSTANCE.sendEvent("GAME_MENU");
                    break;
                case EXIT:
                    onExit();
                    break;
                default:
            }
        }
    };
    /**
     * Whether to automatically hide after a set delay.
     */
    private static final boolean AUTO_HIDE = true;

    /**
     * Delay before hiding the system UI after a touch.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 1500;

    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Second stage of hiding, posted by hide(): it sets the window and content view fullscreen
     * state and, on API 30 and up, also hides the bars through the view's platform insets
     * controller.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            applyFullscreenToWindow(getWindow());
            applyLegacyFullscreenFlags(mContentView);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Any exception from the controller lookup or hide call is swallowed, so the
                // window and flag changes made above still stand.
                try {
                    WindowInsetsController insetsController = mContentView.getWindowInsetsController();
                    insetsController.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                } catch (Exception ignored) {
                    // Ignore exceptions
                }
            }
        }
    };
    /**
     * Shows the support action bar if there is one; hide() removes any pending post of this
     * runnable before posting the hide stage.
     */
    private final Runnable mShowPart2Runnable = () -> {
        // Show the action bar again
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    };
    /**
     * Kept as a single field so delayedHide can cancel the same instance it posted earlier.
     */
    private final Runnable mHideRunnable = this::hide;
    private FragmentMainViewModel mainViewModel;
    private RetroGameActivityViewModel viewModel;
    private FragmentGameViewModel gameViewModel;
    /**
     * Touch listener to use for in-layout UI controls to delay hiding the
     * system UI.
     */
    private final View.OnTouchListener mDelayHideTouchListener = (view, motionEvent) -> {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (AUTO_HIDE) {
                    delayedHide(AUTO_HIDE_DELAY_MILLIS);
                }
                break;
            case MotionEvent.ACTION_UP:
                view.performClick();
                break;
            default:
                break;
        }
        return false;
    };
    /**
     * Set by showPaywall when settings was on screen, so the settings-dismissed event caused by
     * leaving settings for the paywall does not send the player back to the game; cleared the
     * first time onSettingsDismissed sees it.
     */
    private boolean ignoreNextSettingsDismissed;
    /**
     * Set when a paywall is opened over settings; closePaywallOverlay reads and clears it to
     * reopen settings, and onRevenueCatPaywallClosed clears it.
     */
    private boolean reopenSettingsAfterPaywall;
    private NavController navController;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retro_game);

        // The content view must be found before enforceFullscreen so the legacy flags also reach
        // it, not only the decor view.
        mContentView = findViewById(R.id.content_view);
        mContentView.setOnTouchListener(mDelayHideTouchListener);

        enforceFullscreen();

        System.gc();

        initViewModels();
        initNavigation();
        setOrientation();
    }

    private void initNavigation() {
        // If the host fragment is not found, navController stays null and the destination listener
        // is not added.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.game_activity_overlay_host);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            // Navigating to an overlay can bring the system bars back, so fullscreen is applied
            // again on each destination change.
            navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
                enforceFullscreen();
            });
        }
    }

    /**
     * Models come from a provider scoped to this activity, so other owners using the same activity
     * get the same instances; mainViewModel also follows this activity's lifecycle as an observer.
     */
    private void initViewModels() {
        ViewModelProvider provider = new ViewModelProvider(this);

        mainViewModel = new ViewModelProvider(this).get(FragmentMainViewModel.class);
        getLifecycle().addObserver(mainViewModel);

        viewModel = provider.get(RetroGameActivityViewModel.class);

        gameViewModel = provider.get(FragmentGameViewModel.class);
        // GAME_HAS_SAVE asks whether to restore, SAVE_GAME saves with a toast, LOAD_NEW_GAME
        // queues the after-start ad action.
        gameViewModel.addFromParentViewListener(new FragmentGameViewModel.EventListener() { @Override public void onEvent(FragmentGameViewModel.Event event) {
            if (event == FragmentGameViewModel.Event.GAME_HAS_SAVE) {
                onSavedGameFound();
            } else if (event == FragmentGameViewModel.Event.SAVE_GAME) {
                onSaveGame();
            } else if (event == FragmentGameViewModel.Event.LOAD_NEW_GAME) {
                onStartGame();
            }
        }});

        // This local shadows the field; this.viewModel, the activity model, receives gamepad
        // option changes and game option clicks from the settings model.
        SettingsViewModel viewModel = provider.get(SettingsViewModel.class);
        viewModel.setGamePadOptionsChangeListener(this.viewModel);
        viewModel.setGameOptionsClickListener(this.viewModel);
    }

    /**
     * Sends the after-start ad action 5000 ms later on the current thread's looper; nothing is
     * sent if the thread has no looper.
     */
    private void onStartGame() {
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            new Handler(myLooper).postDelayed(
                    () -> BusinessController.sendAdAction(BusinessController.AdPlace.AFTER_START_GAME, getApplication()),
                    5000L
            );
        }
    }

    private void onAdsDismissed() {
        showGame();
    }

    private void openSettings() {
        navController.navigate(R.id.fragmentSettingsHolder);
    }

    private void maybeShowAds() {
        if (viewModel.isSubscribed()) {
            return;
        }

        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            new Handler(myLooper).postDelayed(() -> {
                mainViewModel.maybeShowAds(BusinessController.AdPlace.ACTION_GAME_PAUSE, this);
            }, 600L);
        }
    }

    /**
     * Returns Unit so it can be passed where a Kotlin function returning Unit is expected.
     * Example: settings open and the in-app paywall used, so both flags become true; navigating to
     * the paywall fires SETTINGS_DISMISSED, which is ignored and clears the first flag;
     * closePaywallOverlay later returns to the empty screen and reopens settings.
     */
    public Unit showPaywall() {
        NavDestination currentDestination = navController.getCurrentDestination();
        boolean isSettingsOpen = currentDestination != null &&
                currentDestination.getId() == R.id.fragmentSettingsHolder;

        ignoreNextSettingsDismissed = isSettingsOpen;
        reopenSettingsAfterPaywall = isSettingsOpen;

        viewModel.onDialogShowed();
        if (BuildHelper.showRevenueCatPaywall) {
            // The paywall activity opens over settings without dismissing it.
            ignoreNextSettingsDismissed = false;
            launchPaywallActivity();
        } else {
            navController.navigate(R.id.fragmentPaywallHolder);
        }
        return Unit.INSTANCE;
    }

    /**
     * Does not return to the game when the dismissal was caused by the paywall, either through the
     * one-shot flag or because the paywall is already the current destination.
     */
    private void onSettingsDismissed() {
        NavDestination currentDestination = navController.getCurrentDestination();
        if (ignoreNextSettingsDismissed || (currentDestination != null &&
                currentDestination.getId() == R.id.fragmentPaywallHolder)) {
            ignoreNextSettingsDismissed = false;
            return;
        }

        showGame();
    }

    /**
     * The flag is read and cleared before showGame, so settings is reopened at most once per
     * paywall.
     */
    public void closePaywallOverlay() {
        boolean shouldReopenSettings = reopenSettingsAfterPaywall;
        reopenSettingsAfterPaywall = false;

        showGame();

        if (shouldReopenSettings) {
            openSettings();
        }
    }

    @Override
    protected void onRevenueCatPaywallClosed(@Nullable PaywallResult result) {
        // setPackage limits the dialog-dismissed broadcast to this app's own receivers.
        Intent intent = new Intent(RetroGameActivityViewModel.ACTION_DIALOG_DISMISSED);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        reopenSettingsAfterPaywall = false;
        super.onRevenueCatPaywallClosed(result);
    }


    /**
     * Does nothing if there is no destination or the empty one is already showing; otherwise it
     * pops the top overlay and then navigates to the empty destination.
     */
    private void showGame() {
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() != R.id.fragmentEmpty) {
            navController.popBackStack();
            navController.navigate(R.id.fragmentEmpty);
        }
    }

    /**
     * onDialogShowed before the dialog pairs with the view model's dismiss listener set on it.
     * "Save" saves then finishes; "No save" finishes at once.
     */
    private void onExit() {
        viewModel.onDialogShowed();
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_exit)
                .setTitle(R.string.exit_game_question)
                .setPositiveButton(R.string.dialog_save, (dialog, which) -> saveGameAndFinish())
                .setNegativeButton(R.string.dialog_no_save, (dialog, which) -> finish())
                .setOnDismissListener(viewModel.getDialogDismissListener())
                .show();
    }

    @Override
    public void finish() {
        EventLogger.INSTANCE.sendEvent("GAME_EXIT");
        System.gc();
        super.finish();
    }

    /**
     * Finishes on both success and error, so a failed save still exits after saveGame's error
     * toast.
     */
    private void saveGameAndFinish() {
        saveGame(new OnCompleteListener() {
            @Override
            public void onComplete() {
                finish();
            }

            @Override
            public void onError(@NonNull Throwable t) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.addEventListener(eventListener);
    }

    @Override
    protected void onStop() {
        viewModel.removeEventListener();
        super.onStop();
    }

    /**
     * The dismiss listener is attached to both answers, so the view model hears the dismissal
     * whether the game was reset or not.
     */
    private void onReset() {
        viewModel.onDialogShowed();
        new AlertDialog.Builder(RetroGameActivity.this)
                .setTitle(R.string.reset_game_question)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> gameViewModel.resetGame())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(viewModel.getDialogDismissListener()).show();
    }

    private void onSavedGameFound() {
        viewModel.onDialogShowed();
        new AlertDialog.Builder(RetroGameActivity.this)
                .setTitle(R.string.restore_game_question)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onLoadSavedGame())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(viewModel.getDialogDismissListener()).show();
    }

    /**
     * The orientation preference is read again here before the game model applies the control
     * settings.
     */
    private void onControlSettings() {
        setOrientation();
        gameViewModel.onControlSettings();
    }

    /**
     * Preference 1 gives landscape, 2 gives portrait, and any other value, including the missing
     * default 0, gives unspecified. setRequestedOrientation is only called when the value changes.
     */
    private void setOrientation() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        int orientationMode = preferences.getInt(
                "gen_settings_orientation_mode", 0
        );
        int orientation;
        switch (orientationMode) {
            case 1:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 2:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        }
        if (orientation != getRequestedOrientation()) {
            setRequestedOrientation(orientation);
        }
    }

    private void onLoadSavedGame() {
        loadSavedGame();
    }

    private void loadSavedGame() {
        gameViewModel.loadSavedGame();
    }

    private void onSaveGame() {
        saveGame();
    }

    private void saveGame() {
        saveGame(null);
    }

    /**
     * The one-element array lets the anonymous callback reach the listener; null is replaced by
     * OnCompleteListener.EMPTY so both callbacks can call it without a check. The error toast adds
     * the throwable's localized message to the error string.
     */
    private void saveGame(OnCompleteListener completeListener) {
        final OnCompleteListener[] completeListeners = new OnCompleteListener[1];
        completeListeners[0] = completeListener == null ?  OnCompleteListener.EMPTY : completeListener;

        gameViewModel.saveState(new OnCompleteListener() {
            @Override
            public void onComplete() {
                Toast.makeText(RetroGameActivity.this,
                        R.string.game_saved, Toast.LENGTH_SHORT)
                        .show();
                completeListeners[0].onComplete();
            }

            @Override
            public void onError(@NonNull Throwable t) {
                Toast.makeText(RetroGameActivity.this,
                        getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_SHORT)
                        .show();
                completeListeners[0].onError(t);
            }
        });
    }

    /**
     * Opened for controls, back exits straight away. Otherwise, at the empty destination it asks
     * through the exit dialog, and on any overlay the default back handling runs. The controller
     * is looked up again here instead of using the field.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        boolean openControls = intent.getBooleanExtra(EXTRA_OPEN_CONTROLS, false);

        if (openControls) {
            finish();
        } else {
            NavController navController = Navigation.findNavController(this, R.id.game_activity_overlay_host);
            NavDestination currentDestination = navController.getCurrentDestination();
            if (currentDestination != null) {
                if (currentDestination.getId() == R.id.fragmentEmpty) {
                    onExit();
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Starts the game screen with the hash under EXTRA_FILE_CRC.
     */
    public static void loadGameFile(Activity activity, String hashCrc) {
        activity.startActivity(new Intent(activity, RetroGameActivity.class).putExtra(EXTRA_FILE_CRC, hashCrc));
    }

    /**
     * Starts the game screen in controls mode, so back finishes it directly.
     */
    public static void openControls(Activity activity) {
        activity.startActivity(new Intent(activity, RetroGameActivity.class).putExtra(EXTRA_OPEN_CONTROLS, true));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        enforceFullscreen();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            enforceFullscreen();
        }
    }

    /**
     * Applies the window state, then the content view flags once the view exists, and then calls
     * delayedHide(0), which cancels any pending hide and queues a new one.
     */
    public void enforceFullscreen() {
        applyFullscreenToWindow(getWindow());
        if (mContentView != null) {
            applyLegacyFullscreenFlags(mContentView);
        }
        delayedHide(0);
    }

    /**
     * Static and a no-op for a null window. Content is drawn behind the bars; API 28 and up also
     * use the short-edge cutout area; API 29 and up turn off bar contrast scrims. The bars are
     * then hidden through the compat controller, and a swipe shows them only for a moment.
     */
    public static void applyFullscreenToWindow(Window window) {
        if (window == null) {
            return;
        }
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(false);
            window.setNavigationBarContrastEnforced(false);
        }
        View decorView = window.getDecorView();
        applyLegacyFullscreenFlags(decorView);

        WindowInsetsControllerCompat controllerCompat = WindowCompat.getInsetsController(window, decorView);
        controllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controllerCompat.hide(WindowInsetsCompat.Type.systemBars());
    }


    /**
     * Sets the older system UI visibility flags (immersive sticky, hidden navigation and status
     * bars, stable fullscreen layout), which keep the game fullscreen on older platform versions;
     * a null view is ignored.
     */
    private static void applyLegacyFullscreenFlags(View view) {
        if (view == null) {
            return;
        }
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    /**
     * Hides the action bar at once, then posts the bar hiding stage instead of running it inline.
     */
    private void hide() {
        // Hide UI first
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Post a runnable to remove the status and navigation bar
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.post(mHidePart2Runnable);
    }

    private void show() {
        enforceFullscreen();
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        // Even with 0, as passed from enforceFullscreen, hide runs on a later pass of the handler,
        // not during this call.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }
}
