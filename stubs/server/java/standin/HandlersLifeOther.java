/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the answers of the other life services
 * put together in code (airport express passengers and orders, apartment binding and records,
 * amusement-park orders, car lock, the hospital, e家油 and indoor-map pages, the flea market's post actions);
 * their routes are in data/life-other.json. Registered from HandlersLife.register().
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class HandlersLifeOther {
    /** The share of a refunded airport-bus ticket kept as the fee. */
    private static final BigDecimal REFUND_RATE = new BigDecimal("0.1");

    private static final String[] TKBUS_STATES = {"待支付", "出票中", "已支付", "已验票", "已取消", "退票中"};

    private HandlersLifeOther() {
    }

    static void register() {
        airportExpress();
        apartment();
        amusementPark();
        // /cfapp/parkingCharge.spring?method=getCarLockState (carNo, area, opType; LockCarState):
        // a car of mine: its state (opType 0), locked (1: state "0") or unlocked (2: state "1")
        Handlers.put("carLock", call -> {
            JsonObject car = own(call, "lockCars", "car_no", call.value("carNo"));
            if (car == null || !Store.text(car.get("area")).equals(p(call, "area"))) {
                throw new Router.Failure("0", "未找到该车辆");
            }
            String op = p(call, "opType");
            JsonObject content = new JsonObject();
            if ("1".equals(op) || "2".equals(op)) {
                car.addProperty("lockState", "1".equals(op) ? "0" : "1");
                call.store.put("lockCars", "car_no", car);
                content.addProperty("msg", "1".equals(op) ? "锁车成功" : "解锁成功");
            }
            content.add("lockState", car.get("lockState"));
            return Router.ok(content);
        });
        pages();
        fleaMarket();
    }

    private static void airportExpress() {
        // /cfapp/tkbus.spring?method=updateCustomerInfo: a passenger of mine added (type 0) or
        // changed (type 1, customerId); content: the message shown
        Handlers.put("tkbusCustomer", call -> {
            JsonObject c;
            if ("1".equals(p(call, "type"))) {
                c = own(call, "airportCustomers", "customer_id", call.value("customerId"));
                if (c == null) {
                    throw new Router.Failure("0", "乘客不存在");
                }
            } else {
                c = new JsonObject();
                c.addProperty("userCode", Store.text(call.user.get("userCode")));
            }
            c.addProperty("customer_name", p(call, "customerName"));
            c.addProperty("cert_type", Integer.parseInt(p(call, "certType").isEmpty() ? "0" : p(call, "certType")));
            c.addProperty("cert_no", p(call, "certNo"));
            synchronized (call.store) {
                if (!c.has("customer_id")) {
                    c.addProperty("customer_id", call.store.nextId("airportCustomers", "customer_id"));
                }
                call.store.put("airportCustomers", "customer_id", c);
            }
            return Router.ok(new JsonPrimitive("1".equals(p(call, "type")) ? "修改成功" : "添加成功"));
        });
        // /cfapp/tkbus.spring?method=deleteCustomerInfo (customerId): a passenger of mine removed
        Handlers.put("tkbusCustomerDelete", call -> {
            JsonObject c = own(call, "airportCustomers", "customer_id", call.value("customerId"));
            if (c == null) {
                throw new Router.Failure("0", "乘客不存在");
            }
            synchronized (call.store) {
                call.store.list("airportCustomers").remove(c);
            }
            return Router.ok(new JsonPrimitive("删除成功"));
        });
        // /cfapp/tkbus.spring?method=getOrderList (airportOrdersMod): my orders, newest first, one
        // order by orderCode, paged by pageNo/pageSize; each with its line, bus and passengers
        Handlers.put("tkbusOrders", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : mine(call, "airportOrders")) {
                if (p(call, "orderCode").isEmpty() || p(call, "orderCode").equals(Store.text(o.get("orderCode")))) {
                    rows.add(0, tkbusRow(call, o));
                }
            }
            return Router.ok(page(call, rows, "totalPage", "pagedata"));
        });
        // /cfapp/tkbus.spring?method=getRefundInfo (orderCode): the fee and refund of a paid order
        Handlers.put("tkbusRefundInfo", call -> {
            JsonObject o = paidTkbusOrder(call);
            JsonObject content = new JsonObject();
            content.addProperty("rate", REFUND_RATE.movePointRight(2).stripTrailingZeros().toPlainString() + "%");
            content.addProperty("fare", refundFee(o).toPlainString());
            content.addProperty("refundAmt", new BigDecimal(Store.text(o.get("orderAmt"))).subtract(refundFee(o)).toPlainString());
            return Router.ok(content);
        });
        // /cfapp/tkbus.spring?method=applyRefund (orderCode): a paid order goes to refunding (5)
        Handlers.put("tkbusRefund", call -> {
            JsonObject o = paidTkbusOrder(call);
            BigDecimal back = new BigDecimal(Store.text(o.get("orderAmt"))).subtract(refundFee(o));
            o.addProperty("order_state", 5);
            o.addProperty("refund_date", now());
            o.addProperty("refund_fee", back.toPlainString());
            o.addProperty("refund_rate", REFUND_RATE.floatValue());
            call.store.put("airportOrders", "orderCode", o);
            return Router.ok(new JsonPrimitive("退票申请已提交，预计退款<b>" + back.toPlainString() + "元</b>"));
        });
        // /cfapp/tkbus.spring?method=toVerifyOrder (orderCode): a paid order's tickets checked (3)
        Handlers.put("tkbusVerify", call -> {
            JsonObject o = paidTkbusOrder(call);
            o.addProperty("order_state", 3);
            call.store.put("airportOrders", "orderCode", o);
            return Router.ok(new JsonPrimitive("验票成功"));
        });
    }

    /** An airport order as airportOrdersMod's PagedataBean reads it. */
    private static JsonObject tkbusRow(Router.Call call, JsonObject o) {
        JsonObject bus = first(call, "airportBuses", "busCode", Store.text(o.get("busCode")));
        JsonObject line = first(call, "airportLines", "line_id", bus == null ? "" : Store.text(bus.get("lineId")));
        int state = o.get("order_state").getAsInt();
        JsonObject r = new JsonObject();
        r.add("order_code", o.get("orderCode"));
        r.add("start_name", line == null ? null : line.get("start_name"));
        r.add("end_name", line == null ? null : line.get("end_name"));
        r.add("class_date_time", bus == null ? null : bus.get("busTime"));
        r.add("addr", bus == null ? null : bus.get("addr"));
        r.add("order_amt", o.get("orderAmt"));
        r.addProperty("order_state", state);
        r.addProperty("order_state_str", TKBUS_STATES[state]);
        r.addProperty("can_refund", state == 2 ? 1 : 0);
        r.add("create_time", o.get("create_time"));
        r.add("cancel_time", o.get("cancel_time"));
        r.add("refund_date", o.get("refund_date"));
        r.add("refund_fee", o.get("refund_fee"));
        r.add("refund_rate", o.get("refund_rate"));
        JsonArray customers = new JsonArray();
        for (String id : Store.text(o.get("customerIds")).split(",")) {
            JsonObject c = first(call, "airportCustomers", "customer_id", id);
            if (c != null) {
                JsonObject pc = new JsonObject();
                pc.add("customer_name", c.get("customer_name"));
                pc.add("cert_no", c.get("cert_no"));
                pc.add("customer_phone", call.user.get("regmobile"));
                pc.add("ticket_price", bus == null ? null : bus.get("ticketPrice"));
                boolean ins = "1".equals(Store.text(o.get("needIns"))) && line != null;
                pc.addProperty("ins_company", ins ? Store.text(line.get("ins_company")) : "");
                pc.addProperty("ins_fee", ins ? Store.text(line.get("ins_fee")) : "0");
                customers.add(pc);
            }
        }
        r.addProperty("ticket_count", String.valueOf(customers.size()));
        r.add("customerList", customers);
        return r;
    }

    private static JsonObject paidTkbusOrder(Router.Call call) throws Router.Failure {
        JsonObject o = own(call, "airportOrders", "orderCode", call.value("orderCode"));
        if (o == null || o.get("order_state").getAsInt() != 2) {
            throw new Router.Failure("0", "该订单不可操作");
        }
        return o;
    }

    private static BigDecimal refundFee(JsonObject o) {
        return new BigDecimal(Store.text(o.get("orderAmt"))).multiply(REFUND_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    private static void apartment() {
        // /cfapp/app.spring?method=toBindFlatsRoom (s_id, roomNo, phoneNo): a room of a building
        // bound to me, as getFlatsRoomList lists it
        Handlers.put("flatsBind", call -> {
            JsonObject building = first(call, "flatsBuildings", "s_id", p(call, "s_id"));
            boolean exists = false;
            for (JsonObject r : call.store.snapshot("flatsRoomsOnSale")) {
                exists |= Store.text(r.get("s_id")).equals(p(call, "s_id")) && Store.text(r.get("roomNo")).equals(p(call, "roomNo"));
            }
            if (building == null || !exists) {
                throw new Router.Failure("0", "未找到该公寓房间");
            }
            for (JsonObject r : mine(call, "flatsRooms")) {
                if (Store.text(r.get("s_id")).equals(p(call, "s_id")) && Store.text(r.get("flats_room_no")).equals(p(call, "roomNo"))) {
                    throw new Router.Failure("0", "该房间已绑定");
                }
            }
            JsonObject room = new JsonObject();
            room.addProperty("userCode", Store.text(call.user.get("userCode")));
            room.add("s_id", building.get("s_id"));
            room.add("s_name", building.get("s_name"));
            room.addProperty("flats_room_no", p(call, "roomNo"));
            room.addProperty("flats_tel", p(call, "phoneNo"));
            call.store.put("flatsRooms", null, room);
            return Router.ok(new JsonPrimitive("绑定成功"));
        });
        // /cfapp/app.spring?method=getFlatsPayRecords (FlatsPayRecordsMod): my apartment pay
        // orders, newest first, each with the bill items it pays; paged (hasNext)
        Handlers.put("flatsRecords", call -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : mine(call, "flatsOrders")) {
                JsonObject r = new JsonObject();
                r.add("create_time", o.get("create_time"));
                r.add("pay_status", o.get("pay_status"));
                r.addProperty("pay_status_str", "1".equals(Store.text(o.get("pay_status"))) ? "已支付" : "待支付");
                r.add("pay_amt", o.get("payAmt"));
                r.add("orderDetail", o.has("items") ? o.get("items") : flatsItems(call, o));
                rows.add(0, r);
            }
            JsonObject content = page(call, rows, "totalPage", "pagedata");
            content.addProperty("currentPage", p(call, "pageNo").matches("[1-9][0-9]*") ? p(call, "pageNo") : "1");
            content.addProperty("hasNext", content.get("totalPage").getAsInt() > Integer.parseInt(content.get("currentPage").getAsString()));
            return Router.ok(content);
        });
    }

    /** The bill items (transids) of the room that an apartment order pays. */
    private static JsonArray flatsItems(Router.Call call, JsonObject order) {
        List<String> ids = Arrays.asList(Store.text(order.get("transids")).split(","));
        JsonArray items = new JsonArray();
        for (JsonObject bill : call.store.snapshot("flatsBills")) {
            if (Store.text(bill.get("roomNo")).equals(Store.text(order.get("roomNo")))) {
                for (JsonElement e : bill.getAsJsonArray("list")) {
                    JsonObject item = e.getAsJsonObject();
                    if (ids.contains(Store.text(item.get("transid")))) {
                        JsonObject d = new JsonObject();
                        d.add("item_name", item.get("cname"));
                        d.add("fee_amt", item.get("price"));
                        d.add("acc_date", item.get("accdate"));
                        items.add(d);
                    }
                }
            }
        }
        return items;
    }

    private static void amusementPark() {
        // /cfapp/amuse.spring?method=toSaveOrder (productId, productNum): an unpaid order (state
        // 3) of that many tickets at the product's price; content.orderCode, orderAmt
        Handlers.put("amuseOrder", call -> {
            JsonObject product = first(call, "amuseProducts", "product_id", p(call, "productId"));
            int n = p(call, "productNum").matches("[1-9][0-9]{0,2}") ? Integer.parseInt(p(call, "productNum")) : 0;
            if (product == null || n == 0) {
                throw new Router.Failure("0", "门票或数量有误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("userCode", Store.text(call.user.get("userCode")));
            for (String f : new String[] {"product_id", "product_name", "product_price", "product_pic"}) {
                o.add(f, product.get(f));
            }
            o.addProperty("product_num", n);
            o.addProperty("use_count", 0);
            o.addProperty("order_fee", new BigDecimal(Store.text(product.get("product_price"))).multiply(new BigDecimal(n)).setScale(2).toPlainString());
            o.addProperty("state", 3);
            o.addProperty("state_str", "待支付");
            o.addProperty("create_time", now());
            o.addProperty("valid_date", "");
            call.store.putNumbered("amuseOrders", o, "no", false, "order_code", "AM");
            JsonObject content = new JsonObject();
            content.add("orderCode", o.get("order_code"));
            content.add("orderAmt", o.get("order_fee"));
            return Router.ok(content);
        });
    }

    private static void pages() {
        // /cfapp/app.spring?method=toHospitalPage (type 1 预约挂号, 2 记录查询, 0 就诊管理; phoneNo):
        // the page of that service for the user of the phone, listing that user's visitors
        Handlers.put("hospitalPage", call -> {
            String[] titles = {"就诊管理", "预约挂号", "记录查询"};
            String type = p(call, "type");
            String title = type.matches("[012]") ? titles[Integer.parseInt(type)] : "医院服务";
            JsonObject user = first(call, "users", "regmobile", p(call, "phoneNo"));
            StringBuilder rows = new StringBuilder();
            for (JsonObject c : call.store.snapshot("hpContacts")) {
                if (user != null && Store.text(c.get("registerUserId")).equals(Store.text(user.get("userId")))) {
                    rows.append("<li>").append(html(c.get("userName"))).append("（").append(html(c.get("relationship")))
                            .append("） 就诊卡 ").append(html(c.get("icCardId"))).append("</li>");
                }
            }
            return page(title, user == null ? "<p>请先登录</p>" : "<h3>就诊人</h3><ul>" + rows + "</ul>");
        });
        // /cfapp/app.spring?method=toEjyPage (isNeedUserCard): the e家油 stations and their prices
        Handlers.put("ejyPage", call -> {
            StringBuilder rows = new StringBuilder();
            for (JsonObject s : call.store.snapshot("ejyStations")) {
                rows.append("<li>").append(html(s.get("name"))).append(" ").append(html(s.get("address")))
                        .append(" ").append(html(s.get("prices"))).append("</li>");
            }
            String card = "1".equals(p(call, "isNeedUserCard")) ? "<p>请先绑定加油卡</p>" : "";
            return page("e家油", card + "<ul>" + rows + "</ul>");
        });
        // /indoorun/app/qfapp/app/webapp/index.html (android, mac): a plain page standing in for
        // the outside indoor-map service, which can't be had here; doLocate (the beacons the app
        // hands it) lists them
        Handlers.put("indoorMapPage", call -> page("室内地图",
                "<p>室内定位地图服务（wx.indoorun.com）在此不可用，本页为其替身。</p><p>本机：" + html(new JsonPrimitive(p(call, "mac")))
                        + "</p><p id=\"beacons\">尚未定位：开启扫描后，附近的信标显示在这里。</p>"
                        + "<script>function doLocate(b){document.getElementById('beacons').textContent='信标：'+b;}</script>"));
    }

    private static JsonPrimitive page(String title, String body) {
        return new JsonPrimitive("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>");
    }

    private static String html(JsonElement e) {
        return Store.text(e).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void fleaMarket() {
        // /cfapp/app.spring?method=addSecondaryTrade (junkid "0" new, else one of my posts): the
        // post stored, waiting for review, with a 有着数 post's shop (company_name,
        // company_address) and one picture per photo sent (newPhotos, company_pic: JSON arrays of
        // the pictures' data) as the file names the app shows; content: its id
        Handlers.put("fleaSave", call -> {
            JsonObject item;
            if (p(call, "junkid").isEmpty() || "0".equals(p(call, "junkid"))) {
                item = new JsonObject();
                item.addProperty("userCode", Store.text(call.user.get("userCode")));
                item.addProperty("usercode", Store.text(call.user.get("userCode")));
                item.addProperty("regmobile", Store.text(call.user.get("regmobile")));
                item.addProperty("my", "1");
                item.addProperty("collect", "0");
                item.addProperty("special", "0");
                item.addProperty("canDelete", "1");
                item.addProperty("canModify", "1");
                item.addProperty("canRefund", "0");
                item.addProperty("publishtime", now());
            } else {
                item = own(call, "fleaItems", "junkid", call.value("junkid"));
                if (item == null) {
                    throw new Router.Failure("0", "信息不存在");
                }
            }
            for (String f : new String[] {"junktitle", "junkcontent", "junkprice", "junktype", "company_name", "company_address"}) {
                item.addProperty(f, p(call, f));
            }
            item.addProperty("status", "0");
            item.addProperty("junkdate", now());
            synchronized (call.store) {
                if (!item.has("junkid")) {
                    item.addProperty("junkid", String.valueOf(call.store.nextId("fleaItems", "junkid")));
                }
                String junkid = Store.text(item.get("junkid"));
                item.addProperty("junkpicture", pictures(call, "newPhotos", "flea_" + junkid + "_"));
                item.addProperty("company_pic", pictures(call, "company_pic", "flea_" + junkid + "_c"));
                call.store.put("fleaItems", "junkid", item);
            }
            return Router.ok(item.get("junkid"));
        });
        // /cfapp/app.spring?method=getSecondaryTradeDetail (tradeid; FleaMarketDetailMod): the
        // post, with its fee orders as payList (record_type: the fee's type, 1 精选 / 2 发布)
        Handlers.put("fleaDetail", call -> {
            JsonArray content = new JsonArray();
            JsonObject item = first(call, "fleaItems", "junkid", p(call, "tradeid"));
            if (item != null) {
                JsonArray pays = new JsonArray();
                for (JsonObject o : call.store.snapshot("fleaOrders")) {
                    if (Store.text(o.get("junkid")).equals(p(call, "tradeid"))) {
                        JsonObject fee = first(call, "fleaFees", "fee_id", Store.text(o.get("fee_id")));
                        pays.add(Router.object("junkid", o.get("junkid"), "pay_code", o.get("orderCode"), "pay_amt", o.get("payAmt"),
                                "pay_status", o.get("pay_status"), "pay_time", Store.text(o.get("pay_time")), "pay_key_str", "",
                                "record_type", Store.text(fee.get("type"))));
                    }
                }
                item.add("payList", pays);
                content.add(item);
            }
            return content;
        });
        // /cfapp/app.spring?method=toFavourite (tradeid, type 0 collect / 1 no more): content "1"
        Handlers.put("fleaFavourite", call -> {
            JsonObject item = first(call, "fleaItems", "junkid", p(call, "tradeid"));
            if (item == null) {
                return new JsonPrimitive("0");
            }
            item.addProperty("collect", "0".equals(p(call, "type")) ? "1" : "0");
            call.store.put("fleaItems", "junkid", item);
            return new JsonPrimitive("1");
        });
        // /cfapp/app.spring?method=deleteSecondaryTrade, confirmSecondaryTrade (junkid): my post
        // deleted (status 4) or marked traded (status 5); content "1", or "0" for no post of mine
        Handlers.put("fleaDelete", call -> fleaStatus(call, "4"));
        Handlers.put("fleaConfirm", call -> fleaStatus(call, "5"));
        // /cfapp/app.spring?method=applyRefundSecondaryTrade (junkid, refundReason): a refund of my
        // post's paid fee applied for (content.code "1"), else why not (code "0")
        Handlers.put("fleaRefund", call -> {
            JsonObject item = own(call, "fleaItems", "junkid", call.value("junkid"));
            JsonObject content = new JsonObject();
            if (item == null || !"1".equals(Store.text(item.get("canRefund")))) {
                content.addProperty("code", "0");
                content.addProperty("msg", "该信息没有可退的费用");
                return content;
            }
            item.addProperty("canRefund", "0");
            item.addProperty("refundReason", p(call, "refundReason"));
            call.store.put("fleaItems", "junkid", item);
            content.addProperty("code", "1");
            content.addProperty("msg", "退款申请已提交");
            return content;
        });
        // /cfapp/app.spring?method=toGetPayOrder (type, junkid, fee_id): an unpaid order of that
        // fee for my post (content.code "1", payAmt, orderCode), else content.code "0" and msg
        Handlers.put("fleaPayOrder", call -> {
            JsonObject item = own(call, "fleaItems", "junkid", call.value("junkid"));
            JsonObject fee = first(call, "fleaFees", "fee_id", p(call, "fee_id"));
            JsonObject content = new JsonObject();
            if (item == null || fee == null || !Store.text(fee.get("type")).equals(p(call, "type"))) {
                content.addProperty("code", "0");
                content.addProperty("msg", "信息或费用有误");
                return content;
            }
            JsonObject order = new JsonObject();
            order.add("junkid", item.get("junkid"));
            order.add("fee_id", fee.get("fee_id"));
            order.add("payAmt", fee.get("fee"));
            order.addProperty("userCode", Store.text(call.user.get("userCode")));
            order.addProperty("pay_status", "0");
            call.store.putNumbered("fleaOrders", order, "no", false, "orderCode", "FM");
            content.addProperty("code", "1");
            content.add("payAmt", order.get("payAmt"));
            content.add("orderCode", order.get("orderCode"));
            return content;
        });
    }

    private static JsonElement fleaStatus(Router.Call call, String status) {
        JsonObject item = own(call, "fleaItems", "junkid", call.value("junkid"));
        if (item == null) {
            return new JsonPrimitive("0");
        }
        item.addProperty("status", status);
        call.store.put("fleaItems", "junkid", item);
        return new JsonPrimitive("1");
    }

    /** A page of rows by the request's pageNo/pageSize (all rows without them). */
    private static JsonObject page(Router.Call call, List<JsonObject> rows, String pagesName, String itemsName) {
        int size = p(call, "pageSize").matches("[1-9][0-9]*") ? Integer.parseInt(p(call, "pageSize")) : Math.max(1, rows.size());
        int no = p(call, "pageNo").matches("[1-9][0-9]*") ? Integer.parseInt(p(call, "pageNo")) : 1;
        JsonArray items = new JsonArray();
        for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) {
            items.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty(pagesName, (rows.size() + size - 1) / size);
        o.add(itemsName, items);
        return o;
    }

    /** A copy of the first record whose field has the value, or null. */
    private static JsonObject first(Router.Call call, String collection, String field, String value) {
        JsonObject r = call.store.find(collection, field, value == null ? "" : value);
        return r == null ? null : r.deepCopy();
    }

    /** The logged-in user's records of a collection, oldest first. */
    private static List<JsonObject> mine(Router.Call call, String collection) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : call.store.snapshot(collection)) {
            if (Store.text(r.get("userCode")).equals(Store.text(call.user.get("userCode")))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The logged-in user's record whose field has the value (the stored one), or null. */
    private static JsonObject own(Router.Call call, String collection, String field, String value) {
        for (JsonObject r : mine(call, collection)) {
            if (Store.text(r.get(field)).equals(value == null ? "" : value)) {
                return r;
            }
        }
        return null;
    }

    /** One file name (prefix + number + ".jpg") per entry of the JSON array sent as param, comma-separated. */
    static String pictures(Router.Call call, String param, String prefix) throws Router.Failure {
        JsonArray photos;
        try {
            photos = p(call, param).isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(p(call, param)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Router.Failure("0", "图片上传失败");
        }
        List<String> names = new ArrayList<String>();
        for (int i = 1; i <= photos.size(); i++) {
            names.add(prefix + i + ".jpg");
        }
        return String.join(",", names);
    }

    private static String p(Router.Call call, String name) {
        String v = call.value(name);
        return v == null ? "" : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
