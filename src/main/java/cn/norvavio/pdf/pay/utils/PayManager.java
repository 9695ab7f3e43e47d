/*
 * Static entry points for payment-related requests and the local state they update. Membership
 * queries read a signed permit list, keep the last entry with service id 8, write its expiry and
 * server time into ShareConfig, fire MemberStateNotifier and update the member-shown flag. Font
 * purchases are kept as a JSON list of product ids under the "_editor_font_key" preference,
 * cleared together with FontPackageCache. Free-permit calls run only for free-permit apps;
 * freeRecharge chains into queryFreePermit. Order, package and scene queries hand the caller's
 * JsonCallback straight to the request.
 */
package cn.norvavio.pdf.pay.utils;

import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.Pair;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.pay.api.FontApi;
import cn.norvavio.pdf.pay.api.PayApi;
import cn.norvavio.pdf.pay.callback.PayConfig;
import cn.norvavio.pdf.pay.model.OrderInfo;
import cn.norvavio.pdf.pay.model.PackageListResponse;
import cn.norvavio.pdf.pay.model.PermitInfo;
import cn.norvavio.pdf.pay.model.PurchaseResponse;
import cn.norvavio.pdf.pay.model.ServiceListResponse;
import cn.norvavio.pdf.pay.model.StyleConfig;
import cn.norvavio.pdf.pay.model.TimestampResponse;
import cn.norvavio.pdf.pay.model.VipStatus;
import cn.norvavio.pdf.pay.shopwindow.ShopWindowCache;
import cn.norvavio.pdf.pay.shopwindow.ShopWindowResponse;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.event.MemberStateNotifier;
import cn.norvavio.pdf.share.http.request.HttpRequestBuilder;
import cn.norvavio.pdf.share.http.client.builder.HeaderRequestBuilder;
import cn.norvavio.pdf.share.http.client.callback.JsonCallback;
import cn.norvavio.pdf.share.http.client.callback.convert.RequestCallback;
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders;
import cn.norvavio.pdf.share.util.PreferenceUtils;
import cn.norvavio.pdf.share.util.AppNameUtils;
import cn.norvavio.pdf.share.util.ContextUtil;
import cn.norvavio.pdf.share.util.JsonUtils;
import cn.norvavio.pdf.share.util.MainHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayManager {
    /**
     * Shared by all callers; postFontProduct notifies it with the product id when asked to.
     */
    private static PayStatusObservable statusObservable = new PayStatusObservable();
    private static SubscriptObservable subscriptObservable = new SubscriptObservable();

    /**
     * Exactly one method fires per request outcome: onPermit with stored data, onEmpty when there
     * is no permit or the server answers with an error code, onFailed on transport errors.
     */
    public interface FreePermitCallback {
        void onEmpty();

        void onPermit(VipStatus vipStatus);

        void onFailed();
    }

    @Deprecated
    public interface LegacyMemberCallback {
        void onSuccess(long expireTime);

        void onFailed();
    }

    public interface MemberDateCallback {
        void onError2(String message);

        void onSuccess(long expireTime);
    }

    /**
     * onPosted always receives 0 for time; success tells whether the server returned a purchase
     * record.
     */
    public interface PostMemberCallback {
        void onPosted(long time, boolean success);

        void onPostError(Call call, int code);
    }

    /**
     * Passes the raw callback through, so the caller decides how to parse the response.
     */
    public static void queryFreeProduct(String userId, JsonCallback callback) {
        HttpRequestBuilder.post().url("https://pay-service.example/v1/pay/queryHasBuyFreeProd").addParam("userid", userId).addParam("apppackage", AppContext.getPackageName2()).addParam("appversion", AppContext.getVersionName()).addHeader("client_id", PayConfig.getInstance().getAppId()).build().enqueue(callback);
    }

    /**
     * Records a font purchase for the user and, when hasNotify is set, tells statusObservable
     * observers about productId.
     */
    public static void postFontProduct(final String userId, final String productId, final boolean hasNotify, final PostMemberCallback callback) {
        String url = String.format(FontApi.getPostProductUrl(), userId, productId);
        HttpRequestBuilder.get().url(url).build().enqueue(new JsonCallback<PurchaseResponse>(new RequestCallback()) {
            @Override
            public void onResponseError(Call call, int code) {
                LogUtils.debug("PostMemberUtils", " call errorCode: " + code);
                if (callback != null) {
                    // Both error paths report through the main thread, with -1 standing for an
                    // exception rather than an HTTP code.
                    MainHandler.getInstance().post(() -> callback.onPostError(call, code));
                }
            }

            @Override
            public void onError(Call call, final Exception exception) {
                if (callback != null) {
                    MainHandler.getInstance().post(() -> callback.onPostError(call, -1));
                }
                exception.printStackTrace();
                LogUtils.debug("PostMemberUtils", exception.getMessage());
            }

            @Override
            public void onSuccess(PurchaseResponse response) {
                // A missing record means the server did not confirm the purchase, handled after
                // this block.
                PurchaseResponse.PurchaseRecord record = response.getData();
                if (record != null) {
                    String pref = PreferenceUtils.getString("_editor_font_key", "");
                    // Gson returns null for the empty default, which the next check turns into a
                    // fresh list.
                    List<String> memberIds = JsonUtils.getGson().fromJson(pref, new TypeToken<List<String>>() {
                    }.getType());
                    if (memberIds == null) {
                        memberIds = new ArrayList<>();
                        memberIds.add(record.getProductId());
                    }
                    // Keeps ids unique, so a repeated purchase of the same product leaves the list
                    // unchanged.
                    if (!memberIds.contains(record.getProductId())) {
                        memberIds.add(record.getProductId());
                    }
                    // Saved before the callback runs, so getPurchasedFontIds already sees the new
                    // id inside onPosted.
                    PreferenceUtils.putString("_editor_font_key", JsonUtils.getGson().toJson(memberIds));
                    if (callback != null) {
                        // Observers are notified only inside this posted runnable, so with a null
                        // callback no notification is sent even when hasNotify is true.
                        MainHandler.getInstance().post(() -> {
                            callback.onPosted(0L, true);
                            if (hasNotify) {
                                PayManager.statusObservable.notifyStatusChanged(productId);
                            }
                        });
                        return;
                    }
                    return;
                }
                if (callback != null) {
                    MainHandler.getInstance().post(() -> callback.onPosted(0L, false));
                }
            }
        });
    }

    /**
     * Asks the server to grant a free permit for this device; on success it stores the expiry and
     * then runs queryFreePermit with the same callback, so the caller's final answer comes from
     * that second request.
     */
    public static void freeRecharge(final FreePermitCallback callback) {
        // Non-free-permit apps return here without invoking the callback.
        if (!AppNameUtils.isFreePermitApp(AppContext.getContext2())) {
            return;
        }
        String deviceId = ContextUtil.getDeviceId(AppContext.getContext2());
        HttpRequestBuilder.post().url("https://pay-service.example/v1/pay/freeRecharge").addParam("deviceid", deviceId).addParam("apppackage", AppContext.getContext2().getPackageName()).addParam("appversion", getCompatibleVersion()).addHeader("client_id", PayConfig.getInstance().getAppId())
                .build().enqueue(new JsonCallback<TimestampResponse>(new RequestCallback()) {
                    @Override
                    public void onResponseError(Call call, int errorCode) {
                        FreePermitCallback freePermitCallback = callback;
                        if (freePermitCallback != null) {
                            freePermitCallback.onEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, final Exception exception) {
                        super.onError(call, exception);
                        FreePermitCallback freePermitCallback = callback;
                        if (freePermitCallback != null) {
                            freePermitCallback.onFailed();
                        }
                    }

                    @Override
                    public void onSuccess(TimestampResponse response) {
                        // A non-200 code or a non-positive data value, e.g. 0, means nothing was
                        // granted.
                        if (response.getCode() != 200 || response.data <= 0) {
                            FreePermitCallback freePermitCallback = callback;
                            if (freePermitCallback != null) {
                                freePermitCallback.onEmpty();
                                return;
                            }
                            return;
                        }
                        ShareConfig.getInstance().setFreePermitExpireTime(response.data);
                        PayManager.queryFreePermit(callback);
                    }
                });
    }

    /**
     * Same as postFontProduct without notifying observers.
     */
    public static void postFontProductSimple(String userId, String productId, PostMemberCallback callback) {
        postFontProduct(userId, productId, false, callback);
    }

    /**
     * True only when a non-empty id list is stored; null from getPurchasedFontIds counts as none.
     */
    public static boolean hasPurchasedFonts() {
        List<String> ids = getPurchasedFontIds();
        return ids != null && ids.size() > 0;
    }

    public static boolean isInTrialPeriod() {
        long endTime = ShareConfig.getInstance().getTrialEndTime();
        long now = System.currentTimeMillis();
        long startTime = ShareConfig.getInstance().getTrialStartTime();
        // Both bounds are exclusive: at exactly the start or end time this returns false.
        if (now > startTime && now < endTime) {
            return true;
        }
        return false;
    }

    /**
     * Blocks the calling thread while it fetches the permit list, then returns a pair of the
     * permit (or null) and the error (or null). Parsed data with an empty list yields (null,
     * null), so callers must check the first value rather than only the second.
     */
    public static androidx.core.util.Pair<PermitInfo, Throwable> checkMemberPermit(String userId) {
        if (AppNameUtils.isPdfApp(AppContext.getContext2())) {
            return new androidx.core.util.Pair<>(null, new Exception("app is pdf"));
        }
        // URL and signed headers come from the same builder used by queryMemberDate.
        Pair<String, HashMap<String, String>> rq = buildPermitRequest();
        String requestUrl = rq.first;
        HashMap<String, String> headers = rq.second;
        Throwable throwable = null;
        ServiceListResponse listResponse = null;
        try {
            String result = ((HeaderRequestBuilder) HttpRequestBuilder.get().url(requestUrl)).headers(headers).build().executeForString();
            if (!TextUtils.isEmpty(result)) {
                listResponse = new Gson().fromJson(result, ServiceListResponse.class);
            } else {
                throwable = new Exception("result is null");
            }
        } catch (Throwable e) {
            // Stack traces print only in non-release builds; the error is returned either way.
            if (!BaseBuildConfig.RELEASE) {
                e.printStackTrace();
            }
            throwable = e;
        }
        if (listResponse == null) {
            return new androidx.core.util.Pair<>(null, throwable);
        }
        List<ServiceListResponse.ServiceExpiry> serviceExpiryList = listResponse.getData();
        if (serviceExpiryList == null || serviceExpiryList.isEmpty()) {
            return new androidx.core.util.Pair<>(null, throwable);
        }
        // The last entry with service id 8 is used.
        ServiceListResponse.ServiceExpiry vipServiceExpiry = null;
        for (int index = 0; index < serviceExpiryList.size(); index++) {
            ServiceListResponse.ServiceExpiry info = serviceExpiryList.get(index);
            if (info.getServiceId().intValue() == 8) {
                vipServiceExpiry = info;
            }
        }
        PermitInfo permitInfo = null;
        if (vipServiceExpiry != null) {
            long vipDate = vipServiceExpiry.getExpireTime();
            long serverTime = listResponse.getServerTime();
            // Expiry and server time are stored before notifying, so listeners read the new
            // values.
            ShareConfig.getInstance().setMemberExpireTime(vipDate);
            ShareConfig.getInstance().setServerTime(serverTime);
            MemberStateNotifier.getInstance().notifyChanged();
            updateMemberState(vipDate);
            PermitInfo permitInfo2 = new PermitInfo();
            // Numbers become strings by concatenation, e.g. 8 becomes "8"; times go back to seconds.
            permitInfo2.setPermitTypeId(vipServiceExpiry.getServiceId() + "");
            // E.g. 90000 ms becomes "90".
            permitInfo2.setExpireTime(vipDate / 1000 + "");
            permitInfo2.setNowTime(serverTime / 1000 + "");
            permitInfo2.setUid(userId);
            permitInfo = permitInfo2;
        } else {
            // A list without any service id 8 entry is reported as an error with a null permit.
            throwable = new Exception("response is null");
        }
        return new androidx.core.util.Pair<>(permitInfo, throwable);
    }

    /**
     * Asynchronous form of checkMemberPermit: same request, same entry selection and same stored
     * state, but the result goes to MemberDateCallback instead of being returned.
     */
    public static void queryMemberDate(String userId, final MemberDateCallback callback) {
        // PDF apps return here without invoking the callback.
        if (AppNameUtils.isPdfApp(AppContext.getContext2())) {
            return;
        }
        Pair<String, HashMap<String, String>> rq = buildPermitRequest();
        String requestUrl = rq.first;
        HashMap<String, String> headers = rq.second;
        ((HeaderRequestBuilder) HttpRequestBuilder.get().url(requestUrl)).headers(headers).build().enqueue(new JsonCallback<ServiceListResponse>(new RequestCallback()) {
            @Override
            public void onResponseError(Call call, int errorCode) {
                MemberDateCallback memberDateCallback = callback;
                if (memberDateCallback != null) {
                    // The HTTP error code is passed as text, e.g. 404 becomes "errorCode:404".
                    memberDateCallback.onError2("errorCode:" + errorCode);
                }
            }

            @Override
            public void onError(Call call, final Exception exception) {
                super.onError(call, exception);
                MemberDateCallback memberDateCallback = callback;
                if (memberDateCallback != null) {
                    memberDateCallback.onError2(exception.getMessage());
                }
            }

            @Override
            public void onSuccess(ServiceListResponse response) {
                // Null response, empty list and no matching entry all report the same "response is
                // null" message.
                if (response == null) {
                    MemberDateCallback memberDateCallback = callback;
                    if (memberDateCallback != null) {
                        memberDateCallback.onError2("response is null");
                        return;
                    }
                    return;
                }
                List<ServiceListResponse.ServiceExpiry> serviceExpiryList = response.getData();
                if (serviceExpiryList == null || serviceExpiryList.isEmpty()) {
                    MemberDateCallback memberDateCallback2 = callback;
                    if (memberDateCallback2 != null) {
                        memberDateCallback2.onError2("response is null");
                        return;
                    }
                    return;
                }
                ServiceListResponse.ServiceExpiry vipServiceExpiry = null;
                // As in checkMemberPermit, the last entry with service id 8 wins.
                for (int index = 0; index < serviceExpiryList.size(); index++) {
                    ServiceListResponse.ServiceExpiry info = serviceExpiryList.get(index);
                    if (info.getServiceId().intValue() == 8) {
                        vipServiceExpiry = info;
                    }
                }
                if (vipServiceExpiry != null) {
                    long date = vipServiceExpiry.getExpireTime();
                    LogUtils.info("click", "memberDate:  " + date);
                    ShareConfig.getInstance().setMemberExpireTime(date);
                    ShareConfig.getInstance().setServerTime(response.getServerTime());
                    MemberStateNotifier.getInstance().notifyChanged();
                    PayManager.updateMemberState(date);
                    // onSuccess runs after ShareConfig, listeners and the member-shown flag are
                    // updated, and receives the raw expiry value.
                    if (callback != null) {
                        callback.onSuccess(date);
                    }
                    return;
                }
                MemberDateCallback memberDateCallback3 = callback;
                if (memberDateCallback3 != null) {
                    memberDateCallback3.onError2("response is null");
                }
            }
        });
    }

    @Deprecated
    public static void queryMemberDateLegacy(String userId, final LegacyMemberCallback callback) {
        queryMemberDate(userId, new MemberDateCallback() {
            @Override
            public void onError2(String error) {
                LegacyMemberCallback legacyMemberCallback = callback;
                if (legacyMemberCallback != null) {
                    legacyMemberCallback.onFailed();
                }
            }

            @Override
            public void onSuccess(long expireTime) {
                LegacyMemberCallback legacyMemberCallback = callback;
                if (legacyMemberCallback != null) {
                    legacyMemberCallback.onSuccess(expireTime);
                }
            }
        });
    }

    /**
     * Removes the stored font ids and cached packages; member apps also set member-shown back to
     * true.
     */
    public static void clearFontPurchases() {
        PreferenceUtils.putString("_editor_font_key", "");
        FontPackageCache.getInstance().clear();
        if (AppNameUtils.isMemberApp(AppContext.getContext2())) {
            TempSettings.setMemberShown(AppContext.getContext2(), true);
        }
    }

    /**
     * Only member apps are affected: member-shown becomes false while the expiry is in the future
     * and true once it has passed, including an expiry equal to now.
     */
    private static void updateMemberState(long expire) {
        if (!AppNameUtils.isMemberApp(AppContext.getContext2())) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (expire > nowTime) {
            TempSettings.setMemberShown(AppContext.getContext2(), false);
        } else {
            TempSettings.setMemberShown(AppContext.getContext2(), true);
        }
    }

    public static PayStatusObservable getStatusObservable() {
        return statusObservable;
    }

    public static void queryOrder(JsonCallback<OrderInfo.OrderListResponse> callback) {
        // Differs from queryOrderStatus only by the extra order_type header.
        HttpRequestBuilder.post().url("https://pay-service.example/v1/pay/queryOrder").addParam("userid", ShareConfig.getInstance().getUserId()).addParam("apppackage", AppContext.getPackageName2()).addParam("appversion", AppContext.getVersionName()).addHeader("client_id", PayConfig.getInstance().getAppId()).addHeader("order_type", "1").build().enqueue(callback);
    }

    /**
     * Returns null when the cache holds nothing.
     */
    public static PackageListResponse getFirstFontPackage() {
        List<PackageListResponse> list = FontPackageCache.getInstance().getAll();
        return list.isEmpty() ? null : list.get(0);
    }

    public static void queryPurchaseInfo(JsonCallback<PackageListResponse> callback) {
        HttpRequestBuilder.post().url(PayApi.getPackageListUrl()).addParam("userid", ShareConfig.getInstance().getUserId()).addParam("apppackage", AppContext.getPackageName2()).addParam("appversion", AppContext.getVersionName()).addHeader("client_id", PayConfig.getInstance().getAppId()).build().enqueue(callback);
    }

    public static void queryShopScene(JsonCallback callback) {
        // The scene header is sent as the number 1, not a string.
        HttpRequestBuilder.post().url(PayApi.getSceneListUrl()).addParam("userid", ShareConfig.getInstance().getUserId()).addParam("apppackage", AppContext.getPackageName2()).addParam("appversion", AppContext.getVersionName()).addHeader("client_id", PayConfig.getInstance().getAppId()).addHeader("application_scene", 1).build().enqueue(callback);
    }

    public static void queryOrderStatus(JsonCallback<OrderInfo.OrderListResponse> callback) {
        HttpRequestBuilder.post().url("https://pay-service.example/v1/pay/queryOrder").addParam("userid", ShareConfig.getInstance().getUserId()).addParam("apppackage", AppContext.getPackageName2()).addParam("appversion", AppContext.getVersionName()).addHeader("client_id", PayConfig.getInstance().getAppId()).build().enqueue(callback);
    }

    // Builds the permit check URL and its signed headers.
    private static Pair<String, HashMap<String, String>> buildPermitRequest() {
        // The session id and scene name go both into the signed payload and into the URL, so the
        // two must come from the same values.
        String sessionId = ShareConfig.getInstance().getSessionId();
        cn.norvavio.pdf.pay.commonPay.google.billing.model.PermitInfo permitInfo = new cn.norvavio.pdf.pay.commonPay.google.billing.model.PermitInfo();
        permitInfo.setWpsSid(sessionId);
        permitInfo.setPermitType(PayConfig.getInstance().getSceneName());
        String signKeyA = PayConfig.getInstance().getSignKeyA();
        String signKeyB = PayConfig.getInstance().getSignKeyB();
        // The signature covers the string form of the permit object, signed with both keys from
        // PayConfig.
        HashMap<String, String> headers = CloudHeaders.buildSignedHeaders(permitInfo.toString(), signKeyA, signKeyB);
        String requestUrl = String.format("%s/permits/check_snew?permitType=%s&wps_sid=%s", "https://permits.example", PayConfig.getInstance().getSceneName(), sessionId);
        return new Pair<>(requestUrl, headers);
    }

    /**
     * Reads the cached shop-window data on a background thread and reports on the main thread;
     * config is not used by this method.
     */
    public static void queryShopWindowData(final StyleConfig config, final JsonCallback callback) {
        BackgroundExecutor.execute(() -> {
            final ShopWindowResponse shopWindowPayData = ShopWindowCache.getVipData();
            if (shopWindowPayData != null && shopWindowPayData.isValid()) {
                MainHandler.getInstance().post(() -> callback.onSuccess(shopWindowPayData));
            } else {
                // The error path passes a null Call, so callbacks must not rely on it.
                MainHandler.getInstance().post(() -> callback.onError(null, new Exception("shopWindowPayData is null or illegal")));
            }
        });
    }

    private static String getCompatibleVersion() {
        String version = AppContext.getVersionName();
        if (version.startsWith("1.2.3")) {
            return "1.2.3";
        }
        return version;
    }

    /**
     * Returns null when nothing is stored, including after clearFontPurchases writes the empty
     * string.
     */
    public static List<String> getPurchasedFontIds() {
        String pref = PreferenceUtils.getString("_editor_font_key", "");
        if (TextUtils.isEmpty(pref)) {
            return null;
        }
        return (List) JsonUtils.getGson().fromJson(pref, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Blocking version of queryFreePermit: stores the permit JSON and expiry and returns the
     * expiry, or 0 when the response has no data.
     */
    public static long fetchFreePermit() {
        VipStatus.VipStatusResponse response = (VipStatus.VipStatusResponse) JsonUtils.fromJson(HttpRequestBuilder.post().url("https://pay-service.example/v1/pay/queryFreePermitNew").addParam("deviceid", ContextUtil.getDeviceId(AppContext.getContext2())).addParam("apppackage", AppContext.getPackageName2()).addParam("appversion", AppContext.getVersionName()).addHeader("client_id", PayConfig.getInstance().getAppId()).build().execute(), VipStatus.VipStatusResponse.class);
        VipStatus vipStatus = response.getData();
        if (vipStatus != null) {
            String pref = JsonUtils.toJson(vipStatus);
            ShareConfig.getInstance().setFreePermitInfo(pref);
            ShareConfig.getInstance().setFreePermitExpireTime(vipStatus.getExpireTime());
            return vipStatus.getExpireTime();
        }
        return 0L;
    }

    /**
     * Only free-permit apps send this request; others return without invoking the callback.
     */
    public static void queryFreePermit(final FreePermitCallback callback) {
        if (!AppNameUtils.isFreePermitApp(AppContext.getContext2())) {
            return;
        }
        String deviceId = ContextUtil.getDeviceId(AppContext.getContext2());
        HttpRequestBuilder.post().url("https://pay-service.example/v1/pay/queryFreePermitNew").addParam("deviceid", deviceId).addParam("apppackage", AppContext.getContext2().getPackageName()).addParam("appversion", getCompatibleVersion()).addHeader("client_id", PayConfig.getInstance().getAppId()).build().enqueue(new JsonCallback<VipStatus.VipStatusResponse>(new RequestCallback()) {
            @Override
            public void onResponseError(Call call, int errorCode) {
                FreePermitCallback freePermitCallback = callback;
                if (freePermitCallback != null) {
                    freePermitCallback.onEmpty();
                }
            }

            @Override
            public void onSuccess(VipStatus.VipStatusResponse response) {
                // Both a 200 code and non-null data are required; otherwise the caller gets
                // onEmpty and nothing is stored.
                if (response.getCode() == 200 && response.getData() != null) {
                    VipStatus vipStatus = response.getData();
                    String pref = JsonUtils.toJson(vipStatus);
                    ShareConfig.getInstance().setFreePermitInfo(pref);
                    ShareConfig.getInstance().setFreePermitExpireTime(vipStatus.getExpireTime());
                    FreePermitCallback freePermitCallback = callback;
                    if (freePermitCallback != null) {
                        freePermitCallback.onPermit(vipStatus);
                        return;
                    }
                    return;
                }
                FreePermitCallback freePermitCallback2 = callback;
                if (freePermitCallback2 != null) {
                    freePermitCallback2.onEmpty();
                }
            }
        });
    }
}
