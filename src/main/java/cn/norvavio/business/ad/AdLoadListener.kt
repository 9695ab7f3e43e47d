/*
 * Receives the outcome of a load: either the loaded ad or an error description string.
 */
package cn.norvavio.business.ad

interface AdLoadListener<T> {
    fun onAdLoaded(ad: T)
    fun onAdFailed(errorInfo: String)
}
