/*
 * Animator listener for the first-boot background fade: when it ends, it makes the iv_logo view
 * inside splashLogo visible, and does nothing if that view is absent.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.animation.Animator
import android.view.View
import cn.norvavio.pdf.share.ui.anim.SimpleAnimatorListener
import pdf.scanner.pro.R

internal class BgFadeListener(
    private val splashLogo: View
) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
        val appName = splashLogo.findViewById<View>(R.id.iv_logo)
        if (appName != null) {
            appName.visibility = View.VISIBLE
        }
    }
}
