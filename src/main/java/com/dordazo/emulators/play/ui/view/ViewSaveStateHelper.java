/*
 * Moves gamepad views to their saved places and scales, and records new ones through a
 * preferences-backed repository. Each restore or reset walks the fixed viewTags list and finds
 * each control by its view tag inside a given root view. A control is therefore handled only if
 * its tag is in that list. Portrait and landscape values are stored separately, chosen by the
 * isPortrait flag that every public call takes.
 */
package com.dordazo.emulators.play.ui.view;

import android.graphics.Point;
import android.util.Log;
import android.view.View;

import com.dordazo.emulators.play.data.repository.GamePadDataRepository;
import com.dordazo.emulators.play.data.repository.impl.GamePadDataRepositoryPrefsImpl;

/**
 * Stores and restores the positions and scales of gamepad controls, keyed by view tag and by
 * whether the layout is for portrait.
 */
public class ViewSaveStateHelper {

    private final GamePadDataRepository repository = new GamePadDataRepositoryPrefsImpl();

    public static final String btn_A_tag = "btn_A";
    public static final String btn_B_tag = "btn_B";
    public static final String btn_C_tag = "btn_C";
    public static final String btn_X_tag = "btn_X";
    public static final String btn_Y_tag = "btn_Y";
    public static final String btn_Z_tag = "btn_Z";

    public static final String btn_start_tag = "btn_start";
    public static final String btn_select_tag = "btn_select";
    public static final String btn_mode_tag = "btn_mode";

    public static final String btn_left_shift_tag = "btn_left_shift";
    public static final String btn_right_shift_tag = "btn_right_shift";

    public static final String btn_nes_A_tag = "btn_nes_A";
    public static final String btn_nes_B_tag = "btn_nes_B";

    public static final String btn_save_tag = "btn_save";
    public static final String btn_load_tag = "btn_load";

    public static final String settings_panel_tag = "settings_panel";

    public static final String btn_square_tag = "btn_square";
    public static final String btn_circle_tag = "btn_circle";
    public static final String btn_triangle_tag = "btn_triangle";
    public static final String btn_cross_tag = "btn_cross";

    public static final String btn_md_gpad_tag = "btn_md_gpad";

    public static final String btn_nes_gpad_tag = "btn_nes_gpad";

    public static final String btn_psp_dpad_tag = "btn_psp_dpad";
    public static final String btn_psp_gpad_tag = "btn_psp_gpad";

    /**
     * This array decides which views restoreSavedPositions and restoreToDefaults touch; a tag
     * missing from it is never restored or reset.
     */
    public static final String[] viewTags = {btn_md_gpad_tag, btn_nes_gpad_tag, btn_psp_dpad_tag, btn_psp_gpad_tag, btn_start_tag, btn_select_tag, btn_mode_tag, btn_A_tag, btn_B_tag, btn_C_tag, btn_X_tag, btn_Y_tag, btn_Z_tag, btn_nes_A_tag, btn_nes_B_tag, btn_left_shift_tag, btn_right_shift_tag, btn_square_tag, btn_circle_tag, btn_triangle_tag, btn_cross_tag, settings_panel_tag, btn_save_tag, btn_load_tag};

    /**
     * Tags with no matching view in baseView are skipped. A saved point or scale is applied only
     * when the repository returns non-null, so controls with nothing saved keep their layout
     * position.
     */
    public void restoreSavedPositions(View baseView, boolean isPortrait) {
        for (String viewTag : viewTags) {
            View viewWithTag = baseView.findViewWithTag(viewTag);

            if (viewWithTag != null) {
                Point savedCoordinates = repository.getPointWithTag(viewTag, isPortrait);
                Float savedScaleCoordinate = repository.getScaleWithTag(viewTag, isPortrait);

                if (savedCoordinates != null) {
                    moveViewToPosition(viewWithTag, savedCoordinates);
                }
                if (savedScaleCoordinate != null) {
                    setSavedScale(viewWithTag, savedScaleCoordinate);
                }
            }

        }
        baseView.invalidate();
    }

    /**
     * Only clears stored values, by saving null for each tag that has a view in baseView. Views
     * are not moved by this method.
     */
    public void restoreToDefaults(View baseView, boolean isPortrait) {
        for (String viewTag : viewTags) {
            if (baseView.findViewWithTag(viewTag) != null) {
                repository.savePointForTag(null, viewTag, isPortrait);
                repository.saveScaleForTag(null, viewTag, isPortrait);
            }
        }
    }

    /**
     * setX and setY work by adjusting the view's translation from its layout position.
     */
    public static void moveViewToPosition(View view, Point position) {
        view.setX(position.x);
        view.setY(position.y);
    }

    private void setSavedScale(View view, Float scale) {
        if (scale != null && view != null) {
            // The single stored value is applied to both axes, which matches saveNewScale storing
            // only scaleX.
            view.setScaleY(scale);
            view.setScaleX(scale);
        }

    }

    public void saveNewPosition(View view, String nameViewForSave, boolean isPortrait) {
        // A null name skips saving entirely.
        if (nameViewForSave != null) {
            Log.d("TunerView", "ViewTag: " + nameViewForSave + " X:" + view.getX() + " Y:" + view.getY());
            Point coordinate = new Point((int) view.getX(), (int) view.getY());
            // Coordinates are truncated to int first. A point that truncates to exactly 0, 0 is
            // not stored and the earlier saved position stays, so a view at 0.7, 0.4 is skipped.
            if (!(coordinate.x == 0 && coordinate.y == 0))
                repository.savePointForTag(coordinate, nameViewForSave, isPortrait);
        }
    }

    public void saveNewScale(View view, String nameViewForSave, boolean isPortrait) {
        if (nameViewForSave != null) {
            Log.d("TunerView", "ViewTag: " + nameViewForSave + " X:" + view.getScaleX() + " Y:" + view.getScaleY());
            float scaleCoordinate = view.getScaleX();
            // A scale of 0 is not stored; any other value replaces the saved one for this tag and
            // orientation.
            if (scaleCoordinate != 0)
                repository.saveScaleForTag(scaleCoordinate, nameViewForSave, isPortrait);
        }
    }

}
