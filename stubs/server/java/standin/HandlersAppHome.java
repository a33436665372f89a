/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the app home area's answers put together in
 * code (registered in Handlers' static init).
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;

final class HandlersAppHome {

    private HandlersAppHome() {
    }

    static void register() {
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
}
