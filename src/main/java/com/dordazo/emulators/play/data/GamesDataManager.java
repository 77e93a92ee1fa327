/*
 * Declares two optional game-data operations that take a nullable completion listener; both
 * defaults do nothing and never call the listener.
 */
package com.dordazo.emulators.play.data;

import android.content.Context;

import com.games.library.common.OnCompleteListener;

import javax.annotation.Nullable;

public interface GamesDataManager {
    default void maybeUpdateGameData(@Nullable OnCompleteListener listener) {
    }

    default void checkLocalStorage(Context context, @Nullable OnCompleteListener listener) {
    }
}
