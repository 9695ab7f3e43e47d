package cn.norvavio.pdf.pay.view.widget.dialog

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager that never scrolls, in either direction.
 */
class BillingRetainLayoutManager
protected constructor() : GridLayoutManager(null, 1) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
