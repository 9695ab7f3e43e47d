/*
 * Mutable config-sourced product entry; default starts at -1 until set.
 */
package cn.norvavio.pdf.pay.model

import cn.norvavio.pdf.share.json.entity.ConfigSource

class ProductItem : ConfigSource {
    var img: Any? = null

    var title: String? = null

    var default: Int = -1
}
