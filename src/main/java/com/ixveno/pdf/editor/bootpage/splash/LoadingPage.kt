/*
 * Shows a progress dialog during boot and moves on when loading ends, or after a three-second
 * timeout. action binds the layout, resets progress, and registers this page through
 * BroadcastHelper for the loading start, progress and end actions. onReceive updates the bar and
 * text on progress broadcasts and finishes on end. Any progress or end broadcast sets loadingDone,
 * which stops the timeout from finishing. Finishing posts completeLoading to the main handler; it
 * shows 100%, unregisters the receiver and runs next 500 ms later.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.share.databinding.LoadingDialogBinding
import cn.norvavio.pdf.share.util.BroadcastHelper
import cn.norvavio.pdf.share.util.MainHandler
import pdf.scanner.pro.R

class LoadingPage(
    activity: Activity,
    rootLayout: ViewGroup,
    next: Runnable
) : BootStep(activity, rootLayout, next), BroadcastHelper.BroadcastListener {

    private var binding: LoadingDialogBinding? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Once set by a progress or end broadcast, the 3 s timeout no longer finishes the step.
     */
    private var loadingDone = false

    override fun action() {
        val root = replaceView(R.layout.dialog_loading_layout) ?: return
        binding = DataBindingUtil.bind(root)
        // With no binding, the page goes straight to scheduleNext; no receiver was registered, and
        // unregisterReceiver tolerates the null.
        if (binding == null) {
            scheduleNext()
            return
        }
        binding?.progressBar?.progress = 0
        registerReceiver()
        // 3 * 1000 gives a 3000 ms timeout measured from when the dialog is shown.
        MainHandler.getInstance().postDelayed({ onLoadingTimeout() }, (3 * 1000).toLong())
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        when (intent.action) {
            "askw_broadcast_action_loading_progress" -> {
                loadingDone = true
                // A progress broadcast without the value extra shows 0%.
                val progress = intent.getIntExtra("askw_broadcast_action_loading_progress_value", 0)
                updateProgress(progress)
            }
            "askw_broadcast_action_loading_end" -> {
                loadingDone = true
                finishLoading()
            }
        }
    }

    private fun onLoadingTimeout() {
        if (!loadingDone) finishLoading()
    }

    private fun finishLoading() {
        // Posting defers the 100% update and the hand-off to the main thread's message queue.
        MainHandler.getInstance().post { completeLoading() }
    }

    private fun completeLoading() {
        updateProgress(100)
        scheduleNext()
    }

    private fun scheduleNext() {
        // Unregistering first stops later broadcasts from changing the bar during the 500 ms pause
        // before next runs.
        unregisterReceiver()
        MainHandler.getInstance().postDelayed({ proceedToNext() }, 500)
    }

    private fun proceedToNext() {
        next.run()
    }

    private fun registerReceiver() {
        receiver = BroadcastHelper.register(
            activity,
            arrayOf(
                "askw_broadcast_action_loading_start",
                "askw_broadcast_action_loading_progress",
                "askw_broadcast_action_loading_end"
            ),
            this
        )
    }

    private fun unregisterReceiver() {
        receiver?.let { BroadcastHelper.unregister(activity, it) }
    }

    /**
     * The text and bar take the raw value, e.g. 42 shows "42%" and sets the bar to 42.
     */
    private fun updateProgress(progress: Int) {
        binding?.progressText?.text = "$progress%"
        binding?.progressBar?.progress = progress
    }
}
