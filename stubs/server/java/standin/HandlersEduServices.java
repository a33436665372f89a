/*
 * Stand-in backend (stubs/server): the education module's school services put together in code
 * (see data/edu-services.json): questionnaires of the user's school and their pages, the grades,
 * subjects and exams of the teacher's classes, the school's introduction page, a news item's page
 * (data/edu.json), and the orders of the service fee and the board/meal expenses (stored unpaid).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashSet;
import java.util.Set;

final class HandlersEduServices {

    private HandlersEduServices() {
    }

    static void register() {
        // question/index: {status 200, data [questionnaire]} of the user's school, newest first; 204 when none
        Handlers.put("eduQuestionnaires", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject user = call.store.find("eduUsers", "id", call.request.param("uid"));
                String sid = user == null ? "" : Store.text(user.get("sid"));
                JsonArray list = new JsonArray();
                for (JsonObject q : call.store.snapshot("eduQuestions")) {
                    if (Store.text(q.get("sid")).equals(sid)) {
                        JsonObject item = q.deepCopy();
                        item.remove("questions");
                        list.add(item);
                    }
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    newestFirst.add(list.get(i));
                }
                return list.size() == 0 ? HandlersEdu.answer(204, "暂无问卷", null) : HandlersEdu.answer(200, "成功", newestFirst);
            }
        });
        // question/getUrl: {status 200, data: the page's address} of a questionnaire of the school "sid"
        Handlers.put("eduQuestionnaireUrl", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject q = call.store.find("eduQuestions", "id", call.request.param("id"));
                if (q == null || !Store.text(q.get("sid")).equals(call.request.param("sid"))) {
                    return HandlersEdu.answer(204, "问卷不存在", null);
                }
                return HandlersEdu.answer(200, "成功", new JsonPrimitive("http://edu.example/wwwroot/api.php?s=question/page/id/"
                        + call.request.param("id") + "/uid/" + call.request.param("uid")));
            }
        });
        // question/page/id/N: the questionnaire's questions as a page
        Handlers.put("eduQuestionnairePage", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject q = Router.found(call.store.find("eduQuestions", "id", call.request.param("id")), "404", "问卷不存在");
                return page(Store.text(q.get("title")), q.getAsJsonArray("questions"));
            }
        });
        // Campus/schoolInfo/sid/N: the school's introduction as a page
        Handlers.put("eduSchoolPage", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject s = Router.found(call.store.find("eduSchoolInfo", "sid", call.request.param("sid")), "404", "学校不存在");
                JsonArray lines = s.getAsJsonArray("intro").deepCopy();
                lines.add("校训：" + Store.text(s.get("motto")));
                return page(Store.text(s.get("name")), lines);
            }
        });
        // campus/newsPage/id/N: a news item's article, its title and paragraphs, as a page
        Handlers.put("eduNewsPage", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject n = Router.found(call.store.find("eduNews", "id", call.request.param("id")), "404", "资讯不存在");
                return page(Store.text(n.get("title")), n.getAsJsonArray("content"));
            }
        });

        // score/quertyCondition_grade: [{grade_id, grade_name}] of the grades of the teacher's classes
        Handlers.put("eduTeacherGrades", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonArray out = new JsonArray();
                for (String grade : teacherClasses(call, "grade", null)) {
                    JsonObject g = call.store.find("eduGrades", "grade_id", grade);
                    if (g != null) {
                        out.add(g);
                    }
                }
                return out;
            }
        });
        // score/quertyCondition_subject: [{sub_id, sub_name}] the teacher teaches in the class "cid"
        Handlers.put("eduTeacherSubjects", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonArray out = new JsonArray();
                for (String subId : teacherClasses(call, "sub_id", call.request.param("cid"))) {
                    JsonObject s = call.store.find("eduSubjects", "sub_id", subId);
                    JsonObject o = new JsonObject();
                    o.addProperty("sub_id", subId);
                    o.addProperty("sub_name", s == null ? "" : Store.text(s.get("name")));
                    out.add(o);
                }
                return out;
            }
        });
        // score/quertycondition_exam_type: [{title}] the exams with scores of the subject in the teacher's classes
        Handlers.put("eduTeacherExams", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                Set<String> classes = teacherClasses(call, "id", null);
                Set<String> titles = new LinkedHashSet<String>();
                for (JsonObject s : call.store.snapshot("eduExamScores")) {
                    if (classes.contains(Store.text(s.get("cid"))) && Store.text(s.get("sub_id")).equals(call.request.param("sub_id"))) {
                        titles.add(Store.text(s.get("title")));
                    }
                }
                JsonArray out = new JsonArray();
                for (String t : titles) {
                    JsonObject o = new JsonObject();
                    o.addProperty("title", t);
                    out.add(o);
                }
                return out;
            }
        });

        // saveSchoolFeeTypeOrder: an unpaid order of the grade type's service fee; {status "1", payCode}
        Handlers.put("eduFeeTypeOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) {
                JsonObject body = new JsonObject();
                JsonObject type = call.store.find("eduFeeTypes", "gradeType", call.request.param("gradeType"));
                if (type == null || param(call, "certNo").isEmpty()) {
                    body.addProperty("status", "0");
                    body.addProperty("msg", "该学段暂无服务费");
                    return body;
                }
                JsonObject order = new JsonObject();
                long id = call.store.putNumbered("eduFeeTypeOrders", order, "orderId", true, null, null);
                order.addProperty("paid", "0");
                for (String f : new String[]{"certNo", "gradeType", "isReceipt", "userCode", "parentPhone"}) {
                    order.addProperty(f, param(call, f));
                }
                order.add("fee_name", type.get("fee_name"));
                order.add("pay_amt", type.get("fee"));
                order.add("remark", type.get("remark"));
                order.addProperty("pay_code", "FW" + id);
                order.addProperty("pay_time", "");
                order.addProperty("pay_type_str", "");
                order.addProperty("is_receipt_str", "1".equals(call.request.param("isReceipt")) ? "是" : "否");
                body.addProperty("status", "1");
                body.add("payCode", order.get("pay_code"));
                return body;
            }
        });

        // toSaveFeeOrder: an unpaid order of the caller for a fee item and class, with the names of its
        // school, term, grade and class; {stat "1", content {orderCode, fee}}
        Handlers.put("beFeeOrder", new Handlers.Handler() {
            @Override
            public JsonElement handle(Router.Call call) throws Router.Failure {
                JsonObject item = call.store.find("beItems", "i_id", call.request.param("iId"));
                JsonObject cls = call.store.find("beClasses", "c_id", call.request.param("cId"));
                if (item == null || cls == null) {
                    throw new Router.Failure("1", "缴费项目或班级不存在");
                }
                JsonObject grade = call.store.find("beGrades", "g_id", Store.text(cls.get("g_id")));
                JsonObject depart = call.store.find("beDeparts", "d_id", Store.text(item.get("d_id")));
                JsonObject school = call.store.find("beSchools", "s_id", depart == null ? "" : Store.text(depart.get("s_id")));
                JsonObject term = call.store.find("beTerms", "t_id", Store.text(item.get("t_id")));
                JsonObject order = new JsonObject();
                long id = call.store.putNumbered("beOrders", order, "orderId", true, null, null);
                order.addProperty("paid", "0");
                order.addProperty("userCode", Store.text(call.user.get("userCode")));
                order.addProperty("order_code", "BE" + id);
                order.addProperty("s_name", school == null ? "" : Store.text(school.get("s_name")));
                order.addProperty("t_name", term == null ? "" : Store.text(term.get("t_name")));
                order.addProperty("g_name", grade == null ? "" : Store.text(grade.get("g_name")));
                order.add("c_name", cls.get("c_name"));
                String[][] fromRequest = {{"student_name", "studentName"}, {"parent_name", "parentName"},
                        {"contact_phone", "contactPhone"}, {"cert_no", "certNo"}, {"start_date", "startDate"}, {"stu_id", "stuId"}};
                for (String[] f : fromRequest) {
                    order.addProperty(f[0], param(call, f[1]));
                }
                order.add("i_name", item.get("i_name"));
                order.add("fee", item.get("fee"));
                order.addProperty("pay_key_str", "");
                order.addProperty("pay_time", "");
                return Router.ok(Router.object("orderCode", order.get("order_code"), "fee", order.get("fee")));
            }
        });
    }

    /** The values of `field` (distinct, in order) of the classes of the teacher "userId", of the class `cid` if given. */
    private static Set<String> teacherClasses(Router.Call call, String field, String cid) {
        Set<String> out = new LinkedHashSet<String>();
        for (JsonObject c : call.store.snapshot("eduClasses")) {
            if (Store.text(c.get("teacherId")).equals(call.request.param("userId"))
                    && (cid == null || Store.text(c.get("id")).equals(cid))) {
                out.add(Store.text(c.get(field)));
            }
        }
        return out;
    }

    private static String param(Router.Call call, String name) {
        String v = call.request.param(name);
        return v == null ? "" : v;
    }

    /** A plain page: the title as its heading, each line a paragraph (text escaped). */
    private static JsonElement page(String title, JsonArray lines) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h2>").append(escape(title)).append("</h2>");
        for (JsonElement line : lines) {
            sb.append("<p>").append(escape(line.getAsString())).append("</p>");
        }
        return new JsonPrimitive(sb.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
