package com.fenneza.hdwallpapersbycategory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Shakes the view sideways once the animation it listens to has ended.
 */
class ShakeAnimation(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, 12f, -12f, 8f, -8f, 0f).setDuration(300).start()
    }
}
