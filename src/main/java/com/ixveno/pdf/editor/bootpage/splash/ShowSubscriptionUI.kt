/*
 * A boot step that opens the subscription page with its from value and runs next when that page
 * completes; it does nothing once the activity is finishing.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import androidx.annotation.Keep

/**
 * @Description 展示内购界面
 */

@Keep
class ShowSubscriptionUI(context: Activity, finalRunnable: Runnable) : BootStep(context, null, finalRunnable) {
    @Keep
    var from: String = ""

    @Keep
    override fun action() {
        if (activity.isFinishing) {
            return
        }
        SubscriptionPage(activity, from, false, Runnable {
            next.run();
        }).action();
    }
}
