package cn.norvavio.pdf.pay.callback.billing.core.callback;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;

import java.util.List;

/**
 * Product query of one SKU group. Code 0 means the list holds the store details of the group.
 */
public interface PaymentCallback {
    void onQueryResult(int code, String message, String groupName, List<ProductDetail> products);
}
