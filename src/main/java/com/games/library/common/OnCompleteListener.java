package com.games.library.common;

import androidx.annotation.NonNull;

public interface OnCompleteListener {
    /**
     * Listener that does nothing, for callers that were given none.
     */
    OnCompleteListener EMPTY = () -> { };

    void onComplete();

    default void onError(@NonNull Throwable t) { }

    default void openSubscriptions() { }
}
