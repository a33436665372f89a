/*
 * Stand-in backend (stubs/server): the education core's answers put together in code (see
 * data/edu-core.json): album photos and visits, growth files published, searched and watered and
 * their user's header, the user's identity, notices published to chosen people and listed with who
 * has replied, the homework list with the caller's read and answer, who read and answered a
 * homework, a class schedule page, chat groups, and the education app's package.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

final class HandlersEduCore {

    private HandlersEduCore() {
    }

    private static void put(String name, Handlers.Handler handler) {
        Handlers.put(name, handler);
    }

    static void register() {
        registerAlbums();
        registerGrowthFiles();
        registerNotices();
        registerHomework();
        registerGroups();
        put("eduSchedule", HandlersEduCore::schedule);
        // the package of the version whose path is the one asked for
        put("eduApk", call -> {
            for (JsonObject v : call.store.snapshot("eduAppVersions")) {
                if (Store.pathOf(Store.text(v.get("path"))).equals(call.request.path)) {
                    // The package body is a text line with the version name, padded with a
                    // repeated run of hex digits until it is at least 4000 characters long, unlike
                    // a real package download, which would give an installable archive.
                    StringBuilder apk = new StringBuilder("stand-in package 智慧教育 " + Store.text(v.get("versionName")) + "\n");
                    while (apk.length() < 4000) {
                        apk.append("0123456789abcdef");
                    }
                    return new JsonPrimitive(apk.toString());
                }
            }
            throw new Router.Failure("404", "no such package");
        });
    }

    // ---- albums

    private static void registerAlbums() {
        // photo/photoList (uid, pid): the album, its photos by day, newest first; auth "1" for its owner
        put("eduPhotoList", call -> {
            JsonObject album = album(call);
            String uid = call.request.param("uid");
            JsonObject visit = new JsonObject();
            visit.addProperty("key", Store.text(album.get("id")) + "/" + uid);
            visit.add("pid", album.get("id"));
            visit.addProperty("uid", uid);
            call.store.put("eduAlbumVisits", "key", visit);
            JsonObject data = new JsonObject();
            data.add("pid", album.get("id"));
            data.add("title", album.get("title"));
            data.add("des", album.get("des"));
            data.add("p_path", album.get("path"));
            data.add("p_thumb", album.get("thumb"));
            data.addProperty("view_num", String.valueOf(where(call.store, "eduAlbumVisits", "pid", Store.text(album.get("id"))).size()));
            data.addProperty("auth", Store.text(album.get("uid")).equals(uid) ? "1" : "0");
            JsonObject days = new JsonObject();
            List<JsonObject> photos = where(call.store, "eduPhotos", "pid", Store.text(album.get("id")));
            photos.sort((a, b) -> Store.text(b.get("date")).compareTo(Store.text(a.get("date"))));
            for (JsonObject p : photos) {
                String day = Store.text(p.get("date"));
                if (!days.has(day)) {
                    days.add(day, new JsonArray());
                }
                JsonObject item = pick(p, "id", "path", "thumb");
                List<JsonObject> likes = where(call.store, "eduPhotoSupports", "photo_id", Store.text(p.get("id")));
                item.addProperty("support_num", String.valueOf(likes.size()));
                item.addProperty("is_support", where(likes, "uid", uid).isEmpty() ? "0" : "1");
                days.getAsJsonArray(day).add(item);
            }
            data.add("list", days);
            return data;
        });
        // photo/photoViewList (pid): the users who looked at the album
        put("eduAlbumVisits", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject v : where(call.store, "eduAlbumVisits", "pid", call.request.param("pid"))) {
                JsonObject u = user(call.store, Store.text(v.get("uid")));
                JsonObject row = new JsonObject();
                row.addProperty("name", u == null ? "" : Store.text(u.get("nickname")));
                row.addProperty("face", u == null ? "" : Store.text(u.get("face")));
                out.add(row);
            }
            return out;
        });
        // photo/add (uid, pid, file p[0]): the photo, dated today; the first photo becomes the cover
        put("eduPhotoAdd", call -> {
            JsonObject album = album(call);
            if (!call.request.files.containsKey("p[0]")) {
                throw new Router.Failure("400", "请选择照片");
            }
            long id = call.store.nextId("eduPhotos", "id");
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(id));
            p.add("pid", album.get("id"));
            p.addProperty("uid", call.request.param("uid"));
            // The uploaded file's bytes are never read here: only the presence of the part p[0] is
            // checked, and the photo and thumbnail addresses are made from the new id, unlike a
            // real upload, which would keep the image itself.
            p.addProperty("path", "http://edu.example/upload/photo/" + id + ".jpg");
            p.addProperty("thumb", "http://edu.example/upload/photo/" + id + "_s.jpg");
            p.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
            call.store.put("eduPhotos", null, p);
            JsonObject change = new JsonObject();
            change.add("id", album.get("id"));
            change.addProperty("photo_num", String.valueOf(where(call.store, "eduPhotos", "pid", Store.text(album.get("id"))).size()));
            if (Store.text(album.get("path")).isEmpty()) {
                change.add("path", p.get("path"));
                change.add("thumb", p.get("thumb"));
            }
            call.store.put("eduAlbums", "id", change);
            return p;
        });
        // photoAlbum/editInfo (id, uid, title, des)
        put("eduAlbumEdit", call -> {
            JsonObject change = ownAlbum(call);
            change.addProperty("title", call.request.param("title"));
            change.addProperty("des", call.request.param("des"));
            call.store.put("eduAlbums", "id", change);
            return new JsonPrimitive("");
        });
        // photoAlbum/editCover (id, uid, photo_id): that photo of the album becomes the cover
        put("eduAlbumCover", call -> {
            JsonObject change = ownAlbum(call);
            for (JsonObject p : where(call.store, "eduPhotos", "pid", Store.text(change.get("id")))) {
                if (Store.text(p.get("id")).equals(call.request.param("photo_id"))) {
                    change.add("path", p.get("path"));
                    change.add("thumb", p.get("thumb"));
                    call.store.put("eduAlbums", "id", change);
                    return new JsonPrimitive("");
                }
            }
            throw new Router.Failure("400", "照片不存在");
        });
        // photoAlbum/del (id, uid): the album and its photos
        put("eduAlbumDelete", call -> {
            String id = Store.text(ownAlbum(call).get("id"));
            remove(call.store, "eduAlbums", "id", id);
            remove(call.store, "eduPhotos", "pid", id);
            return new JsonPrimitive("");
        });
        // photo/del (uid, pid, ids[0], ids[1]...): photos of the album
        put("eduPhotoDelete", call -> {
            JsonObject album = album(call);
            JsonObject change = change(album, "uid", call.request.param("uid"));
            for (int i = 0; call.request.param("ids[" + i + "]") != null; i++) {
                String photo = call.request.param("ids[" + i + "]");
                synchronized (call.store) {
                    call.store.list("eduPhotos").removeIf(p -> Store.text(p.get("id")).equals(photo)
                            && Store.text(p.get("pid")).equals(Store.text(album.get("id"))));
                }
            }
            change.addProperty("photo_num", String.valueOf(where(call.store, "eduPhotos", "pid", Store.text(album.get("id"))).size()));
            call.store.put("eduAlbums", "id", change);
            return new JsonPrimitive("");
        });
        // photo/support (uid, photo_id): one like a user
        put("eduPhotoSupport", call -> {
            JsonObject like = new JsonObject();
            like.addProperty("key", call.request.param("photo_id") + "/" + call.request.param("uid"));
            like.addProperty("photo_id", call.request.param("photo_id"));
            like.addProperty("uid", call.request.param("uid"));
            if (!where(call.store, "eduPhotoSupports", "key", Store.text(like.get("key"))).isEmpty()) {
                throw new Router.Failure("400", "已经赞过了");
            }
            call.store.put("eduPhotoSupports", "key", like);
            return new JsonPrimitive("");
        });
    }

    /** The album named by "pid" (or "id"). */
    private static JsonObject album(Router.Call call) throws Router.Failure {
        return one(call, "eduAlbums", call.request.param("pid") != null ? "pid" : "id", "相册不存在");
    }

    /** A change record for the album "id" of the user "uid", who must own it. */
    private static JsonObject ownAlbum(Router.Call call) throws Router.Failure {
        return change(album(call), "uid", call.request.param("uid"));
    }

    // ---- growth files

    private static void registerGrowthFiles() {
        // comment/getClass (userId): [{id, cname, student [{uid, name}]}]
        put("eduClassStudents", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : where(call.store, "eduClasses", "teacherId", call.request.param("userId"))) {
                JsonObject row = new JsonObject();
                row.add("id", c.get("id"));
                row.add("cname", c.get("cname"));
                row.add("student", people(where(call.store, "eduChildren", "cid", Store.text(c.get("id"))), "uid", "name"));
                out.add(row);
            }
            return out;
        });
        // comment/publishRecord (userId, type, title, contents, list [{userid, fullname}], picture0...): a growth file
        put("eduPublishFile", call -> {
            JsonObject author = user(call.store, call.request.param("userId"));
            if (author == null) {
                throw new Router.Failure("400", "用户不存在");
            }
            long id = call.store.nextId("eduFiles", "id");
            JsonObject f = new JsonObject();
            f.addProperty("id", String.valueOf(id));
            f.add("author", author.get("nickname"));
            f.add("author_id", author.get("id"));
            f.add("face", author.get("face"));
            f.addProperty("title", call.request.param("title"));
            f.addProperty("contents", call.request.param("contents"));
            JsonArray img = new JsonArray();
            for (String part : call.request.files.keySet()) {
                // Each uploaded part only yields an address built from the file id and the part's
                // name, so a picture's bytes are never kept, unlike a real upload.
                img.add("http://edu.example/upload/file/" + id + "_" + part + ".jpg");
            }
            f.add("img", img);
            f.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            f.addProperty("type", call.request.param("type"));
            f.addProperty("good", "0");
            f.addProperty("view", "0");
            f.add("students", JsonParser.parseString(call.request.param("list")));
            f.add("water", new JsonArray());
            call.store.put("eduFiles", null, f);
            return new JsonPrimitive("");
        });
        // comment/search (type 0 = all, starttime and endtime in seconds (the whole last day), keyword)
        put("eduSearchFiles", call -> {
            String type = call.request.param("type");
            long from = Long.parseLong(call.request.param("starttime"));
            long to = Long.parseLong(call.request.param("endtime")) + 24 * 3600;
            String keyword = call.request.param("keyword") == null ? "" : call.request.param("keyword");
            JsonArray out = new JsonArray();
            List<JsonObject> files = call.store.snapshot("eduFiles");
            for (int i = files.size() - 1; i >= 0; i--) {
                JsonObject f = files.get(i);
                long at = Long.parseLong(Store.text(f.get("create_time")));
                if (("0".equals(type) || type.equals(Store.text(f.get("type")))) && at >= from && at < to
                        && (Store.text(f.get("title")).contains(keyword) || Store.text(f.get("contents")).contains(keyword))) {
                    out.add(HandlersEdu.growthFile(call.store, f));
                }
            }
            return out.size() == 0 ? HandlersEdu.answer(204, "没有找到相关档案", new JsonArray()) : HandlersEdu.answer(200, "成功", out);
        });
        // user/index (userId): the growth files' header of the stored user: its age from the birthday ("N年M月"),
        // how many files it watered and how many comments it wrote
        put("eduUserIndex", call -> {
            String uid = call.request.param("userId");
            JsonObject u = Router.found(user(call.store, uid), "400", "用户不存在");
            JsonObject out = Router.texts(new JsonObject(), u, "id", "id", "name", "name", "nickname", "nickname", "face", "face",
                    "education", "education", "scrore", "scrore", "background_image", "background_image");
            String birthday = Store.text(u.get("birthday"));
            Period age = birthday.isEmpty() ? null : Period.between(LocalDate.parse(birthday), LocalDate.now());
            out.addProperty("age", age == null ? "" : age.getYears() + "年" + age.getMonths() + "月");
            int watered = 0;
            for (JsonObject f : call.store.snapshot("eduFiles")) {
                for (JsonElement w : f.getAsJsonArray("water")) {
                    watered += Store.text(w.getAsJsonObject().get("uid")).equals(uid) ? 1 : 0;
                }
            }
            out.addProperty("count_water", String.valueOf(watered));
            out.addProperty("count_comment", String.valueOf(where(call.store, "eduFileComments", "from_user", uid).size()));
            return out;
        });
        // User/getMultipleIdentity (userId): the user's identity; refused for a visitor (no school account)
        put("eduIdentity", call -> pick(Router.found(user(call.store, call.request.param("userId")), "400", "没有身份"),
                "id", "type", "sid", "name", "nickname", "face"));
        // Comment/water (com_id, userId): the user waters the file (200) or takes it back (300); data: who watered
        put("eduWaterFile", call -> {
            List<JsonObject> found = where(call.store, "eduFiles", "id", call.request.param("com_id"));
            JsonObject u = user(call.store, call.request.param("userId"));
            if (found.isEmpty() || u == null) {
                return HandlersEdu.answer(400, "档案不存在", new JsonArray());
            }
            JsonObject change = new JsonObject();
            change.add("id", found.get(0).get("id"));
            JsonArray water = new JsonArray();
            boolean had = false;
            for (JsonElement w : found.get(0).getAsJsonArray("water")) {
                if (Store.text(w.getAsJsonObject().get("uid")).equals(Store.text(u.get("id")))) {
                    had = true;
                } else {
                    water.add(w);
                }
            }
            if (!had) {
                water.add(Router.object("uid", u.get("id"), "nickname", u.get("nickname"), "name", u.get("name")));
            }
            change.add("water", water);
            call.store.put("eduFiles", "id", change);
            return had ? HandlersEdu.answer(300, "已取消浇花", water) : HandlersEdu.answer(200, "浇花成功", water);
        });
    }

    // ---- notices

    private static void registerNotices() {
        // campus/publishObjectCateForClass (userId): {class, students [{uid, name}]} of the teacher's first class
        put("eduNoticeClass", call -> {
            List<JsonObject> classes = where(call.store, "eduClasses", "teacherId", call.request.param("userId"));
            if (classes.isEmpty()) {
                throw new Router.Failure("400", "没有任教的班级");
            }
            JsonObject data = new JsonObject();
            data.add("class", classes.get(0).get("cname"));
            data.add("students", people(where(call.store, "eduChildren", "cid", Store.text(classes.get(0).get("id"))), "uid", "name"));
            return data;
        });
        // campus/publishObjectCateForGrade (userId): the school's teachers and students by class, and its
        // administration (users of type 2)
        put("eduNoticeSchool", call -> {
            JsonObject me = user(call.store, call.request.param("userId"));
            String sid = me == null ? "" : Store.text(me.get("sid"));
            JsonArray teachers = new JsonArray();
            JsonArray students = new JsonArray();
            for (JsonObject c : call.store.snapshot("eduClasses")) {
                JsonObject teacher = user(call.store, Store.text(c.get("teacherId")));
                if (teacher == null || !sid.equals(Store.text(teacher.get("sid")))) {
                    continue;
                }
                List<JsonObject> one = new ArrayList<JsonObject>();
                one.add(teacher);
                teachers.add(group("class_name", c.get("cname"), people(one, "id", "name")));
                students.add(group("class_name", c.get("cname"), people(where(call.store, "eduChildren", "cid", Store.text(c.get("id"))), "uid", "name")));
            }
            List<JsonObject> office = new ArrayList<JsonObject>();
            for (JsonObject u : where(call.store, "eduUsers", "sid", sid)) {
                if ("2".equals(Store.text(u.get("type")))) {
                    office.add(u);
                }
            }
            JsonArray administration = new JsonArray();
            administration.add(group("name", new JsonPrimitive("行政"), people(office, "id", "name")));
            JsonObject data = new JsonObject();
            data.add("teachers", teachers);
            data.add("students", students);
            data.add("administration", administration);
            return data;
        });
        // campus/publishNotice (userId, title, contents, type 1 class / 2 school, isAnswer, people: [{"uid"}] or ["uid"])
        put("eduPublishNotice", call -> {
            JsonObject author = user(call.store, call.request.param("userId"));
            if (author == null) {
                throw new Router.Failure("400", "用户不存在");
            }
            JsonArray people = new JsonArray();
            for (JsonElement p : JsonParser.parseString(call.request.param("people")).getAsJsonArray()) {
                people.add(p.isJsonObject() ? p.getAsJsonObject().get("uid") : p);
            }
            List<JsonObject> classes = where(call.store, "eduClasses", "teacherId", Store.text(author.get("id")));
            boolean school = "2".equals(call.request.param("type"));
            Date now = new Date();
            JsonObject n = new JsonObject();
            n.addProperty("id", String.valueOf(call.store.nextId("eduNotices", "id")));
            n.addProperty("noticeType", school ? "2" : "1");
            n.addProperty("manage", school || classes.isEmpty() ? "实验小学" : Store.text(classes.get(0).get("cname")));
            n.addProperty("title", call.request.param("title"));
            String contents = call.request.param("contents");
            n.addProperty("summary", contents.length() > 30 ? contents.substring(0, 30) : contents);
            n.addProperty("content", "<p>" + contents + "</p>");
            n.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
            n.addProperty("create_ts", String.valueOf(now.getTime() / 1000));
            n.addProperty("view", "0");
            n.addProperty("schoolname", "实验小学");
            n.add("author", author.get("id"));
            n.addProperty("isanswer", Integer.parseInt(call.request.param("isAnswer")));
            n.addProperty("sum", people.size());
            n.addProperty("is_read", "0");
            n.add("people", people);
            n.add("picture", new JsonArray());
            n.add("file", new JsonArray());
            call.store.put("eduNotices", null, n);
            return new JsonPrimitive("");
        });
        // campus/getPublishInfo (noticeType, pageNo, pageSize): the route's page of notices, each with how many of
        // its people have replied and not, counted from the stored replies
        put("eduNoticeList", call -> listed(call, n -> {
            int notReplied = notReplied(call.store, n).size();
            n.addProperty("hasReply", noticePeople(call.store, n).size() - notReplied);
            n.addProperty("notReply", notReplied);
        }));
        // campus/publishNoReplyList (id): the notice and its people who have not replied
        // (remind "1": may be reminded, "0": reminded)
        put("eduNoticeNoReply", call -> {
            String id = call.request.param("id");
            List<JsonObject> found = where(call.store, "eduNotices", "id", id);
            if (found.isEmpty()) {
                throw new Router.Failure("400", "通知不存在");
            }
            JsonObject notice = found.get(0);
            JsonArray noReply = new JsonArray();
            for (String uid : notReplied(call.store, notice)) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("name", personName(call.store, uid));
                JsonObject parent = parentOf(call.store, uid);
                row.addProperty("phone", parent == null ? "" : Store.text(parent.get("username")));
                row.addProperty("remind", where(call.store, "eduNoticeReminders", "key", id + "/" + uid).isEmpty() ? "1" : "0");
                noReply.add(row);
            }
            JsonObject data = pick(notice, "id", "title", "summary", "create_time");
            data.add("noReply", noReply);
            return data;
        });
        // campus/alertAgain (id, uList ["uid"...]): the reminders are stored
        put("eduNoticeRemind", call -> {
            for (JsonElement uid : JsonParser.parseString(call.request.param("uList")).getAsJsonArray()) {
                JsonObject r = new JsonObject();
                r.addProperty("key", call.request.param("id") + "/" + uid.getAsString());
                r.addProperty("noticeId", call.request.param("id"));
                r.add("uid", uid);
                r.addProperty("from", call.request.param("userId"));
                call.store.put("eduNoticeReminders", "key", r);
            }
            return new JsonPrimitive("");
        });
    }

    /** The people a notice went to: its "people", or for a seeded class notice the students of its class. */
    private static List<String> noticePeople(Store store, JsonObject notice) {
        List<String> out = new ArrayList<String>();
        if (notice.has("people")) {
            for (JsonElement p : notice.getAsJsonArray("people")) {
                out.add(p.getAsString());
            }
            return out;
        }
        for (JsonObject c : where(store, "eduClasses", "cname", Store.text(notice.get("manage")))) {
            for (JsonObject child : where(store, "eduChildren", "cid", Store.text(c.get("id")))) {
                out.add(Store.text(child.get("uid")));
            }
        }
        return out;
    }

    /** The people of a notice who have not replied (a parent replies for the child). */
    private static List<String> notReplied(Store store, JsonObject notice) {
        Set<String> replied = new LinkedHashSet<String>();
        for (JsonObject r : where(store, "eduNoticeReplies", "noticeId", Store.text(notice.get("id")))) {
            replied.add(student(store, Store.text(r.get("userId"))));
        }
        List<String> out = noticePeople(store, notice);
        out.removeAll(replied);
        return out;
    }

    // ---- homework

    private static void registerHomework() {
        // Course/getHomeworkList_v2 (userId, pageNo, pageSize): the route's page of homework, each with whether the
        // caller (a parent for the child) has read and answered it
        put("eduHomeworkList", call -> {
            String student = student(call.store, call.request.param("userId"));
            return listed(call, hw -> {
                hw.addProperty("hasFeedback", answers(call.store, "eduHomeworkAnswers", hw, student) == null ? 0 : 1);
                hw.addProperty("is_read", answers(call.store, "eduHomeworkReads", hw, student) == null ? "0" : "1");
            });
        });
        // course/getHomeworkDetial_v2 (id, userId): the homework; the user's look is stored, a parent's as the child's read
        put("eduHomeworkDetail", call -> {
            JsonObject hw = homework(call);
            String uid = call.request.param("userId");
            String child = student(call.store, uid);
            if (user(call.store, uid) != null) {
                JsonObject read = new JsonObject();
                read.add("hid", hw.get("id"));
                read.addProperty("uid", child);
                read.addProperty("read_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                if (answers(call.store, "eduHomeworkReads", hw, child) == null) {
                    call.store.put("eduHomeworkReads", null, read);
                    countsOf(call.store, hw);
                }
            }
            JsonObject out = hw.deepCopy();
            out.addProperty("isFeedback", answers(call.store, "eduHomeworkAnswers", hw, child) == null ? "0" : "1");
            return out;
        });
        // course/modifyHomework (id, contents): its lines become the tasks
        put("eduModifyHomework", call -> {
            JsonObject change = new JsonObject();
            change.add("id", homework(call).get("id"));
            JsonArray work = new JsonArray();
            for (String line : call.request.param("contents").split("\n")) {
                if (!line.trim().isEmpty()) {
                    work.add(line.trim());
                }
            }
            change.add("work", work);
            call.store.put("eduHomework", "id", change);
            return new JsonPrimitive("");
        });
        // course/hasLook, noLook, hasReply, noReply (id): the homework's students that read / answered it or not
        put("eduHomeworkReaders", call -> {
            JsonObject hw = homework(call);
            String s = call.request.param("s");
            boolean reply = s.endsWith("Reply");
            boolean done = s.startsWith("course/has");
            JsonArray rows = new JsonArray();
            for (JsonObject child : students(call.store, hw)) {
                String uid = Store.text(child.get("uid"));
                JsonObject record = answers(call.store, reply ? "eduHomeworkAnswers" : "eduHomeworkReads", hw, uid);
                if ((record != null) != done) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("name", child.get("name"));
                row.addProperty("uid", uid);
                if (record != null && reply) {
                    // the parent answers for the child
                    JsonObject parent = parentOf(call.store, uid);
                    row.addProperty("name", parent == null ? "" : Store.text(parent.get("nickname")));
                    row.add("answer", record.get("answer"));
                    row.add("feedback_time", record.get("feedback_time"));
                    row.addProperty("finished", "1");
                    JsonObject student = new JsonObject();
                    student.addProperty("id", uid);
                    student.add("name", child.get("name"));
                    row.add("student", student);
                    row.add("voice", new JsonArray());
                } else if (record != null) {
                    row.add("read_time", record.get("read_time"));
                }
                rows.add(row);
            }
            JsonObject data = pick(hw, "title", "add_time", "work");
            data.add(reply ? (done ? "reply" : "noReply") : (done ? "reader_list" : "no_reader"), rows);
            return data;
        });
        // course/feedback (id, userId, answer): the child's answer, once
        put("eduHomeworkFeedback", call -> {
            JsonObject hw = homework(call);
            String child = student(call.store, call.request.param("userId"));
            if (answers(call.store, "eduHomeworkAnswers", hw, child) != null) {
                throw new Router.Failure("400", "已经反馈过了");
            }
            JsonObject a = new JsonObject();
            a.add("hid", hw.get("id"));
            a.addProperty("uid", child);
            a.addProperty("answer", call.request.param("answer"));
            a.addProperty("feedback_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            call.store.put("eduHomeworkAnswers", null, a);
            countsOf(call.store, hw);
            return new JsonPrimitive("");
        });
    }

    private static JsonObject homework(Router.Call call) throws Router.Failure {
        return one(call, "eduHomework", "id", "作业不存在");
    }

    /** The count bar of a homework (its "meta"): how many of its students read and answered it. */
    static JsonObject meta(Store store, JsonObject hw) {
        int all = 0;
        int read = 0;
        int answered = 0;
        for (JsonObject child : students(store, hw)) {
            all++;
            read += answers(store, "eduHomeworkReads", hw, Store.text(child.get("uid"))) == null ? 0 : 1;
            answered += answers(store, "eduHomeworkAnswers", hw, Store.text(child.get("uid"))) == null ? 0 : 1;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("display", 1);
        meta.addProperty("unread", all - read);
        meta.addProperty("read", read);
        meta.addProperty("unanswer", all - answered);
        meta.addProperty("answer", answered);
        return meta;
    }

    /** The stored homework's count bar and view count brought up to date. */
    private static void countsOf(Store store, JsonObject hw) {
        JsonObject change = new JsonObject();
        change.add("id", hw.get("id"));
        JsonObject meta = meta(store, hw);
        change.add("meta", meta);
        change.addProperty("view", String.valueOf(meta.get("read").getAsInt()));
        store.put("eduHomework", "id", change);
    }

    /** The students of the homework's classes: "cid" is a class id or [{"id": ..}] as published. */
    private static List<JsonObject> students(Store store, JsonObject hw) {
        String cid = Store.text(hw.get("cid"));
        List<String> classes = new ArrayList<String>();
        if (cid.startsWith("[")) {
            for (JsonElement c : JsonParser.parseString(cid).getAsJsonArray()) {
                classes.add(Store.text(c.getAsJsonObject().get("id")));
            }
        } else {
            classes.add(cid);
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String c : classes) {
            out.addAll(where(store, "eduChildren", "cid", c));
        }
        return out;
    }

    /** The record of a homework's collection for a student, or null. */
    private static JsonObject answers(Store store, String collection, JsonObject hw, String uid) {
        List<JsonObject> found = where(where(store, collection, "hid", Store.text(hw.get("id"))), "uid", uid);
        return found.isEmpty() ? null : found.get(0);
    }

    // ---- schedule

    /** course/getCourse (uid): the schedule of the user's class (a parent's child's, a teacher's first) as a page. */
    private static JsonElement schedule(Router.Call call) {
        String uid = call.request.param("uid");
        String cid = "";
        List<JsonObject> taught = where(call.store, "eduClasses", "teacherId", uid);
        List<JsonObject> children = where(call.store, "eduChildren", "parentId", uid);
        if (!children.isEmpty()) {
            cid = Store.text(children.get(0).get("cid"));
        } else if (!taught.isEmpty()) {
            cid = Store.text(taught.get(0).get("id"));
        }
        List<JsonObject> rows = where(call.store, "eduCourses", "cid", cid);
        rows.sort((a, b) -> a.get("period").getAsInt() - b.get("period").getAsInt());
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>课程表</title></head><body>");
        if (rows.isEmpty()) {
            page.append("<p>暂无课程表</p>");
        } else {
            page.append("<table border=\"1\"><tr><th>节次</th><th>星期一</th><th>星期二</th><th>星期三</th><th>星期四</th><th>星期五</th></tr>");
            for (JsonObject r : rows) {
                page.append("<tr><td>第").append(r.get("period").getAsInt()).append("节</td>");
                for (JsonElement day : r.getAsJsonArray("days")) {
                    page.append("<td>").append(day.getAsString()).append("</td>");
                }
                page.append("</tr>");
            }
            page.append("</table>");
        }
        return new JsonPrimitive(page.append("</body></html>").toString());
    }

    // ---- chat groups

    private static void registerGroups() {
        // Chat/getGroupMemberList (userId), Chat/getAddGroupMemberList (userId, groupId): by class
        // [{cname, teachers [{uid, name}], parents [{uid, name}]}], less the user and the group's members
        put("eduGroupCandidates", call -> {
            String uid = call.request.param("userId");
            Set<String> skip = new LinkedHashSet<String>();
            skip.add(uid);
            String gid = call.request.param("groupId");
            if (gid != null) {
                skip.addAll(members(groupOf(call)));
            }
            Set<String> classIds = new LinkedHashSet<String>();
            for (JsonObject c : where(call.store, "eduClasses", "teacherId", uid)) {
                classIds.add(Store.text(c.get("id")));
            }
            for (JsonObject child : where(call.store, "eduChildren", "parentId", uid)) {
                classIds.add(Store.text(child.get("cid")));
            }
            JsonArray out = new JsonArray();
            for (String cid : classIds) {
                List<JsonObject> classes = where(call.store, "eduClasses", "id", cid);
                if (classes.isEmpty()) {
                    continue;
                }
                List<JsonObject> teachers = new ArrayList<JsonObject>();
                JsonObject teacher = user(call.store, Store.text(classes.get(0).get("teacherId")));
                if (teacher != null && !skip.contains(Store.text(teacher.get("id")))) {
                    teachers.add(teacher);
                }
                List<JsonObject> parents = new ArrayList<JsonObject>();
                for (JsonObject child : where(call.store, "eduChildren", "cid", cid)) {
                    JsonObject parent = user(call.store, Store.text(child.get("parentId")));
                    if (parent != null && !skip.contains(Store.text(parent.get("id")))) {
                        parents.add(parent);
                    }
                }
                JsonObject row = new JsonObject();
                row.add("cname", classes.get(0).get("cname"));
                row.add("teachers", people(teachers, "id", "nickname"));
                row.add("parents", people(parents, "id", "nickname"));
                out.add(row);
            }
            return out;
        });
        // chat/index (userId): the user's own chats (the route's query), then the groups the user is a member of
        put("eduChats", call -> {
            Router.Listing l = new Router(call.store).list(call, call.route);
            for (JsonObject g : call.store.snapshot("eduGroups")) {
                if (members(g).contains(call.request.param("userId"))) {
                    l.items.add(groupChat(g));
                }
            }
            return l.items;
        });
        // chat/createGroupChat (userId, groupTitle, userList [{uid, name}]): the group, listed in each member's chats (chat/index)
        put("eduGroupCreate", call -> {
            JsonObject g = new JsonObject();
            g.addProperty("id", String.valueOf(Math.max(9001, call.store.nextId("eduGroups", "id"))));
            g.addProperty("group_name", call.request.param("groupTitle"));
            g.addProperty("owner", call.request.param("userId"));
            JsonArray members = new JsonArray();
            members.add(call.request.param("userId"));
            for (JsonElement m : JsonParser.parseString(call.request.param("userList")).getAsJsonArray()) {
                members.add(m.getAsJsonObject().get("uid"));
            }
            g.add("members", members);
            call.store.put("eduGroups", null, g);
            return g;
        });
        // chat/getGroupInfo (groupId): {id, group_name, member [{uid, name, user_face, gid}]}
        put("eduGroupInfo", call -> {
            JsonObject g = groupOf(call);
            JsonArray member = new JsonArray();
            for (String uid : members(g)) {
                JsonObject u = user(call.store, uid);
                JsonObject row = new JsonObject();
                row.addProperty("uid", uid);
                row.addProperty("name", u == null ? "" : Store.text(u.get("nickname")));
                row.addProperty("user_face", u == null ? "" : Store.text(u.get("face")));
                row.add("gid", g.get("id"));
                member.add(row);
            }
            JsonObject data = pick(g, "id", "group_name", "owner");
            data.add("member", member);
            return data;
        });
        // Chat/addGroupMember, chat/deleteGroupMember (groupId, userList [{uid, name}]): by the group's owner
        put("eduGroupAdd", call -> changeMembers(call, true));
        put("eduGroupRemove", call -> changeMembers(call, false));
        // Chat/modifyGroupInfo (groupId, groupName)
        put("eduGroupRename", call -> {
            JsonObject change = ownGroup(call);
            change.addProperty("group_name", call.request.param("groupName"));
            call.store.put("eduGroups", "id", change);
            return new JsonPrimitive("");
        });
        // Chat/deleteGroup (groupId)
        put("eduGroupDelete", call -> {
            remove(call.store, "eduGroups", "id", Store.text(ownGroup(call).get("id")));
            return new JsonPrimitive("");
        });
    }

    private static JsonObject groupOf(Router.Call call) throws Router.Failure {
        return one(call, "eduGroups", "groupId", "群不存在");
    }

    /** A change record for the group, whose owner must be the user. */
    private static JsonObject ownGroup(Router.Call call) throws Router.Failure {
        return change(groupOf(call), "owner", call.request.param("userId"));
    }

    private static JsonElement changeMembers(Router.Call call, boolean add) throws Router.Failure {
        JsonObject change = ownGroup(call);
        JsonObject g = groupOf(call);
        Set<String> members = new LinkedHashSet<String>(members(g));
        for (JsonElement m : JsonParser.parseString(call.request.param("userList")).getAsJsonArray()) {
            String uid = Store.text(m.getAsJsonObject().get("uid"));
            if (add) {
                members.add(uid);
            } else {
                members.remove(uid);
            }
        }
        JsonArray list = new JsonArray();
        for (String uid : members) {
            list.add(uid);
        }
        change.add("members", list);
        call.store.put("eduGroups", "id", change);
        return new JsonPrimitive(add ? "添加成功" : "删除成功");
    }

    private static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<String>();
        for (JsonElement m : g.getAsJsonArray("members")) {
            out.add(m.getAsString());
        }
        return out;
    }

    /** The chat row of a group in a member's chat list (chat/index): its last message is the group's. */
    private static JsonObject groupChat(JsonObject g) {
        JsonObject chat = new JsonObject();
        chat.add("userid", g.get("id"));
        chat.add("name", g.get("group_name"));
        chat.addProperty("nickname", "");
        chat.addProperty("last_msg", Store.text(g.get("last_msg")));
        chat.addProperty("unread", "0");
        chat.addProperty("face", "http://edu.example/upload/face/group.png");
        chat.addProperty("type", "2");
        chat.add("author", g.get("owner"));
        return chat;
    }

    // ---- common

    /** The answer of the call's route (its query and result), each listed record a copy completed by fill. */
    private static JsonElement listed(Router.Call call, Consumer<JsonObject> fill) throws Router.Failure {
        Router router = new Router(call.store);
        Router.Listing l = router.list(call, call.route);
        JsonArray rows = new JsonArray();
        for (JsonElement e : l.items) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            fill.accept(row);
            rows.add(row);
        }
        l.items = rows;
        return router.eval(call, call.route.get("result"), l);
    }

    /** The record of a collection whose id is the parameter's value. */
    private static JsonObject one(Router.Call call, String collection, String param, String missing) throws Router.Failure {
        List<JsonObject> found = where(call.store, collection, "id", call.request.param(param));
        if (found.isEmpty()) {
            throw new Router.Failure("400", missing);
        }
        return found.get(0);
    }

    /** A new object with those fields of a record. */
    private static JsonObject pick(JsonObject record, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            out.add(f, record.get(f));
        }
        return out;
    }

    /** A change record (its id) for a record that the user owns. */
    private static JsonObject change(JsonObject record, String ownerField, String user) throws Router.Failure {
        if (!Store.text(record.get(ownerField)).equals(user)) {
            throw new Router.Failure("400", "没有权限");
        }
        JsonObject change = new JsonObject();
        change.add("id", record.get("id"));
        return change;
    }

    /** The records of a collection whose field has the value. */
    private static List<JsonObject> where(Store store, String collection, String field, String value) {
        return where(store.snapshot(collection), field, value);
    }

    private static List<JsonObject> where(List<JsonObject> records, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : records) {
            if (Store.text(r.get(field)).equals(value == null ? "" : value)) {
                out.add(r);
            }
        }
        return out;
    }

    private static void remove(Store store, String collection, String field, String value) {
        synchronized (store) {
            store.list(collection).removeIf(r -> Store.text(r.get(field)).equals(value));
        }
    }

    private static JsonObject user(Store store, String uid) {
        List<JsonObject> found = where(store, "eduUsers", "id", uid);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The student a user stands for: a parent's child, else the user. */
    private static String student(Store store, String uid) {
        List<JsonObject> children = where(store, "eduChildren", "parentId", uid);
        return children.isEmpty() ? uid : Store.text(children.get(0).get("uid"));
    }

    private static JsonObject parentOf(Store store, String studentUid) {
        for (JsonObject child : where(store, "eduChildren", "uid", studentUid)) {
            return user(store, Store.text(child.get("parentId")));
        }
        return user(store, studentUid);
    }

    /** A student's or a user's name. */
    private static String personName(Store store, String uid) {
        for (JsonObject child : where(store, "eduChildren", "uid", uid)) {
            return Store.text(child.get("name"));
        }
        JsonObject u = user(store, uid);
        return u == null ? "" : Store.text(u.get("name"));
    }

    /** [{uid, name}] of records, from their id and name fields. */
    private static JsonArray people(List<JsonObject> records, String idField, String nameField) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            JsonObject p = new JsonObject();
            p.add("uid", r.get(idField));
            p.add("name", r.get(nameField));
            out.add(p);
        }
        return out;
    }

    private static JsonObject group(String nameKey, JsonElement name, JsonArray people) {
        JsonObject g = new JsonObject();
        g.add(nameKey, name);
        g.add("people", people);
        return g;
    }
}
