/*
 * Builds a small equalizer of four bottom-aligned bars, each an EqualizerLineView. startAnimation
 * and stopAnimation are passed on to every bar.
 */
package com.zenberel.vedomosti.ui.podcasts.equalizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenberel.utils.DIP;

import java.util.ArrayList;
import java.util.List;

public class EqualizerView extends RelativeLayout {

  /**
   * Shared by all instances, so every equalizer has the same number of bars.
   */
  private static int lineCount = 4;

  private List<EqualizerLineView> lines = new ArrayList<>();

  public EqualizerView(Context context) {
    super(context);
    createLines();
  }

  public EqualizerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    createLines();
  }

  public EqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    createLines();
  }

  private void createLines() {
    for (int i = 0; i < lineCount; i++) {
      EqualizerLineView line = new EqualizerLineView(getContext());

      // Each bar is 3 dp wide and 16 dp tall. Bottom alignment makes the bars rise from a common
      // baseline.
      LayoutParams params = new LayoutParams(DIP.toPx(3), DIP.toPx(16));
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      // Bars start every 5 dp. For example, i = 2 sits at 10 dp, which leaves 2 dp gaps between 3
      // dp bars.
      params.leftMargin = DIP.toPx(5) * i;

      // The list lets start and stop reach each bar without walking the child views.
      lines.add(line);
      addView(line, params);
    }
  }

  public void startAnimation() {
    for (EqualizerLineView line : lines) {
      line.startAnimation();
    }
  }

  public void stopAnimation() {
    for (EqualizerLineView line : lines) {
      line.stopAnimation();
    }
  }

}
