package cn.norvavio.pdf.pay.callback.billing.core.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentOrderInfo;

/**
 * Purchase flow of one order: onPurchaseStart when the store flow is about to open, then one
 * onPurchaseResult. Code 0 means paid and delivered; -6 means the user cancelled.
 */
public interface LaunchCallback {
    void onPurchaseStart();

    void onPurchaseResult(int code, String message, PaymentOrderInfo orderInfo);
}
