package cn.norvavio.pdf.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.base.Pair;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingInitListener;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingListener;
import cn.norvavio.pdf.pay.callback.OrderCallback;
import cn.norvavio.pdf.pay.callback.PayResultCallback;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.callback.billing.core.callback.LaunchCallback;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentOrderInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuGroup;
import cn.norvavio.pdf.pay.filter.PriceMapper;
import cn.norvavio.pdf.pay.google.billing.info.PayItem;
import cn.norvavio.pdf.pay.google.billing.info.PaySku;
import cn.norvavio.pdf.pay.model.SkuDetail;
import cn.norvavio.pdf.pay.model.StyleConfig;
import cn.norvavio.pdf.pay.shopwindow.ShopWindowCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The billing client the pay manager talks to. It drives GooglePayManager through the pay steps
 * (connect, product query by style, order and purchase, owned purchases) and turns their results
 * into the pay state, pay result and billing callbacks. Callbacks run on the main thread.
 */
public class BillingClient2 {
    private final GooglePayManager payManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PayStateListener payStateListener;
    private PayResultCallback payResultCallback;
    private BillingListener billingListener;

    /**
     * @param sandbox selects the debug billing environment
     */
    public BillingClient2(boolean sandbox) {
        payManager = new GooglePayManager(sandbox);
    }

    public void setPayStateListener(PayStateListener listener) {
        this.payStateListener = listener;
    }

    public void setPayResultCallback(PayResultCallback callback) {
        this.payResultCallback = callback;
    }

    public void setBillingListener(BillingListener listener) {
        this.billingListener = listener;
    }

    public void startConnection(Context context, BillingInitListener listener) {
        payManager.initBilling(context, listener);
    }

    /**
     * Ready means Play services are there and the store connection is up.
     */
    public boolean isReady(Context context) {
        return payManager.isPlayServicesAvailable(context) && payManager.isConnected();
    }

    /**
     * Queries the store details of the style's SKU group. The SKUs come from the shop window page
     * named by the style's group name (read off the main thread, the shop window may be fetched).
     * The result goes to the pay result callback: onSuccess(0, message, groupName, products) or
     * onError(code, message).
     */
    public void queryProductsByStyle(Context context, StyleConfig style) {
        if (!isReady(context)) {
            postError(-2, "pay sdk need init google pay connection");
            return;
        }
        BackgroundExecutor.execute(() -> {
            List<PaySku> skus = PriceMapper.buildSkuInfos(ShopWindowCache.getVipData(), style);
            if (skus == null || skus.isEmpty()) {
                postError(-4, "no sku in shop window for " + (style != null ? style.getGroupName() : "default style"));
                return;
            }
            List<String> skuIds = new ArrayList<>();
            HashMap<String, Pair<Integer, Integer>> ranges = new HashMap<>();
            for (PaySku sku : skus) {
                skuIds.add(sku.getSkuId());
                ranges.put(sku.getSkuId(), new Pair<>(sku.getThirdSkuId(), sku.getWindowId()));
            }
            // group id 2: subscriptions
            SkuGroup group = new SkuGroup(2, skuIds, ranges);
            group.setGroupProvider(style);
            mainHandler.post(() -> payManager.submitOrder(context, group, (code, message, groupName, products) -> {
                if (code == 0) {
                    List<SkuDetail> list = new ArrayList<>();
                    for (ProductDetail product : products) {
                        list.add(toSkuDetail(product));
                    }
                    post(() -> {
                        if (payResultCallback != null) {
                            payResultCallback.onSuccess(0, message, groupName, list);
                        }
                    });
                } else {
                    postError(code, message);
                }
            }));
        });
    }

    /**
     * Creates the order on the pay server, then runs the store purchase of it. Pay state: onStart,
     * onFinish when the store flow opens, then onLoading when paid, or onCancel and onPayError
     * (-6) when the user cancelled, or onPayError(code, message) for any failure.
     */
    public void launchPurchaseFlow(Activity activity, String userId, PayItem item) {
        post(() -> {
            if (payStateListener != null) {
                payStateListener.onStart();
            }
        });
        if (!isReady(activity)) {
            postPayError(-2, "pay sdk need init google pay connection");
            return;
        }
        payManager.purchase(activity, userId, item, new BillingListener() {
            @Override
            public void onCreateOrderStart() {
                if (billingListener != null) {
                    billingListener.onCreateOrderStart();
                }
            }

            @Override
            public void onCreateOrderResult(OrderResponse response) {
                if (billingListener != null) {
                    billingListener.onCreateOrderResult(response);
                }
                if (response.getCode() != 0 || response.getLinks() == null || response.getLinks().isEmpty()) {
                    postPayError(response.getCode() != 0 ? response.getCode() : -13, response.getMessage());
                    return;
                }
                payManager.launchPurchase(activity, response, userId, item, new LaunchCallback() {
                    @Override
                    public void onPurchaseStart() {
                        post(() -> {
                            if (payStateListener != null) {
                                payStateListener.onFinish();
                            }
                        });
                    }

                    @Override
                    public void onPurchaseResult(int code, String message, PaymentOrderInfo orderInfo) {
                        if (code == 0) {
                            post(() -> {
                                if (payStateListener != null) {
                                    payStateListener.onLoading();
                                }
                            });
                            return;
                        }
                        if (code == -6) {
                            post(() -> {
                                if (payStateListener != null) {
                                    payStateListener.onCancel();
                                }
                            });
                        }
                        postPayError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Purchases owned by the store account; the callback runs on a worker thread.
     */
    public void queryPurchases(Context context, OrderCallback callback) {
        payManager.queryProducts(context, callback::accept);
    }

    private static SkuDetail toSkuDetail(ProductDetail product) {
        SkuDetail detail = new SkuDetail();
        detail.setSku(product.getSku());
        detail.setThirdSkuId(product.getThirdSkuId());
        detail.setWindowId(product.getWindowId());
        detail.setTitle(product.getTitle());
        detail.setDescription(product.getDescription());
        detail.setPrice(product.getPrice());
        detail.setPriceAmountMicros(product.getPriceAmountMicros());
        detail.setPriceCurrencyCode(product.getPriceCurrencyCode());
        detail.setOriginalPriceAmountMicros(product.getOriginalPriceAmountMicros());
        detail.setIntroductoryPrice(product.getIntroductoryPrice());
        detail.setIntroductoryPriceAmountMicros(product.getIntroductoryPriceAmountMicros());
        detail.setBillProductInfo(product.getBillProductInfo());
        return detail;
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void postError(int code, String message) {
        post(() -> {
            if (payResultCallback != null) {
                payResultCallback.onError(code, message);
            }
        });
    }

    private void postPayError(int code, String message) {
        post(() -> {
            if (payStateListener != null) {
                payStateListener.onPayError(code, message);
            }
        });
    }
}
