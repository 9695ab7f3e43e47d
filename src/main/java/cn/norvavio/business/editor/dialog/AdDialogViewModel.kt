package cn.norvavio.business.editor.dialog

import androidx.lifecycle.ViewModel

/**
 * The type the ad-to-billing dialog (AdToBillingManager.BillingDialog) is declared with; its
 * layout dialog_ad2billing is a plain one, so the dialog holds no binding state of it.
 */
class AdDialogViewModel : ViewModel()
