/*
 * Provides an on-screen editor where the user drags and rescales virtual gamepad controls, with
 * separate layouts for portrait and landscape. Setup picks the visible orientation container,
 * gives every control an OnDragTouchListener that calls back into this view, tags each with a
 * string key, and shows one pad group. Starting a drag selects a control and rebinds the shared
 * scale bar to it. Ending a drag or finishing a scale hands the position or scale to
 * ViewSaveStateHelper under the control's tag and the current orientation, and saved positions are
 * reapplied after the next layout pass.
 */
package com.dordazo.emulators.play.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dordazo.emulators.play.R;
import com.dordazo.emulators.play.ui.OnDragTouchListener;
import com.dordazo.emulators.play.ui.ScaleBarListener;

/**
 * Acts as both the drag callback and the scale-complete callback for every control it wires up, so
 * all edits are routed through the selection and save logic below.
 */
public class GamePadTunerView extends ConstraintLayout implements OnDragTouchListener.OnDragActionListener,
        ScaleBarListener.OnScaleCompleteListener {
    /**
     * Only replaced by a non-null value through setOnDoneClickListener, and invoked by the done
     * button.
     */
    private OnDoneClickListener listener;
    private final ViewSaveStateHelper viewSaveStateHelper = new ViewSaveStateHelper();
    private View nesPad;
    private View pspPad;
    private View mdPad;
    private String system;
    /**
     * Container for the current orientation (R.id.port or R.id.land); initViews looks up controls
     * only inside it, so the hidden container's controls are not wired.
     */
    private View selected;
    private boolean isPortrait;
    /**
     * Control currently highlighted and bound to the scale bar; initViews sets it to the MD
     * gamepad button before anything reads it.
     */
    private View selectedControlItem;

    public GamePadTunerView(Context context) {
        super(context);
        initUI();
    }

    public GamePadTunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public GamePadTunerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isPortrait must be updated first because changeConfiguration reads it to pick the
        // container, visibility and panel constraint.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        changeConfiguration();
    }

    private void changeConfiguration() {
        // Fixed to "gba", so prepareSystem takes the nes/gba branch and shows only nesPad.
        system = "gba";

        selected = isPortrait ? findViewById(R.id.port) : findViewById(R.id.land);
        findViewById(R.id.land).setVisibility(isPortrait ? GONE : VISIBLE);
        findViewById(R.id.port).setVisibility(isPortrait ? VISIBLE : GONE);

        // Must run before prepareSystem, which reads the pad fields that initViews assigns.
        initViews();

        // Restoring is deferred until layout has run so that saved positions replace the ones
        // produced by the constraints; the listener removes itself so it fires once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                GamePadTunerView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewSaveStateHelper.restoreSavedPositions(selected, isPortrait);
            }
        });

        ConstraintLayout.LayoutParams params = (LayoutParams) findViewById(R.id.settings_panel).getLayoutParams();
        // UNSET clears the constraint in portrait; landscape pins the panel to the parent's bottom.
        params.bottomToBottom = (isPortrait ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID);

        prepareSystem();
    }

    private void initUI() {
        // Orientation is read from the current resources here because no configuration change has
        // been delivered yet.
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // Passing this as the root attaches the inflated layout's children directly to this view.
        inflate(getContext(), R.layout.view_virtual_keypad_tuner, this);

        changeConfiguration();
    }

    /**
     * Clears the saved state, then rebuilds the view tree; removeAllViews is needed because initUI
     * inflates again and would otherwise add a second copy of the layout alongside the first.
     */
    private void restoreToDefaults() {
        viewSaveStateHelper.restoreToDefaults(selected, isPortrait);
        removeAllViews();
        initUI();
    }

    private void initViews() {
        Button btnMDGPad = selected.findViewById(R.id.btn_md_gpad);
        Button btnNESGPad = selected.findViewById(R.id.btn_nes_gpad);
        View btnPSPDPad = selected.findViewById(R.id.btn_psp_dpad);
        View btnPSPGPad = selected.findViewById(R.id.btn_psp_gpad);
        Button btnStart = selected.findViewById(R.id.btn_start);
        Button btnSelect = selected.findViewById(R.id.btn_select);
        Button btnMODE = selected.findViewById(R.id.btn_mode);
        Button btnA = selected.findViewById(R.id.btn_A);
        Button btnB = selected.findViewById(R.id.btn_B);
        Button btnC = selected.findViewById(R.id.btn_C);
        Button btnX = selected.findViewById(R.id.btn_X);
        Button btnY = selected.findViewById(R.id.btn_Y);
        Button btnZ = selected.findViewById(R.id.btn_Z);
        Button btnNESA = selected.findViewById(R.id.btn_nes_A);
        Button btnNESB = selected.findViewById(R.id.btn_nes_B);
        Button btnLS = selected.findViewById(R.id.btn_left_shift);
        Button btnRS = selected.findViewById(R.id.btn_right_shift);
        View btnCross = selected.findViewById(R.id.btn_cross);
        View btnCircle = selected.findViewById(R.id.btn_circle);
        View btnTriangle = selected.findViewById(R.id.btn_triangle);
        View btnSquare = selected.findViewById(R.id.btn_square);
        View btnSave = selected.findViewById(R.id.btn_save2);
        View btnLoad = selected.findViewById(R.id.btn_load);

        // These buttons and the settings panel are looked up on the whole view rather than inside
        // selected, so they are shared by both orientations.
        findViewById(R.id.btn_restore).setOnClickListener(v -> restoreToDefaults());
        findViewById(R.id.btn_done).setOnClickListener(v -> listener.onDone());

        LinearLayout layout = findViewById(R.id.settings_panel);

        btnMDGPad.setOnTouchListener(new OnDragTouchListener(btnMDGPad, this));
        btnNESGPad.setOnTouchListener(new OnDragTouchListener(btnNESGPad, this));
        btnPSPDPad.setOnTouchListener(new OnDragTouchListener(btnPSPDPad, this));
        btnPSPGPad.setOnTouchListener(new OnDragTouchListener(btnPSPGPad, this));
        btnStart.setOnTouchListener(new OnDragTouchListener(btnStart, this));
        btnSelect.setOnTouchListener(new OnDragTouchListener(btnSelect, this));
        btnMODE.setOnTouchListener(new OnDragTouchListener(btnMODE, this));
        btnA.setOnTouchListener(new OnDragTouchListener(btnA, this));
        btnB.setOnTouchListener(new OnDragTouchListener(btnB, this));
        btnC.setOnTouchListener(new OnDragTouchListener(btnC, this));
        btnX.setOnTouchListener(new OnDragTouchListener(btnX, this));
        btnY.setOnTouchListener(new OnDragTouchListener(btnY, this));
        btnZ.setOnTouchListener(new OnDragTouchListener(btnZ, this));
        btnNESA.setOnTouchListener(new OnDragTouchListener(btnNESA, this));
        btnNESB.setOnTouchListener(new OnDragTouchListener(btnNESB, this));
        btnLS.setOnTouchListener(new OnDragTouchListener(btnLS, this));
        btnRS.setOnTouchListener(new OnDragTouchListener(btnRS, this));
        btnCross.setOnTouchListener(new OnDragTouchListener(btnCross, this));
        btnCircle.setOnTouchListener(new OnDragTouchListener(btnCircle, this));
        btnTriangle.setOnTouchListener(new OnDragTouchListener(btnTriangle, this));
        btnSquare.setOnTouchListener(new OnDragTouchListener(btnSquare, this));
        btnSave.setOnTouchListener(new OnDragTouchListener(btnSave, this));
        btnLoad.setOnTouchListener(new OnDragTouchListener(btnLoad, this));

        // Tags are the keys under which ViewSaveStateHelper stores each control; onDragEnd and
        // onScaleComplete cast the tag to String, so every wired control needs a string tag.
        btnMDGPad.setTag("btn_md_gpad");
        btnNESGPad.setTag("btn_nes_gpad");
        btnPSPDPad.setTag("btn_psp_dpad");
        btnPSPGPad.setTag("btn_psp_gpad");
        btnStart.setTag("btn_start");
        btnSelect.setTag("btn_select");
        btnMODE.setTag("btn_mode");
        btnA.setTag("btn_A");
        btnB.setTag("btn_B");
        btnC.setTag("btn_C");
        btnX.setTag("btn_X");
        btnY.setTag("btn_Y");
        btnZ.setTag("btn_Z");
        btnNESA.setTag("btn_nes_A");
        btnNESB.setTag("btn_nes_B");
        btnLS.setTag("btn_left_shift");
        btnRS.setTag("btn_right_shift");
        btnCross.setTag("btn_cross");
        btnCircle.setTag("btn_circle");
        btnTriangle.setTag("btn_triangle");
        btnSquare.setTag("btn_square");
        // The settings panel is tagged like the controls, but selectActiveView refuses to select
        // it by its id.
        layout.setTag("settings_panel");
        btnSave.setTag("btn_save");
        btnLoad.setTag("btn_load");

        mdPad = selected.findViewById(R.id.md_pad);
        nesPad = selected.findViewById(R.id.nes_pad);
        pspPad = selected.findViewById(R.id.psp_pad);

        // Selecting a control here guarantees selectedControlItem is non-null before initScaleBar
        // reads its scale.
        selectActiveView(btnMDGPad);
        initScaleBar();

    }

    /**
     * Sets the bar's range to 0..100 and converts the selected control's X scale into a progress
     * value through ScaleBarListener.
     */
    private void initScaleBar() {
        SeekBar seekBar = findViewById(R.id.scale_bar);
        seekBar.setMax(100);
        seekBar.setProgress(ScaleBarListener.getProgressFromScale(selectedControlItem.getScaleX()));
        seekBar.setOnSeekBarChangeListener(new ScaleBarListener(selectedControlItem, this));
    }

    private void prepareSystem() {
        // Nothing is shown or hidden when no system is set.
        if (system == null) return;
        switch (system) {
            case "md":
                nesPad.setVisibility(View.INVISIBLE);
                pspPad.setVisibility(View.INVISIBLE);
                mdPad.setVisibility(View.VISIBLE);
                break;
            case "nes":
            // GBA shares the NES pad layout.
            case "gba":
                mdPad.setVisibility(View.INVISIBLE);
                pspPad.setVisibility(View.INVISIBLE);
                nesPad.setVisibility(View.VISIBLE);
                break;
            case "psp":
                nesPad.setVisibility(View.INVISIBLE);
                mdPad.setVisibility(View.INVISIBLE);
                pspPad.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onDragStart(View view) {
        selectActiveView(view);
    }

    private void selectActiveView(View view) {
        // Leaves the previous selection in place when the settings panel is the view passed in.
        if (view.getId() == R.id.settings_panel) return;
        // Clears the old highlight so that only one control appears selected at a time.
        if (selectedControlItem != null) selectedControlItem.setSelected(false);
        selectedControlItem = view;
        selectedControlItem.setSelected(true);
        setScaleForCurrentView();
    }

    private void setScaleForCurrentView() {
        SeekBar seekBar = findViewById(R.id.scale_bar);
        // A fresh listener is attached so that moving the bar scales the newly selected control,
        // then the progress is synced to that control's current X scale.
        seekBar.setOnSeekBarChangeListener(new ScaleBarListener(selectedControlItem, this));
        seekBar.setProgress(ScaleBarListener.getProgressFromScale(selectedControlItem.getScaleX()));
    }

    @Override
    public void onDragEnd(View view) {
        // Position is stored per tag and per orientation, so portrait and landscape edits do not
        // overwrite each other.
        viewSaveStateHelper.saveNewPosition(view, (String) view.getTag(), isPortrait);
    }

    @Override
    public void onScaleComplete() {
        // Saves the scale of the control that is currently bound to the scale bar, which is the
        // one the ScaleBarListener was built with.
        viewSaveStateHelper.saveNewScale(selectedControlItem, (String) selectedControlItem.getTag(), isPortrait);
    }

    /**
     * A null argument is ignored and the previously set listener is kept.
     */
    public void setOnDoneClickListener(OnDoneClickListener listener) {
        if (listener != null)
            this.listener = listener;
    }


    public interface OnDoneClickListener {
        /**
         * The empty default lets implementers skip overriding, in which case pressing done does
         * nothing.
         */
        default void onDone() {

        }
    }
}
