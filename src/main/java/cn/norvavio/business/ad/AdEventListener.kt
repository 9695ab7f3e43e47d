/*
 * Adds impression, click and close callbacks to the load callbacks, for an ad once it is shown.
 */
package cn.norvavio.business.ad

interface AdEventListener<T> : AdLoadListener<T> {
    fun onAdImpression(ad: T?)
    fun onAdClicked(ad: T?)
    fun onAdClosed(ad: T?)
}
