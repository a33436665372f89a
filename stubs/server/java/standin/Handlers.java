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
        // UserInfoMainMod.Content reads them: the counters of the user's "ext" record at the top,
        // the user itself under "user".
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
                return content;
            }
        });
        HandlersAppHome.register();
        HandlersLife.register();
        HandlersLife2.register();
        HandlersHospitalWallet.register();
        HandlersEdu.register();
    }

    private Handlers() {
    }

    static void put(String name, Handler handler) {
        HANDLERS.put(name, handler);
    }

    static Handler get(String name) {
        return HANDLERS.get(name);
    }
}
