/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the JD mall's answers that join or change
 * several records (stubs/server/data/jdmall.json names them): products listed by category, word
 * and order; the cart joined with its products; addresses; orders made from the cart; the
 * after-sale records. Each answer is the whole {code, stat, errMsg, content} the callers parse.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HandlersJdmall {

    private HandlersJdmall() {
    }

    static void register() {
        Handlers.put("jdProductList", HandlersJdmall::productList);
        Handlers.put("jdProductTypes", HandlersJdmall::productTypes);
        Handlers.put("jdProductDetail", HandlersJdmall::productDetail);
        Handlers.put("jdCartItems", HandlersJdmall::cartItems);
        Handlers.put("jdCartSave", HandlersJdmall::cartSave);
        Handlers.put("jdCartDel", HandlersJdmall::cartDel);
        Handlers.put("jdAddrSave", HandlersJdmall::addrSave);
        Handlers.put("jdAddrDel", HandlersJdmall::addrDel);
        Handlers.put("jdPreOrder", HandlersJdmall::preOrder);
        Handlers.put("jdSaveOrder", HandlersJdmall::saveOrder);
        Handlers.put("jdOrderList", HandlersJdmall::orderList);
        Handlers.put("jdOrderDetail", HandlersJdmall::orderDetail);
        Handlers.put("jdOrderCancel", c -> setStatus(c, "order_code", p(c, "orderCode"), "-1", "已取消"));
        Handlers.put("jdOrderConfirm", c -> setStatus(c, "jd_order_code", p(c, "jdOrderCode"), "5", "已完成"));
        Handlers.put("jdAfterList", HandlersJdmall::afterList);
        Handlers.put("jdAfterCancel", HandlersJdmall::afterCancel);
        Handlers.put("jdAfterTypes", HandlersJdmall::afterTypes);
        Handlers.put("jdAfterSave", HandlersJdmall::afterSave);
    }

    private static JsonObject ok(Object content) {
        return Router.object("code", "0", "stat", "1", "errMsg", "", "content", content);
    }

    private static JsonObject fail(String msg) {
        return Router.object("code", "0", "stat", "0", "errMsg", msg, "msg", msg, "content", "");
    }

    private static String p(Router.Call c, String name) {
        String v = c.request.param(name);
        return v == null ? "" : v;
    }

    private static String t(JsonObject r, String field) {
        return Store.text(r.get(field));
    }

    private static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String user(Router.Call c) {
        return t(c.user, "userCode");
    }

    private static List<JsonObject> mine(Router.Call c, String collection) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : c.store.snapshot(collection)) {
            if (user(c).equals(t(r, "userCode"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject product(Router.Call c, String skuId) {
        for (JsonObject r : c.store.snapshot("jdProducts")) {
            if (skuId.equals(t(r, "jd_skuid"))) {
                return r;
            }
        }
        return null;
    }

    private static JsonObject find(Router.Call c, String collection, String field, String value) {
        for (JsonObject r : c.store.snapshot(collection)) {
            if (value.equals(t(r, field)) && (c.user == null || !r.has("userCode") || user(c).equals(t(r, "userCode")))) {
                return r;
            }
        }
        return null;
    }

    private static JsonArray copy(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject r : l) {
            JsonObject o = r.deepCopy();
            o.remove("userCode");
            a.add(o);
        }
        return a;
    }

    /** The page (pageNo from 1) of a list, and the number of pages. */
    private static <T> List<T> page(List<T> all, String pageNo, String pageSize, int[] pages) {
        int size = Math.max(1, intOr(pageSize, 10));
        int no = Math.max(1, intOr(pageNo, 1));
        pages[0] = (all.size() + size - 1) / size;
        int from = (no - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // getProductList: classId ("0" = all, else the third-level jd_cat_id), keyWord in the name,
    // orderCol 1 = by price (orderType 1 down, 0 up), else as stored; pageNo/pageSize
    private static JsonElement productList(Router.Call c) {
        String classId = p(c, "classId");
        String word = p(c, "keyWord");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : c.store.snapshot("jdProducts")) {
            if ((classId.isEmpty() || "0".equals(classId) || classId.equals(t(r, "jd_cat_id")))
                    && t(r, "product_name").contains(word)) {
                rows.add(r);
            }
        }
        if ("1".equals(p(c, "orderCol"))) {
            Comparator<JsonObject> byPrice = Comparator.comparing(r -> new BigDecimal(t(r, "sell_price")));
            Collections.sort(rows, "1".equals(p(c, "orderType")) ? byPrice.reversed() : byPrice);
        }
        int[] pages = new int[1];
        JsonArray data = new JsonArray();
        for (JsonObject r : page(rows, p(c, "pageNo"), p(c, "pageSize"), pages)) {
            JsonObject o = new JsonObject();
            for (String f : Arrays.asList("product_image", "product_name", "sell_price", "jd_price", "jd_skuid")) {
                o.add(f, r.get(f));
            }
            data.add(o);
        }
        JsonObject content = new JsonObject();
        content.add("pagedata", data);
        content.addProperty("totalPage", pages[0]);
        return ok(content);
    }

    private static List<JsonObject> children(Router.Call c, String parentId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : c.store.snapshot("jdCategories")) {
            if (parentId.equals(t(r, "parent_id"))) {
                out.add(r);
            }
        }
        return out;
    }

    // getProductTypes: parentId 0 gives the groups; a group gives its sections, each with cTypeList
    private static JsonElement productTypes(Router.Call c) {
        String parentId = p(c, "parentId");
        JsonArray out = new JsonArray();
        for (JsonObject r : children(c, parentId)) {
            JsonObject o = new JsonObject();
            o.add("jd_cat_id", r.get("jd_cat_id"));
            o.add("jd_cat_name", r.get("jd_cat_name"));
            if (!"0".equals(parentId)) {
                JsonArray cells = new JsonArray();
                for (JsonObject cell : children(c, t(r, "jd_cat_id"))) {
                    cells.add(Router.object("jd_cat_id", cell.get("jd_cat_id"), "jd_cat_name", cell.get("jd_cat_name"),
                            "type_img", cell.get("type_img")));
                }
                o.add("cTypeList", cells);
            }
            out.add(o);
        }
        return ok(out);
    }

    // getProductDetail: skuId; sold in every area while the product is on sale (product_state 1)
    private static JsonElement productDetail(Router.Call c) {
        JsonObject r = product(c, p(c, "skuId"));
        if (r == null) {
            return fail("商品不存在");
        }
        JsonObject product = r.deepCopy();
        JsonArray dims = product.has("dimInfo") ? product.remove("dimInfo").getAsJsonArray() : new JsonArray();
        JsonObject area = new JsonObject();
        boolean onSale = "1".equals(t(r, "product_state"));
        area.addProperty("state", onSale ? "1" : "0");
        area.addProperty("areaState", "1");
        area.addProperty("msg", onSale ? "有货" : "无货");
        area.addProperty("is7ToReturn", "1");
        JsonObject content = new JsonObject();
        content.add("product", product);
        content.add("dimInfo", dims);
        content.add("areaSell", area);
        return ok(content);
    }

    // getJdCartItems: the user's items with their products' fields, and the user's addresses
    private static JsonElement cartItems(Router.Call c) {
        JsonArray items = new JsonArray();
        for (JsonObject item : mine(c, "jdCartItems")) {
            JsonObject r = product(c, t(item, "jd_skuid"));
            JsonObject o = r == null ? new JsonObject() : r.deepCopy();
            o.remove("dimInfo");
            o.add("item_id", item.get("item_id"));
            o.add("num", item.get("num"));
            o.add("jd_skuid", item.get("jd_skuid"));
            items.add(o);
        }
        JsonObject content = new JsonObject();
        content.add("itemList", items);
        content.add("addrList", copy(mine(c, "jdUserAddrs")));
        return ok(content);
    }

    // addOrUpdateJdCartItems: itemId (an item of the cart) or skuId (the user's item of that sku,
    // else a new one) set to num; the content is the item id
    private static JsonElement cartSave(Router.Call c) {
        String itemId = p(c, "itemId");
        String skuId = p(c, "skuId");
        JsonObject item = null;
        synchronized (c.store) {
            for (JsonObject r : mine(c, "jdCartItems")) {
                if (itemId.isEmpty() ? skuId.equals(t(r, "jd_skuid")) : itemId.equals(t(r, "item_id"))) {
                    item = r.deepCopy();
                }
            }
            if (item == null) {
                if (product(c, skuId) == null) {
                    return fail("商品不存在");
                }
                item = new JsonObject();
                item.addProperty("item_id", String.valueOf(c.store.nextId("jdCartItems", "item_id")));
                item.addProperty("userCode", user(c));
                item.addProperty("jd_skuid", skuId);
            }
            item.addProperty("num", p(c, "num"));
            c.store.put("jdCartItems", "item_id", item);
        }
        return ok(t(item, "item_id"));
    }

    // delJdCartItems: itemId, a comma-separated list
    private static JsonElement cartDel(Router.Call c) {
        List<String> ids = Arrays.asList(p(c, "itemId").split(","));
        synchronized (c.store) {
            c.store.list("jdCartItems").removeIf(r -> user(c).equals(t(r, "userCode")) && ids.contains(t(r, "item_id")));
        }
        return ok("删除成功");
    }

    private static String areaName(Router.Call c, String id) {
        JsonObject a = find(c, "jdAreas", "addr_id", id);
        return a == null ? "" : t(a, "addr_name");
    }

    // saveOrUpdateUserAddr: addrId ("0" = new), addrId1..4, addrDetail, receiveName, receivePhone,
    // isDefault (1 makes the others not default)
    private static JsonElement addrSave(Router.Call c) {
        synchronized (c.store) {
            String addrId = p(c, "addrId");
            JsonObject a = new JsonObject();
            if (addrId.isEmpty() || "0".equals(addrId)) {
                addrId = String.valueOf(c.store.nextId("jdUserAddrs", "addr_id"));
            } else if (find(c, "jdUserAddrs", "addr_id", addrId) == null) {
                return fail("地址不存在");
            }
            a.addProperty("addr_id", addrId);
            a.addProperty("userCode", user(c));
            for (int i = 1; i <= 4; i++) {
                String id = p(c, "addrId" + i);
                a.addProperty("addr_id_" + i, id);
                a.addProperty("addr_name_" + i, areaName(c, id));
            }
            a.addProperty("addr_detail", p(c, "addrDetail"));
            a.addProperty("receive_name", p(c, "receiveName"));
            a.addProperty("receive_phone", p(c, "receivePhone"));
            int isDefault = intOr(p(c, "isDefault"), 0);
            a.addProperty("is_default", isDefault);
            a.addProperty("update_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            if (isDefault == 1) {
                List<JsonObject> l = c.store.list("jdUserAddrs");
                for (int i = 0; i < l.size(); i++) {
                    if (user(c).equals(t(l.get(i), "userCode"))) {
                        JsonObject o = l.get(i).deepCopy();
                        o.addProperty("is_default", 0);
                        l.set(i, o);
                    }
                }
            }
            c.store.put("jdUserAddrs", "addr_id", a);
        }
        return ok("保存成功");
    }

    private static JsonElement addrDel(Router.Call c) {
        String addrId = p(c, "addrId");
        synchronized (c.store) {
            c.store.list("jdUserAddrs").removeIf(r -> user(c).equals(t(r, "userCode")) && addrId.equals(t(r, "addr_id")));
        }
        return ok("删除成功");
    }

    private static List<JsonObject> cartOf(Router.Call c, String itemIds) {
        List<String> ids = Arrays.asList(itemIds.split(","));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject item : mine(c, "jdCartItems")) {
            JsonObject r = product(c, t(item, "jd_skuid"));
            if (ids.contains(t(item, "item_id")) && r != null) {
                JsonObject o = r.deepCopy();
                o.remove("dimInfo");
                o.add("item_id", item.get("item_id"));
                o.add("num", item.get("num"));
                out.add(o);
            }
        }
        return out;
    }

    private static final String FREIGHT = "6.00";

    // getPreOrderInfo: itemIds (cart items), the addresses; freight 6.00; invoices paper and electronic
    private static JsonElement preOrder(Router.Call c) {
        List<JsonObject> items = cartOf(c, p(c, "itemIds"));
        JsonObject content = new JsonObject();
        content.add("itemList", copy(items));
        content.add("addrList", copy(mine(c, "jdUserAddrs")));
        content.addProperty("freight", FREIGHT);
        content.addProperty("canSave", items.isEmpty() ? "0" : "1");
        content.addProperty("errMsg", items.isEmpty() ? "商品已失效" : "");
        content.addProperty("inv_1", "1");
        content.addProperty("inv_2", "0");
        content.addProperty("inv_3", "1");
        return ok(content);
    }

    // toSaveOrder: an unpaid order (status 0) of the cart items, to the address addrId; the items
    // leave the cart
    private static JsonElement saveOrder(Router.Call c) {
        JsonObject order = new JsonObject();
        synchronized (c.store) {
            List<JsonObject> items = cartOf(c, p(c, "itemIds"));
            JsonObject addr = find(c, "jdUserAddrs", "addr_id", p(c, "addrId"));
            if (items.isEmpty() || addr == null) {
                return fail(items.isEmpty() ? "商品已失效" : "请选择收货地址");
            }
            long n = c.store.nextId("jdOrders", "jd_order_code");
            String jdOrderCode = String.valueOf(Math.max(n, 80001));
            BigDecimal sum = BigDecimal.ZERO;
            JsonArray products = new JsonArray();
            for (JsonObject r : items) {
                sum = sum.add(new BigDecimal(t(r, "sell_price")).multiply(new BigDecimal(t(r, "num"))));
                JsonObject o = new JsonObject();
                for (String f : Arrays.asList("jd_skuid", "num", "sell_price", "product_image", "product_name")) {
                    o.add(f, r.get(f));
                }
                o.addProperty("jd_order_code", jdOrderCode);
                o.addProperty("after_num", "0");
                products.add(o);
            }
            order.addProperty("order_code", "JD" + jdOrderCode);
            order.addProperty("jd_order_code", jdOrderCode);
            order.addProperty("userCode", user(c));
            order.addProperty("real_order_status", "0");
            order.addProperty("real_status_str", "待付款");
            order.addProperty("order_price", sum.setScale(2).toPlainString());
            order.addProperty("c_freight", FREIGHT);
            order.addProperty("has_logis", "0");
            order.addProperty("hasChildOrder", "0");
            order.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            for (String f : Arrays.asList("receive_name", "receive_phone", "addr_name_1", "addr_name_2", "addr_name_3",
                    "addr_name_4", "addr_detail")) {
                order.add(f, addr.get(f));
            }
            order.addProperty("user_inv_type", p(c, "inv_type"));
            order.addProperty("user_inv_title", p(c, "inv_title"));
            order.addProperty("user_inv_company_name", p(c, "inv_company_name"));
            order.addProperty("user_inv_reg_code", p(c, "inv_reg_code"));
            order.addProperty("user_inv_content_str", "明细");
            order.add("productList", products);
            c.store.put("jdOrders", null, order);
            List<String> ids = Arrays.asList(p(c, "itemIds").split(","));
            c.store.list("jdCartItems").removeIf(r -> user(c).equals(t(r, "userCode")) && ids.contains(t(r, "item_id")));
        }
        JsonObject content = new JsonObject();
        content.add("orderCode", order.get("order_code"));
        content.add("jdOrderCode", order.get("jd_order_code"));
        content.addProperty("orderAmt", new BigDecimal(t(order, "order_price")).add(new BigDecimal(FREIGHT)).toPlainString());
        return ok(content);
    }

    // getOrderList: realStatus (-2 = all), keyWord in a product name, pageNo/pageSize; newest first;
    // stateList counts the user's orders by status
    private static JsonElement orderList(Router.Call c) {
        String status = p(c, "realStatus");
        String word = p(c, "keyWord");
        List<JsonObject> all = mine(c, "jdOrders");
        Collections.sort(all, Comparator.comparing((JsonObject r) -> t(r, "create_time")).reversed());
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : all) {
            counts.merge(t(r, "real_order_status"), 1, Integer::sum);
            if ((status.isEmpty() || "-2".equals(status) || status.equals(t(r, "real_order_status")))
                    && (word.isEmpty() || r.get("productList").toString().contains(word))) {
                rows.add(r);
            }
        }
        JsonArray states = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("real_order_status", e.getKey());
            s.addProperty("cou", String.valueOf(e.getValue()));
            states.add(s);
        }
        int[] pages = new int[1];
        JsonObject orderList = new JsonObject();
        orderList.add("pagedata", copy(page(rows, p(c, "pageNo"), p(c, "pageSize"), pages)));
        orderList.addProperty("totalPage", pages[0]);
        JsonObject content = new JsonObject();
        content.add("stateList", states);
        content.add("orderList", orderList);
        return ok(content);
    }

    private static JsonElement orderDetail(Router.Call c) {
        JsonObject r = find(c, "jdOrders", "jd_order_code", p(c, "jdOrderCode"));
        if (r == null) {
            return fail("订单不存在");
        }
        JsonObject d = r.deepCopy();
        d.remove("userCode");
        for (JsonElement e : d.getAsJsonArray("productList")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("after_num", intOr(t(o, "after_num"), 0));
        }
        JsonObject content = new JsonObject();
        content.add("orderDetail", d);
        return ok(content);
    }

    // cancelOrder (by orderCode, with cancelReason) and confirmOrder (by jdOrderCode)
    private static JsonElement setStatus(Router.Call c, String field, String code, String status, String text) {
        synchronized (c.store) {
            JsonObject r = find(c, "jdOrders", field, code);
            if (r == null) {
                return fail("订单不存在");
            }
            JsonObject o = r.deepCopy();
            o.addProperty("real_order_status", status);
            o.addProperty("real_status_str", text);
            if (!p(c, "cancelReason").isEmpty()) {
                o.addProperty("cancel_reason", p(c, "cancelReason"));
            }
            c.store.put("jdOrders", "jd_order_code", o);
        }
        return ok("操作成功");
    }

    // getAfterOrderList: afterType "1" = in progress (refund_state 1), "0" = all; keyWord in the
    // product name; pageNo/pageSize
    private static JsonElement afterList(Router.Call c) {
        String type = p(c, "afterType");
        String word = p(c, "keyWord");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : mine(c, "jdAfterOrders")) {
            if ((!"1".equals(type) || "1".equals(t(r, "refund_state"))) && t(r, "product_name").contains(word)) {
                rows.add(r);
            }
        }
        Collections.sort(rows, Comparator.comparing((JsonObject r) -> t(r, "create_time")).reversed());
        int[] pages = new int[1];
        int no = Math.max(1, intOr(p(c, "pageNo"), 1));
        JsonObject list = new JsonObject();
        list.add("pagedata", copy(page(rows, p(c, "pageNo"), p(c, "pageSize"), pages)));
        list.addProperty("currentPage", no);
        list.addProperty("hasNext", no < pages[0]);
        JsonObject content = new JsonObject();
        content.add("afterOrderList", list);
        return ok(content);
    }

    // cancelAfterOrder: refundCode, cancelReason; answered with stat and msg
    private static JsonElement afterCancel(Router.Call c) {
        synchronized (c.store) {
            JsonObject r = find(c, "jdAfterOrders", "refund_code", p(c, "refundCode"));
            if (r == null) {
                return fail("申请不存在");
            }
            JsonObject o = r.deepCopy();
            o.addProperty("refund_state", "3");
            o.addProperty("refund_state_str", "已取消");
            o.addProperty("allow_logis", "0");
            o.addProperty("cancel_reason", p(c, "cancelReason"));
            c.store.put("jdAfterOrders", "refund_code", o);
        }
        JsonObject ok = ok("取消成功");
        ok.addProperty("msg", "取消成功");
        return ok;
    }

    /** The user's finished order jdOrderCode and its line of skuId, or null. */
    private static JsonObject[] finishedLine(Router.Call c) {
        JsonObject order = find(c, "jdOrders", "jd_order_code", p(c, "jdOrderCode"));
        if (order == null || !"5".equals(t(order, "real_order_status"))) {
            return null;
        }
        for (JsonElement e : order.getAsJsonArray("productList")) {
            if (p(c, "skuId").equals(t(e.getAsJsonObject(), "jd_skuid"))) {
                return new JsonObject[] {order, e.getAsJsonObject()};
            }
        }
        return null;
    }

    /** The records of a collection whose field has this value, as {code, name}. */
    private static JsonArray codes(Router.Call c, String collection, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject r : c.store.snapshot(collection)) {
            if (field == null || value.equals(t(r, field))) {
                JsonObject o = new JsonObject();
                o.add("code", r.get("code"));
                o.add("name", r.get("name"));
                a.add(o);
            }
        }
        return a;
    }

    // getAfterTypes: jdOrderCode, skuId of a finished order's line with units left (after_num); the
    // service types, return (pickup) types and each service type's reasons
    private static JsonElement afterTypes(Router.Call c) {
        JsonObject[] line = finishedLine(c);
        if (line == null || intOr(t(line[1], "after_num"), 0) <= 0) {
            return fail("该商品不可申请售后");
        }
        JsonObject product = product(c, t(line[1], "jd_skuid"));
        JsonObject d = new JsonObject();
        d.add("order_code", line[0].get("order_code"));
        d.add("jd_order_code", line[0].get("jd_order_code"));
        for (String f : Arrays.asList("jd_skuid", "sell_price", "product_name", "product_image")) {
            d.add(f, line[1].get(f));
        }
        d.addProperty("num", intOr(t(line[1], "num"), 0));
        d.addProperty("after_num", intOr(t(line[1], "after_num"), 0));
        d.addProperty("isToReturn", product == null || !product.has("is7ToReturn") ? "1" : t(product, "is7ToReturn"));
        JsonObject content = new JsonObject();
        content.add("orderDetail", d);
        content.add("serviceType", codes(c, "jdAfterServiceTypes", null, null));
        content.add("returnType", codes(c, "jdAfterReturnTypes", null, null));
        for (String type : Arrays.asList("10", "20", "30")) {
            content.add("reason" + type, codes(c, "jdAfterReasons", "afterType", type));
        }
        return ok(content);
    }

    private static String nameOf(Router.Call c, String collection, String field, String value, String code) {
        for (JsonObject r : c.store.snapshot(collection)) {
            if (code.equals(t(r, "code")) && (field == null || value.equals(t(r, field)))) {
                return t(r, "name");
            }
        }
        return "";
    }

    private static String addressOf(Router.Call c, String prefix, String detail) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            sb.append(areaName(c, p(c, prefix + i)));
        }
        return sb.length() == 0 ? "" : sb.append(p(c, detail)).toString();
    }

    // saveOrderAfter: a service request under review for productNum units of the line (taken off
    // its after_num); the pickup address (getAddrId1..4, getAddrDetail) and the return address
    // (addrId1..4, addrDetail) with the contact receiveName/receivePhone; answers its refund code
    private static JsonElement afterSave(Router.Call c) {
        JsonObject a = new JsonObject();
        synchronized (c.store) {
            JsonObject[] line = finishedLine(c);
            int num = intOr(p(c, "productNum"), 0);
            String type = p(c, "afterType");
            String typeName = nameOf(c, "jdAfterServiceTypes", null, null, type);
            if (line == null || typeName.isEmpty()) {
                return fail("该商品不可申请售后");
            }
            int left = intOr(t(line[1], "after_num"), 0);
            if (num < 1 || num > left) {
                return fail("申请数量超过可申请数量");
            }
            long id = Math.max(c.store.nextId("jdAfterOrders", "afs_service_id"), 55001);
            a.addProperty("refund_code", "R" + id);
            a.addProperty("userCode", user(c));
            a.addProperty("afs_service_id", String.valueOf(id));
            a.addProperty("refund_state", "1");
            a.addProperty("refund_type_str", typeName);
            a.addProperty("refund_state_str", "审核中");
            a.addProperty("allow_logis", "0");
            a.add("jd_order_code", line[0].get("jd_order_code"));
            for (String f : Arrays.asList("jd_skuid", "product_image", "product_name", "sell_price")) {
                a.add(f, line[1].get(f));
            }
            a.addProperty("num", String.valueOf(num));
            a.add("sku_num", line[1].get("num"));
            a.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            a.addProperty("after_reason_str", nameOf(c, "jdAfterReasons", "afterType", type, p(c, "afterReason")));
            a.addProperty("pick_type_str", nameOf(c, "jdAfterReturnTypes", null, null, p(c, "returnType")));
            a.addProperty("pick_addr_all", addressOf(c, "getAddrId", "getAddrDetail"));
            a.addProperty("back_addr_all", addressOf(c, "addrId", "addrDetail"));
            a.addProperty("contact_name", p(c, "receiveName"));
            a.addProperty("contact_tel", p(c, "receivePhone"));
            a.addProperty("package_desc", p(c, "packageDesc"));
            a.addProperty("product_desc", p(c, "productDesc"));
            c.store.put("jdAfterOrders", null, a);

            JsonObject order = line[0].deepCopy();
            for (JsonElement e : order.getAsJsonArray("productList")) {
                if (t(line[1], "jd_skuid").equals(t(e.getAsJsonObject(), "jd_skuid"))) {
                    e.getAsJsonObject().addProperty("after_num", String.valueOf(left - num));
                }
            }
            c.store.put("jdOrders", "jd_order_code", order);
        }
        return ok(t(a, "refund_code"));
    }
}
