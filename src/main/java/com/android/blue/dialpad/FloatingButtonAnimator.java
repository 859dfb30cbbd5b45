/*
 * Flashes the dialpad floating button background between blue and red in a short burst, vibrating
 * at each reversal and once more a second after the burst ends. The view is fetched through
 * ViewProvider on each use rather than stored. startAnimation builds the ValueAnimator once and
 * reuses it, and release ends it and then drops the provider.
 */
package com.android.blue.dialpad;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import caller.id.phone.number.block.R;

public class FloatingButtonAnimator {

    private ValueAnimator animator;
    private ViewProvider viewProvider;
    private Context getHostContext() {
        View view = getHostView();
        return view != null ? view.getContext() : null;
    }
    private View getHostView() {
        return viewProvider == null ? null : viewProvider.getView();
    }
    private void vibrate(long milliseconds) {
        Context context = getHostContext();
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(milliseconds);
            }
        }
    }

    FloatingButtonAnimator(ViewProvider p) {
        viewProvider = p;
    }

    /**
     * The animator is ended before the provider is dropped, so onAnimationEnd can still reach the
     * view and clear the color filter.
     */
    public void release() {
        cancelAnimation();
        viewProvider = null;
    }

    public void cancelAnimation() {
        if(animator != null && animator.isStarted()) {
            // end() jumps to the final value and runs onAnimationEnd, which clears the filter and
            // schedules the trailing vibration.
            animator.end();
        }
    }

    // Pulses the floating button between blue and red, vibrating on each repeat.
    public void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.BLUE, Color.RED);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    try {
                        int currentValue = (Integer) valueAnimator.getAnimatedValue();
                        // A multiply of 0xff000000 zeroes every RGB channel and the add color then
                        // supplies it, so the background becomes the flat animated color, for
                        // example pure blue at the start.
                        LightingColorFilter lightingColorFilter = new LightingColorFilter(0xff000000,
                                currentValue);
                        View view = getHostView().findViewById(R.id.dialpad_floating_action_button_container);
                        if (view != null) {
                            view.getBackground().setColorFilter(lightingColorFilter);
                        }
                    } catch (Exception t) {
                        valueAnimator.cancel();
                    }
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        View view = getHostView().findViewById(R.id.dialpad_floating_action_button_container);
                        if(view != null) {
                            view.getBackground().clearColorFilter();
                        }

                        // The Handler binds to the looper of the thread running this callback, and
                        // the extra 200 ms buzz fires 1000 ms after the flash ends.
                        android.os.Handler handler = new android.os.Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    vibrate(200);
                                } catch (Exception e) {
                                }
                            }
                        }, 1000);
                    } catch (Exception t) {
                        animator.cancel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    try {
                        vibrate(200);
                    } catch (Exception t) {
                        animator.cancel();
                    }
                }
            });

            // With 200 ms passes and 6 reverse repeats, the button makes 7 passes (about 1400 ms
            // in all), ends on red and vibrates 6 times during the run.
            animator.setDuration(200);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(6);
        }

        // A second call while the flash is running does nothing.
        if(!animator.isStarted()) {
            animator.start();
        }
    }

    public interface ViewProvider {
        View getView();
    }
}
