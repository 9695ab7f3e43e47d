// Stands in for the app's pay, permit and shop-window servers (pay-service.example,
// permits.example, pay-api.example, billing(-test).example, shopwindow-server.example), from
// their own state: the orders created here, and the permits granted when an order's store purchase
// is confirmed. A purchase counts only when the store stand-in (StandInPlayStore) knows its token
// as purchased for the order's product; so by default nobody holds a permit and every answer is
// unpaid (no permit, no free permit, no trial).
package localserver;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StandInPlayStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PayServer implements LocalServer.Endpoints
{
    /** The shop window path the app names (R.string.shop_window_pay_url). */
    static final String SHOP_WINDOW_PATH = "/shopwindow/v1/window";

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Long> permits = new LinkedHashMap<>();

    private static final class Order
    {
        String orderId;
        String uid;
        String sku;
        long kpaySkuId;
        String status = "ORDER_CREATE";
        long createTime = System.currentTimeMillis();
        long payTime;
        long amount;
        String price = "";
        boolean trial;
    }

    /** Forgets every order and permit (tests). */
    public static synchronized void reset()
    {
        orders.clear();
        permits.clear();
    }

    @Override
    public void register(LocalServer server)
    {
        server.on("pay-api.example", "/kpaycenter/kpaycenter/api/order/create_snew", this::createOrder);
        server.on("pay-api.example", "/kpaycenter/api/order/confirm/*", this::confirm);
        server.on("billing.example", "/android_google/api/google/*", this::retry);
        server.on("billing-test.example", "/android_google/api/google/*", this::retry);
        server.on("permits.example", "/permits/check_snew", this::checkPermit);
        server.on("pay-service.example", "/v1/pay/queryOrder", this::queryOrder);
        server.on("pay-service.example", "/v1/pay/queryHasBuyFreeProd", call -> LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", false)));
        server.on("pay-service.example", "/v1/pay/freeRecharge", call -> LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", 0)));
        server.on("pay-service.example", "/v1/pay/queryFreePermitNew", call -> LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", JSONObject.NULL)));
        server.on("pay-service.example", "/v1/pay/queryPackageList", call -> LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", new JSONArray())));
        server.on("pay-service.example", "/v1/pay/querySceneList", call -> LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", new JSONArray())));
        server.on("pay-service.example", "/v1/font/postProduct", call -> LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", JSONObject.NULL)));
        server.on("shopwindow-server.example", SHOP_WINDOW_PATH, this::shopWindow);
    }

    private static boolean signed(LocalServer.Call call)
    {
        String auth = call.header("Authorization");
        return auth != null && !auth.isEmpty();
    }

    private synchronized LocalServer.Reply createOrder(LocalServer.Call call) throws Exception
    {
        if(!signed(call))
        {
            return LocalServer.Reply.status(401, "unsigned");
        }
        JSONObject request = call.json();
        JSONObject reply = new JSONObject();
        long uid = request.optLong("uid");
        JSONArray cart = request.optJSONArray("cart_infos");
        JSONObject item = cart != null && cart.length() > 0 ? cart.getJSONObject(0) : null;
        JSONObject product = item != null ? product(item.optString("third_sku_id")) : null;
        if(uid <= 0 || product == null)
        {
            return LocalServer.Reply.json(reply.put("code", -1).put("message", uid <= 0 ? "invalid uid" : "unknown sku"));
        }
        Order order = new Order();
        order.orderId = UUID.randomUUID().toString().replace("-", "");
        order.uid = String.valueOf(uid);
        order.sku = product.getString("productId");
        order.kpaySkuId = item.optLong("sku_id");
        order.amount = product.getLong("price_amount_micros");
        order.price = product.getString("price");
        order.trial = !product.optString("freeTrialPeriod").isEmpty();
        orders.put(order.orderId, order);
        JSONArray links = new JSONArray().put(new JSONObject().put("href",
                "https://pay-api.example/kpaycenter/api/order/confirm/" + order.orderId));
        return LocalServer.Reply.json(reply.put("code", 0).put("message", "ok").put("order_id", order.orderId)
                .put("third_product_id", order.sku).put("links", links));
    }

    private synchronized LocalServer.Reply confirm(LocalServer.Call call) throws Exception
    {
        if(!signed(call))
        {
            return LocalServer.Reply.status(401, "unsigned");
        }
        JSONObject request = call.json();
        String token = request.optString("token");
        Order order = orders.get(call.path.substring(call.path.lastIndexOf('/') + 1));
        JSONObject reply = new JSONObject().put("token", token);
        if(order == null || !order.orderId.equals(request.optString("order_id")))
        {
            return LocalServer.Reply.json(reply.put("code", -1).put("msg", "no such order"));
        }
        if(!purchased(token, order.sku))
        {
            return LocalServer.Reply.json(reply.put("code", -1).put("msg", "purchase not found"));
        }
        if(!"ORDER_COMPLETE".equals(order.status))
        {
            order.status = "ORDER_COMPLETE";
            order.payTime = System.currentTimeMillis();
            grant(order);
        }
        return LocalServer.Reply.json(reply.put("code", 0).put("msg", "ok"));
    }

    private synchronized LocalServer.Reply retry(LocalServer.Call call) throws Exception
    {
        JSONObject request = new JSONObject(call.body());
        String token = request.optString("token");
        JSONObject reply = new JSONObject().put("token", token);
        if(!purchased(token, request.optString("product_id")))
        {
            return LocalServer.Reply.json(reply.put("code", -1).put("msg", "purchase not found"));
        }
        for(Order order : orders.values())
        {
            if(order.sku.equals(request.optString("product_id")) && order.uid.equals(request.optString("uid"))
                    && !"ORDER_COMPLETE".equals(order.status))
            {
                order.status = "ORDER_COMPLETE";
                order.payTime = System.currentTimeMillis();
                grant(order);
                break;
            }
        }
        return LocalServer.Reply.json(reply.put("code", 0).put("msg", "ok"));
    }

    private synchronized LocalServer.Reply checkPermit(LocalServer.Call call) throws Exception
    {
        long now = System.currentTimeMillis();
        JSONArray services = new JSONArray();
        String uid = AccountServerStandin.userIdOfSession(call.param("wps_sid"));
        Long expire = uid != null ? permits.get(uid) : null;
        if(expire != null && expire > now)
        {
            services.put(new JSONObject().put("service_id", 8).put("expire_time", expire / 1000));
        }
        return LocalServer.Reply.json(new JSONObject().put("data", services).put("server_time", now / 1000));
    }

    private synchronized LocalServer.Reply queryOrder(LocalServer.Call call) throws Exception
    {
        String uid = call.param("userid");
        JSONArray list = new JSONArray();
        for(Order order : orders.values())
        {
            if(order.uid.equals(uid))
            {
                list.put(new JSONObject()
                        .put("order_id", order.orderId)
                        .put("status", order.status)
                        .put("real_pay_price", "ORDER_COMPLETE".equals(order.status) ? order.amount : 0)
                        .put("show_pay_price", order.price)
                        .put("create_tm", order.createTime / 1000)
                        .put("update_tm", Math.max(order.createTime, order.payTime) / 1000)
                        .put("pay_tm", order.payTime / 1000)
                        .put("third_sku_name", order.sku)
                        .put("order_type", 2)
                        .put("sku_free", order.trial ? 1 : 0)
                        .put("cart_info", new JSONArray().put(new JSONObject().put("sku_id", order.kpaySkuId)
                                .put("third_sku_id", order.sku)).toString()));
            }
        }
        return LocalServer.Reply.json(new JSONObject().put("code", 200).put("data", list));
    }

    /**
     * One window page, "sku_group1" (the default style's group), listing the store's annual and
     * monthly products, each with its plain and its free-trial SKU.
     */
    private LocalServer.Reply shopWindow(LocalServer.Call call) throws Exception
    {
        JSONArray pages = new JSONArray();
        if("PDF_vip".equals(call.param("type")))
        {
            JSONArray items = new JSONArray();
            int index = 0;
            for(String period : new String[]{"annual", "monthly"})
            {
                JSONObject plain = product("pdf_vip_" + period);
                JSONObject trial = product("pdf_vip_" + period + "_trial");
                items.put(new JSONObject()
                        .put("tried_count", 0)
                        .put("privilege_name", "PDF Premium")
                        .put("origin_item_info", priceInfo(plain, 1001 + index, 2001 + index))
                        .put("trial_item_info", priceInfo(trial, 1101 + index, 2101 + index)));
                index++;
            }
            pages.put(new JSONObject()
                    .put("id", 1)
                    .put("style_id", "s3")
                    .put("title", "PDF Premium")
                    .put("style_content", new JSONObject().put("button_text_notry", "Subscribe").put("button_text_hastry", "Start free trial"))
                    .put("default_payment", "google_pay")
                    .put("payment_infos", new JSONArray())
                    .put("window_group_name", "sku_group")
                    .put("window_page_name", "sku_group1")
                    .put("shop_items", items));
        }
        return LocalServer.Reply.json(new JSONObject().put("code", 0).put("msg", "ok")
                .put("data", new JSONObject().put("list", pages)));
    }

    private static JSONObject priceInfo(JSONObject product, int skuId, int windowId) throws Exception
    {
        String period = product.getString("subscriptionPeriod");
        String trial = product.optString("freeTrialPeriod");
        long micros = product.getLong("price_amount_micros");
        JSONObject info = new JSONObject()
                .put("id", windowId)
                .put("sku_id", skuId)
                .put("name", product.getString("title"))
                .put("sku_name", product.getString("productId"))
                .put("period", 1)
                .put("period_unit", period.endsWith("Y") ? "year" : "month")
                .put("lang_period_unit", period.endsWith("Y") ? "year" : "month")
                .put("description", product.getString("description"))
                .put("currency", product.getString("price_currency_code"))
                .put("currency_symbol", "$")
                .put("price_display", String.format(Locale.US, "%.2f", micros / 1e6))
                .put("amount", micros / 10_000)
                .put("sku_type", 2);
        if(!trial.isEmpty())
        {
            info.put("try_limit", 1).put("trial_period", days(trial)).put("trial_period_unit", "day");
        }
        return info;
    }

    /** The store's product JSON of a SKU, or null. */
    private static JSONObject product(String sku) throws Exception
    {
        for(String json : StandInPlayStore.catalogue())
        {
            JSONObject product = new JSONObject(json);
            if(product.getString("productId").equals(sku))
            {
                return product;
            }
        }
        return null;
    }

    private static boolean purchased(String token, String sku)
    {
        Purchase purchase = StandInPlayStore.findPurchase(token);
        return purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && purchase.getSku().equals(sku);
    }

    /** A confirmed order extends the user's permit by the trial, or else by the period. */
    private static void grant(Order order) throws Exception
    {
        JSONObject product = product(order.sku);
        String trial = product.optString("freeTrialPeriod");
        int days = days(trial.isEmpty() ? product.getString("subscriptionPeriod") : trial);
        long from = Math.max(System.currentTimeMillis(), permits.getOrDefault(order.uid, 0L));
        permits.put(order.uid, from + days * DAY);
    }

    private static int days(String iso)
    {
        int value = Integer.parseInt(iso.replaceAll("[^0-9]", ""));
        return iso.endsWith("Y") ? value * 365 : iso.endsWith("M") ? value * 30 : iso.endsWith("W") ? value * 7 : value;
    }
}
