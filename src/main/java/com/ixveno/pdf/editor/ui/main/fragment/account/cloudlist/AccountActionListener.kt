/*
 * Callback through which the account list reports a chosen add-account action.
 */
package com.ixveno.pdf.editor.ui.main.fragment.account.cloudlist

import com.ixveno.pdf.editor.ui.main.fragment.account.AccountAddItem

interface AccountActionListener {
    fun onActionSelected(item: AccountAddItem)
}
