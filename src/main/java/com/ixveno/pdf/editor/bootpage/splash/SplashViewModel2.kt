/*
 * Drives a guide ViewPager from a next button. currentPage starts at -1, and each advance moves
 * one page until the last, then runs the finish action once.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.AndroidViewModel
import com.ixveno.pdf.editor.binding.AbstractSplashBinding

class SplashViewModel2(
    application: Application,
    private val binding: AbstractSplashBinding
) : AndroidViewModel(application) {

    val currentPage = ObservableInt(-1)
    val nextEnabled = ObservableField(true)

    private var finished = false
    private var finishAction: Runnable? = null

    init {
        binding.nextView.setOnClickListener { onNextClick(it) }
    }

    private fun onNextClick(@Suppress("UNUSED_PARAMETER") view: View) {
        advance()
    }

    /**
     * With 3 pages, calls move to pages 0, 1 and 2, and the fourth finishes. With no adapter the
     * count is 0, so the first call finishes.
     */
    fun advance() {
        val count = binding.viewPager.adapter?.count ?: 0
        if (currentPage.get() < count - 1) {
            currentPage.set(currentPage.get() + 1)
            binding.viewPager.setCurrentItem(currentPage.get(), true)
        } else if (!finished) {
            // Set before running, so later calls never run the finish action again; an action set
            // after finishing is never run.
            finished = true
            finishAction?.run()
        }
    }

    fun setFinishAction(r: Runnable) {
        finishAction = r
    }
}
