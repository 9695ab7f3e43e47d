package cn.norvavio.pdf.pay.callback;

import cn.norvavio.pdf.pay.model.SkuDetail;

import java.util.List;

/**
 * Reports a payment's outcome. onSuccess carries the order id, token and products, and onError
 * carries the billing response code and a debug message.
 */
public interface PayResultCallback {
    /**
     * pay success
     *
     * @param outStateCode   the code for the result
     * @param orderId        the order id
     * @param thirdPartToken the third part token
     * @param list           the success in-app products
     */
    void onSuccess(int outStateCode, String orderId, String thirdPartToken, List<SkuDetail> list);

    /**
     * pay error
     *
     * @param responseCode the responseCode for the billing result
     * @param debugMsg     the debugMsg for the error
     */
    void onError(int responseCode, String debugMsg);
}
