/*
 * Base for one boot-page step: a subclass does its work in action() and runs next when it is done.
 * registerBroadcast lets a step wait for the local pay-finish broadcast instead, and replaceView
 * shows the step's view in rootLayout.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * @Description 启动页下一步
 */

abstract class BootStep(protected val activity: Activity,
                        protected val rootLayout: ViewGroup?,
                        protected val next: Runnable
) {
    protected val tag = "function_guide"

    abstract fun action();

    /**
     * 注册广播
     */
    protected fun registerBroadcast() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Unregistering before next.run means next runs once even if the broadcast
                // repeats; getInstance yields the same application-wide manager for the activity
                // and the application context.
                LocalBroadcastManager.getInstance(context.applicationContext).unregisterReceiver(this);
                next.run();
            }
        }, IntentFilter("local_broadcast_pay_finish"));
    }

    /**
     * 将引导页view 添加到根view
     */
    protected fun replaceView(newView: View): View? {
        // With no root layout nothing is shown and null is returned, as for steps built with a
        // null root.
        rootLayout ?: return null
        rootLayout.removeAllViews()
        newView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        rootLayout.addView(newView)
        return newView
    }

    protected fun replaceView(@LayoutRes layoutRes: Int): View? {
        // Inflating with no parent drops the layout's own root params; the overload above gives
        // match-parent ones instead.
        val inflatedView = LayoutInflater.from(rootLayout?.context).inflate(layoutRes, null)
        return replaceView(inflatedView)
    }
}
