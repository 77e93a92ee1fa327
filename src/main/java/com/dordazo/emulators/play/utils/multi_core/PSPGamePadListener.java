/*
 * Translates on-screen gamepad input into control events for a view-model listener, using two
 * direction paths. onButton maps face, shoulder and system buttons to Android key codes and sends
 * one Button event per code. onPSPDirection and onDirection run the same eight-way mapping to an
 * x, y vector of -1, 0 or 1. They wrap it in different event types, PSPDirection and Direction, so
 * the two inputs reach the listener as separate events.
 */
package com.dordazo.emulators.play.utils.multi_core;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dordazo.emulators.play.ui.model.FragmentGameViewModel;
import com.dordazo.emulators.play.ui.view.GamePadView;

import java.util.ArrayList;
import java.util.List;

public class PSPGamePadListener implements GamePadView.GamePadListener {

    private final FragmentGameViewModel.EventListener modelEventListener;

    public PSPGamePadListener(FragmentGameViewModel.EventListener modelEventListener) {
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
            // The four face buttons map square to Y, circle to A, cross to B and triangle to X.
            case BTN_SQUARE:
                keys.add(KeyEvent.KEYCODE_BUTTON_Y);
                break;
            case BTN_CIRCLE:
                keys.add(KeyEvent.KEYCODE_BUTTON_A);
                break;
            case BTN_CROSS:
                keys.add(KeyEvent.KEYCODE_BUTTON_B);
                break;
            case BTN_TRIANGLE:
                keys.add(KeyEvent.KEYCODE_BUTTON_X);
                break;
        }
        // A button with no case leaves keys empty, so nothing is sent.
        for (Integer key : keys) {
            RetroGameView.ControlEvent.Button buttonEvent = new RetroGameView.ControlEvent.Button(key, action, pressed);
            modelEventListener.onControlEvent(buttonEvent);
        }
    }

    @Override
    public void onPSPDirection(GamePadView.Direction direction, int action) {
        boolean pressed = (action == MotionEvent.ACTION_DOWN);
        int x = 0, y = 0;
        // On ACTION_UP the vector stays 0, 0, releasing the direction. Other actions that are not
        // a down keep the vector with pressed false.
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
        // Both direction methods pass 0 as the first argument, the same value the other pad
        // listeners use.
        RetroGameView.ControlEvent.PSPDirection pspDirEvent = new RetroGameView.ControlEvent.PSPDirection(0, x, y, pressed);
        modelEventListener.onControlEvent(pspDirEvent);
    }

    @Override
    public void onDirection(GamePadView.Direction direction, int action) {
        boolean pressed = (action == MotionEvent.ACTION_DOWN);
        int x = 0, y = 0;
        // Same mapping as onPSPDirection: up is negative y, so CROSS_DOWN_LEFT gives x -1, y 1.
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
        // Unlike onPSPDirection, this sends a plain Direction event, the type the other pad
        // listeners send.
        RetroGameView.ControlEvent.Direction dirEvent = new RetroGameView.ControlEvent.Direction(0, x, y, pressed);
        modelEventListener.onControlEvent(dirEvent);
    }
}
