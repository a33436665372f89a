/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the app home area's answers put together in
 * code (registered in Handlers' static init).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;

final class HandlersAppHome {

    private HandlersAppHome() {
    }

    static void register() {
        // /outer/homePageInterFace.spring?method=getLotByCode (code; Christmas): the festival lot
        // of that code, body.status "1"; "2" when there is none
        Handlers.put("lotByCode", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("status", "2");
            JsonObject lot = lot(call);
            if (lot != null) {
                body.addProperty("status", "1");
                JsonObject shown = lot.deepCopy();
                shown.remove("prizes");
                body.add("lot", shown);
            }
            return body;
        });
        // toOpenLot (login; code): the user's one draw of the lot. The lot's "prizes" (amounts)
        // go to the draws in turn; once they are gone a draw wins nothing (status "0"). A second
        // draw of the same user answers status "3" with a message.
        Handlers.put("openLot", call -> {
            JsonObject lot = lot(call);
            if (lot == null) {
                throw new Router.Failure("0", "活动已结束");
            }
            String userCode = Store.text(call.user.get("userCode"));
            JsonObject draw = new JsonObject();
            synchronized (call.store) {
                int won = 0;
                for (JsonObject d : call.store.snapshot("lotDraws")) {
                    if (Store.text(d.get("lot_code")).equals(Store.text(lot.get("lot_code")))) {
                        if (Store.text(d.get("userCode")).equals(userCode)) {
                            draw.addProperty("status", "3");
                            draw.addProperty("msg", "您已经抽过奖了");
                            return draw;
                        }
                        won += "1".equals(Store.text(d.get("status"))) ? 1 : 0;
                    }
                }
                boolean prize = lot.has("prizes") && won < lot.getAsJsonArray("prizes").size();
                draw.addProperty("lot_code", Store.text(lot.get("lot_code")));
                draw.addProperty("userCode", userCode);
                draw.addProperty("status", prize ? "1" : "0");
                draw.addProperty("amt", prize ? Store.text(lot.getAsJsonArray("prizes").get(won)) : "");
                draw.addProperty("lot_type", Store.text(lot.get("lot_type")));
                draw.addProperty("wallet", prize ? "1" : "");
                call.store.put("lotDraws", null, draw);
            }
            return draw;
        });
        // /servlet/ValidateCodeServlet (RegisterActivity, through Glide): the picture code, the
        // route's "code" drawn, kept for a new session that the answer's cookie names
        Handlers.put("regPictureCode", call -> {
            JsonObject issued = new JsonObject();
            synchronized (call.store) {
                long no = call.store.nextId("regPictureCodes", "no");
                issued.addProperty("no", no);
                issued.addProperty("session", "S" + no);
                issued.addProperty("code", Store.text(call.route.get("code")));
                call.store.put("regPictureCodes", null, issued);
            }
            JsonObject image = new JsonObject();
            image.addProperty("digits", Store.text(issued.get("code")));
            image.addProperty("setCookie", "JSESSIONID=" + Store.text(issued.get("session")) + "; Path=/");
            return image;
        });
        // getRegMobileCode (regmobile, validateCode, the picture's session cookie): the SMS code
        // (the route's "sms", as the SMS stand-in sends it) kept for the number
        Handlers.put("regSmsCode", call -> {
            String cookie = String.valueOf(call.request.header("cookie"));
            boolean shown = false;
            for (JsonObject issued : call.store.snapshot("regPictureCodes")) {
                shown |= cookie.contains("JSESSIONID=" + Store.text(issued.get("session")))
                        && Store.text(issued.get("code")).equals(call.request.param("validateCode"));
            }
            if (!shown) {
                throw new Router.Failure("0", "图片验证码错误");
            }
            String mobile = registrable(call);
            JsonObject sms = new JsonObject();
            sms.addProperty("regmobile", mobile);
            sms.addProperty("code", Store.text(call.route.get("sms")));
            call.store.put("regSmsCodes", "regmobile", sms);
            return new JsonObject(); // RegMobileCodeMod's body
        });
        // toRegister (regmobile, password, verifycode): a new user with the route's "ext"
        Handlers.put("registerUser", call -> {
            String mobile = registrable(call);
            JsonObject user = new JsonObject();
            synchronized (call.store) {
                boolean sent = false;
                for (JsonObject sms : call.store.snapshot("regSmsCodes")) {
                    sent |= mobile.equals(Store.text(sms.get("regmobile"))) && Store.text(sms.get("code")).equals(call.request.param("verifycode"));
                }
                if (!sent) {
                    throw new Router.Failure("0", "短信验证码错误");
                }
                long id = call.store.nextId("users", "id");
                user.addProperty("id", id);
                user.addProperty("userId", String.valueOf(id));
                user.addProperty("userCode", mobile);
                user.addProperty("passWord", call.request.param("password"));
                user.addProperty("regmobile", mobile);
                user.addProperty("logoImgUrl", "");
                user.add("ext", call.route.get("ext").deepCopy());
                call.store.put("users", null, user);
            }
            JsonObject body = new JsonObject();
            body.add("user", user);
            return body;
        });
        // /outer/homePageInterFace.spring?method=saveUserMenu (login; CustomMenuActivity): menuids
        // "13,12", the user's own home menus. They replace the user's earlier ones in "userMenus",
        // as copies of the menus with the user's code, which getUserMenu lists.
        Handlers.put("saveUserMenu", call -> {
            String userCode = Store.text(call.user.get("userCode"));
            List<String> ids = Arrays.asList(String.valueOf(call.request.param("menuids")).split(","));
            synchronized (call.store) {
                call.store.list("userMenus").removeIf(m -> userCode.equals(Store.text(m.get("userCode"))));
                for (JsonObject menu : call.store.snapshot("menus")) {
                    if (ids.contains(Store.text(menu.get("menuid")))) {
                        JsonObject mine = menu.deepCopy();
                        mine.addProperty("userCode", userCode);
                        call.store.put("userMenus", null, mine);
                    }
                }
            }
            return new JsonPrimitive("");
        });
        // /cfapp/app.spring?method=saveBase64Picture (login; MyHomeActivity's new avatar):
        // imageString "data:image/...;base64,<data>", ishead=1. The picture is kept under a new
        // file name, which becomes the user's logoImgUrl; the answer's content is that name.
        Handlers.put("saveAvatar", call -> {
            String image = call.request.param("imageString");
            int comma = image == null ? -1 : image.indexOf("base64,");
            byte[] bytes;
            try {
                bytes = comma < 0 ? new byte[0] : Base64.getMimeDecoder().decode(image.substring(comma + 7));
            } catch (IllegalArgumentException e) {
                bytes = new byte[0];
            }
            if (bytes.length == 0) {
                throw new Router.Failure("1", "图片上传失败");
            }
            String userCode = Store.text(call.user.get("userCode"));
            String name;
            synchronized (call.store) {
                name = "head_" + userCode + "_" + call.store.nextId("avatars", "avatarId") + ".jpg";
                JsonObject avatar = new JsonObject();
                avatar.addProperty("avatarId", name.substring(name.lastIndexOf('_') + 1, name.length() - 4));
                avatar.addProperty("userCode", userCode);
                avatar.addProperty("fileName", name);
                avatar.addProperty("size", bytes.length);
                avatar.addProperty("ishead", call.request.param("ishead"));
                call.store.put("avatars", null, avatar);
                JsonObject user = new JsonObject();
                user.addProperty("userCode", userCode);
                user.addProperty("logoImgUrl", "/" + name);
                call.store.put("users", "userCode", user);
            }
            return new JsonPrimitive(name);
        });
    }

    /** The lot named by the code parameter, or null. */
    private static JsonObject lot(Router.Call call) {
        for (JsonObject lot : call.store.snapshot("lots")) {
            if (Store.text(lot.get("lot_code")).equals(call.request.param("code"))) {
                return lot;
            }
        }
        return null;
    }

    /** The regmobile parameter, when it names no user yet. */
    private static String registrable(Router.Call call) throws Router.Failure {
        String mobile = String.valueOf(call.request.param("regmobile"));
        for (JsonObject u : call.store.snapshot("users")) {
            if (mobile.equals(Store.text(u.get("userCode")))) {
                throw new Router.Failure("0", "该手机号已注册");
            }
        }
        return mobile;
    }
}
