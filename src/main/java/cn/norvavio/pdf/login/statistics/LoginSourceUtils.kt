package cn.norvavio.pdf.login.statistics

/**
 * Turns the page a sign-in was started from into the statistics source.
 */
object LoginSourceUtils {
    @JvmStatic
    fun getSource(loginFrom: String?): String = if (loginFrom.isNullOrEmpty()) "other" else loginFrom
}
