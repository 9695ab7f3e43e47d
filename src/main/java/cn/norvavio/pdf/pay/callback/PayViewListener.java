package cn.norvavio.pdf.pay.callback;

import android.view.View;

import cn.norvavio.pdf.pay.google.billing.info.PayItem;

/**
 * Click callbacks from the payment view. Each one receives the PayItem tied to the clicked view.
 */
public interface PayViewListener extends PayBaseListener {
    /**
     * @param view    view
     * @param payItem 对应的商品信息
     */
    void onPayClick(View view, PayItem payItem);

    /**
     * @param view    view
     * @param payItem 对应的商品信息
     */
    void onCancelClick(View view, PayItem payItem);
}
