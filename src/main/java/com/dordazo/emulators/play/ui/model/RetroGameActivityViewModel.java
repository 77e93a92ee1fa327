/*
 * Bridges the in-game screen with its settings and ad dialogs through in-app broadcasts and a
 * single EventListener. A receiver registered in the constructor turns settings-clicked,
 * settings-dismissed and ads-dismissed broadcasts into events, and onCleared unregisters it. As a
 * SettingsViewModel listener, it also turns menu clicks and control changes into events. The
 * outgoing dialog-created and dialog-dismissed broadcasts are restricted to this app's package.
 */
package com.dordazo.emulators.play.ui.model;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;

import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;

public class RetroGameActivityViewModel extends AndroidViewModel implements SettingsViewModel.OnGamePadOptionsChangeListener, SettingsViewModel.GameOptionsClickListener {

    public static String ACTION_SETTINGS_CLICKED = "action_settings_clicked";
    public static String ACTION_SETTINGS_DIALOG_CREATED = "action_settings_dialog_created";
    public static String ACTION_SETTINGS_DISMISSED = "action_settings_dismissed";
    public static String ACTION_ADS_DIALOG_CREATED = "action_ads_dialog_created";
    public static String ACTION_ADS_DISMISSED = "action_ads_dismissed";
    public static String ACTION_DIALOG_CREATED = "action_dialog_created";
    public static String ACTION_DIALOG_DISMISSED = "action_dialog_dismissed";
    public static String ACTION_SHOW_CONTROLS_TUNER = "action_controls_tuner_clicked";


    public enum Event {
        APPLY_CONTROL_SETTINGS, SAVE_GAME, LOAD_SAVED_GAME, RESET, EXIT, SETTINGS_DISMISSED, OPEN_SETTINGS, ADS_DISMISSED, CHEATS, GOOGLE_DRIVE,
    }

    public interface EventListener {
        /**
         * The empty default lets the no-op placeholder instances be created with no body.
         */
        default void onEvent(Event event) {
        }
    }

    /**
     * Starts as a no-op, so events arriving before addEventListener, or after removeEventListener,
     * are dropped instead of failing.
     */
    private EventListener listener = new EventListener() {
    };

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SETTINGS_CLICKED.equals(intent.getAction())) {
                onSettingsClicked();
            } else if (ACTION_SETTINGS_DISMISSED.equals(intent.getAction())) {
                onSettingsDismissed();
            } else if (ACTION_ADS_DISMISSED.equals(intent.getAction())) {
                onAdsDismissed();
            }
        }
    };
    /**
     * Dialogs given this listener announce their dismissal with the same broadcast that
     * onAdsDismissed sends.
     */
    private final DialogInterface.OnDismissListener dismissListener = dialog -> {
        Intent intent = new Intent(ACTION_DIALOG_DISMISSED);
        intent.setPackage(getApplication().getPackageName());
        getApplication().sendBroadcast(intent);
    };

    public RetroGameActivityViewModel(@NonNull Application application) {
        super(application);
        createReceiver();
    }


    public void onDialogShowed() {
        Intent intent = new Intent(ACTION_DIALOG_CREATED);
        intent.setPackage(getApplication().getPackageName());
        getApplication().sendBroadcast(intent);
    }

    public boolean isSubscribed() {
        return BillingClientLifecycle.getInstance(getApplication()).isSubscribed();
    }


    /**
     * Notifies the listener first, then sends the generic dismissed broadcast.
     */
    private void onAdsDismissed() {
        listener.onEvent(Event.ADS_DISMISSED);
        Intent intent = new Intent(ACTION_DIALOG_DISMISSED);
        intent.setPackage(getApplication().getPackageName());
        getApplication().sendBroadcast(intent);
    }


    private void onSettingsDismissed() {
        listener.onEvent(Event.SETTINGS_DISMISSED);
    }

    private void onSettingsClicked() {
        listener.onEvent(Event.OPEN_SETTINGS);
    }

    private void createReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SETTINGS_CLICKED);
        intentFilter.addAction(ACTION_SETTINGS_DISMISSED);
        intentFilter.addAction(ACTION_ADS_DISMISSED);

        // Registered on the application context rather than an activity, so it lives until
        // onCleared; RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions.
        ContextCompat.registerReceiver(getApplication(), actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onItemClicked(SettingsViewModel.GameMenuItem item) {

        // Each menu item maps to the event of the same name; all six GameMenuItem values are
        // handled.
        switch (item) {
            case LOAD:
                listener.onEvent(Event.LOAD_SAVED_GAME);
                break;

            case SAVE:
                listener.onEvent(Event.SAVE_GAME);
                break;

            case EXIT:
                listener.onEvent(Event.EXIT);
                break;
            case RESET:
                listener.onEvent(Event.RESET);
                break;
            case CHEATS:
                listener.onEvent(Event.CHEATS);
                break;
            case GOOGLE_DRIVE:
                listener.onEvent(Event.GOOGLE_DRIVE);
                break;
        }

    }

    @Override
    protected void onCleared() {
        destroyReceiver();
    }

    private void destroyReceiver() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the catch keeps onCleared from failing.
        try {
            getApplication().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(String settingsTag) {
        // The tag is ignored; every control change asks the listener to reapply all control
        // settings.
        listener.onEvent(Event.APPLY_CONTROL_SETTINGS);
    }

    public void removeEventListener() {
        listener = new EventListener() {
        };
    }

    /**
     * Holds only one listener; a second call replaces the first.
     */
    public void addEventListener(EventListener listener) {
        this.listener = listener;
    }

    public DialogInterface.OnDismissListener getDialogDismissListener() {
        return dismissListener;
    }
}
