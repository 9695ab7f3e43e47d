package cn.norvavio.pdf.pay.view.widget.dialog

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager whose l() and m() overrides return false unconditionally.
 */
class BillingRetainLayoutManager
protected constructor() : GridLayoutManager(null, 0) {

    override fun l(): Boolean {
        return false
    }

    override fun m(): Boolean {
        return false
    }
}
