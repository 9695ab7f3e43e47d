package com.ixveno.pdf.editor.bootpage.splash

import cn.norvavio.pdf.share.config.CloudConfig

/**
 * Picks the consent step's style: the EU dialog (GdprDialog) when the remote switch
 * "gdpr_dialog_style" is on, else the full page (GdprPage).
 */
object GdprStyleSwitch {
    fun isDialogStyle(): Boolean {
        return CloudConfig.getInstance().getFirebaseCloudControlValue("gdpr_dialog_style", false)
    }
}
