package cn.norvavio.pdf.share.rate

import cn.norvavio.pdf.share.constant.PrefKeys

/**
 * What decides the kind of rating guide: the key of its last show time (the one the guides write)
 * and the events since then that ask for a particular guide.
 */
object RateFlags {
    const val lastShowTimeKey = PrefKeys.LAST_COMMENT_SHOW_TIME

    /** An edit was saved. */
    @JvmField
    var isFlagA = false

    /** A scan was saved. */
    @JvmField
    var isFlagB = false

    /** The user signed in during this launch. */
    @JvmField
    var isFlagC = false

    /** The rating guide was turned down during this launch. */
    @JvmField
    var isFlagD = false
}
