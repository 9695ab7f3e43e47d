package com.ixveno.pdf.editor.bootpage.splash

import android.content.Context

abstract class FunctionGuideBase(context: Context) {
    protected val guideName = "function_guide"
    /**
     * Holds the application context rather than the caller's, so no Activity is kept alive.
     */
    protected val appContext: Context = context.applicationContext

    /**
     * Whether this step of the launch shows; a step that does not say is off.
     */
    open fun isEnabled(): Boolean = false
}
