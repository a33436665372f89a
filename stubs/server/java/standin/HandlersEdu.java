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
        // login/index: data {user, publisNotyPower, bg_imgs} for the user with that name and MD5 password
        Handlers.put("eduLogin", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                String name = call.request.param("username");
                String password = call.request.param("password");
                for (JsonObject u : call.store.snapshot("eduUsers")) {
                    if (Store.text(u.get("username")).equals(name) && Store.text(u.get("password")).equals(password)) {
                        JsonObject user = u.deepCopy();
                        user.remove("password");
                        JsonObject data = new JsonObject();
                        data.add("publisNotyPower", user.remove("publisNotyPower"));
                        data.add("user", user);
                        data.add("bg_imgs", Store.array(call.store.snapshot("eduBgImgs")));
                        return data;
                    }
                }
                throw new Router.Failure("400", "用户名或密码错误");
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

    private static String userName(Store store, String uid) {
        for (JsonObject u : store.snapshot("eduUsers")) {
            if (Store.text(u.get("id")).equals(uid)) {
                return Store.text(u.get("nickname"));
            }
        }
        return "";
    }
}
