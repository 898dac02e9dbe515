/*
 * Draws a single bar that animates its vertical scale in a chain of random steps. In PLAY state
 * each finished step starts the next one. After stopAnimation, the next step settles to 0.7
 * without a listener, which ends the chain.
 */
package com.zenberel.vedomosti.ui.podcasts.equalizer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

import ru.vedomosti.android.R;

public class EqualizerLineView extends FrameLayout implements Animator.AnimatorListener {

  private enum AnimationState {
    PLAY, STOP;
  }

  /**
   * Scale range for playing steps, 0.6 to 1.0 of full height.
   */
  private float maxScale = 1f;
  private float minScale = 0.6f;

  ObjectAnimator animator = null;

  private EqualizerLineView.AnimationState state;

  public EqualizerLineView(Context context) {
    super(context);

    setupView();
  }

  private void setupView() {
    setBackgroundColor(getResources().getColor(R.color.casal));

    setPivotY(100);
  }

  public void startAnimation() {
    state = EqualizerLineView.AnimationState.PLAY;
    animateStep();
  }

  private void animateStep() {
    float randomScale;
    int timeForAnimation;

    if (state == AnimationState.PLAY) {
      Random rnd = new Random();
      // For example, a draw of 0.5 gives 0.6 + 0.4 × 0.5 = 0.8 scale, and another draw of 0.5
      // gives 150 + 75 = 225 ms. Durations range from 150 to 300 ms.
      randomScale = (float) (minScale + (maxScale - minScale) * rnd.nextDouble());
      timeForAnimation = (int) (150 + (150 * rnd.nextDouble()));
    } else {
      // The final step after a stop moves to 0.7 over 300 ms.
      randomScale = 0.7f;
      timeForAnimation = 300;
    }

    createAnimator(this, randomScale, timeForAnimation).start();
  }

  public void stopAnimation() {
    state = EqualizerLineView.AnimationState.STOP;
  }

  private ObjectAnimator createAnimator(View targetView, float scale, int duration) {
    animator = ObjectAnimator.ofFloat(targetView, "scaleY", scale);
    animator.setDuration(duration);

    // Only PLAY steps get a listener, so a STOP step does not trigger another step.
    if (state == AnimationState.PLAY) {
      animator.addListener(this);
    }

    return animator;
  }

  @Override
  public void onAnimationStart(Animator animation) {

  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The field still points to the animator that just ended. Its listener is removed before
    // animateStep replaces the field.
    animator.removeAllListeners();
    animateStep();
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
