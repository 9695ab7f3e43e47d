// Stands in for Google Play Billing (com.android.billingclient:billing 3.x): the client of the
// store stand-in (StandInPlayStore). It connects, lists the catalogue, shows no purchase screen:
// a billing flow ends USER_CANCELED unless a test asked the store for a purchase. Answers are
// delivered on the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;

public abstract class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("a context, a purchases listener and pending purchases are required");
            }
            return new StoreClient(context, listener);
        }
    }

    private static final class StoreClient extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Context context;
        private final PurchasesUpdatedListener listener;
        private volatile boolean connected;

        StoreClient(Context context, PurchasesUpdatedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        private static BillingResult result(int code, String message) {
            return new BillingResult(code, message);
        }

        private BillingResult disconnected() {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected");
        }

        @Override
        public boolean isReady() {
            return connected;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            connected = true;
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
            if (!connected) {
                main.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
                return;
            }
            if (params.type == null) {
                main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.DEVELOPER_ERROR, "SKU type is not set"), null));
                return;
            }
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""),
                    StandInPlayStore.query(params.skus, params.type)));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!connected) {
                return disconnected();
            }
            if (params.skuDetails == null) {
                return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details are not set");
            }
            Purchase purchase = StandInPlayStore.purchaseScreen(context.getPackageName(), params);
            main.post(() -> {
                if (purchase != null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "the user left the purchase screen"), null);
                }
            });
            return result(BillingResponseCode.OK, "");
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!connected) {
                return new Purchase.PurchasesResult(disconnected(), null);
            }
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), StandInPlayStore.owned(skuType));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
            BillingResult result = !connected ? disconnected()
                    : StandInPlayStore.consume(params.purchaseToken) ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
            main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            BillingResult result = !connected ? disconnected()
                    : StandInPlayStore.acknowledge(params.purchaseToken) ? result(BillingResponseCode.OK, "")
                    : result(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token");
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
        }
    }
}
