package org.soldalio.newbible.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.soldalio.newbible.util.ColorUtil;

import santa.biblia.reina.valera.gratis.R;

/**
 * Flashes a row's background twice, from the flash colour to clear, so the eye finds the verse
 * that was jumped to. The row's own background comes back when the flash ends or is cancelled.
 */
public class ScreenSlidePageBackgroundAnimator {

    private static final long FLASH_DURATION = 500;
    // Colour to clear, back to colour, and to clear again: two flashes, ending clear.
    private static final int REPEAT_COUNT = 2;

    private final View view;
    private final Drawable originalBackground;
    private ValueAnimator animator;

    public ScreenSlidePageBackgroundAnimator(View view) {
        this.view = view;
        this.originalBackground = view.getBackground();
    }

    public void start() {
        cancel();
        ColorDrawable flash = new ColorDrawable(Color.TRANSPARENT);
        view.setBackground(flash);
        animator = ValueAnimator.ofArgb(ColorUtil.getColorByResId(R.color.row_flash), Color.TRANSPARENT);
        animator.setDuration(FLASH_DURATION);
        animator.setRepeatCount(REPEAT_COUNT);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> flash.setColor((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBackground(originalBackground);
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
