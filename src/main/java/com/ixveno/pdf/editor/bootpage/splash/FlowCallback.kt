/*
 * Final routing of the onboarding chain: agreed GDPR opens the main page at once, otherwise the
 * given runnable runs.
 */
package com.ixveno.pdf.editor.bootpage.splash

internal class FlowCallback(
    private val model: SplashViewModel,
    private val runnable: Runnable
) {

    fun handleResult(gdprAgreed: Boolean) {
        if (gdprAgreed) {
            model.navigateToMain()
        } else {
            runnable.run()
        }
    }
}
