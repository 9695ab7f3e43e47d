/*
 * Drives a paywall's purchase flow from loading prices to confirming membership, for subclasses
 * that render the products. The flow has three stages: queryProducts registers this object with
 * the billing manager and loads products, retrying once on failure. The purchase callbacks log
 * each stage through SubscribeTracker. After a reported payment, checkMemberDelayed polls the
 * member-date service until onSuccess(long) or onError2 settles the result. LiveData fields are
 * created in init, so init must run before any other call. Callbacks are moved to the main thread
 * before they touch that state.
 */
package cn.norvavio.pdf.pay.base;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Supplier;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.UtilsKt;
import cn.norvavio.pdf.pay.PayManager;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.callback.PayBaseListener;
import cn.norvavio.pdf.pay.callback.PayResultCallback;
import cn.norvavio.pdf.pay.callback.PayStateListener;
import cn.norvavio.pdf.pay.callback.PermissionDialog;
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingListener;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse;
import cn.norvavio.pdf.pay.model.SkuDetail;
import cn.norvavio.pdf.pay.model.StyleConfig;
import cn.norvavio.pdf.pay.google.billing.info.PayItem;
import cn.norvavio.pdf.pay.dialog.GooglePlayPermissionDialog;
import cn.norvavio.pdf.pay.dialog.MemberPayDialog;
import cn.norvavio.pdf.pay.order.PayInfo;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.listener.DocumentNameListener;
import cn.norvavio.pdf.pay.view.editor.subscription.SubscribeTracker;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.user.subscription.MySubscriptionActivity;

import java.util.List;
import java.util.Locale;

/**
 * 文件描述：处理支付时的流程
 */
