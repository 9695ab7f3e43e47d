/*
 * A list row for one account, holding its name, an icon resource and the raw json string. type()
 * maps id 1 to 102 and any other id to 105, and equals and hashCode cover all four fields.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

class AccountItem(
    private val id: Int,
    // 名字
    val name: String?,
    // 类型图片 icon
    private val typeIcon: Int,
    //  json
    val json: String
) : ListItem {

    override fun type(): Int {
        return if (id == 1) 102 else 105
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (typeIcon != other.typeIcon) return false
        if (json != other.json) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // A null name contributes 0, consistent with equals treating two null names as equal.
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + typeIcon
        result = 31 * result + json.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountItem(id=$id, name=$name, typeIcon=$typeIcon, json=$json)"
    }
}
