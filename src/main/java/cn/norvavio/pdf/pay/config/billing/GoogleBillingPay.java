/*
 * Connects the shared billing workflow of BillingHandler to the Google Play Billing Library: it
 * opens a BillingClient, looks up SKU details, launches purchases, then consumes or acknowledges
 * them and reports result codes through inherited methods. A purchase starts in doPurchase, which
 * finds SkuDetails and calls launchBillingFlow; Play answers in onPurchasesUpdated, which passes
 * each purchase to handlePurchase. Server replies arrive in onConfirmResult and onRetryResult,
 * which consume type 1 products and acknowledge type 2 subscriptions. Nearly every step first
 * calls getReadyBillingClient, so initBilling must have connected the client before anything else
 * can succeed.
 */
package cn.norvavio.pdf.pay.config.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.Optional;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillProductInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.GoogleSkuDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentOrderInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuGroup;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.ConfirmRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.ConfirmResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.PaymentOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.RetryRequest;
import cn.norvavio.pdf.pay.config.billing.flow.BillingHandler;
import cn.norvavio.pdf.pay.core.log.PayLogger;
import cn.norvavio.pdf.pay.google.billing.info.PayItem;
import cn.norvavio.pdf.share.attribution.AttributionManager;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the PurchasesUpdatedListener of the client it builds, so Play reports the outcome
 * of each purchase flow to onPurchasesUpdated on this object.
 */
public class GoogleBillingPay extends BillingHandler implements PurchasesUpdatedListener {

    /**
     * Built once by initBilling from the application context and set to null only by release; the
     * other methods read it through getReadyBillingClient so a disconnected client is treated as
     * absent.
     */
    private BillingClient mBillingClient;
    /**
     * The SkuDetails last handed to launchBillingFlow, kept so the acknowledge path in
     * handlePurchase can report the purchase to BillingReporter with its product details after
     * Play answers.
     */
    private SkuDetails mSkuDetails;

