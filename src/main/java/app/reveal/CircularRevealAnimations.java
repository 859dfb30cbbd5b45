package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.annotation.NonNull;

/** Creates {@link Animator}s that run a circular reveal on a {@link Revealable}. */
public final class CircularRevealAnimations {

    /**
     * Returns an {@link Animator} that will execute a circular reveal on the target {@link
     * Revealable}, centered at {@code centerX}, {@code centerY} and ending at {@code endRadius}.
     */
    @NonNull
    public static Animator createRevealAnimator(
            @NonNull Revealable target, float centerX, float centerY, float endRadius) {
        // Use a custom property animator to animate the target Revealable's RevealInfo state.
        ObjectAnimator revealInfoAnimator =
                ObjectAnimator.ofObject(
                        target,
                        Revealable.RevealProperty.REVEAL_INFO,
                        Revealable.RevealEvaluator.EVALUATOR,
                        new Revealable.RevealInfo(centerX, centerY, endRadius));

        // The framework reveal starts from the radius already held in RevealInfo, so the caller
        // must set RevealInfo before this call. A null value throws here instead of in the
        // framework call.
        Revealable.RevealInfo revealInfo = target.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException(
                    "Caller must set a non-null RevealInfo before calling this.");
        }
        // Use framework supported circular reveal animation from the current radius to endRadius
        Animator circularRevealAnimator =
                ViewAnimationUtils.createCircularReveal(
                        (View) target, (int) centerX, (int) centerY, revealInfo.radius, endRadius);

        // Both animators run as one set, so the RevealInfo state moves with the framework clip.
        // The target must also be a View, because of the cast above.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(revealInfoAnimator, circularRevealAnimator);
        return animatorSet;
    }

    /**
     * Returns an {@link Animator.AnimatorListener} that will notify a {@link Revealable} for when
     * the reveal animation has started and ended.
     */
    @NonNull
    public static Animator.AnimatorListener createRevealListener(@NonNull final Revealable target) {
        // Start and end callbacks are forwarded to the target. Cancel and repeat events are not
        // forwarded.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.onRevealStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.onRevealEnd();
            }
        };
    }
}
