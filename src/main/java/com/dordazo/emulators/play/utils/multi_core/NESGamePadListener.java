/*
 * Translates on-screen gamepad buttons and d-pad directions into control events for a view-model
 * listener. onButton maps system, shoulder and the two face buttons to Android key codes and sends
 * one Button event per code. onDirection turns the eight d-pad directions into an x, y vector of
 * -1, 0 or 1 and sends a single Direction event.
 */
package com.dordazo.emulators.play.utils.multi_core;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.view.GamePadView;

import java.util.ArrayList;
import java.util.List;

public class NESGamePadListener implements GamePadView.GamePadListener {

    /**
     * Passed as the first argument of every Direction event this class sends.
     */
    private final int CROSS_DIRECTION = 0;

    private final FragmentGameViewModel.EventListener modelEventListener;

    public NESGamePadListener(FragmentGameViewModel.EventListener modelEventListener) {
        this.modelEventListener = modelEventListener;
    }

    @Override
    public void onButton(GamePadView.Button button, int action) {
        // Only ACTION_DOWN counts as pressed. The raw action is forwarded too, so receivers can
        // tell an up from other actions.
        boolean pressed = (action == MotionEvent.ACTION_DOWN);
        List<Integer> keys = new ArrayList<>();
        switch (button) {
            case START:
                keys.add(KeyEvent.KEYCODE_BUTTON_START);
                break;
            case SELECT:
                keys.add(KeyEvent.KEYCODE_BUTTON_SELECT);
                break;
            // MODE and SHIFT_RIGHT share one case and each sends both R1 and R2, so one touch
            // yields two events.
            case MODE:
            case SHIFT_RIGHT:
                keys.add(KeyEvent.KEYCODE_BUTTON_R1);
                keys.add(KeyEvent.KEYCODE_BUTTON_R2);
                break;
            case SHIFT_LEFT:
                keys.add(KeyEvent.KEYCODE_BUTTON_L1);
                keys.add(KeyEvent.KEYCODE_BUTTON_L2);
                break;
            // Pad A and B map straight to KEYCODE_BUTTON_A and KEYCODE_BUTTON_B. Any button
            // without a case leaves keys empty and sends no event.
            case BTN_NES_A:
                keys.add(KeyEvent.KEYCODE_BUTTON_A);
                break;
            case BTN_NES_B:
                keys.add(KeyEvent.KEYCODE_BUTTON_B);
                break;

        }
        for (Integer key : keys) {
            RetroGameView.ControlEvent.Button buttonEvent = new RetroGameView.ControlEvent.Button(key, action, pressed);
            modelEventListener.onControlEvent(buttonEvent);
        }
    }

    @Override
    public void onDirection(GamePadView.Direction direction, int action) {
        boolean pressed = (action == MotionEvent.ACTION_DOWN);
        int x = 0, y = 0;
        // On ACTION_UP the vector stays 0, 0, releasing the direction. Other actions keep the
        // vector with pressed false. Up is negative y.
        if (action != MotionEvent.ACTION_UP) {
            switch (direction) {
                case CROSS_LEFT:
                    x = -1;
                    y = 0;
                    break;
                case CROSS_RIGHT:
                    x = 1;
                    y = 0;
                    break;
                case CROSS_UP_LEFT:
                    y = -1;
                    x = -1;
                    break;
                case CROSS_UP:
                    y = -1;
                    x = 0;
                    break;
                case CROSS_UP_RIGHT:
                    y = -1;
                    x = 1;
                    break;
                case CROSS_DOWN_RIGHT:
                    y = 1;
                    x = 1;
                    break;
                case CROSS_DOWN:
                    y = 1;
                    x = 0;
                    break;
                case CROSS_DOWN_LEFT:
                    x = -1;
                    y = 1;
                    break;
            }
        }
        RetroGameView.ControlEvent.Direction dirEvent = new RetroGameView.ControlEvent.Direction(CROSS_DIRECTION, x, y, pressed);
        modelEventListener.onControlEvent(dirEvent);
    }
}
