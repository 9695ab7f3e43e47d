/*
 * An immutable list row for the add or sign-in entry. type() maps id 1 to 103 and any other id to
 * 106; equals and hashCode cover id, title and icon together.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

class AccountAddItem(
    val id: Int,
    val title: String,
    val icon: Int
) : ListItem {

    override fun type(): Int {
        return if (id == 1) 103 else 106
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountAddItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same three fields that equals compares, using a multiplier of 31, so equal
        // items always get equal hashes.
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + icon
        return result
    }

    override fun toString(): String {
        return "AccountAddItem(id=$id, title=$title, icon=$icon)"
    }
}
