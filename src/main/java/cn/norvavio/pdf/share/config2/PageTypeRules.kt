/*
 * Keeps the fixed list of page type names the app accepts. isSupportedType is an exact,
 * case-sensitive membership test on that list.
 */
package cn.norvavio.pdf.share.config2

class PageTypeRules {

    companion object {

        fun isSupportedType(type: String): Boolean {
            return type in arrayOf(
                "main_page",
                "people_center",
                "open_presenter_document",
                "annotate",
                "edit",
                "sign",
                "fill_form",
                "convert",
                "scan",
                "billing_page",
            )
        }
    }

}
