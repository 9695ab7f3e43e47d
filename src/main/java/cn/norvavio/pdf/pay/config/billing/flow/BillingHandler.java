/*
 * Drives a payment flow shared by billing implementations: it creates orders and confirms or
 * retries payments against a pay server, while subclasses supply the store-side steps through the
 * abstract hooks. Public entry points store their callbacks and request state in fields, then call
 * a hook such as startQuery, initBilling, prepareConsume or doPurchase. The notify and set helpers
 * later read those same fields to report results. Network work runs off the main thread and hands
 * results back through a main-looper Handler keyed by the MSG constants, so order-creation, retry
 * and history results reach their listeners on the UI thread. After release clears the Handler,
 * results that arrive later are dropped.
 */
package cn.norvavio.pdf.pay.config.billing.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.kspay.grs.GrsUrlFactory;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PaymentOrderInfo;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductDetail;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SkuGroup;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.UnconsumedRecord;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.ConfirmRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.ConfirmResponse;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.PaymentOrder;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.RetryRequest;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PayOrderRequest;
import cn.norvavio.pdf.pay.core.billing.adapter.PayCallbackAdapter;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingInitListener;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingListener;
import cn.norvavio.pdf.pay.callback.billing.core.callback.ConsumeCallback;
import cn.norvavio.pdf.pay.callback.billing.core.callback.HistoryListener;
import cn.norvavio.pdf.pay.callback.billing.core.callback.LaunchCallback;
import cn.norvavio.pdf.pay.callback.billing.core.callback.PaymentCallback;
import cn.norvavio.pdf.pay.core.http.PayHttpClient;
import cn.norvavio.pdf.pay.core.log.PayLogger;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.http.client.callback.JsonCallback;
import http.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BillingHandler extends BillingChecker {

    /**
     * Message codes for the main-thread handler; each one decides where the payload sits in the
     * Message and which method receives it.
     */
    protected static final int MSG_CREATE_ORDER = 1;
    protected static final int MSG_APPROVE_ORDER = 2;
    protected static final int MSG_QUERY_HISTORY = 3;
    protected static final int MSG_RETRY_PAY = 4;

    /**
     * Set by createOrder and told when an order starts and when its result arrives; release does
     * not clear it.
     */
    protected BillingListener listener;
    /**
     * Set by init together with billingInfo; notifyQueryResult reports to it.
     */
    protected PaymentCallback queryCallback;
    protected ConsumeCallback consumeCallback;
    protected LaunchCallback purchaseCallback;
    protected HistoryListener historyCallback;
    protected BillingInitListener resultCallback;

    protected PurchaseOrder purchaseRequest;
    protected PurchaseRecord productInfo;
    /**
     * Built by startConsume from the product being consumed and handed back with every consume
     * result.
     */
    protected PaymentOrderInfo consumeRequest;
    /**
     * Built by startPurchase from the request's order id, product id and type; setPurchaseResult
     * reports nothing while it is null.
     */
    protected PaymentOrderInfo purchaseResponse;

    /**
     * Product group passed to init; its resolved group name is reported alongside the items list.
     */
    protected SkuGroup billingInfo;
    /**
     * Reported as-is by notifyQueryResult; it starts empty, so a report made before anything is
     * added carries an empty list.
     */
    protected List<ProductDetail> items = new ArrayList<>();

    protected Activity activity;
    protected String packageName;
    /**
     * Bound to the main looper, so every method it dispatches to runs on the UI thread whichever
     * background thread posted the message; release sets it to null.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CREATE_ORDER) {
                OrderResponse result = (OrderResponse) msg.obj;
                onOrderCreated(result);
            } else if (msg.what == MSG_APPROVE_ORDER) {
                ConfirmResponse result = (ConfirmResponse) msg.obj;
                onConfirmResult(result);
            } else if (msg.what == MSG_QUERY_HISTORY) {
                // History arrives as a parcelable list in the message Bundle under the historyList
                // key rather than in obj, and is always reported with code 0 and message success.
                Bundle bd = msg.getData();
                List<UnconsumedRecord> detailList = bd.getParcelableArrayList("historyList");
                setQueryHistoryResult(0, "success", detailList);
            } else if (msg.what == MSG_RETRY_PAY) {
                RetryRequest result = (RetryRequest) msg.obj;
                onRetryResult(result);
            }

            // Returning false lets Handler go on to its own handleMessage, which does nothing in
            // the base Handler.
            return false;
        }
    });

    /**
     * Runs on the main thread and receives either the server response or the code -13 response
     * built in createOrder on failure.
     */
    private void onOrderCreated(OrderResponse response) {
        if (listener != null) {
            listener.onCreateOrderResult(response);
        }
    }

    /**
     * Receives a server confirmation result dispatched through MSG_APPROVE_ORDER.
     */
    protected abstract void onConfirmResult(ConfirmResponse result);

    /**
     * Receives the outcome posted by retryPayInServer; on failure that is code -13 with the
     * exception message and no token.
     */
    protected abstract void onRetryResult(RetryRequest result);

    /**
     * Posts the confirm request to url with headers signed over the exact JSON body, then always
     * hands callback a non-null ConfirmResponse carrying the request token. Unlike createOrder
     * this skips the Handler, so callback runs on whatever thread the HTTP callback uses.
     */
    protected void confirmPay(String url, final ConfirmRequest request,
            final Consumer<ConfirmResponse> callback) {

        // The body is serialized once so the string that is signed and the string that is sent are
        // the same text.
        final String json = request.toString();

        String ptCode = cn.norvavio.pdf.pay.callback.PayConfig.getInstance().getPtCode();
        String signKeyB = cn.norvavio.pdf.pay.callback.PayConfig.getInstance().getSignKeyB();
        // The signature depends on the body plus the partner code and key B from the callback-side
        // PayConfig.
        Map<String, String> signedHeaders = CloudHeaders.buildSignedHeaders(json, ptCode, signKeyB);

        HttpRequestBuilder.newRequest()
                .url(url).body(json).headers(signedHeaders).build()
                .execute(new JsonCallback<ConfirmResponse>(new PayCallbackAdapter()) {
                    @Override
                    public void onResponseError(RequestCall call, int responseCode) {
                        // An HTTP error status becomes an exception whose message is errorCode:
                        // followed by the status, e.g. errorCode:500.
                        deliver(new Pair<ConfirmResponse, Exception>(null,
                                new Exception("errorCode:" + responseCode)));
                    }

                    @Override
                    public void onFailure(RequestCall call, Exception exception) {
                        // The superclass failure handling still runs before the result is
                        // delivered.
                        super.onFailure(call, exception);
                        deliver(new Pair<ConfirmResponse, Exception>(null, exception));
                    }

                    @Override
                    public void onSuccess(ConfirmResponse response) {
                        deliver(new Pair<>(response, null));
                    }

                    private void deliver(Pair<ConfirmResponse, Exception> result) {
                        ConfirmResponse response = result.first;
                        Exception e = result.second;
                        PayLogger.debug("confirmPayInServer => response : " + response + ", e : " + e);

                        // Both failure paths arrive with a null response and a non-null exception,
                        // so e.getMessage() is reachable; the substitute response carries code -13
                        // and that message.
                        if (null == response) {
                            response = new ConfirmResponse(-13, e.getMessage(), "");
                            response.setCode(-13);
                            response.setMsg(e.getMessage());
                        }
                        // The token is copied from the request in both outcomes so the caller can
                        // match the result to its purchase.
                        response.setToken(request.getToken());
                        callback.accept(response);
                    }
                });
    }

    /**
     * Reports the start synchronously on the caller's thread, then signs and sends the order on
     * BackgroundExecutor; the result reaches listener.onCreateOrderResult on the main thread via
     * MSG_CREATE_ORDER. A second call replaces the stored listener, so a result still pending goes
     * to the newest one.
     */
    public void createOrder(PayOrderRequest payOrderRequest, BillingListener listener) {
        this.listener = listener;
        if (null != listener) {
            listener.onCreateOrderStart();
        }
        // The body and signing values are read before the task starts, so later PayConfig changes
        // do not alter this request.
        final String json = payOrderRequest.toString();
        String ptCode = cn.norvavio.pdf.pay.callback.PayConfig.getInstance().getPtCode();
        String signKeyB = cn.norvavio.pdf.pay.callback.PayConfig.getInstance().getSignKeyB();

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> signedHeaders = CloudHeaders.buildSignedHeaders(json, ptCode,
                        signKeyB);
                String createOrderUrl;
                // With GRS enabled the URL comes wholly from GrsUrlFactory; otherwise the create
                // path is appended to getServerBase, which subclasses may override.
                if (BaseBuildConfig.useGrs) {
                    createOrderUrl = GrsUrlFactory.buildUrl();
                } else {
                    createOrderUrl = getServerBase() + "/kpaycenter/api/order/create_snew";
                }
                HttpRequestBuilder.newRequest()
                        .url(createOrderUrl).body(json).headers(signedHeaders).build()
                        .execute(new JsonCallback<OrderResponse>(new PayCallbackAdapter()) {
                            @Override
                            public void onResponseError(RequestCall call, int responseCode) {
                                deliver(new Pair<OrderResponse, Exception>(null,
                                        new Exception("errorCode:" + responseCode)));
                            }

                            @Override
                            public void onFailure(RequestCall call, Exception exception) {
                                super.onFailure(call, exception);
                                deliver(new Pair<OrderResponse, Exception>(null, exception));
                            }

                            @Override
                            public void onSuccess(OrderResponse response) {
                                deliver(new Pair<>(response, null));
                            }

                            private void deliver(Pair<OrderResponse, Exception> result) {
                                OrderResponse response = result.first;
                                Exception e = result.second;
                                PayLogger.debug("createOrder => response : " + response + ", e : " + e);
                                // The field is read into a local once, so a release between the
                                // null check and sendMessage cannot null it mid-use.
                                Handler handler = BillingHandler.this.handler;
                                if (null == handler) {
                                    PayLogger.info("createOrder => mHandler is null");
                                    return;
                                }

                                // Failure becomes an OrderResponse with code -13 and the exception
                                // message, so the listener always receives a non-null response.
                                if (null == response) {
                                    response = new OrderResponse();
                                    response.setCode(-13);
                                    response.setMessage(e.getMessage());
                                }
                                Message msg = new Message();
                                msg.what = MSG_CREATE_ORDER;
                                msg.obj = response;
                                handler.sendMessage(msg);
                            }
                        });
            }
        });
    }

    /**
     * Base for the create-order URL when GRS is off; subclasses may override it.
     */
    protected String getServerBase() {
        return "https://pay-api.example/kpaycenter";
    }

    /**
     * Picks the retry host from the provider PayConfig environment, not the callback-side
     * PayConfig. The environment must already be set, since equals is called on it. Only the exact
     * string debug selects the test host.
     */
    protected String getBaseUrl() {
        return cn.norvavio.pdf.pay.core.billing.channel.provider.PayConfig.getInstance().getEnvironment().equals("debug")
                ? "https://billing-test.example"
                : "https://billing.example";
    }

    public abstract void queryProductDetails(
            final Consumer<List<OrderRecord>> callback);

    /**
     * Stores the product group and query callback before startQuery, so the subclass query and
     * notifyQueryResult can read them.
     */
    public void init(SkuGroup billingInfo, PaymentCallback callback) {
        this.billingInfo = billingInfo;
        this.queryCallback = callback;
        startQuery();
    }

    protected abstract void startQuery();

    /**
     * Caches the package name and init listener before initBilling; notifyPayResult later reports
     * to that listener.
     */
    public void attach(Context context, BillingInitListener listener) {
        this.resultCallback = listener;
        this.packageName = context.getPackageName();
        initBilling(context);
    }

    protected abstract void initBilling(Context context);

    /**
     * Setting the listener starts a history query at once.
     */
    public void setHistoryCallback(HistoryListener historyCallback) {
        this.historyCallback = historyCallback;
        startHistoryQuery();
    }

    protected abstract void startHistoryQuery();

    /**
     * Drops queued handler messages and nulls the handler so network results that arrive later are
     * discarded; listener, queryCallback and the request fields are left as they are.
     */
    public void release() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        activity = null;
        resultCallback = null;
        consumeCallback = null;
        historyCallback = null;
        purchaseCallback = null;
    }

    /**
     * Runs on a new plain Thread and posts the payment order JSON synchronously; while the handler
     * exists, one MSG_RETRY_PAY result is always posted, success or failure.
     */
    protected void retryPayInServer(final PaymentOrder paymentOrder) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = paymentOrder.toString();
                    String url;
                    int productType = paymentOrder.getProductType();
                    // Product type 1 goes to the charge retry path; any other value uses the
                    // subscription retry path.
                    if (productType == 1) {
                        url = getBaseUrl()
                                + "/android_google/api/google/custom_charge_retry";
                    } else {
                        url = getBaseUrl()
                                + "/android_google/api/google/custom_subscription_retry";
                    }
                    String response = PayHttpClient.post(url, json);
                    // Any exception from the post or from parsing lands in the catch below and is
                    // reported like a network failure.
                    RetryRequest result = RetryRequest.fromJson(response);
                    // The order's token is attached so onRetryResult can tell which purchase the
                    // result belongs to.
                    result.setToken(paymentOrder.getToken());
                    if (null != handler) {
                        Message msg = new Message();
                        msg.what = MSG_RETRY_PAY;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PayLogger.debug("retryPayInServer => " + e.getMessage());

                    if (null != handler) {
                        // The failure result has code -13 and the exception message but no token.
                        RetryRequest result = new RetryRequest(-13, e.getMessage(), "");
                        Message msg = new Message();
                        msg.what = MSG_RETRY_PAY;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else {
                        PayLogger.info("retryPayInServer => mHandler is null");
                    }
                }
            }
        }.start();
    }

    /**
     * productInfo must be non-null; its id and type seed consumeRequest, which notifyConsumeResult
     * later returns to callback with the code.
     */
    public void startConsume(PurchaseRecord productInfo, ConsumeCallback callback) {
        this.productInfo = productInfo;
        this.consumeCallback = callback;
        this.consumeRequest = new PaymentOrderInfo();
        consumeRequest.setProductId(productInfo.getProductId());
        consumeRequest.setProductType(productInfo.getProductType());
        prepareConsume();
    }

    protected abstract void prepareConsume();

    /**
     * Reports to the listener given to attach.
     */
    protected void notifyPayResult(int code, String message) {
        if (resultCallback != null) {
            resultCallback.onInitResult(code, message);
        }
    }

    /**
     * Before startPurchase has created purchaseResponse, results are only logged and never reach
     * purchaseCallback.
     */
    protected void setPurchaseResult(final int code, final String message) {
        if (null == purchaseResponse) {
            PayLogger.info(String.format(Locale.getDefault(),
                    "setPurchaseResult, code : %d, msg : %s, mPurchaseResponse: %s",
                    code, message, purchaseResponse));
            return;
        }
        PayLogger.info(String.format(Locale.getDefault(),
                "setPurchaseResult, code : %d, msg : %s, mPurchaseResponse: %s",
                code, message, purchaseResponse.toString()));

        if (purchaseCallback != null) {
            purchaseCallback.onPurchaseResult(code, message, purchaseResponse);
        }
    }

    /**
     * A null list is logged as size 0 and passed on unchanged, null included.
     */
    protected void setQueryHistoryResult(int errorCode, String message, List<UnconsumedRecord> detailList) {
        PayLogger.info(String.format(Locale.getDefault(),
                "setQueryHistoryResult, code : %d, msg : %s, record size: %d",
                errorCode, message, (null != detailList ? detailList.size() : 0)));
        if (historyCallback != null) {
            historyCallback.onHistoryResult(errorCode, message, detailList);
        }
    }

    protected void notifyConsumeResult(int code, String message) {
        if (consumeCallback != null) {
            consumeCallback.onConsumeResult(code, message, consumeRequest);
        }
    }

    /**
     * billingInfo is dereferenced here, so init must have been given a non-null group before
     * results are reported.
     */
    protected void notifyQueryResult(int code, String message) {
        if (queryCallback != null) {
            String groupName = billingInfo.resolveGroupName();
            queryCallback.onQueryResult(code, message, groupName, items);
        }
    }

    /**
     * Stores the activity and callback, seeds purchaseResponse with the order id, product id and
     * type from the request, then hands both to doPurchase.
     */
    public void startPurchase(Activity activity, PurchaseOrder purchaseRequest, LaunchCallback
            launchCallback) {
        this.activity = activity;
        this.purchaseRequest = purchaseRequest;
        this.purchaseCallback = launchCallback;
        this.purchaseResponse = new PaymentOrderInfo();
        purchaseResponse.setOrderId(purchaseRequest.getOrderId());
        purchaseResponse.setProductId(purchaseRequest.getProductId());
        purchaseResponse.setProductType(purchaseRequest.getProductType());
        doPurchase(purchaseRequest, purchaseResponse);
    }

    protected abstract void doPurchase(PurchaseOrder payOrderRequest, PaymentOrderInfo purchaseOrder);
}
