package cn.norvavio.business.ad

/**
 * 广告来源: the ad networks that consent is kept for and that a bid names (adSourceName).
 */
sealed class AdSource(val adSourceName: String) {

    object AdSourceAdmob : AdSource("admob")

    object AdSourceFacebook : AdSource("facebook")

    object AdSourceOther : AdSource("other")

    companion object {
        /**
         * The source a bid's "placement" names; an unknown name is AdSourceOther.
         */
        @JvmStatic
        fun of(name: String?): AdSource = when (name?.lowercase()) {
            AdSourceAdmob.adSourceName -> AdSourceAdmob
            AdSourceFacebook.adSourceName, "fb" -> AdSourceFacebook
            else -> AdSourceOther
        }
    }
}
