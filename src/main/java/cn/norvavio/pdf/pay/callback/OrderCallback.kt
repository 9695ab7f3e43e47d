/*
 * Receives a possibly null list of order records through a single callback method.
 */
package cn.norvavio.pdf.pay.callback

import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderRecord

interface OrderCallback {
    fun accept(orderRecordList: List<OrderRecord>?)
}
