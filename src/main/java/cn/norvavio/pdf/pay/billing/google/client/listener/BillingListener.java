package cn.norvavio.pdf.pay.billing.google.client.listener;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;

/**
 * Order creation on the pay server. onCreateOrderStart runs before the request is sent, and
 * onCreateOrderResult receives the server answer (code 0 means the order was created).
 */
public interface BillingListener {
    /**
     * create order start
     */
    void onCreateOrderStart();

    /**
     * create order result
     *
     * @param response the server answer, never null
     */
    void onCreateOrderResult(OrderResponse response);
}
