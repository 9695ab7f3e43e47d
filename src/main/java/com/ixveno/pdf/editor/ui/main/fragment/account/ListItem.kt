/*
 * Implemented by the title, account and add rows, each of which returns a fixed code derived from
 * its id.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account

/**
 * 账号列表项，type() 返回所属分区类型
 */
interface ListItem {
    fun type(): Int
}
