package com.dordazo.emulators.play.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with the finger. The view keeps the offset between its corner and the first touch,
 * so it does not jump under the finger; the listener hears when a drag starts and ends.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private final View view;
    private final OnDragActionListener listener;
    private float dX, dY;

    public OnDragTouchListener(View view, OnDragActionListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                listener.onDragStart(view);
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + dX);
                view.setY(event.getRawY() + dY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onDragEnd(view);
                return true;
            default:
                return false;
        }
    }

    public interface OnDragActionListener {
        void onDragStart(View view);

        void onDragEnd(View view);
    }
}
