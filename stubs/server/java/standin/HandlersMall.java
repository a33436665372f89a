/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the app mall's cart and orders, put together in
 * code (data: stubs/server/data/app-mall.json). Answers are whole, in the mall's own envelope
 * {stat "1", code "0", errMsg, content} (routes with envelope "raw"). The cart lines of a user are
 * the "mallCartItems" records, products "mallProducts", malls "mallStores", orders "mallOrders".
 * An order made here stays unpaid (isPay 1, state "0"): the payment stand-ins never pay.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills the shared Handlers table with the mall routes when register() runs; each handler reads
 * the call's parameters, reads or changes records in call.store for the calling user, and answers
 * with Router.ok or with the failure object built by fail. Handlers that change records hold the
 * store's lock, so a lookup and the change that follows it are not interleaved with another call.
 * cartOf builds one mall's cart and its totals from the user's cart lines, and the cart view,
 * order confirmation and order saving all use it. changeOrder and mine check that an order belongs
 * to the caller before one of its flags changes, which moves a saved order through confirmed
 * receipt, rating or after-sales handling.
 */
final class HandlersMall {

    private HandlersMall() {
    }

    static void register() {
        // appGetProductDetails {productid}: the product with its mall (MallGoodsDetailModel)
        Handlers.put("mallProductDetail", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject p = Router.found(call.store.find("mallProducts", "productid", call.value("productid")), fail("商品不存在"));
                JsonObject store = call.store.find("mallStores", "mallid", Store.text(p.get("mallid")));
                JsonObject product = Router.texts(new JsonObject(), p, "productName", "productname", "productImg", "productimg",
                        "price", "productprice", "salePrice", "productsaleprice", "productInfo", "productinfo");
                product.addProperty("productNum", p.get("productnum").getAsInt());
                product.addProperty("productStatus", 1);
                product.addProperty("isvalid", "1");
                product.addProperty("evaluateNum", String.valueOf(call.store.snapshot("mallReviews").stream()
                        .filter(r -> Store.text(r.get("productid")).equals(Store.text(p.get("productid")))).count()));
                JsonObject content = new JsonObject();
                content.addProperty("mallId", Store.text(store.get("mallid")));
                content.addProperty("mallName", Store.text(store.get("mallname")));
                content.addProperty("hasSku", "0");
                content.add("product", product);
                return Router.ok(content);
            }
        });
        // toSaveAddr {recAdId ("0" = new), communityid, receiveusername, receivemobiel, receiveaddress}
        Handlers.put("mallSaveAddress", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    String id = call.value("recAdId");
                    JsonObject a = "0".equals(id) ? null : call.store.find("mallAddresses", "recadid", id);
                    if (a == null) {
                        a = new JsonObject();
                        a.addProperty("recadid", String.valueOf(call.store.nextId("mallAddresses", "recadid")));
                        a.addProperty("userCode", call.user.get("userCode").getAsString());
                        a.addProperty("def", call.store.snapshot("mallAddresses").stream().noneMatch(
                                r -> call.user.get("userCode").getAsString().equals(Store.text(r.get("userCode")))));
                        a.addProperty("isDistributionScope", 1);
                        call.store.put("mallAddresses", null, a);
                    }
                    for (String f : new String[]{"communityid", "receiveusername", "receivemobiel", "receiveaddress"}) {
                        a.addProperty(f, call.value(f));
                    }
                    JsonObject c = call.store.find("mallCommunities", "communityid", call.value("communityid"));
                    a.addProperty("communityname", c == null ? "" : Store.text(c.get("commname")));
                    a.addProperty("toString", Store.text(a.get("communityname")) + Store.text(a.get("receiveaddress")));
                }
                return Router.ok(new JsonObject());
            }
        });
        // setDefAddress {recAdId, def}: that address becomes the user's default (the caller reads no body)
        Handlers.put("mallSetDefAddress", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    for (JsonObject a : call.store.list("mallAddresses")) {
                        if (call.user.get("userCode").getAsString().equals(Store.text(a.get("userCode")))) {
                            a.addProperty("def", Store.text(a.get("recadid")).equals(call.value("recAdId")));
                        }
                    }
                }
                return Router.ok(new JsonObject());
            }
        });
        // delAddress {recAdId}: content "1" when removed (cfapp envelope, stat "0")
        Handlers.put("mallDelAddress", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    boolean removed = call.store.list("mallAddresses").removeIf(a -> Store.text(a.get("recadid")).equals(call.value("recAdId"))
                            && call.user.get("userCode").getAsString().equals(Store.text(a.get("userCode"))));
                    return new com.google.gson.JsonPrimitive(removed ? "1" : "0");
                }
            }
        });
        // appSearchMallOrProduct {typeId ("0" = by searchContent), searchContent, pageNo, pageSize}:
        // the malls with matching products, each with those products (MallSearchModel)
        Handlers.put("mallSearch", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String typeId = call.value("typeId");
                String text = call.value("searchContent") == null ? "" : call.value("searchContent");
                List<JsonObject> stores = call.store.snapshot("mallStores");
                // sortType 0 综合排序 (the malls' order), 1 热度, 2 销量: the highest first
                String by = "1".equals(call.value("sortType")) ? "hot" : "2".equals(call.value("sortType")) ? "saleNum" : null;
                if (by != null) {
                    stores.sort((a, b) -> Float.compare(b.get(by).getAsFloat(), a.get(by).getAsFloat()));
                }
                List<JsonObject> malls = new ArrayList<JsonObject>();
                for (JsonObject store : stores) {
                    if ("1".equals(call.value("supportInvoice")) && store.get("supportinvoice").getAsInt() != 1) {
                        continue;
                    }
                    JsonArray products = new JsonArray();
                    for (JsonObject p : call.store.snapshot("mallProducts")) {
                        boolean byType = typeId != null && !typeId.isEmpty() && !"0".equals(typeId);
                        if (Store.text(p.get("mallid")).equals(Store.text(store.get("mallid")))
                                && (byType ? typeId.equals(Store.text(p.get("typeid"))) : Store.text(p.get("productname")).contains(text))) {
                            JsonObject sp = new JsonObject();
                            for (String f : new String[]{"productid", "productimg", "productname", "productsaleprice"}) {
                                sp.addProperty(f, Store.text(p.get(f)));
                            }
                            products.add(sp);
                        }
                    }
                    if (products.size() > 0) {
                        JsonObject m = new JsonObject();
                        m.addProperty("mallid", Store.text(store.get("mallid")));
                        m.addProperty("mallname", Store.text(store.get("mallname")));
                        m.addProperty("mallimgurl", Store.text(store.get("mallimgurl")));
                        m.addProperty("deliverymode", Store.text(store.get("deliverymode")));
                        JsonObject promotion = new JsonObject();
                        promotion.add("promotionList", new JsonArray());
                        m.add("promotion", promotion);
                        m.addProperty("isnewstore", 0);
                        m.add("productList", products);
                        malls.add(m);
                    }
                }
                int no = Integer.parseInt(call.value("pageNo"));
                int size = Integer.parseInt(call.value("pageSize"));
                JsonArray page = new JsonArray();
                for (int i = (no - 1) * size; i < Math.min(malls.size(), no * size); i++) {
                    page.add(malls.get(i));
                }
                JsonObject content = new JsonObject();
                content.addProperty("currentPage", no);
                content.addProperty("totalPage", Math.max(1, (malls.size() + size - 1) / size));
                content.add("pagedata", page);
                return Router.ok(content);
            }
        });
        // appToEvaluatePage {orderCode}: the order's goods to rate (MallEvaluateModel)
        Handlers.put("mallEvaluatePage", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject o = Router.found(mine(call), fail("订单不存在"));
                JsonArray products = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("productList")) {
                    JsonObject p = e.getAsJsonObject();
                    JsonObject ep = new JsonObject();
                    ep.addProperty("detailid", Store.text(p.get("detailId")));
                    ep.addProperty("productimg", Store.text(p.get("productImg")));
                    ep.addProperty("evaluateLevel", "1");
                    ep.addProperty("evaluateContent", "");
                    products.add(ep);
                }
                JsonObject content = new JsonObject();
                content.add("product", products);
                return Router.ok(content);
            }
        });
        // appProductEvaluate {orderCode, evaluateJson [{evaluateLevel, evaluateContent, detailId}]}:
        // each becomes a review of its product ("mallReviews"); the order is then evaluated
        Handlers.put("mallEvaluate", call -> changeOrder(call, "订单不存在", o -> true, o -> {
            JsonArray rated = com.google.gson.JsonParser.parseString(call.value("evaluateJson")).getAsJsonArray();
            for (JsonElement e : rated) {
                JsonObject r = e.getAsJsonObject();
                for (JsonElement pe : o.getAsJsonArray("productList")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (Store.text(p.get("detailId")).equals(Store.text(r.get("detailId")))) {
                        JsonObject review = new JsonObject();
                        review.addProperty("evaluateId", call.store.nextId("mallReviews", "evaluateId"));
                        review.addProperty("productid", Store.text(p.get("productId")));
                        review.addProperty("usercode", call.user.get("userCode").getAsString());
                        review.addProperty("evaluatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                        review.addProperty("evaluatelevel", Integer.parseInt(Store.text(r.get("evaluateLevel"))));
                        review.addProperty("evaluatecontent", Store.text(r.get("evaluateContent")));
                        call.store.put("mallReviews", null, review);
                    }
                }
            }
            o.addProperty("isEvaluate", "0");
            o.addProperty("isDelete", 1);
            o.addProperty("tab", "");
            o.addProperty("stateString", "已完成");
        }));
        // appUpdateOrderState {orderCode, orderId, opType, cancelOperRemark, refundCause, refundImgs, ...}:
        // opType "0" cancels the order; 1 退货, 2 退款, 3 换货 (MallAfterSalesActivity) is an after-sales
        // request waiting for the mall (isApply "3": 撤销申请; canUrge: the platform may be asked in);
        // "5" withdraws it (no new request after that); "6" asks the platform's service in
        Handlers.put("mallOrderState", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    JsonObject o = mine(call);
                    if (o == null) {
                        return fail("订单不存在");
                    }
                    String opType = call.value("opType");
                    if ("0".equals(opType)) {
                        o.addProperty("stateString", "已取消");
                        o.addProperty("isPay", 0);
                        o.addProperty("isCancel", 0);
                        o.addProperty("isDelete", 1);
                        o.addProperty("tab", "");
                    } else if ("5".equals(opType) || "6".equals(opType)) {
                        if (!"3".equals(Store.text(o.get("isApply")))) {
                            return fail("该订单没有待处理的售后申请");
                        }
                        if ("5".equals(opType)) {
                            o.addProperty("isApply", "0");
                            o.addProperty("stateString", Store.text(o.get("stateBefore")));
                        }
                        o.addProperty("canUrge", 0);
                        o.addProperty("orderStatusRemark", "5".equals(opType) ? "已撤销售后申请" : "已请求平台客服介入，请等待处理");
                    } else if (!"1".equals(Store.text(o.get("isApply")))) {
                        return fail("该订单不能申请售后");
                    } else {
                        o.addProperty("stateBefore", Store.text(o.get("stateString")));
                        o.addProperty("stateString", "售后处理中");
                        o.addProperty("isApply", "3");
                        o.addProperty("canUrge", 1);
                        o.addProperty("opType", call.value("opType"));
                        o.addProperty("refundCause", call.value("refundCause"));
                        String kind = "1".equals(call.value("opType")) ? "退货" : "2".equals(call.value("opType")) ? "退款" : "换货";
                        o.addProperty("orderStatusRemark", "已申请" + kind + "：" + call.value("refundCause") + "，等待商家审核");
                    }
                }
                JsonObject content = new JsonObject();
                content.addProperty("msg", "操作成功");
                return Router.ok(content);
            }
        });
        // wallet/walletRoll/isEmp.spring {userId, regmobile}, toIsEmp.spring {regmobile}: whether the
        // number is an enterprise employee ("walletRollUsers" isEmp "1"), with the employee's data
        Handlers.put("walletIsEmp", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject u = call.store.find("walletRollUsers", "regmobile", call.value("regmobile"));
                if (u == null || !"1".equals(Store.text(u.get("isEmp")))) {
                    return walletRoll("2", "该用户不是企业员工", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("cbu_userlog", Store.text(u.get("userlog")));
                data.addProperty("cbu_username", Store.text(u.get("username")));
                data.addProperty("cbu_usermobile", Store.text(u.get("regmobile")));
                return walletRoll("1", "", data);
            }
        });
        // wallet/walletRoll/walletRoll.spring {userid, regmobile (recipient), balance, password}: the
        // transfer between two employees' balances; body code "0" when done
        Handlers.put("walletRoll", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    JsonObject from = call.store.find("walletRollUsers", "userId", call.value("userid"));
                    JsonObject to = call.store.find("walletRollUsers", "regmobile", call.value("regmobile"));
                    if (from == null || to == null || !"1".equals(Store.text(to.get("isEmp")))) {
                        return walletRoll("3", "转账对象不存在", null);
                    }
                    if (!Store.text(from.get("payPassword")).equals(call.value("password"))) {
                        return walletRoll("1", "支付密码错误", null);
                    }
                    java.math.BigDecimal sum = new java.math.BigDecimal(call.value("balance"));
                    java.math.BigDecimal have = new java.math.BigDecimal(Store.text(from.get("balance")));
                    if (have.compareTo(sum) < 0) {
                        return walletRoll("2", "余额不足", null);
                    }
                    from.addProperty("balance", have.subtract(sum).toPlainString());
                    to.addProperty("balance", new java.math.BigDecimal(Store.text(to.get("balance"))).add(sum).toPlainString());
                    return walletRoll("0", "转账成功", null);
                }
            }
        });
        // appNewFoodToGetMallInfo {orderType, comsumeType, promotionCode ("0" = any), pageNo, pagesize}:
        // the food court's malls (MallFoodCourtMod), "foodMalls" in their seq order
        Handlers.put("mallFoodCourt", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String comsume = call.value("comsumeType");
                String promotion = call.value("promotionCode");
                List<JsonObject> malls = new ArrayList<JsonObject>();
                for (JsonObject m : call.store.snapshot("foodMalls")) {
                    if ((comsume == null || "0".equals(comsume) || comsume.equals(Store.text(m.get("comsumeType"))))
                            && (promotion == null || "0".equals(promotion) || ids(Store.text(m.get("promotionCodes"))).contains(promotion))) {
                        malls.add(m);
                    }
                }
                return Router.ok(Router.page(malls, Integer.parseInt(call.value("pageNo")), Integer.parseInt(call.value("pagesize"))));
            }
        });
        // appGetShoppingCartData {mallid ("0" = every mall), cartType}: the user's lines per mall
        Handlers.put("mallCart", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonArray malls = new JsonArray();
                for (JsonObject store : call.store.snapshot("mallStores")) {
                    String mallid = Store.text(store.get("mallid"));
                    String want = call.value("mallid");
                    if (want != null && !want.isEmpty() && !"0".equals(want) && !want.equals(mallid)) {
                        continue;
                    }
                    JsonObject mall = cartOf(call, store);
                    if (mall != null) {
                        malls.add(mall);
                    }
                }
                return Router.ok(malls);
            }
        });
        // appUpdateCartData {addType 0: productid, quantity, property_id, cartType | 1: itemids | 2: cartType,
        // every line of the user's cart of that type (the call names no mall)}
        Handlers.put("mallCartUpdate", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    if ("1".equals(call.value("addType"))) {
                        List<String> ids = ids(call.value("itemids"));
                        call.store.list("mallCartItems").removeIf(r -> ids.contains(Store.text(r.get("itemid"))));
                        return Router.ok(new JsonObject());
                    }
                    if ("2".equals(call.value("addType"))) {
                        call.store.list("mallCartItems").removeIf(r -> call.user.get("userCode").getAsString().equals(Store.text(r.get("userCode")))
                                && cartType(r).equals(call.value("cartType")));
                        return Router.ok(new JsonObject());
                    }
                    String productid = call.value("productid");
                    JsonObject product = call.store.find("mallProducts", "productid", productid);
                    if (product == null) {
                        return fail("商品不存在");
                    }
                    int quantity = Integer.parseInt(call.value("quantity"));
                    for (JsonObject line : lines(call)) {
                        if (productid.equals(Store.text(line.get("productid")))
                                && Store.text(line.get("property_id")).equals(call.value("property_id"))) {
                            line.addProperty("quantity", line.get("quantity").getAsInt() + quantity);
                            return Router.ok(new JsonObject());
                        }
                    }
                    JsonObject line = new JsonObject();
                    line.addProperty("itemid", call.store.nextId("mallCartItems", "itemid"));
                    line.addProperty("userCode", call.user.get("userCode").getAsString());
                    line.addProperty("mallid", Store.text(product.get("mallid")));
                    line.addProperty("productid", productid);
                    line.addProperty("property_id", call.value("property_id"));
                    line.addProperty("quantity", quantity);
                    line.addProperty("isselected", 1);
                    line.addProperty("cartType", call.value("cartType") == null ? "0" : call.value("cartType"));
                    call.store.put("mallCartItems", null, line);
                    return Router.ok(new JsonObject());
                }
            }
        });
        // appUpdateCartNum {quantity, itemid}
        Handlers.put("mallCartNum", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    for (JsonObject line : lines(call)) {
                        if (Store.text(line.get("itemid")).equals(call.value("itemid"))) {
                            line.addProperty("quantity", Integer.parseInt(call.value("quantity")));
                        }
                    }
                }
                return Router.ok(new JsonObject());
            }
        });
        // appSelCartProduct {select 0/1, itemids}
        Handlers.put("mallCartSelect", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                List<String> ids = ids(call.value("itemids"));
                synchronized (call.store) {
                    for (JsonObject line : lines(call)) {
                        if (ids.contains(Store.text(line.get("itemid")))) {
                            line.addProperty("isselected", Integer.parseInt(call.value("select")));
                        }
                    }
                }
                return Router.ok(new JsonObject());
            }
        });
        // appConfirmOrder {mallid, cartType}: the mall's cart with its amounts, time slots, vouchers
        Handlers.put("mallConfirmOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject store = call.store.find("mallStores", "mallid", call.value("mallid"));
                JsonObject mall = store == null ? null : cartOf(call, store);
                if (mall == null || mall.get("selCartNum").getAsInt() == 0) {
                    return fail("购物车中没有选中的商品");
                }
                mall.addProperty("originCartAmt", mall.get("cartAmt").getAsFloat());
                mall.addProperty("firstPromotion", "0");
                mall.addProperty("otherPromotionAmt", 0);
                mall.addProperty("supportinvoice", store.get("supportinvoice").getAsInt());
                JsonObject content = new JsonObject();
                JsonArray infos = new JsonArray();
                infos.add(mall);
                content.add("cartInfoList", infos);
                JsonArray schedule = store.get("scheduleList").deepCopy().getAsJsonArray();
                java.util.Calendar now = java.util.Calendar.getInstance();
                for (JsonElement range : schedule) {
                    range.getAsJsonObject().addProperty("cur", now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE));
                }
                content.add("scheduleList", schedule);
                JsonArray vouchers = new JsonArray();
                for (JsonObject v : vouchersOf(call, call.value("mallid"))) {
                    JsonObject shown = v.deepCopy();
                    shown.addProperty("isusable", usable(v, mall) ? 1 : 0);
                    vouchers.add(shown);
                }
                content.add("voucherList", vouchers);
                content.addProperty("currentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                return Router.ok(content);
            }
        });
        // appToSaveOrder {mallid, voucherid, servicetype, deliverytime, hdfk, recAdId, ...}: the
        // selected lines become an unpaid order; they leave the cart
        Handlers.put("mallSaveOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                synchronized (call.store) {
                    JsonObject store = call.store.find("mallStores", "mallid", call.value("mallid"));
                    JsonObject mall = store == null ? null : cartOf(call, store);
                    if (mall == null || mall.get("selCartNum").getAsInt() == 0) {
                        return fail("购物车中没有选中的商品");
                    }
                    float amt = mall.get("cartAmt").getAsFloat() + mall.get("delAmt").getAsFloat();
                    String voucherid = call.value("voucherid");
                    JsonObject voucher = null;
                    for (JsonObject v : vouchersOf(call, call.value("mallid"))) {
                        if (Store.text(v.get("voucherid")).equals(voucherid)) {
                            voucher = v;
                        }
                    }
                    if (voucher != null && !usable(voucher, mall)) {
                        return fail("抵扣券不可用");
                    }
                    float voucherAmt = voucher == null ? 0 : voucher.get("useamt").getAsFloat();
                    // orderAmt: goods and delivery (合计); payPrice, and the answer's orderAmt that is paid: that less the voucher
                    float orderAmt = Math.round(amt * 100) / 100f;
                    amt = Math.round(Math.max(0, amt - voucherAmt) * 100) / 100f;
                    JsonObject order = new JsonObject();
                    long id = call.store.putNumbered("mallOrders", order, "orderId", true, null, null);
                    order.addProperty("orderCode", "SC" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + (1000 + id));
                    order.addProperty("userCode", call.user.get("userCode").getAsString());
                    order.addProperty("mallId", Store.text(store.get("mallid")));
                    order.addProperty("mallName", Store.text(store.get("mallname")));
                    order.addProperty("orderAmt", orderAmt);
                    order.addProperty("productAmt", mall.get("cartAmt").getAsFloat());
                    order.addProperty("otherAmt", mall.get("delAmt").getAsFloat());
                    order.addProperty("voucherAmt", voucherAmt);
                    order.addProperty("state", "0");
                    order.addProperty("tab", "1");
                    order.addProperty("stateString", "待付款");
                    order.addProperty("payPrice", amt);
                    order.addProperty("isPay", 1);
                    order.addProperty("isCancel", 1);
                    order.addProperty("isDelete", 0);
                    order.addProperty("isConfirmReceipt", 0);
                    order.addProperty("canUrge", 0);
                    order.addProperty("isEvaluate", "0");
                    order.addProperty("isApply", "0");
                    order.addProperty("isReturn", "0");
                    // 0 线上支付 (unpaid), 1 货到付款
                    order.addProperty("payModel", "1".equals(call.value("hdfk")) ? 1 : 0);
                    order.addProperty("serviceType", "1".equals(call.value("servicetype")) ? 1 : 0);
                    order.addProperty("bookTime", call.value("deliverytime") == null ? "" : call.value("deliverytime"));
                    order.addProperty("compName", call.value("invoice") == null ? "" : call.value("invoice"));
                    order.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                    for (String p : new String[]{"recAdId", "deliverytime", "hdfk", "servicetype", "orderRemark", "invoiceType", "invoice", "payerId", "voucherid", "cartType"}) {
                        order.addProperty(p, call.value(p) == null ? "" : call.value(p));
                    }
                    JsonObject address = call.store.find("mallAddresses", "recadid", call.value("recAdId"));
                    if (address != null) {
                        order.addProperty("receiveUserName", Store.text(address.get("receiveusername")));
                        order.addProperty("receiveMobile", Store.text(address.get("receivemobiel")));
                        order.addProperty("receiveAddress", Store.text(address.get("receiveaddress")));
                    }
                    JsonArray products = new JsonArray();
                    List<String> taken = new ArrayList<String>();
                    for (JsonElement p : mall.getAsJsonArray("cartList").get(0).getAsJsonObject().getAsJsonArray("productList")) {
                        JsonObject line = p.getAsJsonObject();
                        if (line.get("isselected").getAsInt() != 1) {
                            continue;
                        }
                        JsonObject op = new JsonObject();
                        op.addProperty("detailId", String.valueOf(id * 100 + products.size() + 1));
                        op.addProperty("productId", line.get("productid").getAsString());
                        op.addProperty("productName", line.get("productname").getAsString());
                        op.addProperty("productImg", line.get("productimg").getAsString());
                        // the unit price paid (the totals' sale price)
                        op.addProperty("productPrice", line.get("productsaleprice").getAsFloat());
                        op.addProperty("salePrice", line.get("productsaleprice").getAsFloat());
                        op.addProperty("productSaleNum", line.get("quantity").getAsInt());
                        op.addProperty("productNum", 0);
                        products.add(op);
                        taken.add(Store.text(line.get("itemid")));
                    }
                    order.add("productList", products);
                    call.store.list("mallCartItems").removeIf(r -> taken.contains(Store.text(r.get("itemid"))));
                    if (voucher != null) {
                        voucher.addProperty("used", 1);
                    }
                    JsonObject content = new JsonObject();
                    content.addProperty("orderCode", order.get("orderCode").getAsString());
                    content.addProperty("orderAmt", String.valueOf(amt));
                    content.addProperty("state", "0");
                    return Router.ok(content);
                }
            }
        });
        // appGetOrderList {pageNo, pageSize, state: "0" every order, else the tab's orders}
        Handlers.put("mallOrderList", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                String state = call.value("state");
                for (JsonObject o : call.store.snapshot("mallOrders")) {
                    if (call.user.get("userCode").getAsString().equals(Store.text(o.get("userCode")))
                            && ("0".equals(state) || Store.text(o.get("tab")).equals(state))) {
                        mine.add(0, listed(call, o));
                    }
                }
                return Router.ok(Router.page(mine, Integer.parseInt(call.value("pageNo")), Integer.parseInt(call.value("pageSize"))));
            }
        });
        // appToOrderDetails {orderCode}
        Handlers.put("mallOrderDetail", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject o = Router.found(mine(call), fail("订单不存在"));
                JsonObject shown = o.deepCopy();
                shown.addProperty("payEndSecond", payEndSecond(o));
                shown.addProperty("mallCallNum", callNum(call, o));
                return Router.ok(shown);
            }
        });
        // appOrderConfirmReceipt {orderCode}: a delivered order is received, to be rated, open to after-sales
        Handlers.put("mallConfirmReceipt", call -> changeOrder(call, "该订单不能确认收货", o -> o.get("isConfirmReceipt").getAsInt() == 1, o -> {
            o.addProperty("isConfirmReceipt", 0);
            o.addProperty("state", "4");
            o.addProperty("tab", "3");
            o.addProperty("stateString", "待评价");
            o.addProperty("isEvaluate", "1");
            o.addProperty("isApply", "1");
            o.addProperty("confirmDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }));
        // appDeleteOrder {orderCode}: a closed order (isDelete 1) leaves the user's orders
        Handlers.put("mallDeleteOrder", call -> changeOrder(call, "该订单不能删除", o -> o.get("isDelete").getAsInt() == 1,
                o -> call.store.list("mallOrders").remove(o)));
        // appGetMallDetails {mallId}: the mall's page (MallStoreDetialModel)
        Handlers.put("mallStoreDetail", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject store = Router.found(call.store.find("mallStores", "mallid", call.value("mallId")), fail("商家不存在"));
                JsonObject c = new JsonObject();
                c.addProperty("mallid", Integer.parseInt(Store.text(store.get("mallid"))));
                for (String f : new String[]{"mallname", "mallimgurl", "mallNotice", "delRemark", "mallCallNum", "mallCompAddress", "distributionScope"}) {
                    c.addProperty(f, Store.text(store.get(f)));
                }
                c.addProperty("openNotice", Store.text(store.get("mallNotice")).isEmpty() ? 0 : 1);
                int mode = store.get("deliverymode").getAsInt();
                c.addProperty("deliveryMode", mode == 3 ? "到店自取" : mode == 4 ? "快递" : "商家自送");
                c.add("promotionList", new JsonArray());
                return Router.ok(c);
            }
        });
        // appGetMallProductList {mallId, typeId ("0" = any), promotionType ("0" = any), searchContent, pageNo, pageSize}
        Handlers.put("mallProductList", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String typeId = call.value("typeId");
                String promotion = call.value("promotionType");
                String text = call.value("searchContent") == null ? "" : call.value("searchContent");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject p : call.store.snapshot("mallProducts")) {
                    if (Store.text(p.get("mallid")).equals(call.value("mallId"))
                            && (typeId == null || typeId.isEmpty() || "0".equals(typeId) || typeId.equals(Store.text(p.get("typeid"))))
                            && (promotion == null || promotion.isEmpty() || "0".equals(promotion) || promotion.equals(Store.text(p.get("promotiontype"))))
                            && Store.text(p.get("productname")).contains(text)) {
                        found.add(p);
                    }
                }
                int no = Integer.parseInt(call.value("pageNo"));
                int size = Integer.parseInt(call.value("pageSize"));
                JsonArray page = new JsonArray();
                for (int i = (no - 1) * size; i < Math.min(found.size(), no * size); i++) {
                    JsonObject p = found.get(i);
                    JsonObject g = new JsonObject();
                    for (String f : new String[]{"productid", "productname", "productimg", "productprice", "productsaleprice"}) {
                        g.add(f, p.get(f));
                    }
                    g.addProperty("hasSku", p.has("skuProperty") ? 1 : 0);
                    g.addProperty("isSpecialPrice", 0);
                    g.addProperty("promotionType", Integer.parseInt(Store.text(p.get("promotiontype"))));
                    g.addProperty("promotionNum", 0);
                    g.add("isEach", p.get("iseach"));
                    page.add(g);
                }
                JsonObject list = new JsonObject();
                list.addProperty("currentPage", no);
                list.addProperty("totalPage", Math.max(1, (found.size() + size - 1) / size));
                list.add("pagedata", page);
                JsonObject content = new JsonObject();
                content.add("productList", list);
                return Router.ok(content);
            }
        });
        // appSkuSelect {productId}: a product's specs (MallSkuModel; a product with "skuCategory"/"skuProperty")
        Handlers.put("mallSku", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject p = Router.found(call.store.find("mallProducts", "productid", call.value("productId")), fail("商品不存在"));
                JsonObject content = new JsonObject();
                content.add("skuCategory", p.has("skuCategory") ? p.get("skuCategory") : new JsonArray());
                content.add("skuProperty", p.has("skuProperty") ? p.get("skuProperty") : new JsonArray());
                content.add("productNumSum", p.get("productnum"));
                content.add("productImg", p.get("productimg"));
                return Router.ok(content);
            }
        });
    }

    /** Seconds left to pay an unpaid order: 15 minutes from its order time. */
    private static long payEndSecond(JsonObject o) {
        if (!"1".equals(Store.text(o.get("isPay")))) {
            return 0;
        }
        try {
            long ordered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(Store.text(o.get("orderDate"))).getTime();
            return Math.max(0, 900 - (System.currentTimeMillis() - ordered) / 1000);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The user's order named by the call's orderCode, or null. */
    private static JsonObject mine(Router.Call call) {
        JsonObject o = call.store.find("mallOrders", "orderCode", call.value("orderCode"));
        return o == null || !call.user.get("userCode").getAsString().equals(Store.text(o.get("userCode"))) ? null : o;
    }

    /**
     * A change of the user's order (orderCode), made under the store's lock: refused (fail) when
     * there is no such order or `may` refuses it, else made and answered with an empty content.
     */
    private static JsonObject changeOrder(Router.Call call, String refusal, java.util.function.Predicate<JsonObject> may,
                                          java.util.function.Consumer<JsonObject> change) {
        synchronized (call.store) {
            JsonObject o = mine(call);
            if (o == null || !may.test(o)) {
                return fail(refusal);
            }
            change.accept(o);
        }
        return Router.ok(new JsonObject());
    }

    /** One mall's cart as MallShoppingCartModel.ContentBean / MallOrderModel's CartInfoListBean, or null when empty. */
    private static JsonObject cartOf(Router.Call call, JsonObject store) {
        String mallid = Store.text(store.get("mallid"));
        JsonArray products = new JsonArray();
        int num = 0;
        int selNum = 0;
        float amt = 0;
        for (JsonObject line : call.store.snapshot("mallCartItems")) {
            if (!mallid.equals(Store.text(line.get("mallid")))
                    || !call.user.get("userCode").getAsString().equals(Store.text(line.get("userCode")))) {
                continue;
            }
            JsonObject product = call.store.find("mallProducts", "productid", Store.text(line.get("productid")));
            JsonObject p = product.deepCopy();
            int q = line.get("quantity").getAsInt();
            int sel = line.get("isselected").getAsInt();
            p.addProperty("itemid", line.get("itemid").getAsInt());
            p.addProperty("quantity", q);
            p.addProperty("isselected", sel);
            p.addProperty("property_id", Store.text(line.get("property_id")));
            products.add(p);
            num += q;
            if (sel == 1) {
                selNum += q;
                amt += q * product.get("productsaleprice").getAsFloat();
            }
        }
        if (products.size() == 0) {
            return null;
        }
        float delAmt = store.get("delAmt").getAsFloat();
        JsonObject mall = new JsonObject();
        mall.addProperty("mallid", Integer.parseInt(mallid));
        mall.addProperty("mallname", Store.text(store.get("mallname")));
        mall.addProperty("deliverymode", store.get("deliverymode").getAsInt());
        mall.addProperty("servicetype", store.get("servicetype").getAsInt());
        mall.addProperty("hdfk", store.get("hdfk").getAsInt());
        mall.addProperty("delAmt", delAmt);
        mall.addProperty("cartNum", num);
        mall.addProperty("selCartNum", selNum);
        mall.addProperty("cartAmt", Math.round(amt * 100) / 100f);
        mall.addProperty("cartRemark", selNum > 0 ? (delAmt == 0 ? "免配送费" : "另需配送费" + delAmt + "元") : "");
        JsonObject group = new JsonObject();
        group.addProperty("promotiontype", "0");
        group.add("productList", products);
        JsonArray groups = new JsonArray();
        groups.add(group);
        mall.add("cartList", groups);
        return mall;
    }

    /** The phone number of the order's mall. */
    private static String callNum(Router.Call call, JsonObject o) {
        return Store.text(call.store.find("mallStores", "mallid", Store.text(o.get("mallId"))).get("mallCallNum"));
    }

    /** An order as MallMyOrderModel's PageData. */
    private static JsonObject listed(Router.Call call, JsonObject o) {
        // the list shows otherprice + orderprice + packprice - voucheramt
        JsonObject l = Router.texts(new JsonObject(), o, "ordercode", "orderCode", "orderid", "orderId", "mallid", "mallId",
                "mallname", "mallName", "statestring", "stateString", "orderprice", "productAmt", "otherprice", "otherAmt");
        l.addProperty("packprice", "0");
        l.addProperty("ordertype", "0");
        Router.texts(l, o, "voucheramt", "voucherAmt", "isPay", "isPay", "isCancel", "isCancel", "isDelete", "isDelete");
        l.addProperty("isApply", Store.text(o.get("isApply")).isEmpty() ? "0" : Store.text(o.get("isApply")));
        l.addProperty("isReturn", Store.text(o.get("isReturn")).isEmpty() ? "0" : Store.text(o.get("isReturn")));
        l.addProperty("mallcallnum", callNum(call, o));
        l.addProperty("isEvaluate", Store.text(o.get("isEvaluate")).isEmpty() ? "0" : Store.text(o.get("isEvaluate")));
        l.addProperty("isConfirmReceipt", Store.text(o.get("isConfirmReceipt")));
        l.addProperty("canUrge", o.get("canUrge").getAsInt());
        l.addProperty("payEndSecond", String.valueOf(payEndSecond(o)));
        JsonArray products = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("productList")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject lp = Router.texts(new JsonObject(), p, "productid", "productId", "productname", "productName", "productimg", "productImg",
                    "productprice", "productPrice", "salePrice", "salePrice", "productNum", "productSaleNum", "productsalenum", "productSaleNum");
            lp.addProperty("isspecialoffer", "0");
            lp.addProperty("property_remark", "");
            products.add(lp);
        }
        l.add("orderProductList", products);
        return l;
    }

    /** The user's vouchers of a mall not used yet. */
    private static List<JsonObject> vouchersOf(Router.Call call, String mallid) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject v : call.store.list("mallVouchers")) {
            if (call.user.get("userCode").getAsString().equals(Store.text(v.get("userCode")))
                    && Store.text(v.get("mallid")).equals(mallid) && v.get("used").getAsInt() == 0) {
                mine.add(v);
            }
        }
        return mine;
    }

    /** A voucher is usable when the mall's selected goods reach its threshold. */
    private static boolean usable(JsonObject voucher, JsonObject mall) {
        return mall.get("cartAmt").getAsFloat() >= Float.parseFloat(Store.text(voucher.get("uselimit")));
    }

    private static String cartType(JsonObject line) {
        return Store.text(line.get("cartType")).isEmpty() ? "0" : Store.text(line.get("cartType"));
    }

    private static List<JsonObject> lines(Router.Call call) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject line : call.store.list("mallCartItems")) {
            if (call.user.get("userCode").getAsString().equals(Store.text(line.get("userCode")))) {
                mine.add(line);
            }
        }
        return mine;
    }

    private static List<String> ids(String itemids) {
        List<String> ids = new ArrayList<String>();
        for (String s : (itemids == null ? "" : itemids).split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        return ids;
    }

    /** The walletRoll answer (WalletRequsetMod): head status "1", the outcome in body code/msg/data. */
    private static JsonObject walletRoll(String code, String msg, JsonObject data) {
        JsonObject body = Router.object("code", code, "msg", msg);
        if (data != null) {
            body.add("data", data);
        }
        return Router.object("head", Router.object("status", "1", "msg", "成功"), "body", body);
    }

    private static JsonObject fail(String msg) {
        return Router.object("stat", "0", "code", "1", "errMsg", msg, "content", null);
    }
}
