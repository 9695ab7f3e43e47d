/*
 * Drives Google Play purchases through a single BillingHandler. The constructor builds a
 * BillingConfig, applies it to the provider PayConfig singleton and gets the handler from that
 * singleton. Every public pay, purchase, consume, restore, query and submit call goes through
 * runIfBillingReady. That gate drops the request when there is no handler or Play services are
 * unavailable. It runs the request at once when the handler is connected, and otherwise attaches
 * first and posts the request to the main thread after a successful connection. Private builders
 * turn PayItem, OrderResponse and UnconsumedRecord data into the request objects the handler
 * expects.
 */
package cn.norvavio.pdf.pay.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.pay.callback.PayConfig;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingInitListener;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingListener;
import cn.norvavio.pdf.pay.callback.billing.core.callback.ConsumeCallback;
import cn.norvavio.pdf.pay.callback.billing.core.callback.HistoryListener;
import cn.norvavio.pdf.pay.callback.billing.core.callback.LaunchCallback;
import cn.norvavio.pdf.pay.callback.billing.core.callback.PaymentCallback;
import cn.norvavio.pdf.pay.config.billing.flow.BillingHandler;
import cn.norvavio.pdf.pay.core.log.PayLogger;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayOrderRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuGroup;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.SkuItem;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.SubscriptionInfo;
import cn.norvavio.pdf.pay.model.PaymentRequest;
import cn.norvavio.pdf.pay.google.billing.info.PayItem;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.client.ClientInfo;
import cn.norvavio.pdf.share.language.LanguageUtil;
import cn.norvavio.pdf.share.manager.ChannelHelper;
import cn.norvavio.pdf.share.util.JsonUtils;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.thirdparty.ko.KochavaTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the Google Play billing handler and builds the requests passed to it
 */
public class GooglePayManager {
    /**
     * billing client manager
     */
    private BillingHandler billingClient;

    /**
     * constructor
     *
     * @param isDebug selects the debug billing environment
     */
    GooglePayManager(boolean isDebug) {
        // The environment is debug or release depending on isDebug. The app id and key come from
        // the callback-package PayConfig, not from the provider PayConfig used on the next lines.
        BillingConfig config = new BillingConfig.Builder()
                .setAppId(PayConfig.getInstance().getAppId())
                .setCKey(PayConfig.getInstance().getCKey())
                .setLogger(PayLogger.LOGGER)
                .setEnvironment(isDebug ? "debug" : "release") //Billing environment
                .build();
        // The fully qualified provider PayConfig is a different class from the imported one. The
        // config is applied to it before createHandler, so the handler is obtained only after the
        // config is in place, and initZone then pushes the region into the same singleton.
        cn.norvavio.pdf.pay.core.billing.channel.provider.PayConfig.getInstance().applyConfig(config);
        billingClient = cn.norvavio.pdf.pay.core.billing.channel.provider.PayConfig.getInstance().createHandler("GP");
        initZone();
    }

    private void buildAndSubmitPayment(PayItem payItem, PaymentCallback callback) {
        // Copies the item's price, name, quantity and period into a SkuGroup. submitOrder reaches
        // the same init call with a SkuGroup the caller built.
        SkuGroup skuGroup = new SkuGroup(payItem.price,
                payItem.itemName,
                payItem.quantity,
                payItem.period);
        billingClient.init(skuGroup, callback);
    }

    private void initZone() {
        String region = ShareConfig.getInstance().getRegion();
        // A null or empty region is skipped, which leaves whatever region the provider already
        // holds.
        if (!TextUtils.isEmpty(region)) {
            cn.norvavio.pdf.pay.core.billing.channel.provider.PayConfig.getInstance().setRegion(region);
        }
    }

