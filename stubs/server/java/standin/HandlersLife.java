/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the life services' answers put together in
 * code (see Handlers); registered by Handlers' static init.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HandlersLife {

    private HandlersLife() {
    }

    static void register() {
        // /outer/homePageInterFace.spring?method=getDictRemark (HeadCommomMod): the text of a
        // dictionary entry (dictType, dictKey) as body.content and body.val; an unknown entry
        // answers empty texts, as the callers read body without a check.
        Handlers.put("dictRemark", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject body = new JsonObject();
                body.addProperty("content", "");
                body.addProperty("val", "");
                for (JsonObject r : call.store.snapshot("dictRemarks")) {
                    if (Store.text(r.get("dictType")).equals(text(call.value("dictType")))
                            && Store.text(r.get("dictKey")).equals(text(call.value("dictKey")))) {
                        body.add("content", r.get("content"));
                        body.add("val", r.get("val"));
                    }
                }
                return body;
            }
        });

        // /cfapp/circle.spring?method=getCircleDetail (PetCircleDetailMod, code "0"): a post (cId)
        // with its like count, the user's like, its replies (each with the replied user's code,
        // r_usercode) and whether it is the user's own
        Handlers.put("circleDetail", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                String cId = text(call.value("cId"));
                String userId = call.user == null ? "" : Store.text(call.user.get("userId"));
                for (JsonObject r : call.store.snapshot("circles")) {
                    if (Store.text(r.get("c_id")).equals(cId)) {
                        JsonObject c = r.deepCopy();
                        JsonArray replies = new JsonArray();
                        for (JsonObject reply : call.store.snapshot("circleReplies")) {
                            if (Store.text(reply.get("c_id")).equals(cId)) {
                                JsonObject rp = reply.deepCopy();
                                rp.addProperty("r_usercode", userCode(call, Store.text(reply.get("r_userid"))));
                                replies.add(rp);
                            }
                        }
                        c.add("replyList", replies);
                        c.addProperty("reply_num", String.valueOf(replies.size()));
                        c.addProperty("like_num", String.valueOf(likes(call, cId, null)));
                        c.addProperty("is_like", likes(call, cId, userId) > 0 ? "1" : "0");
                        c.addProperty("is_my", Store.text(r.get("userid")).equals(userId) ? "1" : "0");
                        return c;
                    }
                }
                throw new Router.Failure("1", "该帖子不存在");
            }
        });
        // /cfapp/circle.spring?method=addLike (cId): a like, or its withdrawal when the user liked already
        Handlers.put("circleLike", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String cId = text(call.value("cId"));
                String userId = Store.text(call.user.get("userId"));
                synchronized (call.store) {
                    java.util.List<JsonObject> l = call.store.list("circleLikes");
                    boolean removed = false;
                    for (int i = l.size() - 1; i >= 0; i--) {
                        if (Store.text(l.get(i).get("c_id")).equals(cId) && Store.text(l.get(i).get("userid")).equals(userId)) {
                            l.remove(i);
                            removed = true;
                        }
                    }
                    if (!removed) {
                        JsonObject like = new JsonObject();
                        like.addProperty("c_id", cId);
                        like.addProperty("userid", userId);
                        l.add(like);
                    }
                }
                return Router.object("stat", "1", "errMsg", "");
            }
        });
        // /cfapp/app.spring?method=saveFlatsOrder (transids, roomNo, s_id): an unpaid order of the
        // room's listed fee items, with their sum as payAmt
        Handlers.put("flatsOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                java.util.List<String> ids = java.util.Arrays.asList(text(call.value("transids")).split(","));
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (JsonObject bill : call.store.snapshot("flatsBills")) {
                    if (Store.text(bill.get("roomNo")).equals(text(call.value("roomNo")))
                            && Store.text(bill.get("s_id")).equals(text(call.value("s_id")))) {
                        for (JsonElement item : bill.getAsJsonArray("list")) {
                            if (ids.contains(Store.text(item.getAsJsonObject().get("transid")))) {
                                sum = sum.add(new java.math.BigDecimal(Store.text(item.getAsJsonObject().get("price"))));
                            }
                        }
                    }
                }
                JsonObject order = new JsonObject();
                order.addProperty("transids", text(call.value("transids")));
                order.addProperty("roomNo", text(call.value("roomNo")));
                order.addProperty("s_id", text(call.value("s_id")));
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.addProperty("payAmt", sum.setScale(2).toPlainString());
                order.addProperty("pay_status", "0");
                order.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                call.store.putNumbered("flatsOrders", order, "no", false, "orderCode", "FL");
                return Router.ok(order);
            }
        });
        // /cfapp/violate.spring?method=getViolationOrders (ViolationOrders, code "1"): my violation
        // orders, newest first; state 0 all, 1 in progress, 2 done; pay_code picks one; paged
        Handlers.put("violationOrders", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String state = text(call.value("state"));
                String payCode = text(call.value("pay_code"));
                java.util.List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
                for (JsonObject r : call.store.snapshot("violationOrders")) {
                    if (Store.text(r.get("userCode")).equals(Store.text(call.user.get("userCode")))
                            && (state.isEmpty() || state.equals("0") || state.equals(Store.text(r.get("record_status"))))
                            && (payCode.isEmpty() || payCode.equals(Store.text(r.get("pay_code"))))) {
                        rows.add(0, r);
                    }
                }
                int size = Math.max(1, Integer.parseInt(text(call.value("pageSize")).isEmpty() ? "20" : text(call.value("pageSize"))));
                int page = Math.max(1, Integer.parseInt(text(call.value("pageNo")).isEmpty() ? "1" : text(call.value("pageNo"))));
                JsonArray items = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
                    items.add(rows.get(i));
                }
                JsonObject data = new JsonObject();
                data.addProperty("currentPage", page);
                data.addProperty("totalPage", (rows.size() + size - 1) / size);
                data.addProperty("totalRecord", rows.size());
                data.addProperty("pageSize", size);
                data.add("pagedata", items);
                return Router.object("code", "1", "msg", "", "data", data);
            }
        });
        // /cfapp/app.spring?method=appSaveTicketOrder (productid, salenum; TicketOrderMod): an
        // unpaid order (state "0") of salenum tickets at the product's sale price
        Handlers.put("ticketOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject product = Router.found(call.store.find("busTickets", "productid", text(call.value("productid"))), "2", "该车票已下架");
                java.math.BigDecimal amt = new java.math.BigDecimal(Store.text(product.get("productsaleprice")))
                        .multiply(new java.math.BigDecimal(text(call.value("salenum"))));
                JsonObject order = new JsonObject();
                order.addProperty("productid", text(call.value("productid")));
                order.add("productprice", product.get("productsaleprice"));
                order.addProperty("salenum", text(call.value("salenum")));
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.addProperty("state", "0");
                order.addProperty("payamt", amt.setScale(2).toPlainString());
                call.store.putNumbered("ticketOrders", order, "no", false, "ordercode", "TK");
                return Router.ok(order);
            }
        });
        // /cfapp/app.spring?method=getShopContractFee (ShopContractFeeMod, stat "1"): a shop
        // contract's bill (type 0); type 1 with payFee makes an unpaid pay order and answers its
        // payCode; with nothing left to pay, type 1 answers stat "2"
        Handlers.put("shopFee", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject bill = Router.found(call.store.find("shopFees", "contractNo", text(call.value("contractNo"))), "0", "未查询到该合同的账单")
                        .deepCopy();
                String stat = "1";
                if ("1".equals(text(call.value("type")))) {
                    if (new java.math.BigDecimal(Store.text(bill.get("fee"))).signum() == 0) {
                        stat = "2";
                    } else {
                        JsonObject order = new JsonObject();
                        order.addProperty("contractNo", text(call.value("contractNo")));
                        order.addProperty("payFee", text(call.value("payFee")));
                        order.addProperty("userCode", Store.text(call.user.get("userCode")));
                        order.addProperty("pay_status", "0");
                        call.store.putNumbered("shopOrders", order, "no", false, "payCode", "SF");
                        bill.add("payCode", order.get("payCode"));
                    }
                }
                return Router.object("stat", stat, "errMsg", "", "content", bill);
            }
        });
        // /cfapp/tkbus.spring?method=toSaveOrder (busCode, lineId, customerIds, needIns): an
        // unpaid airport-bus order, one ticket per passenger (+ the line's insurance fee each)
        Handlers.put("tkbusOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject bus = call.store.find("airportBuses", "busCode", text(call.value("busCode")));
                JsonObject line = call.store.find("airportLines", "line_id", text(call.value("lineId")));
                String ins = line == null ? "0" : Store.text(line.get("ins_fee"));
                if (bus == null || text(call.value("customerIds")).isEmpty()) {
                    throw new Router.Failure("0", "班次或乘客有误");
                }
                int n = text(call.value("customerIds")).split(",").length;
                java.math.BigDecimal each = new java.math.BigDecimal(Store.text(bus.get("ticketPrice")));
                if ("1".equals(text(call.value("needIns")))) {
                    each = each.add(new java.math.BigDecimal(ins));
                }
                JsonObject order = new JsonObject();
                order.addProperty("busCode", text(call.value("busCode")));
                order.addProperty("customerIds", text(call.value("customerIds")));
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.addProperty("order_state", 0);
                order.addProperty("needIns", text(call.value("needIns")));
                order.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                order.addProperty("cancel_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new java.util.Date(System.currentTimeMillis() + 15 * 60 * 1000L)));
                order.addProperty("orderAmt", each.multiply(new java.math.BigDecimal(n)).setScale(2).toPlainString());
                call.store.putNumbered("airportOrders", order, "no", false, "orderCode", "TB");
                return Router.ok(order);
            }
        });
        // /cfapp/prop.spring?method=appToSaveYpOrder (bindId, payKey, key): an unpaid monthly-ticket
        // order of the card's months of that key (content.payNo, payFee = count x price)
        Handlers.put("ypOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                for (JsonObject card : call.store.snapshot("ypCards")) {
                    if (!Store.text(card.get("bind_id")).equals(text(call.value("bindId")))) {
                        continue;
                    }
                    for (JsonElement m : card.getAsJsonArray("monthList")) {
                        JsonObject month = m.getAsJsonObject();
                        if (!Store.text(month.get("key")).equals(text(call.value("key")))) {
                            continue;
                        }
                        JsonObject order = new JsonObject();
                        order.addProperty("bindId", text(call.value("bindId")));
                        order.addProperty("payKey", text(call.value("payKey")));
                        order.addProperty("months", Store.text(month.get("count")));
                        order.addProperty("userCode", Store.text(call.user.get("userCode")));
                        order.addProperty("payFee", new java.math.BigDecimal(Store.text(card.get("price")))
                                .multiply(new java.math.BigDecimal(Store.text(month.get("count")))).setScale(2).toPlainString());
                        order.addProperty("pay_status", "0");
                        call.store.putNumbered("ypOrders", order, "no", false, "payNo", "YP");
                        return Router.object("stat", "1", "errMsg", "", "content", order);
                    }
                }
                throw new Router.Failure("0", "月票卡或月份有误");
            }
        });
        // life services part 1 (data/life-part1.json)
        HandlersLife1.register();
    }

    /** Likes of a post: every "circleLikes" record with its c_id. */
    private static int likes(Router.Call call, String cId, String userId) {
        int n = 0;
        for (JsonObject r : call.store.snapshot("circleLikes")) {
            if (Store.text(r.get("c_id")).equals(cId) && (userId == null || Store.text(r.get("userid")).equals(userId))) {
                n++;
            }
        }
        return n;
    }

    /** The user code of a user id (a reply's r_userid): of a user, or of the author of a post or reply. */
    private static String userCode(Router.Call call, String userId) {
        for (JsonObject u : call.store.snapshot("users")) {
            if (Store.text(u.get("userId")).equals(userId)) {
                return Store.text(u.get("userCode"));
            }
        }
        for (String collection : new String[] {"circles", "circleReplies"}) {
            for (JsonObject r : call.store.snapshot(collection)) {
                if (Store.text(r.get("userid")).equals(userId)) {
                    return Store.text(r.get("usercode"));
                }
            }
        }
        return "";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