public abstract class BasePayViewModel extends AndroidViewModel
        implements PayStateListener, MemberPayDialog.ConfirmListener,
        cn.norvavio.pdf.pay.utils.PayManager.MemberDateCallback, PayResultCallback, BillingListener {

    /**
     * Delay in milliseconds before a member check is retried or started after payment; static, so
     * one value serves every instance.
     */
    protected static long retryDelay = 3 * 1000;
    /**
     * 触发支付之后的加载进度
     */
    public MutableLiveData<Boolean> loading;
    public MutableLiveData<Boolean> pending;

    public MutableLiveData<Boolean> memberActive;
    /**
     * 各个支付状态Tip信息
     */
    protected MutableLiveData<PayInfo> tipMessage;

    public ObservableField<String> titleText = new ObservableField<>();
    public ObservableField<String> subtitleText = new ObservableField<>();
    public ObservableField<String> priceText = new ObservableField<>();
    public ObservableField<String> originalPriceText = new ObservableField<>();
    public ObservableField<String> discountText = new ObservableField<>();
    public ObservableField<String> buttonText = new ObservableField<>();
    public ObservableField<String> tipText = new ObservableField<>();
    public ObservableField<String> footerText = new ObservableField<>();
    public ObservableField<String> noteText = new ObservableField<>();
    public ObservableField<String> hintText = new ObservableField<>();
    public ObservableField<PayItem> firstItem = new ObservableField<>();
    public ObservableField<PayItem> secondItem = new ObservableField<>();
    public ObservableField<PayItem> thirdItem = new ObservableField<>();
    public ObservableField<Long> memberExpireTime = new ObservableField<>();
    public ObservableField<Long> serverTime = new ObservableField<>();
    public ObservableField<String> firstLabel = new ObservableField<>();
    public ObservableField<String> secondLabel = new ObservableField<>();
    public ObservableField<String> thirdLabel = new ObservableField<>();
    public ObservableField<String> fourthLabel = new ObservableField<>();

    /**
     * Wall-clock time of the last reported payment; onSuccess(long) uses it to keep polling for 10
     * seconds after payment before giving up.
     */
    public long lastPaySuccessTime = 0L;
    /**
     * Dialog supplied by the screen; handleProducts dismisses it once and clears the reference.
     */
    private PermissionDialog permissionDialog;

    private final PayManager payManager = Billing.INSTANCE.getBillingManager();
    protected PayBaseListener listener;
    private PayItem selectedItem;
    public ObservableField<Boolean> bannerVisible = new ObservableField<>(false);
    /**
     * Becomes true in handleProducts and is never reset here, so once products arrive retryCheck
     * refuses all further retries.
     */
    private boolean productsLoaded = false;
    /**
     * Counted product retries allowed: with 1, a second counted failure makes retryCheck return
     * false.
     */
    private int retryLimit = 1;
    private int retryCount = 0;
    /**
     * Uncounted retries have no limit; this value only appears in the tracked retry label.
     */
    private int noCountRetryCount = 0;
    /**
     * A failed member check is retried twice, so the third onError2 ends the flow.
     */
    private final int maxMemberCheckRetries = 2;
    private int checkRetryCount = 0;
    protected String orderId;
    protected String pageSource;

    /**
     * wps 事件统计源
     */
    protected String eventSource;
    /**
     * wps 事件统计页面
     */
    protected String eventPage;

    /**
     * Receives a non-empty product list, after loading has been turned off.
     */
    protected abstract void onProductsReady(List<SkuDetail> products);

    private void onCheckStart() {

    }

    /**
     * Runs on the main thread after a confirmed membership; stops the progress indicator and
     * publishes the member state.
     */
    private void onCheckSuccess() {
        PermissionManager.getInstance().trackPurchase(eventPage, "GP", "successful", eventSource);
        // if success and loading then dismiss it
        loading.setValue(false);
        memberActive.setValue(true);
    }

    /**
     * Called when membership could not be confirmed, by an error or an expired date, after loading
     * is turned off.
     */
    protected abstract void onMemberUnavailable();

    /**
     * Returns true only when a new query was started. For example, retryCount 0 and limit 1 gives
     * a first counted retry that bumps the count to 1 and queries again; a second counted retry
     * returns false.
     */
    private boolean retryCheck(boolean shouldCount) {
        if (productsLoaded) return false;
        if (shouldCount) {
            if (retryCount >= retryLimit) return false;
            retryCount++;
        } else {
            noCountRetryCount++;
        }

        // The retry label has the form "counted:uncounted", e.g. "1:0".
        SubscribeTracker.builder()
                .event("retry")
                .source(pageSource)
                .payParams(getPayParams())
                .retry(retryCount + ":" + noCountRetryCount)
                .send();

        queryProducts();
        return true;
    }

    /**
     * Shared by the cached path in queryProducts and the asynchronous onSuccess path.
     */
    private void handleProducts(List<SkuDetail> products) {
        productsLoaded = true;
        loading.setValue(false);
        onProductsReady(products);
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /**
     * Formats a string resource with the default locale's conventions.
     */
    protected String getFormattedString(int resId, Object... args) {
        return String.format(ResourceUtils.getString(resId), args);
    }

    public PayItem createProduct(String title, int price, int discountPrice, String id) {
        return new PayItem(title, price, discountPrice, id, "", 2);
    }

    @Override
    public void onSuccess(int responseCode, String debugMessage, String purchaseToken, List<SkuDetail> skuDetailList) {
        // An empty or null list counts as a failure and uses up a counted retry.
        if (skuDetailList != null && skuDetailList.size() > 0) {
            SubscribeTracker.builder()
                    .event("request_price")
                    .action("result")
                    .result(true)
                    .source(pageSource)
                    .payParams(payParams)
                    .withCommonParams()
                    .send();
            handleProducts(skuDetailList);
        } else {
            retryCheck(true);
        }
    }

    public String getProductId() {
        return selectedItem != null ? selectedItem.itemId : null;
    }

    public String getProductName() {
        return selectedItem != null ? selectedItem.itemName : null;
    }

    public StyleConfig getPayParams() {
        return payParams;
    }

    public void showPermissionTip() {
        tipMessage.setValue(new PayInfo("", getApplication().getString(R.string.pdf_pay_member_permission_annual), getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    /**
     * Shows loading and registers this object for state, purchase and billing callbacks. If the
     * manager already holds products for payParams, they are handled right away; otherwise loading
     * stays on until onSuccess or onError reports.
     */
    public void queryProducts() {
        SubscribeTracker.builder()
                .event("request_price")
                .action("request")
                .source(pageSource)
                .payParams(payParams)
                .withCommonParams()
                .send();
        loading.setValue(true);
        onCheckStart();
        // Each registration here is removed in onDestroy, so the owner must call onDestroy to
        // detach.
        payManager.addPayStateListener(this);
        payManager.addPurchaseListener(this);
        payManager.addBillingCallback(this);
        List<SkuDetail> products = payManager.getProducts(payParams);
        if (products != null && products.size() > 0) {
            SubscribeTracker.builder()
                    .event("request_price")
                    .action("result")
                    .result(true)
                    .source(pageSource)
                    .payParams(payParams)
                    .withCommonParams()
                    .send();
            handleProducts(products);
        }
    }

    public BasePayViewModel(
            @NonNull Application application
    ) {
        super(application);
    }

    /**
     * The LiveData fields are null until this runs. The argument becomes eventSource only;
     * pageSource is set separately through setPageSource.
     */
    public void init(String pageSource) {
        loading = new MutableLiveData<>();
        pending = new MutableLiveData<>();
        tipMessage = new MutableLiveData<>();
        memberActive = new MutableLiveData<>();
        this.eventSource = pageSource;
    }

    /**
     * Returns whether products have been delivered, the same flag that blocks retries.
     */
    public boolean isPaymentInProgress() {
        return productsLoaded;
    }

    @Override
    public void onError2(String s) {
        // The permit answer arrives on a network thread; the state below lives on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.getInstance().post(() -> onError2(s));
            return;
        }
        // checkRetryCount is reset to 0 in onLoading, so each payment gets two fresh retries
        // spaced by retryDelay.
        if (checkRetryCount < maxMemberCheckRetries) {
            checkRetryCount++;
            logDebug(()->"check member error and retry: " + s);
            checkMemberDelayed(retryDelay);
            return;
        }
        logDebug(()->"check member error: " + s);
        loading.setValue(false);
        ToastUtils.show(getApplication(), getApplication().getString(R.string.public_upload_no_net));
        // Runs before onMemberUnavailable, so the subclass sees the updated validity.
        MySubscriptionActivity.setUserValidity(1);
        onMemberUnavailable();
        SubscribeTracker.builder()
                .event("confirm_order")
                .action("result")
                .result(false)
                .detail(s)
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();
    }

    /**
     * Takes a Supplier so the message string is only built in non-release builds.
     */
    protected void logDebug(Supplier<String> getMessage) {
        if(!BaseBuildConfig.IS_RELEASE && getMessage != null) {
            LogUtils.debug("BasePayViewModel", getMessage.get());
        }
    }

    /**
     * Remembers the item so later tracking events can report its id and name; a null item starts
     * nothing.
     */
    public void startPurchase(Activity activity, String source, PayItem item) {
        if (item != null) {
            this.selectedItem = item;
            payManager.launchPurchase(activity, source, item);
        }
    }

    public void showNoNetwork() {
        ToastUtils.show(AppContext.getContext(), R.string.public_upload_no_net);
    }

    /**
     * With a positive delay it reposts itself with delay 0 on the main handler. Zero or negative
     * runs the query at once, and the result comes back through onSuccess(long) or onError2.
     */
    public void checkMemberDelayed(long delay) {
        if (delay > 0) {
            MainHandler mainHandler = MainHandler.getInstance();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkMemberDelayed(0);
                }
            }, delay);
            return;
        }
        // The UI member type is read at query time and is both logged and passed to the
        // member-date query.
        String uiMemberType = ShareConfig.getInstance().getUiMemberType();
        SubscribeTracker.builder()
                .event("confirm_order")
                .action("request")
                .extra("ui:" + uiMemberType)
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();
        cn.norvavio.pdf.pay.utils.PayManager.queryMemberDate(uiMemberType, this);
    }

    public boolean retryWithoutCount() {
        return retryCheck(false);
    }


    public void setListener(PayBaseListener listener) {
        this.listener = listener;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * The scene a payment is made in: the page's origin.
     */
    public String getPayScene() {
        return pageSource;
    }

    /**
     * time is compared with the current clock. A date in the future confirms membership. Otherwise
     * the check gives up once 10 seconds have passed since the last payment, and keeps retrying
     * within that window.
     */
    @Override
    public void onSuccess(long time) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.getInstance().post(() -> onSuccess(time));
            return;
        }
        long now = System.currentTimeMillis();
        boolean valid = false;
        if (time > now) {
            valid = true;
            logDebug(()->"check member success");
            // Posted rather than called, so the confirm_order result below is sent before the
            // success handling runs.
            MainHandler.getInstance().post(() -> {
                onCheckSuccess();
            });
        } else if ((time != 0 && time >= now) || now - lastPaySuccessTime >= 10000) {
            logDebug(()->{
                String formattedTime = UtilsKt.formatTime(time, "yyyy-MM-dd HH:mm:ss");
                String formattedCurrent = UtilsKt.formatTime(now, "yyyy-MM-dd HH:mm:ss");
                return String.format(Locale.ENGLISH, "check member response ok but time invalid: %s - %s", formattedTime, formattedCurrent);
            });
            loading.setValue(false);
            MySubscriptionActivity.setUserValidity(1);
            onMemberUnavailable();
        } else {
            logDebug(()->"check member retry:");
            checkMemberDelayed(retryDelay);
        }
        // Only failed checks attach "now:wpsExpire:commonExpire" to the tracked result, for
        // comparing the clock with the stored expiry times.
        String memberInfo = null;
        if (!valid) {
            long commonExpire = ShareConfig.getInstance().getCommonExpireTime();
            long wpsExpire = ShareConfig.getInstance().getWpsExpireTime();
            memberInfo = String.format(Locale.ENGLISH, "%d:%d:%d", now, wpsExpire, commonExpire);
        }
        SubscribeTracker.builder()
                .event("confirm_order")
                .action("result")
                .result(valid)
                .detail(memberInfo)
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();
    }

    public void setPermissionDialog(PermissionDialog permissionDialog) {
        this.permissionDialog = permissionDialog;
    }

    /**
     * Product query parameters, passed to getProducts and attached to every tracking event.
     */
    private StyleConfig payParams;

    public void setPayParams(StyleConfig payParams) {
        this.payParams = payParams;
    }

    /**
     * Not cancelable, so the user must close it through the dialog's own confirm button, which
     * calls onConfirm on this object.
     */
    public void showMemberDialog(Activity activity) {
        MemberPayDialog memberPayDialog = new MemberPayDialog(activity);
        memberPayDialog.setCancelable(false);
        memberPayDialog.setListener(this);
        memberPayDialog.show();
    }

    /**
     * A payment has started; the indicator is turned off by onCancel, onPayError, or the end of
     * the member check.
     */
    @Override
    public void onStart() {
        loading.setValue(true);
    }

    @Override
    public void onFinish() {
        SubscribeTracker.builder()
                .event("pay_state")
                .action("request")
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();
    }

    @Override
    public void onCancel() {
        loading.setValue(false);
    }

    @Override
    public void onPayError(int errorCode, String errorMsg) {
        loading.setValue(false);
        SubscribeTracker.builder()
                .event("pay_state")
                .action("result")
                .result(false)
                .detail("code:" + errorCode + "," + errorMsg)
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();
    }

    @Override
    public void onCreateOrderStart() {
        SubscribeTracker.builder()
                .event("create_order")
                .action("request")
                .source(pageSource)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();
    }

    /**
     * Detaches from the billing manager and drops the page listener; queued main-thread posts are
     * not cancelled here.
     */
    public void onDestroy() {
        payManager.removePayStateListener(this);
        payManager.removePurchaseListener(this);
        payManager.removeBillingCallback(this);
        listener = null;
    }

    /**
     * Logs the failure as "code:N,message", then tries a counted retry. Only when that is refused
     * is loading turned off and the no-network toast shown.
     */
    @Override
    public void onError(int responseCode, String debugMessage) {
        String errorMessage = String.format(Locale.ENGLISH, "code:%d,%s", responseCode, debugMessage);
        SubscribeTracker.builder()
                .event("request_price")
                .action("result")
                .result(false)
                .source(pageSource)
                .payParams(payParams)
                .withCommonParams()
                .detail(errorMessage)
                .send();

        boolean success = retryCheck(true);
        if (!success) {
            loading.setValue(false);
            showNoNetwork();
        }
    }

    /**
     * orderId is cleared first, so a null response leaves no order id from an earlier attempt.
     */
    @Override
    public void onCreateOrderResult(OrderResponse data) {
        orderId = null;
        if (data != null) {
            orderId = data.getOrderId();
        }

        boolean success = false;
        String response;

        if (data != null) {
            int code = data.getCode();
            response = String.format(Locale.ENGLISH, "code:%d,%s", code, data.getMessage());
            // Only code 0 counts as a successful order; the message is logged in either case.
            success = code == 0;
        } else {
            response = "response is null";
        }

        SubscribeTracker.builder()
                .event("create_order")
                .action("result")
                .result(success)
                .detail(response)
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();

        // The click is tracked only when the server returned an order id, even if its code was not
        // 0.
        if (orderId != null) {
            SubscribeTracker.trackClick("pay_page", pageSource, orderId, getProductName(), getProductId(), getPayParams());
        }
    }

    /**
     * Payment reported done: log it, record the time for the 10-second window in onSuccess(long),
     * reset the check retry budget, and start the first member check after retryDelay.
     */
    @Override
    public void onLoading() {
        SubscribeTracker.builder()
                .event("pay_state")
                .action("result")
                .result(true)
                .source(pageSource)
                .orderId(orderId)
                .productName(getProductName())
                .productId(getProductId())
                .payParams(getPayParams())
                .withCommonParams()
                .send();

        lastPaySuccessTime = System.currentTimeMillis();
        checkRetryCount = 0;
        checkMemberDelayed(retryDelay);
    }

    /**
     * When billing is ready, products are queried and success is not run. Otherwise a permission
     * dialog is shown and success runs when it is dismissed.
     */
    public void requireMember(Activity activity, Runnable success) {
        if (payManager.isBillingReady()) {
            queryProducts();
        } else {
            GooglePlayPermissionDialog dialog = new GooglePlayPermissionDialog(activity);
            dialog.show();
            dialog.setListener(new DocumentNameListener.Adapter() {
                @Override
                public void onDismiss() {
                    if (success != null) success.run();
                }
            });
        }
    }
}
