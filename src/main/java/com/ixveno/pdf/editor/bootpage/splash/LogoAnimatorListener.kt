/*
 * Timer listener for the first-boot animator: it stores the start time in the shared holder that
 * SplashViewModel compares against 3300 ms, and runs the given runnable on end, which cancel also
 * triggers.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.animation.Animator
import cn.norvavio.pdf.share.ui.anim.SimpleAnimatorListener
import kotlin.jvm.internal.Ref

internal class LogoAnimatorListener(
    private val startTime: Ref.LongRef,
    private val runnable: Runnable
) : SimpleAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        startTime.element = System.currentTimeMillis()
    }

    override fun onAnimationEnd(animation: Animator) {
        runnable.run()
    }
}
