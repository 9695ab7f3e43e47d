/*
 * Keeps the editor tab layout in TempSettings as two comma-separated id strings, the selected
 * order and a separate move list. loadOrder checks the selected order and pins id 2 at index 1.
 * getTabs returns the stored move list, or, when nothing is stored, the optional ids that are not
 * in the selection. createTabIcon maps each id to a TabIcon, and the save methods write lists back
 * in the same format.
 */
package com.ixveno.pdf.editor.ui.main.fragment.tab.helper

import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.util.ResourceUtils
import pdf.scanner.pro.R

object TabIconManager {
    private val DEFAULT_ORDER: Array<Int> = arrayOf(
        1,
        2,
        3
    )

    private val OPTIONAL_IDS: Array<Int> = arrayOf(
        4
    )

    private fun loadOrder(): List<Int> {
        val stored = TempSettings.getEditorTabSelected(AppContext.getContext())
        var order = if (stored.isNullOrEmpty()) {
            DEFAULT_ORDER.toList()
        } else {
            // A non-numeric token makes toInt throw NumberFormatException, and duplicate ids are
            // kept.
            val sortedOrder = stored.split(",")
                .map { it.toInt() }
                .toMutableList()
            // A stored order missing id 1 or id 3 is discarded, so "1,4" falls back to [1, 2, 3].
            if (sortedOrder.containsAll(
                    listOf(
                        1,
                        3
                    )
                )
            ) {
                sortedOrder
            } else {
                DEFAULT_ORDER.toList()
            }
        }
        // Tab 2 is always kept in the second position
        order = order.toMutableList().apply {
            remove(2)
            add(1, 2)
        }
        return order
    }

    fun getTabs(): List<TabIcon> {
        val stored = TempSettings.getEditorTabMove(AppContext.getContext())
        val ids = (if (stored.isNullOrEmpty()) {
            val selected = loadOrder()
            if (selected.isEmpty()) {
                OPTIONAL_IDS.toMutableList()
            } else {
                // With the order [1, 2, 3] this yields [4], and an order that already contains 4
                // yields an empty list.
                mutableListOf<Int>().apply {
                    for (id in OPTIONAL_IDS) {
                        if (id !in selected) {
                            add(id)
                        }
                    }
                }
            }
        } else {
            stored.split(",").map { it.toInt() }
        }).toMutableList()

        return ids.map { createTabIcon(it) }.toMutableList()
    }

    fun getOrderedTabs(): List<TabIcon> {
        return loadOrder().map { createTabIcon(it) }
    }

    fun getOrderString(): String {
        return loadOrder().joinToString(",")
    }

    fun getTabIdAt(index: Int): Int {
        // An index past the end of the order falls back to id 1.
        return loadOrder().getOrNull(index) ?: 1
    }

    /**
     * Ids 2 and 3 and every unlisted id, including 1, give tabs that cannot move. Only id 4 is
     * movable.
     */
    fun createTabIcon(id: Int): TabIcon {
        return when (id) {
            2 -> TabIcon(
                id,
                ResourceUtils.getString(R.string.main_tab_all),
                R.drawable.openfile_icon,
                canMove = false
            )
            3 -> TabIcon(
                id,
                ResourceUtils.getString(R.string.main_tab_starred),
                R.drawable.openfile_icon,
                canMove = false
            )
            4 -> TabIcon(
                id,
                ResourceUtils.getString(R.string.public_documents_google_drive_title),
                R.drawable.google_drive_icon
            )
            else -> TabIcon(
                id,
                ResourceUtils.getString(R.string.main_tab_recent),
                R.drawable.openfile_icon,
                canMove = false
            )
        }
    }

    /**
     * A null list stores an empty string, which getTabs treats as nothing stored, so it derives
     * the list from the selection again.
     */
    fun saveOrder(newTabList: List<TabIcon>?) {
        newTabList?.let { list ->
            val orderString = list.joinToString(",") { it.id.toString() }
            TempSettings.setEditorTabMove(AppContext.getContext(), orderString)
        } ?: run {
            TempSettings.setEditorTabMove(AppContext.getContext(), "")
        }
    }

    fun saveSelection(list: List<TabIcon>?) {
        // A null list also stores an empty string, which loadOrder replaces with the default
        // order.
        val selectionString = list?.joinToString(",") { it.id.toString() }.orEmpty()
        TempSettings.setEditorTabSelected(AppContext.getContext(), selectionString)
    }
}
