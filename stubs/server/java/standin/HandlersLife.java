/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the life services' answers put together in
 * code (parking orders, traffic violations, pet circle, property orders, public repair, shop
 * contracts; see Handlers); registered by Handlers' static init.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
        // the other life services (data/life-other.json)
        HandlersLifeOther.register();
        // /cfapp/parkingCharge.spring?method=appToSaveCarOrder (ParkingPayToPayActivity): an unpaid
        // order whose total comes from the request: parkType 0 the plate's fee in the lot, 1 payMonth
        // months of the monthly fee with its service fee, any other the card's chargeMoney
        Handlers.put("parkingOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject fee = null;
                for (JsonObject r : call.store.snapshot("parkingFees")) {
                    if (is(r, "carNo", call.value("carNo")) && is(r, "area", call.value("area"))) {
                        fee = r;
                    }
                }
                String parkType = text(call.value("parkType"));
                BigDecimal total;
                try {
                    if ("0".equals(parkType) || "1".equals(parkType)) {
                        if (fee == null) {
                            throw new Router.Failure("0", "未查询到该车辆的停车信息");
                        }
                        total = "0".equals(parkType) ? money(fee, "fee") : money(fee, "monthFee")
                                .multiply(new BigDecimal(text(call.value("payMonth"))))
                                .multiply(BigDecimal.ONE.add(money(fee, "serviceFeeRate")));
                    } else {
                        total = new BigDecimal(text(call.value("chargeMoney")));
                    }
                } catch (NumberFormatException e) {
                    throw new Router.Failure("0", "缴费金额有误");
                }
                if (total.signum() <= 0) {
                    throw new Router.Failure("0", "无需缴费");
                }
                String lot = "";
                for (JsonObject r : call.store.snapshot("parkingLots")) {
                    if (is(r, "area", call.value("area"))) {
                        lot = Store.text(r.get("parking_lot_name"));
                    }
                }
                JsonObject order = new JsonObject();
                // a plate (checkType "0") with its province prefix, as the plates paid for before list it
                order.addProperty("car_no", ("0".equals(text(call.value("checkType"))) ? prefix(call, call.value("pid")) : "") + text(call.value("carNo")));
                order.addProperty("area", text(call.value("area")));
                order.addProperty("parking_lot_name", lot);
                order.addProperty("parkType", parkType);
                order.addProperty("parking_type", parkType);
                order.addProperty("checkType", text(call.value("checkType")));
                order.addProperty("payKey", text(call.value("payKey")));
                order.addProperty("pay_month", text(call.value("payMonth")));
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.addProperty("totalMoney", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                order.addProperty("fee_pay", order.get("totalMoney").getAsString());
                order.addProperty("pay_status", "0");
                call.store.putNumbered("parkingOrders", order, "payNo", true, "order_code", "");
                return Router.ok(order);
            }
        });

        // /cfapp/violate.spring?method=getViolationList (ViolationList, code "1"): the unpaid
        // violations of a car (ProvinceID, carNo); the car is kept among mine with its counts
        Handlers.put("violationList", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String user = Store.text(call.user.get("userCode"));
                List<JsonObject> list = violations(call, call.value("ProvinceID"), call.value("carNo"));
                BigDecimal fee = BigDecimal.ZERO;
                int degree = 0;
                for (JsonObject v : list) {
                    fee = fee.add(money(v, "v_count"));
                    degree += v.get("v_degree").getAsInt();
                }
                JsonObject car = new JsonObject();
                car.addProperty("userCode", user);
                car.addProperty("ProvinceID", text(call.value("ProvinceID")));
                car.addProperty("carNo", text(call.value("carNo")));
                car.addProperty("car_no", prefix(call, call.value("ProvinceID")) + text(call.value("carNo")));
                car.addProperty("car_code", text(call.value("carCode")));
                car.addProperty("engine_number", text(call.value("engineNumber")));
                car.addProperty("car_type", text(call.value("carType")));
                car.addProperty("fee", fee.stripTrailingZeros().toPlainString());
                car.addProperty("degree", String.valueOf(degree));
                car.addProperty("cou", String.valueOf(list.size()));
                car.addProperty("key", user + "/" + car.get("car_no").getAsString());
                synchronized (call.store) {
                    for (JsonObject r : call.store.list("vioCars")) {
                        if (is(r, "userCode", user) && is(r, "car_no", car.get("car_no").getAsString())) {
                            r.addProperty("key", car.get("key").getAsString());
                        }
                    }
                    call.store.put("vioCars", "key", car);
                }
                JsonObject data = new JsonObject();
                data.addProperty("hasDriverInfo", find(call, "driverInfos", user, call.value("ProvinceID"), call.value("carNo")) == null ? "0" : "1");
                data.add("violationList", Store.array(list));
                return coded(data);
            }
        });
        // /cfapp/violate.spring?method=getViolationList2 (VioProList2, code "1"): the daily check of
        // my cars (comma-joined ProvinceIDs, carNos): the unpaid violations of them all
        Handlers.put("violationCheck", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String[] provinces = text(call.value("ProvinceIDs")).split(",");
                String[] cars = text(call.value("carNos")).split(",");
                JsonArray all = new JsonArray();
                for (int i = 0; i < Math.min(provinces.length, cars.length); i++) {
                    for (JsonObject v : violations(call, provinces[i], cars[i])) {
                        all.add(v);
                    }
                }
                return coded(all);
            }
        });
        // /cfapp/violate.spring?method=confirmViolation (ids; confirmViolation, code "1"): the sums
        // of the chosen violations; the service fee is each one's v_poundage
        Handlers.put("confirmViolation", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                List<JsonObject> chosen = chosen(call);
                BigDecimal fine = BigDecimal.ZERO;
                BigDecimal late = BigDecimal.ZERO;
                BigDecimal poundage = BigDecimal.ZERO;
                int degree = 0;
                for (JsonObject v : chosen) {
                    fine = fine.add(money(v, "v_count"));
                    late = late.add(money(v, "v_latefine"));
                    poundage = poundage.add(money(v, "v_poundage"));
                    degree += v.get("v_degree").getAsInt();
                }
                JsonObject driver = find(call, "driverInfos", Store.text(call.user.get("userCode")),
                        Store.text(chosen.get(0).get("ProvinceID")), Store.text(chosen.get(0).get("carNo")));
                JsonObject data = new JsonObject();
                data.addProperty("count", String.valueOf(chosen.size()));
                data.addProperty("allOtherOrigin", fine.setScale(2).toPlainString());
                data.addProperty("latefine", late.setScale(2).toPlainString());
                data.addProperty("otherFee", poundage.setScale(2).toPlainString());
                data.addProperty("otherDiscount", "0");
                data.addProperty("degree", String.valueOf(degree));
                data.addProperty("driver_code", driver == null ? "" : Store.text(driver.get("driver_code")));
                data.addProperty("orderFee", fine.add(late).add(poundage).setScale(2).toPlainString());
                data.add("violationList", Store.array(chosen));
                return coded(data);
            }
        });
        // /cfapp/violate.spring?method=saveViolationOrder (ids; code "1"): an unpaid order of the
        // chosen violations (data.orderCode, orderFee)
        Handlers.put("violationOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject sums = Handlers.get("confirmViolation").handle(call).getAsJsonObject().getAsJsonObject("data");
                JsonObject order = new JsonObject();
                order.addProperty("ids", text(call.value("ids")));
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.add("orderFee", sums.get("orderFee"));
                order.addProperty("pay_status", "0");
                call.store.putNumbered("violationPayOrders", order, "no", true, "orderCode", "VO");
                return coded(order);
            }
        });
        // /cfapp/violate.spring?method=saveDriverInfo (code "1"): the agent's papers of a car, kept
        // (photos as sent; an unsent photo keeps the stored one)
        Handlers.put("driverInfo", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String user = Store.text(call.user.get("userCode"));
                JsonObject info = new JsonObject();
                info.addProperty("key", user + "/" + text(call.value("ProvinceID")) + "/" + text(call.value("carNo")));
                info.addProperty("userCode", user);
                for (String f : Arrays.asList("ProvinceID", "carNo", "driver_name", "driver_phone", "driver_code", "contact_phone",
                        "drive_face", "drive_side")) {
                    if (call.value(f) != null) {
                        info.addProperty(f, call.value(f));
                    }
                }
                synchronized (call.store) {
                    for (JsonObject r : call.store.list("driverInfos")) {
                        r.addProperty("key", Store.text(r.get("userCode")) + "/" + Store.text(r.get("ProvinceID")) + "/" + Store.text(r.get("carNo")));
                    }
                    call.store.put("driverInfos", "key", info);
                }
                return Router.object("code", "1", "msg", "保存成功");
            }
        });

        // /cfapp/circle.spring?method=getCircleList (PetCircleListMod): posts newest first, paged;
        // my "1" every post of mine, else the published ones; tId a circle ("0": all), title a search word
        Handlers.put("circleList", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String userId = Store.text(call.user.get("userId"));
                boolean my = "1".equals(call.value("my"));
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject r : call.store.snapshot("circles")) {
                    if ((my ? is(r, "userid", userId) : is(r, "c_state", "1"))
                            && (Arrays.asList("", "0").contains(text(call.value("tId"))) || is(r, "t_id", call.value("tId")))
                            && Store.text(r.get("c_title")).contains(text(call.value("title")))) {
                        JsonObject c = r.deepCopy();
                        c.addProperty("like_num", String.valueOf(count(call, "circleLikes", "c_id", Store.text(r.get("c_id")))));
                        c.addProperty("reply_num", String.valueOf(count(call, "circleReplies", "c_id", Store.text(r.get("c_id")))));
                        c.addProperty("is_like", "0");
                        for (JsonObject like : call.store.snapshot("circleLikes")) {
                            if (is(like, "c_id", Store.text(r.get("c_id"))) && is(like, "userid", userId)) {
                                c.addProperty("is_like", "1");
                            }
                        }
                        rows.add(c);
                    }
                }
                rows.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b.get("c_id"))), Long.parseLong(Store.text(a.get("c_id")))));
                int size = number(call.value("pageSize"), 20);
                int page = number(call.value("pageNo"), 1);
                JsonObject content = new JsonObject();
                content.addProperty("currentPage", page);
                content.addProperty("totalPage", (rows.size() + size - 1) / size);
                content.addProperty("hasNext", page * size < rows.size());
                content.add("pagedata", Store.array(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
                return content;
            }
        });
        // /cfapp/circle.spring?method=saveCircle (cId: empty = new; tId, cTitle, cDetail, cPic, an
        // edit's ePhoto): a post of mine, waiting for review (stat "1"); its pictures the names kept
        // (ePhoto, comma-separated) and one file name per photo sent (cPic: a JSON array)
        Handlers.put("circleSave", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                String typeName = null;
                for (JsonObject t : call.store.snapshot("circleTypes")) {
                    if (is(t, "t_id", call.value("tId"))) {
                        typeName = Store.text(t.get("t_name"));
                    }
                }
                if (typeName == null || text(call.value("cTitle")).isEmpty()) {
                    throw new Router.Failure("0", "请选择圈子并填写标题");
                }
                JsonObject c = new JsonObject();
                c.addProperty("t_id", text(call.value("tId")));
                c.addProperty("t_name", typeName);
                c.addProperty("c_title", text(call.value("cTitle")));
                c.addProperty("c_detail", text(call.value("cDetail")));
                c.addProperty("c_state", "0");
                c.addProperty("c_state_name", "审核中");
                c.addProperty("c_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                c.addProperty("approve_remark", "");
                c.addProperty("userid", Store.text(call.user.get("userId")));
                c.addProperty("usercode", Store.text(call.user.get("userCode")));
                c.addProperty("logoimgurl", Store.text(call.user.get("logoImgUrl")));
                synchronized (call.store) {
                    String cId = text(call.value("cId"));
                    if (cId.isEmpty()) {
                        cId = String.valueOf(call.store.nextId("circles", "c_id"));
                    } else if (find(call, "circles", "c_id", cId, "userid", Store.text(call.user.get("userId"))) == null) {
                        throw new Router.Failure("0", "该帖子不存在");
                    }
                    c.addProperty("c_id", cId);
                    List<String> pics = new ArrayList<String>();
                    for (String names : new String[] {text(call.value("ePhoto")),
                            HandlersLifeOther.pictures(call, "cPic", "circle_" + cId + "_" + System.currentTimeMillis() + "_")}) {
                        if (!names.isEmpty()) {
                            pics.add(names);
                        }
                    }
                    c.addProperty("c_pic", String.join(",", pics));
                    call.store.put("circles", "c_id", c);
                }
                return Router.ok(new com.google.gson.JsonPrimitive("1"));
            }
        });
        // /cfapp/circle.spring?method=getUnreadMsgList (PetCircleMsgMod, stat "0"): my unread
        // messages, oldest first; listed, they count as read
        Handlers.put("circleUnread", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonArray out = new JsonArray();
                synchronized (call.store) {
                    for (JsonObject m : call.store.list("circleMsgs")) {
                        if (is(m, "to_usercode", Store.text(call.user.get("userCode"))) && is(m, "is_read", "0")) {
                            out.add(m.deepCopy());
                            m.addProperty("is_read", "1");
                        }
                    }
                }
                return out;
            }
        });

        // /cfapp/prop.spring?method=appToSavePropertyOrder (bindId, payKey, months; stat "1"): an
        // unpaid order of the house's oldest `months` unpaid months, with the pay type's rate
        Handlers.put("propertyOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                List<JsonObject> unpaid = new ArrayList<JsonObject>();
                for (JsonObject b : call.store.snapshot("propertyBills")) {
                    if (is(b, "bindId", call.value("bindId")) && is(b, "type", "0")) {
                        unpaid.add(b);
                    }
                }
                unpaid.sort((a, b) -> Store.text(a.get("yearMonth")).compareTo(Store.text(b.get("yearMonth"))));
                int months = number(call.value("months"), 0);
                BigDecimal rate = null;
                for (JsonObject t : call.store.snapshot("payTypes")) {
                    if (is(t, "payKey", call.value("payKey"))) {
                        rate = BigDecimal.ONE.add(money(t, "rate"));
                    }
                }
                if (months < 1 || months > unpaid.size() || rate == null) {
                    throw new Router.Failure("0", "缴费月份或支付方式有误");
                }
                BigDecimal sum = BigDecimal.ZERO;
                JsonArray paid = new JsonArray();
                for (JsonObject b : unpaid.subList(0, months)) {
                    sum = sum.add(money(b, "totalFee"));
                    paid.add(Store.text(b.get("yearMonth")));
                }
                JsonObject order = new JsonObject();
                order.addProperty("bindId", text(call.value("bindId")));
                order.addProperty("payKey", text(call.value("payKey")));
                order.add("yearMonths", paid);
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.addProperty("payFee", sum.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                order.addProperty("pay_status", "0");
                call.store.putNumbered("propertyOrders", order, "no", true, "payNo", "WY");
                return Router.ok(order);
            }
        });

        // /cfapp/app.spring?method=getPubMendDetail (PublicRepairDetailMod): pubMendId "0" the
        // projects and the areas (of communityid, when sent); else my report with its project and
        // area names
        Handlers.put("pubMendDetail", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject content = new JsonObject();
                if ("0".equals(call.value("pubMendId"))) {
                    content.add("typeList", Store.array(call.store.snapshot("pubMendTypes")));
                    JsonArray areas = new JsonArray();
                    for (JsonObject a : call.store.snapshot("pubMendAreas")) {
                        if (text(call.value("communityid")).isEmpty() || is(a, "communityid", call.value("communityid"))) {
                            areas.add(a);
                        }
                    }
                    content.add("areaList", areas);
                } else {
                    JsonObject r = find(call, "pubMends", "pubmendid", text(call.value("pubMendId")), "userCode", Store.text(call.user.get("userCode")));
                    if (r == null) {
                        throw new Router.Failure("0", "该报修不存在");
                    }
                    JsonObject d = r.deepCopy();
                    JsonObject type = call.store.find("pubMendTypes", "typeid", Store.text(r.get("typeid")));
                    JsonObject area = call.store.find("pubMendAreas", "areaid", Store.text(r.get("areaid")));
                    d.addProperty("typename", type == null ? "" : Store.text(type.get("typename")));
                    d.addProperty("areaaddress", area == null ? "" : Store.text(area.get("areaaddress")));
                    JsonArray detail = new JsonArray();
                    detail.add(d);
                    content.add("detail", detail);
                }
                return Router.ok(content);
            }
        });
        // /cfapp/app.spring?method=evaluatePubMend (pubMendId, evaluate 1-3): the rating of my
        // finished (status "2"), unrated report; content "1" = stored, "0" = refused
        Handlers.put("pubMendEvaluate", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String done = "0";
                synchronized (call.store) {
                    for (JsonObject r : call.store.list("pubMends")) {
                        if (is(r, "pubmendid", call.value("pubMendId")) && is(r, "userCode", Store.text(call.user.get("userCode")))
                                && is(r, "pub_mend_status", "2") && is(r, "evaluate", "0")
                                && Arrays.asList("1", "2", "3").contains(text(call.value("evaluate")))) {
                            r.addProperty("evaluate", call.value("evaluate"));
                            done = "1";
                        }
                    }
                }
                return Router.ok(new com.google.gson.JsonPrimitive(done));
            }
        });

        // /cfapp/app.spring?method=toBindContract (contractNo; stat "1", content the message): the
        // registered shop contract bound to me, listed with my shops
        Handlers.put("bindContract", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject shop = call.store.find("shopRegistry", "contractNo", text(call.value("contractNo")));
                if (shop == null) {
                    throw new Router.Failure("0", "未查询到该合同");
                }
                String user = Store.text(call.user.get("userCode"));
                JsonObject bound = new JsonObject();
                bound.addProperty("key", user + "/" + text(call.value("contractNo")));
                bound.addProperty("userCode", user);
                bound.addProperty("contract_no", text(call.value("contractNo")));
                bound.add("client_name", shop.get("clientName"));
                bound.add("shopcode", shop.get("shopCode"));
                synchronized (call.store) {
                    call.store.put("shopContracts", "key", bound);
                }
                return Router.ok(new com.google.gson.JsonPrimitive("绑定成功"));
            }
        });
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

    /** The answer of the code "1" calls: an empty message and the content as "data". */
    private static JsonObject coded(JsonElement data) {
        return Router.object("code", "1", "msg", "", "data", data);
    }

    /** The unpaid violations of a car (province, plate without its prefix), of the logged-in user. */
    private static List<JsonObject> violations(Router.Call call, String province, String carNo) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : call.store.snapshot("violations")) {
            if (is(v, "userCode", Store.text(call.user.get("userCode"))) && is(v, "ProvinceID", province)
                    && is(v, "carNo", carNo) && v.get("pay_status").getAsInt() == 0) {
                out.add(v);
            }
        }
        return out;
    }

    /** The violations that "ids" names (comma-joined v_id), all of the user's and unpaid. */
    private static List<JsonObject> chosen(Router.Call call) throws Router.Failure {
        List<String> ids = Arrays.asList(text(call.value("ids")).split(","));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : call.store.snapshot("violations")) {
            if (ids.contains(Store.text(v.get("v_id"))) && is(v, "userCode", Store.text(call.user.get("userCode")))
                    && v.get("pay_status").getAsInt() == 0) {
                out.add(v);
            }
        }
        if (out.isEmpty() || out.size() != ids.size()) {
            throw new Router.Failure("0", "请选择要办理的违章");
        }
        return out;
    }

    /** The province prefix (粤) of a ProvinceID. */
    private static String prefix(Router.Call call, String province) {
        JsonObject p = call.store.find("vioProvinces", "ProvinceID", text(province));
        return p == null ? "" : Store.text(p.get("ProvincePrefix"));
    }

    /** The agent papers of a user's car. */
    private static JsonObject find(Router.Call call, String collection, String user, String province, String carNo) {
        for (JsonObject r : call.store.snapshot(collection)) {
            if (is(r, "userCode", user) && is(r, "ProvinceID", province) && is(r, "carNo", carNo)) {
                return r;
            }
        }
        return null;
    }

    /** The first record with field = value (and field2 = value2, when field2 is given). */
    private static JsonObject find(Router.Call call, String collection, String field, String value, String field2, String value2) {
        for (JsonObject r : call.store.snapshot(collection)) {
            if (is(r, field, value) && (field2 == null || is(r, field2, value2))) {
                return r;
            }
        }
        return null;
    }

    private static int count(Router.Call call, String collection, String field, String value) {
        int n = 0;
        for (JsonObject r : call.store.snapshot(collection)) {
            if (is(r, field, value)) {
                n++;
            }
        }
        return n;
    }

    private static boolean is(JsonObject r, String field, String value) {
        return Store.text(r.get(field)).equals(text(value));
    }

    private static BigDecimal money(JsonObject r, String field) {
        String s = Store.text(r.get(field));
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(text(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
