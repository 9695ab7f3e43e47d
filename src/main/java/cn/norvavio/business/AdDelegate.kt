/*
 * Declares an ad delegate whose subclasses must answer a policy check for an ad id.
 */
package cn.norvavio.business

import com.wps.overseaad.s2s.KofficeDelegate

abstract class AdDelegate : KofficeDelegate() {
    abstract fun checkPolicy(adId: String): Pair<Boolean, String?>?
}
