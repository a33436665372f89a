/*
 * Stand-in backend (stubs/server): the education module's answers put together in code
 * (see data/edu.json): the login, which refuses a wrong password, and a notice's replies,
 * which name the replying user.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HandlersEdu {

    private HandlersEdu() {
    }

    static void register() {
        // login/index: data {user, publisNotyPower, bg_imgs} for the user with that name and MD5 password;
        // refused (status 400), data {bg_imgs}: SplashActivity keeps them for a host user without a school account
        Handlers.put("eduLogin", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String name = call.request.param("username");
                String password = call.request.param("password");
                for (JsonObject u : call.store.snapshot("eduUsers")) {
                    // LoginActivity sends the MD5 of the password; SplashActivity (entry from the host app) the host's password
                    String stored = Store.text(u.get("password"));
                    if (Store.text(u.get("username")).equals(name) && (stored.equals(password) || stored.equals(md5(password)))) {
                        JsonObject user = u.deepCopy();
                        user.remove("password");
                        JsonObject data = new JsonObject();
                        data.add("publisNotyPower", user.remove("publisNotyPower"));
                        data.add("user", user);
                        data.add("bg_imgs", Store.array(call.store.snapshot("eduBgImgs")));
                        return answer(200, "成功", data);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("bg_imgs", Store.array(call.store.snapshot("eduBgImgs")));
                return answer(400, "用户名或密码错误", data);
            }
        });

        Handlers.put("eduSchoolFee", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                return schoolFee(call);
            }
        });

        // Comment/index: the growth files, newest first
        Handlers.put("eduGrowthFiles", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonArray list = new JsonArray();
                java.util.List<JsonObject> files = call.store.snapshot("eduFiles");
                for (int i = files.size() - 1; i >= 0; i--) {
                    list.add(growthFile(call.store, files.get(i)));
                }
                return list;
            }
        });
        // comment/commentDetial: one growth file
        Handlers.put("eduGrowthFile", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                for (JsonObject f : call.store.snapshot("eduFiles")) {
                    if (Store.text(f.get("id")).equals(call.request.param("comId"))) {
                        return growthFile(call.store, f);
                    }
                }
                throw new Router.Failure("400", "档案不存在");
            }
        });
        // comment/sendComment: a comment stored with the names of both users, and given back
        Handlers.put("eduFileComment", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(call.store.nextId("eduFileComments", "id")));
                for (String f : new String[]{"com_id", "pid", "content", "from_user", "to_user"}) {
                    String v = call.request.param(f);
                    c.addProperty(f, v == null ? "" : v);
                }
                c.addProperty("from_username", userName(call.store, Store.text(c.get("from_user"))));
                c.addProperty("to_username", userName(call.store, Store.text(c.get("to_user"))));
                call.store.put("eduFileComments", null, c);
                return c;
            }
        });

        // course/publishHomework: a homework of the teacher's subject for the classes of "cid" ([{"id": ..}]), stored
        // in the shape the homework list and detail read; its lines of text become its tasks
        Handlers.put("eduPublishHomework", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String subject = "";
                for (JsonObject sub : call.store.snapshot("eduSubjects")) {
                    if (Store.text(sub.get("sub_id")).equals(call.request.param("sub_id"))) {
                        subject = Store.text(sub.get("name"));
                    }
                }
                String author = userName(call.store, call.request.param("userId"));
                JsonObject h = new JsonObject();
                h.addProperty("id", String.valueOf(call.store.nextId("eduHomework", "id")));
                h.addProperty("subject", subject);
                h.addProperty("author", author);
                h.addProperty("nickname", author);
                h.addProperty("title", subject + "作业 " + new java.text.SimpleDateFormat("M月d日", java.util.Locale.CHINA).format(new java.util.Date()));
                JsonArray work = new JsonArray();
                for (String line : call.request.param("contents").split("\n")) {
                    work.add(line);
                }
                h.add("work", work);
                h.addProperty("cid", call.request.param("cid"));
                h.addProperty("sub_id", call.request.param("sub_id"));
                h.addProperty("haspic", "0");
                h.add("meta", HandlersEduCore.meta(call.store, h));
                h.addProperty("view", "0");
                h.addProperty("add_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()));
                h.addProperty("isFeedback", "0");
                h.add("picture", new JsonArray());
                h.add("voice", new JsonArray());
                h.add("file", new JsonArray());
                call.store.put("eduHomework", null, h);
                return new JsonArray();
            }
        });

        // campus/publishReplyList: the notice {id, title, summary, create_time} and reply[{name, contents, reply_time}]
        Handlers.put("eduNoticeReplies", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                String id = call.request.param("id");
                JsonObject data = new JsonObject();
                for (JsonObject n : call.store.snapshot("eduNotices")) {
                    if (Store.text(n.get("id")).equals(id)) {
                        for (String f : new String[]{"id", "title", "summary", "create_time"}) {
                            data.add(f, n.get(f));
                        }
                    }
                }
                JsonArray replies = new JsonArray();
                for (JsonObject r : call.store.snapshot("eduNoticeReplies")) {
                    if (Store.text(r.get("noticeId")).equals(id)) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("name", userName(call.store, Store.text(r.get("userId"))));
                        reply.add("contents", r.get("contents"));
                        reply.add("reply_time", r.get("reply_time"));
                        replies.add(reply);
                    }
                }
                data.add("reply", replies);
                return data;
            }
        });
    }

    // getSchoolFee: a student's fees of a term item {totalFee, payedFee (paid orders), fee (still due),
    // feeList}; with type 1 an unpaid order of payFee is stored and its payCode given
    private static JsonElement schoolFee(Router.Call call) {
        String certNo = call.request.param("certNo");
        String termId = call.request.param("termid");
        String itemId = call.request.param("termItemid");
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject f : call.store.snapshot("eduFees")) {
            if (Store.text(f.get("certNo")).equals(certNo) && Store.text(f.get("termId")).equals(termId)
                    && Store.text(f.get("termItemId")).equals(itemId)) {
                JsonObject item = new JsonObject();
                item.add("FeeItemName", f.get("FeeItemName"));
                item.add("FeeItemAmount", f.get("FeeItemAmount"));
                list.add(item);
                total += f.get("FeeItemAmount").getAsDouble();
            }
        }
        double payed = 0;
        for (JsonObject o : call.store.snapshot("eduFeeOrders")) {
            if (Store.text(o.get("certNo")).equals(certNo) && Store.text(o.get("termId")).equals(termId)
                    && Store.text(o.get("termItemId")).equals(itemId) && "1".equals(Store.text(o.get("paid")))) {
                payed += Double.parseDouble(Store.text(o.get("payFee")));
            }
        }
        body.addProperty("status", "1");
        body.addProperty("msg", "成功");
        body.addProperty("totalFee", String.format(java.util.Locale.ROOT, "%.2f", total));
        body.addProperty("payedFee", String.format(java.util.Locale.ROOT, "%.2f", payed));
        body.addProperty("fee", String.format(java.util.Locale.ROOT, "%.2f", total - payed));
        body.add("feeList", list);
        if ("1".equals(call.request.param("type"))) {
            JsonObject order = new JsonObject();
            call.store.putNumbered("eduFeeOrders", order, "orderId", false, "payCode", "SF");
            order.addProperty("certNo", certNo);
            order.addProperty("termId", termId);
            order.addProperty("termItemId", itemId);
            order.addProperty("payFee", call.request.param("payFee"));
            order.addProperty("paid", "0");
            body.add("payCode", order.get("payCode"));
        }
        return body;
    }

    // a growth file as the lists and the detail read it: its comments and its "water" (likes) joined in
    static JsonObject growthFile(Store store, JsonObject f) {
        JsonObject out = f.deepCopy();
        JsonArray comments = new JsonArray();
        for (JsonObject c : store.snapshot("eduFileComments")) {
            if (Store.text(c.get("com_id")).equals(Store.text(f.get("id")))) {
                comments.add(c);
            }
        }
        out.add("comment", comments);
        if (!out.has("water")) {
            out.add("water", new JsonArray());
        }
        return out;
    }

    /** The whole {status, msg, data} answer of a route with the "raw" envelope. */
    static JsonObject answer(int status, String msg, JsonElement data) {
        return Router.object("status", status, "msg", msg, "data", data);
    }

    private static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String userName(Store store, String uid) {
        for (JsonObject u : store.snapshot("eduUsers")) {
            if (Store.text(u.get("id")).equals(uid)) {
                return Store.text(u.get("nickname"));
            }
        }
        return "";
    }
}
