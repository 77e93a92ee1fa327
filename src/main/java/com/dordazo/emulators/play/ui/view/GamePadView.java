/*
 * Overlay of on-screen emulator controls that turns touches on its child views into direction and
 * button callbacks on a GamePadListener. The inflated layout holds a portrait and a landscape copy
 * of the controls. changeConfiguration shows one copy and stores it in selected, and every later
 * lookup, listener binding and visibility change runs against that copy only. Touches reach
 * onTouch, which routes by view id either to getDirection, which maps the angle from the pad
 * centre to one of eight directions, or to handleButton; touches on the directional pads also swap
 * the pad's highlight. Shared preferences decide which optional buttons show, and saved positions
 * are restored through ViewSaveStateHelper after the first layout pass following each
 * configuration change.
 */
package com.dordazo.emulators.play.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.dordazo.emulators.build.BuildHelper;
import com.dordazo.emulators.play.R;

public class GamePadView extends ConstraintLayout implements View.OnTouchListener {
    /**
     * The three alternative pad groups found inside selected; prepareSystem shows one of them and
     * hides the other two.
     */
    private View mdPad, nesPad, pspPad;
    /**
     * Either the portrait or the landscape control tree, whichever is visible; it is replaced on
     * every configuration change, so references taken from the old tree go stale after a rotation.
     */
    private View selected;
    /**
     * Key read by prepareSystem; changeConfiguration sets it to "gba", which shares the nes pad
     * layout.
     */
    private String system;

    private boolean isPortrait;

    /**
     * Starts as an anonymous listener whose methods are all no-op defaults, so touch handling can
     * call it before any listener is set.
     */
    private GamePadListener gamePadListener = new GamePadListener() {
    };

    /**
     * Restores saved control positions separately for each orientation.
     */
    private final ViewSaveStateHelper viewSaveStateHelper = new ViewSaveStateHelper();

    public GamePadView(final Context context) {
        super(context);
        initUI();
    }

    public GamePadView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public GamePadView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public GamePadView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    /**
     * Looked up again by initViews on each configuration change; setOnViewClickListener rebinds
     * them only when they already exist.
     */
    private View btn_load, btn_save;

    /**
     * No-op default kept in a field so initViews can bind it to the save and load buttons again
     * after each re-inflation or rotation.
     */
    private View.OnClickListener viewClickListener = view -> {
    };

    public void setOnViewClickListener(View.OnClickListener viewClickListener) {
        // A null listener is ignored and the current one stays bound.
        if (viewClickListener != null) {
            this.viewClickListener = viewClickListener;
            if (btn_save != null && btn_load != null) {
                btn_save.setOnClickListener(viewClickListener);
                btn_load.setOnClickListener(this.viewClickListener);
            }
        }
    }

    /**
     * Replaces the listener with a no-op one rather than null, so later touches still dispatch
     * without needing a null check.
     */
    public void removeGamePadListener() {
        gamePadListener = new GamePadListener() {
        };
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than portrait, including undefined, is treated as landscape.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        changeConfiguration();
    }

