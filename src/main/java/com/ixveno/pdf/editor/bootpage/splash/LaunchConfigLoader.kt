/*
 * Builds a LaunchConfig with the given style and parses the cloud "first_launch" value into it.
 */
package com.ixveno.pdf.editor.bootpage.splash

import cn.norvavio.pdf.share.config.CloudConfig

object LaunchConfigLoader {
    fun loadLaunchConfig(launchStyle: String): LaunchConfig {
        val launchString = CloudConfig.getInstance().getFirebaseCloudControlValue("first_launch", "") as String
        val launchConfig = LaunchConfig().also { it.launchStyle = launchStyle }
        try {
            // An empty value or a parse failure returns the defaults.
            if (launchString.isNotEmpty()) {
                launchConfig.parse(launchString)
            }
        } catch (_: Throwable) {
        }
        return launchConfig
    }
}