    /**
     * Acknowledges one purchase token with Play and hands the final BillingResult to listener,
     * which may be null. Worked case: mRetry starts at 1, a first failure drops it to 0 and
     * resends, and a second failure (or any success) goes to listener.
     */
    private void acknowledgePurchase(BillingClient billingClient, String purchaseToken, Consumer<BillingResult> listener) {
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {

            // one retry on failure
            private int mRetry = 1;

            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && mRetry > 0) {
                    mRetry--;
                    // Resends with the same params and this same listener object, so the shared
                    // mRetry counter is what stops a second resend.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                } else if (listener != null) {
                    listener.accept(billingResult);
                }
            }
        });
    }

    /**
     * Copies the Play SkuDetails fields into the program's ProductDetail; thirdSkuId and windowId
     * come from skuGroup's getLowerBound and getUpperBound for the same SKU string. The whole
     * SkuDetails is also kept, wrapped as a GoogleSkuDetail inside a BillProductInfo.
     */
    private ProductDetail toSkuDetailInfo(SkuDetails skuDetails, SkuGroup skuGroup) {

        ProductDetail skuDetailInfo = new ProductDetail();
        skuDetailInfo.setSku(skuDetails.getSku());
        skuDetailInfo.setThirdSkuId(skuGroup.getLowerBound(skuDetails.getSku()));
        skuDetailInfo.setWindowId(skuGroup.getUpperBound(skuDetails.getSku()));
        skuDetailInfo.setType(skuDetails.getType());
        skuDetailInfo.setPrice(skuDetails.getPrice());
        // Prices stay in Play's micro units, a million per currency unit, so a price of 4.99
        // arrives as 4990000.
        skuDetailInfo.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
        skuDetailInfo.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
        skuDetailInfo.setOriginalPrice(skuDetails.getOriginalPrice());
        skuDetailInfo.setOriginalPriceAmountMicros(skuDetails.getOriginalPriceAmountMicros());
        skuDetailInfo.setTitle(skuDetails.getTitle());
        skuDetailInfo.setDescription(skuDetails.getDescription());
        skuDetailInfo.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
        skuDetailInfo.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
        skuDetailInfo.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
        skuDetailInfo.setIntroductoryPriceAmountMicros(skuDetails.getIntroductoryPriceAmountMicros());
        skuDetailInfo.setIntroductoryPricePeriod(skuDetails.getIntroductoryPricePeriod());
        skuDetailInfo.setIntroductoryPriceCycles(skuDetails.getIntroductoryPriceCycles());
        skuDetailInfo.setIconUrl(skuDetails.getIconUrl());
        skuDetailInfo.setBillProductInfo(new BillProductInfo(GoogleSkuDetail.Companion.fromSkuDetails(skuDetails)));
        return skuDetailInfo;
    }

    /**
     * Returns the client only when it exists and reports itself connected, otherwise null; most
     * callers turn null into code -2 with the "need init" message instead of calling into an
     * unconnected client.
     */
    private BillingClient getReadyBillingClient() {
        if (mBillingClient == null || !mBillingClient.isReady()) {
            return null;
        }
        return mBillingClient;
    }

    /**
     * Takes one purchase from onPurchasesUpdated. Only the PURCHASED state moves on to
     * confirmation or acknowledgement; every other state ends at the final else branch.
     */
    private void handlePurchase(Purchase purchase) {
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Purchases that are not subscriptions (type 2) go to the server to be confirmed
            // first, and their confirm response is posted through handler. Subscriptions, and
            // purchases with no purchaseRequest, are acknowledged with Google Play here before
            // anything else happens.
            if (purchaseRequest != null && purchaseRequest.getProductType() != 2) {
                // Amount and currency are read from the inherited purchaseResponse, and Play's
                // purchase time is stored on it before confirmPay, whose reply goes to
                // confirmPayInServer.
                String confirmUrl = purchaseRequest.getConfirmUrl();
                String orderId = purchaseRequest.getOrderId();
                String token = purchase.getPurchaseToken();
                String amount = purchaseResponse.getAmount();
                String currency = purchaseResponse.getCurrency();
                ConfirmRequest confirmRequest = new ConfirmRequest(orderId, token, amount, currency);
                purchaseResponse.setTimeStamp(purchase.getPurchaseTime());
                confirmPay(confirmUrl, confirmRequest, this::confirmPayInServer);
            } else {
                // Acknowledging needs a connected client; without one the purchase ends with -2
                // and remains unacknowledged with Play.
                BillingClient billingClient = getReadyBillingClient();
                if (billingClient == null) {
                    setPurchaseResult(-2, "pay sdk need init google pay connection");
                    return;
                }
                acknowledgePurchase(billingClient, purchase.getPurchaseToken(), new Consumer<BillingResult>() {
                    @Override
                    public void accept(BillingResult result) {
                        int responseCode = result.getResponseCode();
                        String err = result.getDebugMessage();
                        PayLogger.info("onAcknowledgePurchaseResponse => " + responseCode + "," + err);
                        // Only after Play confirms the acknowledgement is the server contacted, so
                        // a server confirm on this path never runs for an unacknowledged purchase.
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            if (purchaseRequest != null) {
                                String confirmUrl = purchaseRequest.getConfirmUrl();
                                String orderId = purchaseRequest.getOrderId();
                                String token = purchase.getPurchaseToken();
                                String amount = purchaseResponse.getAmount();
                                String currency = purchaseResponse.getCurrency();
                                ConfirmRequest confirmRequest = new ConfirmRequest(orderId, token, amount, currency);
                                purchaseResponse.setTimeStamp(purchase.getPurchaseTime());
                                // On the acknowledge path, the server confirm result is handled
                                // right here instead of being posted to handler. The purchase is
                                // only reported when the server returns code 0.
                                confirmPay(confirmUrl, confirmRequest, response -> handleAcknowledgeResult(purchase, responseCode, err, response));
                            } else {
                                // With no purchaseRequest there is no confirm URL to call, so a
                                // successful acknowledge alone is reported as success.
                                setPurchaseResult(0, "success");
                            }
                        } else {
                            // Reached only after the single retry inside acknowledgePurchase has
                            // also failed; the message carries Play's response code and debug
                            // text.
                            String message = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, err);
                            setPurchaseResult(-12, message);
                        }
                    }

                    // A null reply or any server code other than 0 ends with -12. Only code 0
                    // reports success and also passes the purchase, with the saved mSkuDetails, to
                    // BillingReporter.
                    private void handleAcknowledgeResult(Purchase purchase, int responseCode, String err, ConfirmResponse response) {
                        if (response != null && response.getCode() == 0) {
                            setPurchaseResult(0, "success");
                            BillingReporter.INSTANCE.reportPurchase(mSkuDetails, purchase, false);
                        } else {
                            String message = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, err);
                            setPurchaseResult(-12, message);
                        }
                    }
                });
            }
        } else {
            // Any non-PURCHASED state, such as a pending purchase, ends with -9 and the numeric
            // state appended to the message.
            setPurchaseResult(-9, "PurchaseState not PURCHASED:" + purchaseState);
        }
    }

    /**
     * The server confirm response is posted to handler as message 2. It is only logged and
     * dropped when there is no handler.
     */
    private void confirmPayInServer(ConfirmResponse confirmResponse) {
        // Without a handler the reply can't be delivered, so it is only logged and the purchase
        // gets no result from this path.
        if (handler == null) {
            PayLogger.info("confirmPayInServer => handler is null");
            return;
        }
        Message message = new Message();
        message.what = 2;
        message.obj = confirmResponse;
        handler.sendMessage(message);
    }

    /**
     * Starts the Play purchase screen for one SKU. purchaseCallback hears onPurchaseStart before
     * any check runs, so a later -2 or -4 result still follows a start notice.
     */
    private void launchBillingFlow(SkuDetails skuDetails, String orderId) {

        if (purchaseCallback != null) {
            purchaseCallback.onPurchaseStart();
        }
        BillingClient billingClient = getReadyBillingClient();
        if (billingClient == null) {
            setPurchaseResult(-2, "pay sdk need init google pay connection");
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            setPurchaseResult(-4, "start pay but orderId is null");
            if (!BaseBuildConfig.DEBUG) {
                throw new RuntimeException("start pay, but orderId is null");
            }
            return;
        }
        // Saved before launching, because the acknowledge path in handlePurchase reads it when
        // Play answers later through onPurchasesUpdated.
        mSkuDetails = skuDetails;
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(orderId)
                .build();
        // Only the launch itself is checked here; the purchase outcome arrives later through
        // onPurchasesUpdated, so an OK launch reports nothing at this point.
        BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = result.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            String message = String.format(Locale.ENGLISH, "launch flow error: %d, %s", responseCode, result.getDebugMessage());
            setPurchaseResult(-1, message);
        }
    }

    private OrderRecord toPurchaseRecord(Purchase purchase) {
        OrderRecord purchaseRecord = new OrderRecord();
        purchaseRecord.setOrderId(purchase.getOrderId());
        purchaseRecord.setSku(purchase.getSku());
        purchaseRecord.setPurchaseTime(purchase.getPurchaseTime());
        purchaseRecord.setPurchaseToken(purchase.getPurchaseToken());
        purchaseRecord.setPurchaseState(purchase.getPurchaseState());
        purchaseRecord.setDeveloperPayload(purchase.getDeveloperPayload());
        purchaseRecord.setAcknowledged(purchase.isAcknowledged());
        purchaseRecord.setAutoRenewing(purchase.isAutoRenewing());
        purchaseRecord.setOriginalJson(purchase.getOriginalJson());
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers != null) {
            purchaseRecord.setObfuscatedAccountId(accountIdentifiers.getObfuscatedAccountId());
            purchaseRecord.setObfuscatedProfileId(accountIdentifiers.getObfuscatedProfileId());
        }
        return purchaseRecord;
    }

    /**
     * Reads purchases of one SKU type with the blocking queryPurchases call, which is why its
     * callers run it on a new thread. Returns null both when the client is not ready and when Play
     * answers with a non-OK code.
     */
    private List<Purchase> queryPurchases(@BillingClient.SkuType String productType) {
        BillingClient billingClient = getReadyBillingClient();
        if (billingClient == null) {
            return null;
        }
        Purchase.PurchasesResult successes = billingClient.queryPurchases(productType);
        BillingResult billingResult = successes.getBillingResult();
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return null;
        }
        return successes.getPurchasesList();
    }

    /**
     * Appends one UnconsumedRecord per purchase of productType to list, tagged with the given type
     * number. With onlyUnAcknowledged true, purchases already acknowledged are skipped; a failed
     * query adds nothing.
     */
    private void collectUnconsumedRecords(@BillingClient.SkuType String productType, int type, boolean onlyUnAcknowledged, ArrayList<UnconsumedRecord> list) {
        List<Purchase> list1 = queryPurchases(productType);
        if (list1 == null) {
            return;
        }
        for (Purchase purchase : list1) {
            PayLogger.info("queryUnconsumedRecords => " + purchase.getOriginalJson());
            // Each purchase is logged before filtering, so skipped subscriptions still appear in
            // the log.
            if (onlyUnAcknowledged && purchase.isAcknowledged()) {
                continue;
            }
            UnconsumedRecord unconsumedRecord = new UnconsumedRecord(
                    purchase.getSku(),
                    purchase.getPurchaseToken(),
                    purchase.getPurchaseTime(),
                    type
            );
            list.add(unconsumedRecord);
        }
    }

    /**
     * Looks up one SKU by id and passes each returned entry whose id matches, ignoring case, to
     * handler. productType 1 maps to INAPP and any other value to SUBS, so 2 and, say, 3 both
     * query subscriptions. The answer comes on Play's callback, so handler runs after this method
     * returns.
     */
    private void querySingleSku(String productId, int productType, Consumer<SkuDetails> handler) {
        BillingClient billingClient = getReadyBillingClient();
        if (billingClient == null) {
            setPurchaseResult(-2, "pay sdk need init google pay connection");
            return;
        }

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        builder.setSkusList(skuList)
                .setType(productType == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        for (SkuDetails skuDetails : list) {
                            // Matching ignores case, so an id of "Pro_Monthly" still matches a
                            // Play SKU "pro_monthly".
                            if (skuDetails.getSku().equalsIgnoreCase(productId)) {
                                handler.accept(skuDetails);
                            }
                        }
                    } else {
                        // An OK answer with no entries means Play knows no such SKU for that type;
                        // the purchase ends with -4.
                        setPurchaseResult(-4, "can't find sku info");
                    }
                } else {
                    // A non-OK Play answer ends with -1, the message holding Play's code and debug
                    // text.
                    String message = String.format(Locale.ENGLISH, "query sku error: %d, %s", responseCode, billingResult.getDebugMessage());
                    setPurchaseResult(-1, message);
                }
            }
        });
    }

    /**
     * Entry point for a purchase once BillingHandler has an order. SkuDetails cached on the
     * order's PayItem are used directly; otherwise they are fetched by querySingleSku. Both paths
     * run the same consumer, which fills the order and launches the flow.
     */
    @Override
    protected void doPurchase(PurchaseOrder product, PaymentOrderInfo orderInfo) {
        BillingClient defBillClient = getReadyBillingClient();
        if (defBillClient == null) {
            setPurchaseResult(-2, "pay sdk need init google pay connection");
            return;
        }

        PayItem info = Optional.of(product).map(PurchaseOrder::getPayInfo).get();
        SkuDetails skuDetails = null;
        if (info != null) {
            skuDetails = info.orderInfo.getSkuDetails();
        }
        Consumer<SkuDetails> consumer = new Consumer<SkuDetails>() {
            @Override
            public void accept(SkuDetails skuDetails) {
                // The server side gets the original price micros as a string, e.g. 4990000 becomes
                // "4990000", while product gets the current price micros; the two come from
                // different Play getters and can differ.
                orderInfo.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                orderInfo.setCurrency(skuDetails.getPriceCurrencyCode());
                orderInfo.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                product.setPriceAmountMicros(String.valueOf(skuDetails.getPriceAmountMicros()));
                product.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                // The flow is launched only after these fields are set, so the amount and currency
                // are in place before Play reports the purchase.
                launchBillingFlow(skuDetails, product.getOrderId());
            }
        };

        if (skuDetails != null) {
            consumer.accept(skuDetails);
        } else {
            querySingleSku(product.getProductId(), product.getProductType(), consumer);
        }
    }

    /**
     * Fetches details for every SKU in skuGroup of one Play type and stores them in the inherited
     * items list before notifying code 0. Failures go to notifyQueryResult: -2 with no client, -4
     * for a missing group, an empty SKU list or an empty answer, and -1 for a non-OK Play answer.
     */
    protected void querySkuDetailList(@BillingClient.SkuType String type, SkuGroup skuGroup) {
        PayLogger.info("querySkuDetail => start");

        BillingClient billingClient = getReadyBillingClient();
        if (billingClient == null) {
            notifyQueryResult(-2, "pay sdk need init google pay connection");
            return;
        }

        if (skuGroup == null) {
            notifyQueryResult(-4, "req is null");
            return;
        }

        List<String> skuIdList = skuGroup.getSkus();
        // Checked before calling Play, so an empty SKU list is reported at once instead of as an
        // empty answer.
        if (skuIdList == null || skuIdList.size() <= 0) {
            notifyQueryResult(-4, "skus is null");
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuIdList).setType(type);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetailsList) {
                int responseCode = result.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                        notifyQueryResult(-4, "can't find sku info");
                    } else {
                        ArrayList<ProductDetail> defSkuDetailList = new ArrayList<>();
                        for (SkuDetails skuDetails : skuDetailsList) {
                            defSkuDetailList.add(toSkuDetailInfo(skuDetails, skuGroup));
                        }
                        // items is replaced, not appended to, so each successful query leaves only
                        // its own list; a failed query leaves the previous list in place.
                        items = defSkuDetailList;
                        PayLogger.info("querySkuDetail => " + com.alibaba.fastjson.JSON.toJSONString(skuDetailsList));
                        notifyQueryResult(0, "success");
                    }
                } else {
                    String message = String.format(Locale.ENGLISH, "query sku:%d:%s", responseCode, result.getDebugMessage());
                    notifyQueryResult(-1, message);
                }
            }
        });
    }

    /**
     * True only while the client exists and is connected at this moment; it says nothing about
     * SKUs or account state.
     */
    @Override
    public boolean isAvailable() {
        return getReadyBillingClient() != null;
    }

    /**
     * Runs on a new thread because queryPurchases blocks. In-app and subscription purchases are
     * gathered, converted into OrderRecords and handed to formatter on that background thread, so
     * formatter must not touch views directly.
     */
    @Override
    public void queryProductDetails(Consumer<List<OrderRecord>> formatter) {
        new Thread() {
            @Override
            public void run() {
                ArrayList<Purchase> purchases = new ArrayList<>();
                List<Purchase> list = queryPurchases(BillingClient.SkuType.INAPP);
                if (list != null) {
                    purchases.addAll(list);
                }

                list = queryPurchases(BillingClient.SkuType.SUBS);
                if (list != null) {
                    purchases.addAll(list);
                }

                BillingClient billingClient = getReadyBillingClient();
                List<OrderRecord> records = new ArrayList<>();
                for (Purchase p : purchases) {
                    // A purchase that is not both acknowledged and PURCHASED is acknowledged with
                    // no listener, so no result is reported for it. Its record is added either
                    // way, with the acknowledged flag as Play reported it before this call.
                    if (billingClient != null && !(p.isAcknowledged() && p.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
                        acknowledgePurchase(billingClient, p.getPurchaseToken(), null);
                    }
                    records.add(toPurchaseRecord(p));
                }
                if (formatter != null) {
                    formatter.accept(records);
                }
            }
        }.start();
    }

    /**
     * Builds the client once from the application context, so it holds no activity, with pending
     * purchases enabled, then connects if not already connected. Results go to notifyPayResult: 0
     * when connected or already ready, -5 when setup fails, -3 when the service later disconnects.
     */
    @Override
    protected void initBilling(Context context) {
        if (mBillingClient == null) {
            mBillingClient = BillingClient
                    .newBuilder(context.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        notifyPayResult(0, "success");
                    } else {
                        notifyPayResult(-5, "not support google pay in this devices");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    notifyPayResult(-3, "pay sdk miss google pay connection");
                }
            });
        } else {
            notifyPayResult(0, "success");
        }
    }

    /**
     * Finishes a purchase after the server replies to a confirm request. Code 0 leads to the Play
     * step for purchaseRequest's product type: 1 consumes the token so the item can be bought
     * again, 2 acknowledges the subscription. Server code -13 maps to -10, and any other code to
     * -11.
     */
    @Override
    protected void onConfirmResult(ConfirmResponse confirmResponse) {
        if (confirmResponse.getCode() == 0) {
            BillingClient billingClient = getReadyBillingClient();
            if (billingClient == null) {
                setPurchaseResult(-2, "pay sdk need init google pay connection");
                return;
            }
            if (purchaseRequest.getProductType() == 1) {
                // The token comes from the server reply, not from the Purchase object, so the
                // reply must echo back the token that was sent.
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(confirmResponse.getToken())
                        .build();
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                        PayLogger.info("onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                        PayLogger.info("onConsumeResponse => purchaseToken:" + purchaseToken);
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setPurchaseResult(0, "success");
                        } else {
                            setPurchaseResult(-12, "consume failed");
                        }
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
            } else if (purchaseRequest.getProductType() == 2) {// acknowledge subscription
                acknowledgePurchase(billingClient, confirmResponse.getToken(), new Consumer<BillingResult>() {
                    @Override
                    public void accept(BillingResult result) {
                        int responseCode = result.getResponseCode();
                        String err = result.getDebugMessage();
                        PayLogger.info("onAcknowledgePurchaseResponse => " + responseCode + "," + err);
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            setPurchaseResult(0, "success");
                        } else {
                            String message = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, err);
                            setPurchaseResult(-12, message);
                        }
                    }
                });
            }
        } else if (confirmResponse.getCode() == -13) {
            setPurchaseResult(-10, "deliver failed");
        } else {
            String errMsg = confirmResponse.getMsg();
            // An empty server message is replaced with "Unknown" so the -11 result always carries
            // text.
            errMsg = TextUtils.isEmpty(errMsg) ? "Unknown" : errMsg;
            setPurchaseResult(-11, errMsg);
        }
    }

    /**
     * Server reply for a retried purchase. Codes 0 and 128 both continue to the Play step; -13
     * ends with -10 and anything else with -11 and the server message. The Play step matches
     * onConfirmResult but reports through notifyConsumeResult and reads the type from productInfo.
     */
    @Override
    protected void onRetryResult(RetryRequest retryRequest) {
        if (retryRequest.getCode() != 0
                && retryRequest.getCode() != 128) {
            if (retryRequest.getCode() == -13) {
                notifyConsumeResult(-10, "deliver failed");
            } else {
                notifyConsumeResult(-11, retryRequest.getMsg());
            }
            return;
        }

        // Checked only after the server codes, so a server failure is reported even when Play is
        // disconnected.
        BillingClient billingClient = getReadyBillingClient();
        if (billingClient == null) {
            notifyConsumeResult(-2, "pay sdk need init google pay connection");
            return;
        }
        // Type 1 is consumed so the item can be bought again, while type 2 below is acknowledged,
        // since a subscription is not consumed.
        if (productInfo.getProductType() == 1) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(retryRequest.getToken())
                    .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    PayLogger.info("processRetry onConsumeResponse => " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                    PayLogger.info("processRetry onConsumeResponse => purchaseToken:" + purchaseToken);
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        notifyConsumeResult(0, "success");
                    } else {
                        notifyConsumeResult(-12, "consume failed");
                    }
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        } else if (productInfo.getProductType() == 2) {
            acknowledgePurchase(billingClient, retryRequest.getToken(), new Consumer<BillingResult>() {
                @Override
                public void accept(BillingResult result) {
                    int responseCode = result.getResponseCode();
                    String err = result.getDebugMessage();
                    PayLogger.info("onAcknowledgePurchaseResponse => " + responseCode + "," + err);
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        notifyConsumeResult(0, "success");
                    } else {
                        String message = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, err);
                        notifyConsumeResult(-12, message);
                    }
                }
            });
        }
    }

    /**
     * groupId 1 selects in-app products and any other value subscriptions; billingInfo itself is
     * passed as the SkuGroup, so its SKU list is what gets queried.
     */
    @Override
    protected void startQuery() {
        String type = billingInfo.getGroupId() == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;
        querySkuDetailList(type, billingInfo);
    }

    /**
     * Checks the connection first, so a -2 result is sent on the calling thread; the blocking
     * queries then run on a new thread. All in-app purchases are listed as type 1 records, but
     * subscriptions only while not yet acknowledged, as type 2.
     */
    @Override
    protected void startHistoryQuery() {
        PayLogger.info("queryUnconsumedRecords => start");

        if (!isAvailable()) {
            setQueryHistoryResult(-2, "pay sdk need init google pay connection", null);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                ArrayList<UnconsumedRecord> list = new ArrayList<>();
                collectUnconsumedRecords(BillingClient.SkuType.INAPP, 1, false, list);
                collectUnconsumedRecords(BillingClient.SkuType.SUBS, 2, true, list);

                // The history is handed to handler as message 3 under the key "historyList". When
                // no handler is set, the list is logged and lost.
                if (handler != null) {
                    Message message = new Message();
                    message.what = 3;
                    Bundle bundle = new Bundle();
                    // putParcelableArrayList only accepts Parcelable elements, so UnconsumedRecord
                    // must stay Parcelable; the receiver must read the same "historyList" key.
                    bundle.putParcelableArrayList("historyList", list);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    PayLogger.info("queryUnconsumedRecords => handler is null");
                }
            }
        }.start();
    }

    /**
     * Play's single callback for the purchase flows of this client. A missing purchaseRequest
     * means the update can't be matched to an order, so it is rejected with -100 before the
     * response code is looked at.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        String err = billingResult.getDebugMessage();
        int size = list == null ? 0 : list.size();
        PayLogger.info("onPurchasesUpdated => " + responseCode + ", " + err + ", purchases size= " + size);
        if (purchaseRequest == null) {
            PayLogger.error("onPurchasesUpdated => purchaseRequest is null");
            String message = String.format(Locale.ENGLISH, "purchaseRequest is null: %d, %s", responseCode, err);
            setPurchaseResult(-100, message);
            return;
        }
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (list != null) {
                // Each purchase is handled first and then passed, as its original JSON and
                // signature, to AttributionManager.
                for (Purchase purchase : list) {
                    PayLogger.info("onPurchasesUpdated => purchase : " + purchase.getOriginalJson());
                    handlePurchase(purchase);

                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    AttributionManager.INSTANCE.dispatchPurchase(originalJson, signature);
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancellation gets its own code, -6, so callers can tell it from a real failure.
            setPurchaseResult(-6, "user canceled purchase");
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already-owned is split by the requested product type: 2 gives -8 and 1 gives -7.
            if (purchaseRequest.getProductType() == 2) {
                setPurchaseResult(-8, "user had sub this product");
            } else if (purchaseRequest.getProductType() == 1) {
                setPurchaseResult(-7, "user had purchase this product");
            }
        } else {
            // Every other Play code ends with -9, the message holding Play's code and debug text.
            String message = String.format(Locale.ENGLISH, "user purchase failed: %d, %s", responseCode, err);
            setPurchaseResult(-9, message);
        }
    }

    /**
     * Runs the base release first, then ends the Play connection and drops the client only when it
     * is connected, so the next initBilling builds a fresh client. A client that is not ready is
     * kept and reused by initBilling.
     */
    @Override
    public void release() {
        super.release();
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Resumes an earlier purchase described by productInfo. The SKU is looked up again to fill
     * consumeRequest with amount, currency, period and the saved time stamp. Type 2 is
     * acknowledged with Play directly; other types are sent to the server through retryPayInServer
     * as a PaymentOrder.
     */
    @Override
    protected void prepareConsume() {
        BillingClient billingClient = getReadyBillingClient();
        if (billingClient == null) {
            notifyConsumeResult(-2, "pay sdk need init google pay connection");
            return;
        }

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        skuList.add(productInfo.getProductId());
        builder.setSkusList(skuList)
                .setType(productInfo.getProductType() == 1 ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null) {
                        for (SkuDetails skuDetails : list) {
                            if (skuDetails.getSku().equalsIgnoreCase(productInfo.getProductId())) {
                                // Uses original price micros, as doPurchase does for a fresh
                                // purchase, so a retry reports the same amount as the first
                                // attempt.
                                consumeRequest.setAmount(String.valueOf(skuDetails.getOriginalPriceAmountMicros()));
                                consumeRequest.setCurrency(skuDetails.getPriceCurrencyCode());
                                consumeRequest.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                consumeRequest.setTimeStamp(productInfo.getTimeStamp());
                                if (productInfo.getProductType() == 2) {
                                    acknowledgePurchase(billingClient, productInfo.getToken(), new Consumer<BillingResult>() {
                                        @Override
                                        public void accept(BillingResult result) {
                                            int responseCode = result.getResponseCode();
                                            String err = result.getDebugMessage();
                                            PayLogger.info("onAcknowledgePurchaseResponse => " + responseCode + "," + err);
                                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                                notifyConsumeResult(0, "success");
                                            } else {
                                                String message = String.format(Locale.ENGLISH, "acknowledge failed: %d, %s", responseCode, err);
                                                notifyConsumeResult(-12, message);
                                            }
                                        }
                                    });
                                } else {
                                    // Reuses the currency and amount just stored on
                                    // consumeRequest, so it must come after the setters above.
                                    PaymentOrder paymentOrder = new PaymentOrder(productInfo.getUid(),
                                            productInfo.getProductId(),
                                            packageName,
                                            productInfo.getToken(),
                                            consumeRequest.getCurrency(),
                                            consumeRequest.getAmount(), productInfo.getProductType());
                                    retryPayInServer(paymentOrder);
                                }
                            }
                        }
                    } else {
                        // A null list ends with -4; a non-OK Play answer ends with -1 carrying
                        // only Play's debug message, not its code.
                        notifyConsumeResult(-4, "can't find sku info");
                    }
                } else {
                    notifyConsumeResult(-1, billingResult.getDebugMessage());
                }
            }
        });
    }
}
