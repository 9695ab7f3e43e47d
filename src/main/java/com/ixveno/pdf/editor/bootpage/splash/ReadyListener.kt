/*
 * When the app-name animation ends, it waits 300 ms on the main handler, then sets animationDone
 * and posts true to splashReady so the first-boot readiness check runs again.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.animation.Animator
import cn.norvavio.pdf.share.ui.anim.SimpleAnimatorListener
import cn.norvavio.pdf.share.util.MainHandler

internal class ReadyListener(
    private val model: SplashViewModel
) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        MainHandler.getInstance().postDelayed(
            Runnable {
                model.animationDone.set(true)
                model.splashReady.postValue(true)
            },
            300L
        )
    }
}
