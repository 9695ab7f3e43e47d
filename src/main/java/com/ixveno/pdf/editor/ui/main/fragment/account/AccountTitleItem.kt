/*
 * A row whose type() maps id 1 to 101 and any other id to 104; equality and hashing use id, title
 * and icon together.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

/**
 * 标题（id == 1）、提示（其他 id）
 */
class AccountTitleItem(
    private val id: Int,
    val title: String,
    val icon: Int
) : ListItem {

    override fun type(): Int {
        return if (id == 1) 101 else 104
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountTitleItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals with a factor of 31; for example, id 1 starts the
        // result at 1 before title and icon are folded in.
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + icon
        return result
    }

    override fun toString(): String {
        return "AccountTitleItem(id=$id, title=$title, icon=$icon)"
    }
}
