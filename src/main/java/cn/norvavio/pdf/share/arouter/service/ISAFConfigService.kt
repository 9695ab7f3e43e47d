/*
 * Contract for requesting the SAF permission from an activity, with the result passed to a Boolean
 * callback.
 */
package cn.norvavio.pdf.share.arouter.service

import android.app.Activity
import cn.norvavio.pdf.share.util.Callback

interface ISAFConfigService : BaseIProvider {
    fun requestSafPermission(activity: Activity, callback: Callback<Boolean>)
}
