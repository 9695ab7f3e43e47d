/*
 * Contract that reports whether payment is enabled and which payment URL to use.
 */
package cn.norvavio.pdf.share.arouter.service

interface IPayConfigService : BaseIProvider {
    fun isPayEnabled(): Boolean
    val payUrl: String
}