    /**
     * initViews must run before prepareSystem and refreshControlsAvailability, because both read
     * selected and the pad fields that initViews sets up.
     */
    private void changeConfiguration() {
        system = "gba";
        selected = isPortrait ? findViewById(R.id.port) : findViewById(R.id.land);

        // Both copies exist in the layout; GONE takes the unused one out of layout, so it uses no
        // space and receives no touches.
        findViewById(R.id.land).setVisibility(isPortrait ? GONE : VISIBLE);
        findViewById(R.id.port).setVisibility(isPortrait ? VISIBLE : GONE);

        initViews();

        // Positions are restored only after a layout pass, when the views have been measured; the
        // listener removes itself so the restore runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                restoreSavedViewStates();
            }
        });

        prepareSystem();
        refreshControlsAvailability();
    }

    private void initUI() {
        // Read from resources here because onConfigurationChanged is not called during
        // construction.
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Inflates the container layout as children of this view.
        inflate(getContext(), R.layout.view_virtual_keypad_container, this);

        changeConfiguration();
    }

    /**
     * Binds this view as touch listener for every pad and gameplay button of selected, and binds
     * viewClickListener to the save and load buttons, which use click handling instead of touch
     * handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        final View btn_md_gpad = selected.findViewById(R.id.btn_md_gpad);
        final View btn_nes_gpad = selected.findViewById(R.id.btn_nes_gpad);
        final View btn_psp_dpad = selected.findViewById(R.id.btn_psp_dpad);
        final View btn_psp_gpad = selected.findViewById(R.id.btn_psp_gpad);
        final View btn_start = selected.findViewById(R.id.btn_start);
        final View btn_select = selected.findViewById(R.id.btn_select);
        final View btn_mode = selected.findViewById(R.id.btn_mode);
        final View btn_A = selected.findViewById(R.id.btn_A);
        final View btn_B = selected.findViewById(R.id.btn_B);
        final View btn_C = selected.findViewById(R.id.btn_C);
        final View btn_X = selected.findViewById(R.id.btn_X);
        final View btn_Y = selected.findViewById(R.id.btn_Y);
        final View btn_Z = selected.findViewById(R.id.btn_Z);

        final View btn_nes_A = selected.findViewById(R.id.btn_nes_A);
        final View btn_nes_B = selected.findViewById(R.id.btn_nes_B);
        final View btn_left_shift = selected.findViewById(R.id.btn_left_shift);
        final View btn_right_shift = selected.findViewById(R.id.btn_right_shift);

        final View btn_cross = selected.findViewById(R.id.btn_cross);
        final View btn_circle = selected.findViewById(R.id.btn_circle);
        final View btn_triangle = selected.findViewById(R.id.btn_triangle);
        final View btn_square = selected.findViewById(R.id.btn_square);

        btn_save = selected.findViewById(R.id.btn_save2);
        btn_load = selected.findViewById(R.id.btn_load);

        btn_md_gpad.setOnTouchListener(this);
        btn_nes_gpad.setOnTouchListener(this);
        btn_psp_dpad.setOnTouchListener(this);
        btn_psp_gpad.setOnTouchListener(this);
        btn_start.setOnTouchListener(this);
        btn_select.setOnTouchListener(this);
        btn_mode.setOnTouchListener(this);
        btn_A.setOnTouchListener(this);
        btn_B.setOnTouchListener(this);
        btn_C.setOnTouchListener(this);
        btn_X.setOnTouchListener(this);
        btn_Y.setOnTouchListener(this);
        btn_Z.setOnTouchListener(this);
        btn_nes_A.setOnTouchListener(this);
        btn_nes_B.setOnTouchListener(this);
        btn_left_shift.setOnTouchListener(this);
        btn_right_shift.setOnTouchListener(this);
        btn_cross.setOnTouchListener(this);
        btn_circle.setOnTouchListener(this);
        btn_triangle.setOnTouchListener(this);
        btn_square.setOnTouchListener(this);

        // Tags name each control by string, including save and load, which take no touch listener.
        btn_md_gpad.setTag("btn_md_gpad");
        btn_nes_gpad.setTag("btn_nes_gpad");
        btn_psp_dpad.setTag("btn_psp_dpad");
        btn_psp_gpad.setTag("btn_psp_gpad");
        btn_start.setTag("btn_start");
        btn_select.setTag("btn_select");
        btn_mode.setTag("btn_mode");
        btn_A.setTag("btn_A");
        btn_B.setTag("btn_B");
        btn_C.setTag("btn_C");
        btn_X.setTag("btn_X");
        btn_Y.setTag("btn_Y");
        btn_Z.setTag("btn_Z");
        btn_nes_A.setTag("btn_nes_A");
        btn_nes_B.setTag("btn_nes_B");
        btn_left_shift.setTag("btn_left_shift");
        btn_right_shift.setTag("btn_right_shift");
        btn_cross.setTag("btn_cross");
        btn_circle.setTag("btn_circle");
        btn_triangle.setTag("btn_triangle");
        btn_square.setTag("btn_square");
        btn_save.setTag("btn_save");
        btn_load.setTag("btn_load");


        btn_load.setOnClickListener(viewClickListener);
        btn_save.setOnClickListener(viewClickListener);

        mdPad = selected.findViewById(R.id.md_pad);
        nesPad = selected.findViewById(R.id.nes_pad);
        pspPad = selected.findViewById(R.id.psp_pad);
    }

    /**
     * Applies stored positions to the controls of the current orientation's tree.
     */
    public void restoreSavedViewStates() {
        viewSaveStateHelper.restoreSavedPositions(selected, isPortrait);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        Log.d("Motion", "touch");

        // The PSP pad goes to its own callback and gets no highlight; the other three pads share
        // handleCrossEvent.
        if (v.getId() == R.id.btn_psp_gpad)
            handleCrossEventPSP(event, v);
        else
            if (v.getId() == R.id.btn_md_gpad || v.getId() == R.id.btn_psp_dpad || v.getId() == R.id.btn_nes_gpad)
                handleCrossEvent(event, v);
            else if (v.getId() == R.id.btn_start)
                handleButton(Button.START, event.getAction());
            else if (v.getId() == R.id.btn_select)
                handleButton(Button.SELECT, event.getAction());
            else if (v.getId() == R.id.btn_mode)
                handleButton(Button.MODE, event.getAction());
            else if (v.getId() == R.id.btn_A)
                handleButton(Button.BTN_GEN_A, event.getAction());
            else if (v.getId() == R.id.btn_B)
                handleButton(Button.BTN_GEN_B, event.getAction());
            else if (v.getId() == R.id.btn_C)
                handleButton(Button.BTN_GEN_C, event.getAction());
            else if (v.getId() == R.id.btn_X)
                handleButton(Button.BTN_GEN_X, event.getAction());
            else if (v.getId() == R.id.btn_Y)
                handleButton(Button.BTN_GEN_Y, event.getAction());
            else if (v.getId() == R.id.btn_Z)
                handleButton(Button.BTN_GEN_Z, event.getAction());
            else if (v.getId() == R.id.btn_left_shift)
                handleButton(Button.SHIFT_LEFT, event.getAction());
            else if (v.getId() == R.id.btn_right_shift)
                handleButton(Button.SHIFT_RIGHT, event.getAction());
            else if (v.getId() == R.id.btn_nes_A)
                handleButton(Button.BTN_NES_A, event.getAction());
            else if (v.getId() == R.id.btn_nes_B)
                handleButton(Button.BTN_NES_B, event.getAction());
            else if (v.getId() == R.id.btn_right_shift)
                handleButton(Button.BTN_NES_B, event.getAction());
            else if (v.getId() == R.id.btn_circle)
                handleButton(Button.BTN_CIRCLE, event.getAction());
            else if (v.getId() == R.id.btn_cross)
                handleButton(Button.BTN_CROSS, event.getAction());
            else if (v.getId() == R.id.btn_triangle)
                handleButton(Button.BTN_TRIANGLE, event.getAction());
            else if (v.getId() == R.id.btn_square)
                handleButton(Button.BTN_SQUARE, event.getAction());
        return false;
    }

    /**
     * Reports the direction together with the raw action, then updates the highlight of the
     * touched pad.
     */
    private void handleCrossEvent(final MotionEvent event, final View dpad) {
        Direction dir = getDirection(event, dpad);

        gamePadListener.onDirection(dir, event.getAction());
        Log.d("Motion", "handle_cross");

        highlightDirection(dir, event.getAction(), dpad);
    }

    private void handleCrossEventPSP(final MotionEvent event, final View dpad) {
        Direction dir = getDirection(event, dpad);

        gamePadListener.onPSPDirection(dir, event.getAction());
    }

    /**
     * Clears the highlight first, so a release, or a direction with no drawable, leaves the pad
     * blank.
     */
    private void highlightDirection(Direction dir, int action, final View dpad) {
        dpad.setForeground(null);

        // Any other action, such as down or move, shows the drawable for the current direction.
        if (action == MotionEvent.ACTION_UP)
            return;

        final int res;

        switch (dir) {
            case CROSS_UP:
                res = R.drawable.gamepad_btn_up;
                break;
            case CROSS_UP_RIGHT:
                res = R.drawable.gamepad_btn_up_right;
                break;
            case CROSS_RIGHT:
                res = R.drawable.gamepad_btn_right;
                break;
            case CROSS_DOWN_RIGHT:
                res = R.drawable.gamepad_btn_down_right;
                break;
            case CROSS_DOWN:
                res = R.drawable.gamepad_btn_down;
                break;
            case CROSS_DOWN_LEFT:
                res = R.drawable.gamepad_btn_down_left;
                break;
            case CROSS_LEFT:
                res = R.drawable.gamepad_btn_left;
                break;
            case CROSS_UP_LEFT:
                res = R.drawable.gamepad_btn_up_left;
                break;
            // NONE maps to 0, which means no highlight is set.
            default:
                res = 0;
                break;
        }

        if (res != 0)
            dpad.setForeground(ResourcesCompat.getDrawable(getResources(), res, null));
    }

    private void handleButton(Button button, int eventAction) {
        gamePadListener.onButton(button, eventAction);
        Log.d("Motion", "handle_button");
    }

    /**
     * Converts the touch to coordinates relative to the pad centre with y pointing up, takes the
     * angle with atan2 in degrees (-180 to 180), and splits the circle into eight sectors of about
     * 45 degrees centred on the axes and diagonals. Example: on a 100×100 pad, a touch at (50, 10)
     * gives x = 0, y = 40, angle 90, so CROSS_UP; a touch at (90, 50) gives x = 40, y = 0, angle
     * 0, so CROSS_RIGHT.
     */
    private Direction getDirection(MotionEvent event, View dpad) {
        Direction dir;
        float x = event.getX() - dpad.getWidth() / 2F;
        // Negated because screen y grows downward.
        float y = -(event.getY() - dpad.getHeight() / 2F);
        double angle = Math.toDegrees(Math.atan2(y, x));
        if (angle >= -22 && angle < 23) {
            dir = Direction.CROSS_RIGHT;
        } else if (angle >= 23 && angle < 68) {
            dir = Direction.CROSS_UP_RIGHT;
        } else if (angle >= 68 && angle < 113) {
            dir = Direction.CROSS_UP;
        } else if (angle >= 113 && angle < 158) {
            dir = Direction.CROSS_UP_LEFT;
        } else if (angle >= 158 || angle < -158) {
            dir = Direction.CROSS_LEFT;
        } else if (angle >= -158 && angle < -113) {
            dir = Direction.CROSS_DOWN_LEFT;
        } else if (angle >= -113 && angle < -68) {
            dir = Direction.CROSS_DOWN;
        } else if (angle >= -68 && angle < -22) {
            dir = Direction.CROSS_DOWN_RIGHT;
        } else {
            dir = Direction.NONE;
        }
        return dir;
    }

    /**
     * Reads preferences on every call, so calling it again after settings change updates the
     * controls without re-inflating.
     */
    public void refreshControlsAvailability() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        boolean hiddenControlsMode = prefs.getBoolean("hidden_controls_mode_tag", false);

        // In hidden mode the whole view is made invisible and the per-button settings below are
        // skipped, leaving those buttons as they were.
        checkViewVisibility(hiddenControlsMode);

        if (!hiddenControlsMode) {
            final int gamepadMode = prefs.getInt("gen_settings_gamepad_mode", 1);
            final int extraButtonMode = prefs.getInt("gen_settings_extrabutton_mode", BuildHelper.DEFAULT_EXTRA_BUTTON_MODE);

            // Mode 1 shows only the mode button, mode 2 only the two shoulder buttons, and any
            // other value hides all three; INVISIBLE keeps their layout space.
            switch (extraButtonMode) {
                case 1:
                    selected.findViewById(R.id.btn_mode).setVisibility(VISIBLE);
                    selected.findViewById(R.id.btn_left_shift).setVisibility(INVISIBLE);
                    selected.findViewById(R.id.btn_right_shift).setVisibility(INVISIBLE);
                    break;
                case 2:
                    selected.findViewById(R.id.btn_mode).setVisibility(INVISIBLE);
                    selected.findViewById(R.id.btn_left_shift).setVisibility(VISIBLE);
                    selected.findViewById(R.id.btn_right_shift).setVisibility(VISIBLE);
                    break;
                default:
                    selected.findViewById(R.id.btn_mode).setVisibility(INVISIBLE);
                    selected.findViewById(R.id.btn_left_shift).setVisibility(INVISIBLE);
                    selected.findViewById(R.id.btn_right_shift).setVisibility(INVISIBLE);
            }

            // The default gamepad mode 1 shows X, Y and Z; any other value hides them.
            if (gamepadMode == 1) {
                selected.findViewById(R.id.btn_X).setVisibility(VISIBLE);
                selected.findViewById(R.id.btn_Y).setVisibility(VISIBLE);
                selected.findViewById(R.id.btn_Z).setVisibility(VISIBLE);
            } else {
                selected.findViewById(R.id.btn_X).setVisibility(INVISIBLE);
                selected.findViewById(R.id.btn_Y).setVisibility(INVISIBLE);
                selected.findViewById(R.id.btn_Z).setVisibility(INVISIBLE);
            }
        }
    }

    private void checkViewVisibility(boolean hiddenControlsMode) {
        setVisibility(hiddenControlsMode ? INVISIBLE : VISIBLE);
    }

    /**
     * A system value that matches no case changes no pad visibility.
     */
    private void prepareSystem() {
        switch (system) {
            case "gba":
            case "nes":
                mdPad.setVisibility(INVISIBLE);
                pspPad.setVisibility(INVISIBLE);
                nesPad.setVisibility(VISIBLE);
                break;
            case "md":
                nesPad.setVisibility(INVISIBLE);
                pspPad.setVisibility(INVISIBLE);
                mdPad.setVisibility(VISIBLE);
                break;
            case "psp":
                nesPad.setVisibility(INVISIBLE);
                mdPad.setVisibility(INVISIBLE);
                pspPad.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Drops all children and rebuilds from scratch; the listeners survive because they are fields,
     * and initViews rebinds them to the new views.
     */
    public void resetViews() {
        removeAllViews();

        initUI();
    }

    public void setGamePadListener(GamePadListener gamePadListener) {
        this.gamePadListener = gamePadListener;
    }

    /**
     * Every method has an empty default, so implementers override only the callbacks they need;
     * eventAction is the raw MotionEvent action.
     */
    public interface GamePadListener {
        default void onDirection(Direction direction, int eventAction) {

        }

        default void onButton(Button button, int eventAction) {

        }

        default void onPSPDirection(Direction direction, int eventAction) {

        }
    }

    public enum Direction {
        CROSS_UP_LEFT, CROSS_UP, CROSS_UP_RIGHT, CROSS_RIGHT, CROSS_DOWN_RIGHT, CROSS_DOWN, CROSS_DOWN_LEFT, CROSS_LEFT, NONE
    }

    public enum Button {
        START, SELECT, MODE, SHIFT_RIGHT, SHIFT_LEFT, BTN_GEN_A, BTN_GEN_B, BTN_GEN_C, BTN_GEN_X, BTN_GEN_Y, BTN_GEN_Z, BTN_NES_A, BTN_NES_B, BTN_CIRCLE, BTN_CROSS, BTN_TRIANGLE, BTN_SQUARE
    }
}
