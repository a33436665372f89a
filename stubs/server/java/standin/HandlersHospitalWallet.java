/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the answers of the hospital, wallet and door-key
 * calls (stubs/server/data/hospital-wallet.json) that a routing entry can't express.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class HandlersHospitalWallet {

    private HandlersHospitalWallet() {
    }

    static void register() {
        // The wallet module's screens name their user by the cookie "userCode=...;pw=...", the app's
        // wallet home by the userCode/pw parameters. A route marked "anyone" also answers a call that
        // names no user (the app's own recharge screens send no login). The user found is "$user";
        // the route's "then" entry gives the answer.
        Handlers.put("cookieUser", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject user = cookieUser(call);
                if (user == null) {
                    user = new Router(call.store).loggedIn(call.request);
                }
                if (user == null && !call.route.has("anyone")) {
                    throw new Router.Failure("-1", "用户未登录");
                }
                Router.Call inner = new Router.Call(call.request, call.store, call.route.getAsJsonObject("then"));
                inner.user = user;
                return new Router(call.store).answer(inner);
            }
        });

        // A page of a "query" entry, in the route's "result" template, where "$hasNext" tells
        // whether a page follows the one asked for.
        Handlers.put("paged", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject q = call.route.getAsJsonObject("query");
                Router router = new Router(call.store);
                Router.Listing l = router.list(call, q);
                JsonObject page = q.getAsJsonObject("page");
                String no = call.value(page.get("no").getAsString());
                int pageNo = no == null || no.isEmpty() ? 1 : Integer.parseInt(no.trim());
                JsonElement out = router.eval(call, call.route.get("result"), l);
                return withHasNext(out, pageNo < l.pages);
            }
        });

        // An answer that depends on whether the route's "query" finds a record: the "found" or
        // the "notFound" template, filled from that query's records; "$first.field" is a field of
        // the first record found.
        Handlers.put("found", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                Router router = new Router(call.store);
                Router.Listing l = router.list(call, call.route.getAsJsonObject("query"));
                JsonElement out = router.eval(call, call.route.get(l.total > 0 ? "found" : "notFound"), l);
                return l.records.isEmpty() ? out : withFirst(out, l.records.get(0));
            }
        });

        // WalletRechargeConfirmActivity: the recharge order of a product (wrpId), made for the
        // cookie's user, with the pay types.
        Handlers.put("walletRechargeOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject product = call.store.find("walletProducts", "wrp_id", call.request.param("wrpId"));
                if (product == null) {
                    return Router.object("stat", "-1", "content", "充值产品不存在");
                }
                JsonObject order = new JsonObject();
                synchronized (call.store) {
                    long id = call.store.putNumbered("walletOrders", order, "wroId", true, null, null);
                    order.addProperty("wroOrderCode", "WR" + (20261200000L + id));
                    order.addProperty("wroDatetime", System.currentTimeMillis());
                    order.addProperty("wroRemark", Store.text(product.get("wrp_product_name")));
                    order.addProperty("wroAmount", Store.text(product.get("wrp_product_amount")));
                    order.addProperty("wrpId", Store.text(product.get("wrp_id")));
                    order.addProperty("userCode", call.user == null ? "" : Store.text(call.user.get("userCode")));
                    order.addProperty("payState", "0");
                }
                return Router.object("stat", "0", "content",
                        Router.object("rechargeOrder", order, "payType", Store.array(call.store.snapshot("walletPayTypes"))));
            }
        });

        // WalletTranferInfoActivity: balance moves from the user (userid) to the wallet of the phone
        // number (regmobile) when the pay password is right and the balance suffices.
        Handlers.put("walletTransfer", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String userCode = null;
                for (JsonObject u : call.store.snapshot("users")) {
                    if (Store.text(u.get("userId")).equals(call.request.param("userid"))) {
                        userCode = Store.text(u.get("userCode"));
                    }
                }
                String code = "0";
                String msg = "转账成功";
                synchronized (call.store) {
                    JsonObject from = null;
                    JsonObject to = null;
                    for (JsonObject w : call.store.snapshot("wallets")) {
                        if (Store.text(w.get("userCode")).equals(userCode)) {
                            from = w;
                        }
                        if (Store.text(w.get("userPhone")).equals(call.request.param("regmobile"))) {
                            to = w;
                        }
                    }
                    boolean passwordOk = false;
                    for (JsonObject p : call.store.snapshot("walletPayPasswords")) {
                        passwordOk |= Store.text(p.get("userCode")).equals(userCode)
                                && Store.text(p.get("payPassword")).equals(call.request.param("password"));
                    }
                    java.math.BigDecimal amount = new java.math.BigDecimal(call.request.param("balance"));
                    if (from == null || to == null) {
                        code = "1";
                        msg = "用户不存在";
                    } else if (!passwordOk) {
                        code = "2";
                        msg = "支付密码错误";
                    } else if (new java.math.BigDecimal(Store.text(from.get("userBalance"))).compareTo(amount) < 0) {
                        code = "3";
                        msg = "余额不足";
                    } else {
                        from.addProperty("userBalance", new java.math.BigDecimal(Store.text(from.get("userBalance"))).subtract(amount).setScale(2).toPlainString());
                        to.addProperty("userBalance", new java.math.BigDecimal(Store.text(to.get("userBalance"))).add(amount).setScale(2).toPlainString());
                        call.store.put("wallets", "userCode", from);
                        call.store.put("wallets", "userCode", to);
                        JsonObject t = new JsonObject();
                        t.addProperty("fromUserCode", userCode);
                        t.add("toUserCode", to.get("userCode"));
                        t.addProperty("amount", amount.setScale(2).toPlainString());
                        call.store.put("walletTransfers", null, t);
                        walletRecord(call.store, from, "2", "转账", amount, "转账给" + Store.text(to.get("userName")));
                        walletRecord(call.store, to, "1", "收到转账", amount, "来自" + Store.text(from.get("userName")));
                    }
                }
                return headBody(Router.object("code", code, "msg", msg));
            }
        });

        // VisitorAddActivity, VisitorEditActivity: the visitor saved by the route's "then" entry; a
        // visit card the hospital does not hold yet is opened under the visitor's name, empty.
        Handlers.put("hpVisitorCard", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonElement out = new Router(call.store).answer(new Router.Call(call.request, call.store, call.route.getAsJsonObject("then")));
                String card = call.request.param("icCardId");
                synchronized (call.store) {
                    boolean held = card == null || card.isEmpty();
                    for (JsonObject c : call.store.snapshot("hpCards")) {
                        held |= Store.text(c.get("icCardId")).equals(card);
                    }
                    if (!held) {
                        JsonObject c = new JsonObject();
                        c.addProperty("icCardId", card);
                        c.addProperty("NAME", call.request.param("userName"));
                        c.addProperty("POLICLINIC_CASH_BALA", "0.00");
                        c.addProperty("CASH_BALANCE", "0.00");
                        c.addProperty("IN_HOSPITAL_FLAG", "0");
                        call.store.put("hpCards", null, c);
                    }
                }
                return out;
            }
        });

        // RecoverUtil, MallOrderDetailAcitvity (PayStateUtil): the pay state of an order (orderCode)
        // of an order type, from the order's own record: the route's "orders" name, per order type,
        // the collection, its code field and its pay-state field with the value meaning paid.
        // body.status "2" paid, "1" not paid, "0" no such order.
        Handlers.put("orderPayState", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String code = call.request.param("orderCode");
                String status = "0";
                for (JsonElement e : call.route.getAsJsonArray("orders")) {
                    JsonObject kind = e.getAsJsonObject();
                    if (!Store.text(kind.get("orderType")).equals(call.request.param("orderType"))) {
                        continue;
                    }
                    for (JsonObject o : call.store.snapshot(kind.get("collection").getAsString())) {
                        if (code != null && code.equals(Store.text(o.get(kind.get("code").getAsString())))) {
                            status = Store.text(o.get(kind.get("state").getAsString())).equals(Store.text(kind.get("paid"))) ? "2" : "1";
                        }
                    }
                }
                return headBody(Router.object("orderCode", code == null ? "" : code, "status", status));
            }
        });

        // IkeyBindUserCardActivity: an owner card (cardNo) of a house (houseNo) of a community bound
        // to the user, when the community's owner records hold that card for that house.
        Handlers.put("ikeyBindCard", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String communityid = call.request.param("communityid");
                String cardNo = text(call.request.param("cardNo")).toUpperCase();
                String houseNo = text(call.request.param("houseNo")).toUpperCase();
                String userCode = Store.text(call.user.get("userCode"));
                String status = "0";
                String msg = "业主卡号与房号不符";
                synchronized (call.store) {
                    JsonObject owner = null;
                    for (JsonObject o : call.store.snapshot("ownerCards")) {
                        if (Store.text(o.get("communityid")).equals(communityid)
                                && Store.text(o.get("cardNo")).equals(cardNo) && Store.text(o.get("houseNo")).equals(houseNo)) {
                            owner = o;
                        }
                    }
                    for (JsonObject b : call.store.snapshot("bindCards")) {
                        if (owner != null && userCode.equals(Store.text(b.get("userCode")))
                                && Store.text(b.get("communityid")).equals(communityid) && Store.text(b.get("bind_card_houseno")).equals(houseNo)) {
                            owner = null;
                            msg = "该房屋已绑定";
                        }
                    }
                    if (owner != null) {
                        JsonObject b = new JsonObject();
                        b.addProperty("bind_id", String.valueOf(call.store.nextId("bindCards", "bind_id")));
                        b.addProperty("userCode", userCode);
                        b.addProperty("communityid", communityid);
                        b.add("communityname", owner.get("commname"));
                        b.add("commname", owner.get("commname"));
                        b.addProperty("bind_card_houseno", houseNo);
                        b.add("bind_card_name", owner.get("name"));
                        b.addProperty("bind_card_no", cardNo);
                        b.addProperty("isdefault", "0");
                        call.store.put("bindCards", null, b);
                        status = "1";
                        msg = "绑定成功";
                    }
                }
                return Router.object("stat", "1", "content", Router.object("status", status, "msg", msg));
            }
        });

        // IkeyMainActivity: the household bindId becomes the user's default, the others not.
        Handlers.put("ikeySetDefault", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String bindId = call.request.param("bindId");
                String userCode = Store.text(call.user.get("userCode"));
                boolean found = false;
                synchronized (call.store) {
                    for (JsonObject b : call.store.snapshot("bindCards")) {
                        if (userCode.equals(Store.text(b.get("userCode")))) {
                            boolean is = Store.text(b.get("bind_id")).equals(bindId);
                            found |= is;
                            JsonObject change = new JsonObject();
                            change.add("bind_id", b.get("bind_id"));
                            change.addProperty("isdefault", is ? "1" : "0");
                            call.store.put("bindCards", "bind_id", change);
                        }
                    }
                }
                return Router.object("stat", found ? "1" : "0", "msg", found ? "设置成功" : "住户不存在");
            }
        });
    }

    /** The walletRoll / pay.spring answer: head status "1", the outcome in body. */
    private static JsonObject headBody(JsonObject body) {
        return Router.object("head", Router.object("status", "1", "msg", ""), "body", body);
    }

    /** A line of a wallet's bill (WalletAccountActivity): financeType "1" income, "2" expenditure. */
    private static void walletRecord(Store store, JsonObject wallet, String financeType, String type,
                                     java.math.BigDecimal amount, String remark) {
        JsonObject r = new JsonObject();
        r.add("userCode", wallet.get("userCode"));
        r.addProperty("financeType", financeType);
        r.addProperty("wrl_type_str", type);
        r.addProperty("wrl_date", System.currentTimeMillis());
        r.addProperty("wrl_amount", amount.setScale(2).toPlainString());
        r.addProperty("wrl_remark", remark);
        store.put("walletRecords", null, r);
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static JsonObject cookieUser(Router.Call call) {
        String cookie = call.request.header("cookie");
        if (cookie == null) {
            return null;
        }
        String code = null;
        String pw = "";
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                String name = part.substring(0, eq).trim();
                if ("userCode".equals(name)) {
                    code = part.substring(eq + 1).trim();
                } else if ("pw".equals(name)) {
                    pw = part.substring(eq + 1).trim();
                }
            }
        }
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (JsonObject u : call.store.snapshot("users")) {
            if (code.equals(Store.text(u.get("userCode"))) && pw.equals(Store.text(u.get("passWord")))) {
                return u;
            }
        }
        return null;
    }

    private static JsonElement withFirst(JsonElement e, JsonObject first) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith("$first.")) {
            JsonElement v = first.get(e.getAsString().substring(7));
            return v == null ? new JsonPrimitive("") : v;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(en.getKey(), withFirst(en.getValue(), first));
            }
            return out;
        }
        return e;
    }

    private static JsonElement withHasNext(JsonElement e, boolean hasNext) {
        if (e.isJsonPrimitive() && "$hasNext".equals(e.getAsString())) {
            return new JsonPrimitive(hasNext);
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(en.getKey(), withHasNext(en.getValue(), hasNext));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(withHasNext(x, hasNext));
            }
            return out;
        }
        return e;
    }
}
