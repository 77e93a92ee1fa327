/*
 * Implements the position and scale store on the shared Prefs singleton, deriving one key per
 * value from the tag and orientation. A Point is split into two nullable ints, and the getter
 * rebuilds it only when both are present.
 */
package com.dordazo.emulators.play.data.repository.impl;

import android.graphics.Point;

import com.dordazo.emulators.play.data.repository.GamePadDataRepository;
import com.games.library.utils.java.Prefs;

public class GamePadDataRepositoryPrefsImpl implements GamePadDataRepository {
    private final Prefs prefs;

    public GamePadDataRepositoryPrefsImpl() {
        this.prefs = Prefs.getInstance();
    }

    @Override
    public void savePointForTag(Point point, String tag, boolean isPortrait) {
        // For tag "a" the keys are "x_p_a" and "y_p_a" in portrait, otherwise "x_a" and "y_a";
        // getPointWithTag must build identical keys. A null point passes null for both
        // coordinates.
        String xTag = (isPortrait ? "x_p_" : "x_") + tag;
        String yTag = (isPortrait ? "y_p_" : "y_") + tag;
        Integer x = point != null ? point.x : null;
        Integer y = point != null ? point.y : null;
        prefs.saveNullableInt(xTag, x);
        prefs.saveNullableInt(yTag, y);
    }

    @Override
    public Point getPointWithTag(String tag, boolean isPortrait) {
        String xTag = (isPortrait ? "x_p_" : "x_") + tag;
        String yTag = (isPortrait ? "y_p_" : "y_") + tag;
        Integer x = prefs.getNullableInt(xTag);
        Integer y = prefs.getNullableInt(yTag);
        // Null if either coordinate is missing, so half a point is never returned.
        if (x == null | y == null) {
            return null;
        }
        return new Point(x, y);
    }

    @Override
    public void saveScaleForTag(Float scale, String tag, boolean isPortrait) {
        // Scale keys use their own prefix, "scale_p_" or "scale_", and their first letter differs
        // from the coordinate keys, so the two kinds of key cannot collide.
        String scaleTag = (isPortrait ? "scale_p_" : "scale_") + tag;
        prefs.saveNullableFloat(scaleTag, scale);
    }

    @Override
    public Float getScaleWithTag(String tag, boolean isPortrait) {
        String scaleTag = (isPortrait ? "scale_p_" : "scale_") + tag;
        return prefs.getNullableFloat(scaleTag);
    }
}