    /**
     * Every public request funnels through here. If the handler is null or Play services are not
     * available, the task is dropped without calling any callback, so the caller gets no response.
     */
    private void runIfBillingReady(Context context, Runnable runnable) {
        if (billingClient == null) {
            return;
        }

        if (!isPlayServicesAvailable(context)) {
            return;
        }

        // When the handler is not connected, attach is called and the task is posted to the main
        // thread only for response code 0; any other code drops it. When it is already connected,
        // the task runs synchronously on the calling thread.
        if (!billingClient.isAvailable()) {
            billingClient.attach(context, (responseCode, debugMsg) -> {
                if (responseCode == 0) {
                    MainHandler.getInstance().post(runnable);
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * build select payment item request body
     *
     * @param uid uid
     * @param si  selected bill goods item
     * @return create order request body
     */
    private PayOrderRequest buildCreateOrderRequest(String uid, PayItem si) {
        // Region and channel are read once, so the same values go into both the embedded client
        // content and the outer request. The channel falls back to Unknown.
        final String region = ShareConfig.getInstance().getRegion();
        final String channel = ChannelHelper.getChannel("Unknown");

        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.setThirdSkuName(si.itemId);
        paymentRequest.setOneTimePayVipId(si.itemType);
        paymentRequest.setAppsFlyerId("");
        paymentRequest.setKochavaDeviceId(KochavaTracker.readDeviceId());
        paymentRequest.setItemId(si.period);
        paymentRequest.setPlatform("ANDROID");
        paymentRequest.setUserRegion(region);
        paymentRequest.setChannel(channel);
        paymentRequest.setClientVersion(ClientInfo.getInstance().getVersion());

        // The PaymentRequest is serialized to JSON and carried inside the order as a string rather
        // than as an object.
        String clientContent = JsonUtils.getInstance().toJson(paymentRequest);

        List<SkuItem> skuItems = new ArrayList<>();
        // Exactly one sku entry is sent, and its count is fixed at 1.
        skuItems.add(new SkuItem(si.quantity, si.price, si.itemId, 1, si.itemName));

        SubscriptionInfo subscriptionInfo = new SubscriptionInfo(
                AppContext.getContext().getPackageName(),
                String.valueOf(si.price),
                si.itemId,
                si.orderInfo.getPriceCurrencyCode());

        // uid must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for null, empty or non-numeric values. For example, 12345 works,
        // but u12345 fails before any request reaches the handler.
        PayOrderRequest payOrderRequest = new PayOrderRequest(
                Integer.parseInt(uid),
                "APP_PDF_SCANNER",
                "ANDROID",
                ClientInfo.getInstance().getVersion(),
                "GOOGLE_PAY",
                "ANDROID",
                clientContent,
                region,
                skuItems,
                subscriptionInfo.toString());

        // The order type comes from the item's orderInfo, the same object that supplied the
        // currency code above, so orderInfo must be non-null.
        payOrderRequest.setOrderType(si.orderInfo.getOrderType());
        payOrderRequest.setChannel(channel);
        payOrderRequest.setLanguage(LanguageUtil.getLanguage(AppContext.getContext()));

        return payOrderRequest;
    }

    private PurchaseOrder buildPurchaseRecord(OrderResponse response, String uid, PayItem item) {
        // The href of the first link in the response is used, so the response must carry at least
        // one link.
        PurchaseOrder record = new PurchaseOrder(item.price,
                response.getThirdProductId(),
                response.getLinks().get(0).getHref(),
                response.getOrderId(),
                uid,
                ShareConfig.getInstance().getRegion(),
                item.quantity);
        // The whole PayItem is also attached to the order, in addition to the fields copied into
        // the constructor.
        record.setPayInfo(item);
        return record;
    }

    private PurchaseRecord buildConsumeRequest(String uid, UnconsumedRecord record) {
        return new PurchaseRecord(uid,
                record.getProductId(),
                record.getProductType(),
                record.getToken(),
                record.getPurchaseTime());
    }

    private void doQueryProducts(androidx.core.util.Consumer<List<OrderRecord>> callback) {
        billingClient.queryProductDetails(callback);
    }

    private void startPurchase(String uid, PayItem item, BillingListener listener) {
        PayOrderRequest payOrderRequest = buildCreateOrderRequest(uid, item);
        billingClient.createOrder(payOrderRequest, listener);
    }

    private void restorePurchases(HistoryListener listener) {
        // Only registers the listener on the handler and makes no other call, so results arrive
        // through whatever the handler does with it.
        billingClient.setHistoryCallback(listener);
    }

    private void payWithCallback(PayItem payItem, PaymentCallback callback) {
        buildAndSubmitPayment(payItem, callback);
    }

    private void submitPayment(SkuGroup skuGroup, PaymentCallback callback) {
        billingClient.init(skuGroup, callback);
    }

    private void consumeUnconsumed(String uid, UnconsumedRecord record, ConsumeCallback listener) {
        PurchaseRecord purchaseRecord = buildConsumeRequest(uid, record);
        billingClient.startConsume(purchaseRecord, listener);
    }

    private void launchGooglePurchase(Activity activity, OrderResponse response, String uid, PayItem item, LaunchCallback callback) {
        PurchaseOrder purchaseOrder = buildPurchaseRecord(response, uid, item);
        billingClient.startPurchase(activity, purchaseOrder, callback);
    }

    public void pay(Context context, PayItem payItem, PaymentCallback callback) {
        // Goes through the readiness gate to payWithCallback, which builds a SkuGroup from payItem
        // and passes it to init.
        runIfBillingReady(context, () -> payWithCallback(payItem, callback));
    }

    public void release() {
        // The null guard means that calling release when createHandler returned null does nothing.
        if (billingClient != null) {
            billingClient.release();
        }
    }

    public void consume(Context context, String uid, UnconsumedRecord record, ConsumeCallback listener) {
        runIfBillingReady(context, () -> consumeUnconsumed(uid, record, listener));
    }

    public void launchPurchase(Activity activity, OrderResponse response, String uid, PayItem item, LaunchCallback callback) {
        runIfBillingReady(activity, () -> launchGooglePurchase(activity, response, uid, item, callback));
    }

    public boolean isPlayServicesAvailable(Context context) {
        // GoogleApiAvailability returns 0 (ConnectionResult.SUCCESS) only when Play services are
        // present and usable. Any other status makes runIfBillingReady drop the request.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    public void queryProducts(Context context, androidx.core.util.Consumer<List<OrderRecord>> callback) {
        runIfBillingReady(context, () -> doQueryProducts(callback));
    }

    void initBilling(Context context, BillingInitListener listener) {
        // Attaches directly, without the Play services check, the connection check or a null check
        // on the handler.
        billingClient.attach(context, listener);
    }

    public Boolean isConnected() {
        // Reports the handler's current connection state as a boxed Boolean.
        return billingClient.isAvailable();
    }

    public void purchase(final Context context, String uid, PayItem item, BillingListener listener) {
        runIfBillingReady(context, () -> startPurchase(uid, item, listener));
    }

    /**
     * check out unconsumed purchases
     *
     * @param context  context
     * @param listener listener
     */
    public void restore(Context context, HistoryListener listener) {
        runIfBillingReady(context, () -> restorePurchases(listener));
    }

    public void submitOrder(Context context, SkuGroup skuGroup, PaymentCallback callback) {
        runIfBillingReady(context, () -> submitPayment(skuGroup, callback));
    }

}
