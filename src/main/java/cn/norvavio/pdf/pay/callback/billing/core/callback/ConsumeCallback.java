package cn.norvavio.pdf.pay.callback.billing.core.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentOrderInfo;

/**
 * Result of consuming or acknowledging an earlier purchase. Code 0 means done.
 */
public interface ConsumeCallback {
    void onConsumeResult(int code, String message, PaymentOrderInfo orderInfo);
}
