/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the answers that are put together in code
 * rather than listed by a routing entry; a routing entry names one by "handler". A later area
 * adds its own here with put(name, handler).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Handlers {

    interface Handler {
        /** The content of the answer (the router puts it in the envelope). */
        JsonElement handle(Router.Call call) throws Router.Failure;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

    static {
        HandlersMall.register();
        HandlersJdmall.register();
        // /cfapp/app.spring?method=getOrderType (login): the user and its counters, as
        // UserInfoMainMod.Content reads them: the counters at the top, the user itself under
        // "user". What the user did is counted from the store (cart lines, mall orders, vouchers,
        // bus ticket orders, favourites, the wallet's balance); the rest (level, points, service
        // phone and time, flags) comes from the user's "ext" record.
        put("userInfo", new Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject user = call.user.deepCopy();
                JsonObject content = new JsonObject();
                if (user.has("ext") && user.get("ext").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("ext").entrySet()) {
                        content.add(e.getKey(), e.getValue());
                    }
                }
                user.remove("ext");
                content.add("user", user);
                String code = Store.text(call.user.get("userCode"));
                content.addProperty("cartNum", count(call.store, "mallCartItems", code));
                content.addProperty("iNum", count(call.store, "mallOrders", code));
                content.addProperty("voucherNum", count(call.store, "mallVouchers", code));
                content.addProperty("vNum", count(call.store, "mallVouchers", code));
                content.addProperty("ticketNum", count(call.store, "ticketOrders", code));
                content.addProperty("collectNum", count(call.store, "favourites", code));
                JsonObject wallet = call.store.find("wallets", "userCode", code);
                if (wallet != null) {
                    content.addProperty("userBalance", Store.text(wallet.get("userBalance")));
                }
                return content;
            }
        });
        HandlersAppHome.register();
        HandlersLife.register();
        HandlersHospitalWallet.register();
        HandlersEdu.register();
        HandlersEduServices.register();
        HandlersEduCore.register();
    }

    private Handlers() {
    }

    /** The number of a collection's records of one user (field userCode), as text. */
    static String count(Store store, String collection, String userCode) {
        int n = 0;
        for (JsonObject r : store.snapshot(collection)) {
            if (userCode.equals(Store.text(r.get("userCode")))) {
                n++;
            }
        }
        return String.valueOf(n);
    }

    static void put(String name, Handler handler) {
        HANDLERS.put(name, handler);
    }

    static Handler get(String name) {
        return HANDLERS.get(name);
    }
}
