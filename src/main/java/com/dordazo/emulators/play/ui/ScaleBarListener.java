/*
 * Maps SeekBar progress linearly to one uniform X and Y scale on a view and notifies an optional
 * listener when the user releases the bar; getProgressFromScale runs the mapping backwards to get
 * a progress value from a scale.
 */
package com.dordazo.emulators.play.ui;

import android.view.View;
import android.widget.SeekBar;

public class ScaleBarListener implements SeekBar.OnSeekBarChangeListener {

  public static final int MAX = 100;
  private static final float maxScale = 3.0f;
  private static final float minScale = 0.5f;
  private static final float scaleStep = 0.025f;
  private final View view;
  /**
   * Starts as an instance with the empty default callback, so a null constructor argument leaves a
   * no-op instead of a null field.
   */
  private OnScaleCompleteListener stopScaleListener = new OnScaleCompleteListener() {
  };

  public ScaleBarListener(View view, OnScaleCompleteListener listener) {
    this.view = view;
    if (listener != null) {
      this.stopScaleListener = listener;
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Also runs for progress set from code, since fromUser is ignored.
    view.setScaleX(getScaleFromProgress(progress));
    view.setScaleY(getScaleFromProgress(progress));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    stopScaleListener.onScaleComplete();
  }

  public static int getProgressFromScale(float scale) {
    return (int) ((scale - ScaleBarListener.minScale) / ScaleBarListener.scaleStep);
  }

  // Each progress step adds scaleStep on top of minScale.
  private float getScaleFromProgress(int progress) {
    // Progress 0 gives 0.5 and progress MAX gives 0.025 * 100 + 0.5 = 3.0.
    return ScaleBarListener.scaleStep * progress + ScaleBarListener.minScale;
  }

  public interface OnScaleCompleteListener {
    default void onScaleComplete() {
    }
  }
}
