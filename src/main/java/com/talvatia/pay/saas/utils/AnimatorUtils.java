package com.talvatia.pay.saas.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimatorUtils {

    /**
     * A sideways shake that repeats the given number of times, to point at a field to fix.
     */
    public static Animation shakeAnimation(int counts) {
        Animation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(counts));
        animation.setDuration(1000);
        return animation;
    }

    // ---- ordering ----
    /**
     * Flies a picture from one view to another over the root (the "added to cart" arc), then
     * removes it. Nothing flies when a view is missing.
     */
    public static void playParabolicAnimation(View from, View to, ViewGroup root, int imageRes) {
        if (from == null || to == null || root == null) {
            return;
        }
        int[] rootXy = new int[2];
        int[] fromXy = new int[2];
        int[] toXy = new int[2];
        root.getLocationInWindow(rootXy);
        from.getLocationInWindow(fromXy);
        to.getLocationInWindow(toXy);
        ImageView image = new ImageView(root.getContext());
        image.setImageResource(imageRes);
        root.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float startX = fromXy[0] - rootXy[0];
        float startY = fromXy[1] - rootXy[1];
        float endX = toXy[0] - rootXy[0];
        float endY = toXy[1] - rootXy[1];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            image.setTranslationX(startX + (endX - startX) * t);
            // The arc rises first and falls onto the target.
            image.setTranslationY(startY + (endY - startY) * t * t);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(image);
            }
        });
        animator.start();
    }
}
