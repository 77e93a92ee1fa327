/*
 * Stores and reads a Point and a Float scale for each tag, with separate values for portrait and
 * non-portrait orientation.
 */
package com.dordazo.emulators.play.data.repository;

import android.graphics.Point;

public interface GamePadDataRepository {
    void savePointForTag(Point point, String tag, boolean isPortrait);

    Point getPointWithTag(String tag, boolean isPortrait);

    void saveScaleForTag(Float scale, String tag, boolean isPortrait);

    Float getScaleWithTag(String tag, boolean isPortrait);
}
