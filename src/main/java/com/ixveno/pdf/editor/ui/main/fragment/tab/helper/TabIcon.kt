/*
 * One tab: id, label text, drawable, whether it moves, and selection.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

data class TabIcon(
    val id: Int,
    val name: String,
    val icon: Int,
    val canMove: Boolean = true,
    val selected: Boolean = false
)
