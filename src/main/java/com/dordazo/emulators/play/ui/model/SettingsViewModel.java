/*
 * Relays clicks from the settings UI to two replaceable listeners, one for game menu items and one
 * for control settings changes, and reports the subscription state from BillingClientLifecycle.
 * Both listeners start as no-op instances, so calls made before a setter runs are dropped.
 */
package com.dordazo.emulators.play.ui.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.dordazo.emulators.play.business.billing.BillingClientLifecycle;

public class SettingsViewModel extends AndroidViewModel {

    private OnGamePadOptionsChangeListener gamePadOptionsChangeListener = new OnGamePadOptionsChangeListener() {
    };
    private GameOptionsClickListener gameOptionsClickListener = new GameOptionsClickListener() {
    };

    public boolean isSubscribed() {
        return BillingClientLifecycle.getInstance(getApplication()).isSubscribed();
    }

    public SettingsViewModel(@NonNull Application application) {
        super(application);
    }

    public void onGameMenuItemClicked(GameMenuItem item) {
        gameOptionsClickListener.onItemClicked(item);
    }

    public void onControlSettingsChanged(String tag) {
        gamePadOptionsChangeListener.onChange(tag);
    }

    /**
     * Replaces any earlier listener, so only one receives clicks at a time.
     */
    public void setGameOptionsClickListener(GameOptionsClickListener gameOptionsClickListener) {
        this.gameOptionsClickListener = gameOptionsClickListener;
    }

    public void setGamePadOptionsChangeListener(OnGamePadOptionsChangeListener gamePadOptionsChangeListener) {
        this.gamePadOptionsChangeListener = gamePadOptionsChangeListener;
    }

    public interface OnGamePadOptionsChangeListener {
        default void onChange(String settingsTag) {
        }
    }

    public interface GameOptionsClickListener {
        default void onItemClicked(GameMenuItem item) {
        }
    }

    public enum GameMenuItem {
        LOAD, SAVE, EXIT, RESET, CHEATS, GOOGLE_DRIVE
    }


}
