package cn.norvavio.pdf.pay.callback.billing.core.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;

import java.util.List;

/**
 * Purchases of the store account that still wait for consume or acknowledge. The list may be
 * null when the query failed.
 */
public interface HistoryListener {
    void onHistoryResult(int code, String message, List<UnconsumedRecord> records);
}
