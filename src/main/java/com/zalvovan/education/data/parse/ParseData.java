/*
 * Turns JSON text from server responses into the app's bean objects for contacts, chat, shared
 * files, classes, address books, grades, exams, homework and notices. Each public static method
 * takes the raw response text and returns either a list or one bean; one also takes a Context to
 * label its groups. The class has no fields, so calls share no state and need no particular order.
 * Nested arrays and objects are read as text and then parsed again with a new JSONArray or
 * JSONObject. The methods up to getParentBindStudentBeans catch JSONException, print it and return
 * whatever they built so far; the rest declare it and leave failures to the caller.
 */
package com.zalvovan.education.data.parse;

import android.content.Context;

import com.zalvovan.education.R;
import com.zalvovan.education.expandable.bean.Child;
import com.zalvovan.education.expandable.bean.Group;
import com.zalvovan.education.home.file.bean.DeleteGroupMemberBean;
import com.zalvovan.education.home.file.bean.FileContentBean;
import com.zalvovan.education.home.file.bean.FileContentCommentBean;
import com.zalvovan.education.home.file.bean.FileContentWaterBean;
import com.zalvovan.education.home.interaction.bean.ChatMsgBean;
import com.zalvovan.education.home.interaction.bean.GroupMemberBean;
import com.zalvovan.education.home.interaction.bean.InteractionMsgBean;
import com.zalvovan.education.home.school.bean.ClassBean;
import com.zalvovan.education.home.school.bean.ClassObjectBean;
import com.zalvovan.education.home.school.bean.ExemDetailBean;
import com.zalvovan.education.home.school.bean.ExemTotelBean;
import com.zalvovan.education.home.school.bean.ExmDetailBean;
import com.zalvovan.education.home.school.bean.ExmListBean;
import com.zalvovan.education.home.school.bean.GradeBean;
import com.zalvovan.education.home.school.bean.GradeClassBean;
import com.zalvovan.education.home.school.bean.GradeSubjectBean;
import com.zalvovan.education.home.school.bean.GradeTypeBean;
import com.zalvovan.education.home.school.bean.HomeWordListBean;
import com.zalvovan.education.home.school.bean.HomeWorkDetailBean;
import com.zalvovan.education.home.school.bean.HomeWorkNoReplyBean;
import com.zalvovan.education.home.school.bean.HomeWorkNoSeeBean;
import com.zalvovan.education.home.school.bean.HomeWorkReplyBean;
import com.zalvovan.education.home.school.bean.HomeWorkSeeBean;
import com.zalvovan.education.home.school.bean.NewNoticeListBean;
import com.zalvovan.education.home.school.bean.NoticeDetilsBean;
import com.zalvovan.education.home.school.bean.NoticeNoReplyBean;
import com.zalvovan.education.home.school.bean.NoticeReplyBean;
import com.zalvovan.education.home.school.bean.ParentBindStudentBean;
import com.zalvovan.education.home.school.bean.TeacherGradQueryDataBean;
import com.zalvovan.education.home.school.bean.TeacherTatailBean;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.tree.entity.ChildEntity;
import com.zalvovan.tree.entity.MyEntity;
import com.zalvovan.tree.entity.ParentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseData {

    /**
     * 解析聊天联系人
     * @param result
     * @return
     */
    public static ArrayList<InteractionMsgBean> getInteractionBeans(String result) {

        // Filled one element at a time, so if element 3 of 5 fails, the catch below still returns
        // the two contacts built before it; text that is not a JSON array returns this list empty.
        ArrayList<InteractionMsgBean> interactionBeans = new ArrayList<InteractionMsgBean>();

        InteractionMsgBean bean = null;
        try {

            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws when a key is absent, so every element must carry all eight
                // keys from userid to author; one missing key stops the loop at that element.
                String userId = jsonObject.getString("userid");
                String name = jsonObject.getString("name");
                String nickname = jsonObject.getString("nickname");
                String lastMsg = jsonObject.getString("last_msg");
                String unread = jsonObject.getString("unread");
                String face = jsonObject.getString("face");
                String type = jsonObject.getString("type");
                String author = jsonObject.getString("author");

                // All values stay in text form; unread, for example, remains a string such as "3"
                // and is never converted to a number here.
                bean = new InteractionMsgBean(userId, name, nickname, lastMsg, unread, face, type, author);
                interactionBeans.add(bean);
            }

        } catch (JSONException e) {
            // The exception is only printed, and control falls through to return the list as it
            // stands at the failing element.
            e.printStackTrace();
        }

        return interactionBeans;
    }

    /**
     * 解析聊天记录
     * @param result
     * @return
     */
    public static ArrayList<ChatMsgBean> getChatMsgBeans(String result) {

        // Same pattern as the contact list: any element that lacks one of the nine keys ends the
        // loop, and the messages parsed before it are returned.
        ArrayList<ChatMsgBean> chatMsgBeans = new ArrayList<ChatMsgBean>();
        ChatMsgBean bean = null;

        try {

            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String fromUser = jsonObject.getString("fromuser");
                String toUser = jsonObject.getString("touser");
                String type = jsonObject.getString("type");
                String contents = jsonObject.getString("contents");
                String createTime = jsonObject.getString("create_time");
                String flag = jsonObject.getString("flag");
                String face = jsonObject.getString("face");
                String name = jsonObject.getString("name");

                // The constructor is positional, so the reads above must be passed in exactly this
                // order; swapping two of them would put, say, the sender into the receiver field
                // without any error.
                bean = new ChatMsgBean(id, fromUser, toUser, type, contents, createTime, flag, face, name);
                chatMsgBeans.add(bean);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return chatMsgBeans;
    }

    /**
     * 解析教师详情
     * @param result
     * @return
     */
    public static TeacherTatailBean getTeacherTetailsBean(String result) {

        // Stays null unless every read below succeeds, so a malformed body, a missing key or a bad
        // user object all give the caller null rather than a partial bean.
        TeacherTatailBean detailBean = null;
        try {

            JSONObject jsonObject = new JSONObject(result);
            String id = jsonObject.getString("id");
            String path = jsonObject.getString("path");
            String info = jsonObject.getString("info");
            String user = jsonObject.getString("user");

            // user holds a nested object as text; it is parsed again as its own JSONObject, and
            // only its name key is read from it.
            JSONObject jsendObject = new JSONObject(user);
            String name = jsendObject.getString("name");

            // name goes into the constructor before info, the reverse of the order in which they
            // were read.
            detailBean = new TeacherTatailBean(id, path, name, info);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detailBean;
    }

    /**
     * 解析文件内容集合
     *
     * @param result
     * @return
     */
    public static ArrayList<FileContentBean> getFileContentBeans(String result) {

        // Each file in the array becomes one FileContentBean that carries its own image paths,
        // likes and comments, all parsed from nested arrays inside the same element.
        ArrayList<FileContentBean> fileContentBeans = new ArrayList<FileContentBean>();
        FileContentBean fileContentBean = null;

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String author = jsonObject.getString("author");
                String contents = jsonObject.getString("contents");
                String title = jsonObject.getString("title");
                String authorId = jsonObject.getString("author_id");

                //解析文件图像
                ArrayList<String> picPaths = new ArrayList<String>();
                // img must be present as a key, but when Utils.isEmpty reports its text empty the
                // parse is skipped and picPaths stays empty; otherwise it must be a JSON array of
                // path strings.
                String imgs = jsonObject.getString("img");

                if (!Utils.isEmpty(imgs)) {

                    JSONArray jsonArray1 = new JSONArray(imgs);
                    for (int j = 0; j < jsonArray1.length(); j++) {

                        String path = jsonArray1.getString(j);
                        picPaths.add(path);
                    }
                }
                String create_time = jsonObject.getString("create_time");
                String type = jsonObject.getString("type");
                String good = jsonObject.getString("good");
                String view = jsonObject.getString("view");

                //解析点赞人
                String water = jsonObject.getString("water");
                // Logs the raw likes text of every file before it is parsed.
                LogUtil.s("-------------------------------->>" + water);

                // Each like needs uid, nickname and name keys, because getString throws on any
                // missing one; the bean is built from uid and name.
                ArrayList<FileContentWaterBean> waterBeans = new ArrayList<FileContentWaterBean>();

                if (!Utils.isEmpty(water)) {

                    JSONArray jsonArray2 = new JSONArray(water);
                    for (int k = 0; k < jsonArray2.length(); k++) {

                        JSONObject jsonObject2 = jsonArray2.getJSONObject(k);
                        String uid = jsonObject2.getString("uid");
                        String nickname = jsonObject2.getString("nickname");
                        String name = jsonObject2.getString("name");

                        FileContentWaterBean waterBean = new FileContentWaterBean(uid, name);
                        waterBeans.add(waterBean);
                    }
                }

                //解析评论
                String comment = jsonObject.getString("comment");
                // comment is compared with the empty string directly, so only text that is exactly
                // "" skips parsing; anything else must be a JSON array of objects holding all
                // eight comment keys.
                ArrayList<FileContentCommentBean> commentBeans = new ArrayList<FileContentCommentBean>();

                if (!comment.equals("")) {

                    JSONArray jsonArray3 = new JSONArray(comment);
                    for (int k = 0; k < jsonArray3.length(); k++) {

                        JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                        String id1 = jsonObject3.getString("id");
                        String com_id = jsonObject3.getString("com_id");
                        String pid = jsonObject3.getString("pid");
                        String content = jsonObject3.getString("content");
                        String from_user = jsonObject3.getString("from_user");
                        String to_user = jsonObject3.getString("to_user");
                        String from_username = jsonObject3.getString("from_username");
                        String to_username = jsonObject3.getString("to_username");

                        // com_id and pid are passed through as text; the comment list keeps the
                        // order the server sent.
                        FileContentCommentBean commentBean = new FileContentCommentBean(id1, com_id, pid, content,
                                from_user, to_user, from_username, to_username);

                        commentBeans.add(commentBean);
                    }
                }

                // The twelfth argument is null because list elements are never read for a face
                // key; getFileContentBean reads and passes it.
                fileContentBean = new FileContentBean(id, author, contents, title, picPaths,
                        create_time, type, good, view, waterBeans, commentBeans, null, authorId);

                fileContentBeans.add(fileContentBean);
            }

        } catch (JSONException e) {
            // A failure inside any nested array abandons the current file and all later ones;
            // files already added remain in the returned list.
            e.printStackTrace();
        }

        return fileContentBeans;
    }

    /**
     * 解析单个文件
     *
     * @param result
     * @return
     */
    public static FileContentBean getFileContentBean(String result) {

        // Returns null on any JSONException, since the bean is only constructed after every field
        // below has parsed.
        FileContentBean fileContentBean = null;

        try {

            JSONObject jsonObject = new JSONObject(result);
            String id = jsonObject.getString("id");
            String author = jsonObject.getString("author");
            String contents = jsonObject.getString("contents");
            String title = jsonObject.getString("title");

            //解析文件图像
            ArrayList<String> picPaths = new ArrayList<String>();
            String imgs = jsonObject.getString("img");
            String authorId = jsonObject.getString("author_id");

            // Here img is parsed with no emptiness check, so its text must be a JSON array;
            // anything else throws, the catch runs, and the method returns null.
            JSONArray jsonArray1 = new JSONArray(imgs);
            for (int j = 0; j < jsonArray1.length(); j++) {

                String path = jsonArray1.getString(j);
                picPaths.add(path);
            }

            String create_time = jsonObject.getString("create_time");
            String type = jsonObject.getString("type");
            String good = jsonObject.getString("good");
            String view = jsonObject.getString("view");

            //解析点赞人
            String water = jsonObject.getString("water");
            ArrayList<FileContentWaterBean> waterBeans = new ArrayList<FileContentWaterBean>();
            // Only text that is exactly "" skips the likes; the same test guards the comments
            // below.
            if (!water.equals("")) {

                JSONArray jsonArray2 = new JSONArray(water);
                for (int k = 0; k < jsonArray2.length(); k++) {

                    JSONObject jsonObject2 = jsonArray2.getJSONObject(k);
                    String uid = jsonObject2.getString("uid");
                    String nickname = jsonObject2.getString("nickname");
                    String name = jsonObject2.getString("name");

                    FileContentWaterBean waterBean = new FileContentWaterBean(uid, name);
                    waterBeans.add(waterBean);
                }

            }

            //解析评论
            String comment = jsonObject.getString("comment");
            ArrayList<FileContentCommentBean> commentBeans = new ArrayList<FileContentCommentBean>();

            if (!"".equals(comment)) {

                JSONArray jsonArray3 = new JSONArray(comment);
                for (int k = 0; k < jsonArray3.length(); k++) {

                    JSONObject jsonObject3 = jsonArray3.getJSONObject(k);
                    String id1 = jsonObject3.getString("id");
                    String com_id = jsonObject3.getString("com_id");
                    String pid = jsonObject3.getString("pid");
                    String content = jsonObject3.getString("content");
                    String from_user = jsonObject3.getString("from_user");
                    String to_user = jsonObject3.getString("to_user");
                    String from_username = jsonObject3.getString("from_username");
                    String to_username = jsonObject3.getString("to_username");

                    FileContentCommentBean commentBean = new FileContentCommentBean(id1, com_id, pid, content,
                            from_user, to_user, from_username, to_username);

                    commentBeans.add(commentBean);
                }

            }

            // face is read last and is required; a missing face throws and discards everything
            // parsed above, giving null.
            String face = jsonObject.getString("face");

            // Unlike the list parser, this call passes the real face value in the twelfth
            // position.
            fileContentBean = new FileContentBean(id, author, contents, title, picPaths,
                    create_time, type, good, view, waterBeans, commentBeans, face, authorId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fileContentBean;
    }

    /**
     * 解析赞集合
     *
     * @param result
     * @return
     */
    public static ArrayList<FileContentWaterBean> getFileContentWaterBeans(String result) {

        // Each element must have uid, nickname and name keys; if one is missing, the likes built
        // before it are returned.
        ArrayList<FileContentWaterBean> waterBeans = new ArrayList<FileContentWaterBean>();
        FileContentWaterBean fileContentWaterBean = null;

        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String uid = jsonObject.getString("uid");
                String nickname = jsonObject.getString("nickname");
                String name = jsonObject.getString("name");

                fileContentWaterBean = new FileContentWaterBean(uid, name);
                waterBeans.add(fileContentWaterBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return waterBeans;
    }


    /**
     * 解析班级学生
     * @param result
     * @return
     */
    public static ArrayList<Group> getClassStudentBeans(String result) {
        // Builds one Group per class for a two-level list: class id and cname form the header, and
        // each student's uid and name form a Child under it.
        ArrayList<Group> groups = new ArrayList<Group>();
        Group group = null;

        try {
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String cname = jsonObject.getString("cname");
                String student = jsonObject.getString("student");

                ArrayList<Child> children = new ArrayList<Child>();
                // student is parsed with no emptiness check, so every class must carry a JSON
                // array text here; anything else throws and ends parsing at this class, keeping
                // the groups already built.
                JSONArray jsonArray1 = new JSONArray(student);
                for (int j = 0; j < jsonArray1.length(); j++) {

                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    String uid = jsonObject1.getString("uid");
                    String name = jsonObject1.getString("name");

                    // name is passed as both the second and third constructor argument.
                    Child child = new Child(uid, name, name);
                    children.add(child);
                }

                // Each group is constructed with its flag set to false.
                group = new Group(id, cname, children, false);
                groups.add(group);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groups;
    }

    /**
     *  解析班级
     * @param result
     * @return
     */
    public static ArrayList<ClassBean> getClass(String result) {

        // Keys id, cname, grade and sub_id are all required; a class missing one ends the list at
        // that class, and each ClassBean starts with its flag false.
        ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
        ClassBean classBean = null;

        try {
            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String cname = jsonObject.getString("cname");
                String grade = jsonObject.getString("grade");
                String sub_id = jsonObject.getString("sub_id");

                classBean = new ClassBean(id, cname, grade, sub_id, false);
                classBeans.add(classBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return classBeans;
    }

    /**
     * 解析家长绑定的孩子
     * @param result
     * @return
     */
    public static ArrayList<ParentBindStudentBean> getParentBindStudentBeans(String result) {

        ArrayList<ParentBindStudentBean> parentBindStudentBeans = new ArrayList<ParentBindStudentBean>();
        ParentBindStudentBean parentBindStudentBean = null;

        try {

            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String uid = jsonObject.getString("uid");
                String name = jsonObject.getString("name");
                String face = jsonObject.getString("face");
                String cid = jsonObject.getString("cid");
                // The class name comes from the key class, which Java does not allow as a variable
                // name, hence className.
                String className = jsonObject.getString("class");

                // className is passed before cid, though cid is read first; the constructor order
                // must be kept.
                parentBindStudentBean = new ParentBindStudentBean(uid, name, face, className, cid);
                parentBindStudentBeans.add(parentBindStudentBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parentBindStudentBeans;
    }

    /**
     * 解析学校通讯录
     * @param result
     * @return
     */
    public static List<ParentEntity> getSchoolAllMemberBean(Context context, String result) throws JSONException {

        // Declares JSONException instead of catching it, so one bad class makes the whole call
        // throw and the caller receives no list.
        List<ParentEntity> parentEntityList = new ArrayList<>();

        // 获得整个班级数据
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // cname is required; each class element produces exactly one ParentEntity.
            String cname = jsonObject.getString("cname");
            List<ChildEntity> childEntities = new ArrayList<>();

            // 获得班级教师列表
            List<MyEntity> myEntityList = new ArrayList<>();
            String teachers = jsonObject.getString("teachers");
            // teachers and parents below are optional: an empty text leaves that member list empty
            // instead of throwing.
            if (!Utils.isEmpty(teachers)) {

                JSONArray jsonArray1 = new JSONArray(teachers);
                for (int j = 0; j < jsonArray1.length(); j++) {

                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                    String uid = jsonObject1.getString("uid");
                    String name = jsonObject1.getString("name");

                    MyEntity entity = new MyEntity(uid, name);
                    myEntityList.add(entity);
                }
            }

            // 获得班级家长的列表
            List<MyEntity> myEntityList1 = new ArrayList<>();
            String parents = jsonObject.getString("parents");
            if (!Utils.isEmpty(parents)) {

                JSONArray jsonArray2 = new JSONArray(parents);
                for (int j = 0; j < jsonArray2.length(); j++) {

                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                    String uid = jsonObject2.getString("uid");
                    String name = jsonObject2.getString("name");

                    MyEntity entity = new MyEntity(uid, name);
                    myEntityList1.add(entity);
                }
            }

            // The sub-group labels come from string resources, which is why this parser needs a
            // Context; the teacher group is always added before the parents group, even when
            // either list is empty.
            ChildEntity childEntity_1 = new ChildEntity(context.getString(R.string.interaction_teacher), myEntityList);
            ChildEntity childEntity_2 = new ChildEntity(context.getString(R.string.interaction_parents), myEntityList1);

            childEntities.add(childEntity_1);
            childEntities.add(childEntity_2);

            ParentEntity entity = new ParentEntity(cname, childEntities);
            parentEntityList.add(entity);
        }

        return parentEntityList;
    }

    /**
     * 解析获取到的群成员信息
     *
     * @param result
     */
    public static List<GroupMemberBean> getGroupInfo(String result) throws JSONException {

        // Throws on the first element lacking uid, name, user_face or gid, so callers get either
        // the full member list or an exception.
        List<GroupMemberBean> memberBeans = new ArrayList<>();

        // 获得群成员列表
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String uid = jsonObject.getString("uid");
            String name = jsonObject.getString("name");
            String user_face = jsonObject.getString("user_face");
            String gid = jsonObject.getString("gid");

            // The fifth constructor argument is always the empty string here.
            GroupMemberBean memberBean = new GroupMemberBean(uid, name, user_face, gid, "");
            memberBeans.add(memberBean);
        }

        return memberBeans;
    }

    /**
     * 解析删除群成员的信息
     *
     * @param result
     * @return
     */
    public static List<DeleteGroupMemberBean> getDeleteGroupMember(String result) throws JSONException {

        // Reads the same four keys as getGroupInfo but builds DeleteGroupMemberBean, whose
        // constructor takes only those four values.
        List<DeleteGroupMemberBean> memberBeans = new ArrayList<>();

        // 获得群成员列表
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String uid = jsonObject.getString("uid");
            String name = jsonObject.getString("name");
            String user_face = jsonObject.getString("user_face");
            String gid = jsonObject.getString("gid");

            DeleteGroupMemberBean memberBean = new DeleteGroupMemberBean(uid, name, user_face, gid);
            memberBeans.add(memberBean);
        }

        return memberBeans;
    }

    /**
     * 解析作业列表
     *
     * @param result
     * @return
     */
    public static List<HomeWordListBean> getHomeWorkListBeans(String result) throws JSONException {

        // Mixes getString and optString: title, work and haspic must be present, while id,
        // hasFeedback, meta and is_read fall back to defaults.
        List<HomeWordListBean> HomeWordListBeans = new ArrayList<>();
        HomeWordListBean HomeWordListBean = null;

        // 获取作业列表
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.optString("id","");
            String title = jsonObject.getString("title");

            // 获得作业列表图像
            List<String> workStringList = new ArrayList<>();
            String work = jsonObject.getString("work");
            // When the work text is empty the image list stays empty; otherwise it must be a JSON
            // array of path strings.
            if (!Utils.isEmpty(work)) {

                JSONArray jsonArray1 = new JSONArray(work);
                for (int j = 0; j < jsonArray1.length(); j++) {

                    String path = jsonArray1.getString(j);
                    workStringList.add(path);
                }
            }

            String haspic = jsonObject.getString("haspic");

            // optInt gives 0 when hasFeedback is missing or cannot be read as a number.
            int hasFeedback = jsonObject.optInt("hasFeedback",0);

            // "meta" 解析
            String meta = jsonObject.optString("meta","");
            // meta must be present and hold object text: optString yields "" when the key is
            // missing, and new JSONObject("") throws, ending the whole list.
            JSONObject jsonObject1 = new JSONObject(meta);
            // The server key display fills the first Meta field, and every count falls back to 0;
            // for example meta {"read":5,"unread":2} becomes Meta(0, 2, 5, 0, 0).
            int unHandIn = jsonObject1.optInt("display",0);
            int unRead = jsonObject1.optInt("unread",0);
            int read = jsonObject1.optInt("read",0);
            int unAnswer = jsonObject1.optInt("unanswer",0);
            int answer = jsonObject1.optInt("answer",0);

            HomeWordListBean.Meta meta1 = new HomeWordListBean.Meta(unHandIn, unRead, read, unAnswer, answer);

            // is_read stays text and defaults to "" when missing.
            String isRead = jsonObject.optString("is_read","");

            HomeWordListBean = new HomeWordListBean(id, title, workStringList, haspic, hasFeedback, meta1, isRead);
            HomeWordListBeans.add(HomeWordListBean);
        }

        return HomeWordListBeans;
    }

    // 查询成绩 Begin
    /**
     * 解析年级数据
     * @param result
     * @return
     */
    public static List<GradeBean> getGradeDatas(String result) throws JSONException {

        // Every key is read with optString and a "" fallback, so a missing field never throws;
        // only text that is not an array, or an element that is not an object, does.
        List<GradeBean> gradeBeanList = new ArrayList<>();
        GradeBean gradeBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String grade_id = jsonObject.optString("grade_id", "");
            String grade_name = jsonObject.optString("grade_name", "");

            gradeBean = new GradeBean(grade_id, grade_name);
            gradeBeanList.add(gradeBean);
        }

        return gradeBeanList;
    }

    // 解析班级数据
    public static List<GradeClassBean> getClassDatas(String result) throws JSONException {

        // Same shape as the grade parser, reading class_id and class_name into GradeClassBean.
        List<GradeClassBean> gradeClassBeanList = new ArrayList<>();
        GradeClassBean gradeClassBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String class_id = jsonObject.optString("class_id", "");
            String class_name = jsonObject.optString("class_name", "");

            gradeClassBean = new GradeClassBean(class_id, class_name);
            gradeClassBeanList.add(gradeClassBean);
        }

        return gradeClassBeanList;
    }

    // 解析科目数据
    public static List<GradeSubjectBean> getSubjectDatas(String result) throws JSONException {

        // Same shape again, reading sub_id and sub_name into GradeSubjectBean.
        List<GradeSubjectBean> subjectBeanList = new ArrayList<>();
        GradeSubjectBean subjectBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String sub_id = jsonObject.optString("sub_id", "");
            String sub_name = jsonObject.optString("sub_name", "");

            subjectBean = new GradeSubjectBean(sub_id, sub_name);
            subjectBeanList.add(subjectBean);
        }

        return subjectBeanList;
    }

    // 解析考试类型数据
    public static List<GradeTypeBean> getTypeDatas(String result) throws JSONException {

        // Only title is read; each element yields one GradeTypeBean.
        List<GradeTypeBean> typeBeanList = new ArrayList<>();
        GradeTypeBean typeBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String title = jsonObject.optString("title", "");

            typeBean = new GradeTypeBean(title);
            typeBeanList.add(typeBean);
        }

        return typeBeanList;
    }

    // 解析学生成绩数据
    public static List<TeacherGradQueryDataBean> getAllQueryDatas(String result) throws JSONException {

        // Builds one row per student holding name, student number and score text.
        List<TeacherGradQueryDataBean> gradQueryDataBeanList = new ArrayList<>();
        TeacherGradQueryDataBean gradQueryDataBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String student_name = jsonObject.optString("student_name", "");
            String student_number = jsonObject.optString("student_number", "");

            // 服务器返回 "null" 时置为空
            String score = jsonObject.optString("score", "").equals("null") ? "" : jsonObject.optString("score", "");

            // Example: a score text of "87" is kept as "87", while a text of "null" or a missing
            // score both give "".
            gradQueryDataBean = new TeacherGradQueryDataBean(student_name, student_number, score);
            gradQueryDataBeanList.add(gradQueryDataBean);
        }

        return gradQueryDataBeanList;
    }
    // 查询成绩 End


    // 成绩反馈 Begin
    // 解析exm列表
    public static List<ExmListBean> getExmListDatas(String result) throws JSONException {

        // Each exam element gives an ExmListBean of id and title, both defaulting to "".
        List<ExmListBean> exmListBeanList = new ArrayList<>();
        ExmListBean exmListBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.optString("id", "");
            String title = jsonObject.optString("title", "");

            exmListBean = new ExmListBean(id, title);
            exmListBeanList.add(exmListBean);
        }

        return exmListBeanList;
    }

    // 解析学生exm分数详情
    public static List<ExmDetailBean> getExmDetailDatas(String result) throws JSONException {

        // Scores are kept exactly as read here; unlike the other grade parsers, a literal "null"
        // text is not converted.
        List<ExmDetailBean> exmDetailBeanList = new ArrayList<>();
        ExmDetailBean exmDetailBean = null;

        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String title = jsonObject.optString("title", "");
            String name = jsonObject.optString("name", "");
            String teacher = jsonObject.optString("teacher", "");
            String score = jsonObject.optString("score", "");
            String subject = jsonObject.optString("subject", "");

            exmDetailBean = new ExmDetailBean(title, name, teacher, score, subject);
            exmDetailBeanList.add(exmDetailBean);
        }

        return exmDetailBeanList;

    }


    // 解析exem,考试各个科目的具体成绩,最后一组为总成绩,不在此取出
    public static List<ExemDetailBean> getExemDetailDatas(String result) throws JSONException {

        // Reads the same array as getExemToatelDatas; this method takes the per-subject elements
        // and the other takes the final one.
        List<ExemDetailBean> exemDetailBeanList = new ArrayList<>();
        ExemDetailBean exemDetailBean = null;

        JSONArray jsonArray = new JSONArray(result);

        // 数组减一
        for (int i = 0; i < jsonArray.length() - 1; i++) {

            // The loop bound is length() - 1, so an array of n elements gives n - 1 beans; for
            // [math, english, total] two beans are built, and an empty or one-element array gives
            // an empty list.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each of the four fields turns the text "null" into "", so the view receives either a
            // value or an empty string.
            String subject = jsonObject.optString("subject", "").equals("null") ? "" : jsonObject.optString("subject", "");
            String score = jsonObject.optString("score", "").equals("null") ? "" : jsonObject.optString("score", "");
            String max = jsonObject.optString("max", "").equals("null") ? "" : jsonObject.optString("max", "");
            String avg = jsonObject.optString("avg", "").equals("null") ? "" : jsonObject.optString("avg", "");

            exemDetailBean = new ExemDetailBean(subject, score, max, avg);
            exemDetailBeanList.add(exemDetailBean);

        }

        return exemDetailBeanList;
    }

    /**
     * 解析exem考试详情的总成绩
     * @param result
     * @return
     */
    public static ExemTotelBean getExemToatelDatas(String result) throws JSONException {

        // Assumes the array is not empty, because it indexes the last element directly.
        ExemTotelBean exemTotelBean = null;

        JSONArray jsonArray = new JSONArray(result);

        // 总成绩为最后一个
        JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length()-1);
        // For an empty array length()-1 is -1, so the lookup above fails with no element to read.
        String subject = jsonObject.optString("subject", "");
        String max_score = jsonObject.optString("max_score", "");
        String max_score_max = jsonObject.optString("max_score_max", "");
        String max_score_avg = jsonObject.optString("max_score_avg", "");
        String class_sort = jsonObject.optString("class_sort", "");
        String class_count = jsonObject.optString("class_count", "");
        String class_go = jsonObject.optString("class_go", "");
        String grade_sort = jsonObject.optString("grade_sort", "");
        String grade_count = jsonObject.optString("grade_count", "");
        String grade_go = jsonObject.optString("grade_go", "");
        // Only remark and subject_total_score convert the text "null" to ""; the other ten fields
        // are passed exactly as read.
        String remark = jsonObject.optString("remark", "").equals("null") ? "" : jsonObject.optString("remark", "");
        String subject_total_score = jsonObject.optString("subject_total_score", "").equals("null") ? "" : jsonObject.optString("subject_total_score", "");

        exemTotelBean = new ExemTotelBean(subject, max_score, max_score_max, max_score_avg,
                class_sort,class_count, class_go, grade_sort,
                grade_count, grade_go, remark, subject_total_score);

        return exemTotelBean;
    }
    // 成绩反馈 End

    // 成绩统计,班级顶层的数据解析
    public static ClassObjectBean getClassObjectDatas(String result) throws JSONException {

        // Returns one bean for the class with its students, each student and the class itself
        // starting with a false flag.
        ClassObjectBean classObjectBean = null;

        List<ClassObjectBean.Students> studentsList = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(result);

        // The class name comes from the key class and defaults to "" when missing.
        String classname = jsonObject.optString("class","");

        String student = jsonObject.optString("students", "");

        // An empty students text leaves studentsList empty, and the bean is still built and
        // returned.
        if (!Utils.isEmpty(student)) {

            JSONArray jsonArray = new JSONArray(student);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                String uid = jsonObject1.optString("uid","");
                String name = jsonObject1.optString("name","");

                ClassObjectBean.Students students = new ClassObjectBean.Students(uid, name, false);
                studentsList.add(students);

            }

        }

        // The last argument is the class-level flag, always false here.
        classObjectBean = new ClassObjectBean(classname, studentsList, false);

        return classObjectBean;
    }


    // 个人通讯录解析
    public static List<ParentEntity> getAddressBook(String result) throws JSONException {

        // Builds a three-level address book: a fixed top group for teachers, students and
        // administrators, a second level per class or group, and people under each.
        JSONObject jsonObject = new JSONObject(result);

        // first 教师列表
        String teachers = jsonObject.optString("teachers","");

        // 组装后教师数据
        List<ChildEntity> childEntities = new ArrayList<>();

        // An empty teachers text leaves childEntities empty, but the teacher top group is still
        // added at the end.
        if (!Utils.isEmpty(teachers)) {

            JSONArray jsonArray = new JSONArray(teachers);

            // 人员数组
            List<MyEntity> myEntitylist = new ArrayList<>();

            // people holds the current class's member text and is reassigned on each pass.
            String people = null;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String class_name = jsonObject1.optString("class_name","");

                people = jsonObject1.optString("people", "");
                // A fresh member list per class; the list created before the loop is replaced on
                // the first pass.
                myEntitylist = new ArrayList<>();

                // 每个班级里面的老师
                ChildEntity entity = new ChildEntity(class_name, myEntitylist);
                // The ChildEntity is added before its people are parsed; the members below are
                // appended to the same myEntitylist that was just handed to it.
                childEntities.add(entity);


            // This check and its loop run inside the class loop, once per class; a class whose
            // people text is empty keeps an empty member list.
            if (!Utils.isEmpty(people)) {

                JSONArray jsonArray1 = new JSONArray(people);

                // Logs how many people this teacher class holds.
                LogUtil.s("---------------------------------------->>" + jsonArray1.length());
                for (int j = 0; j < jsonArray1.length(); j++) {

                    JSONObject member = jsonArray1.getJSONObject(j);
                    String uid = member.optString("uid","");
                    String name = member.optString("name","");


                    MyEntity person = new MyEntity(uid, name);
                    myEntitylist.add(person);

                }

            }
            }

        }



        // second 学生列表
        String students = jsonObject.optString("students","");

        // 组装后学生数据
        List<ChildEntity> childEntities2 = new ArrayList<>();

        // Same structure as the teacher block, building one ChildEntity per student class from
        // class_name and people.
        if (!Utils.isEmpty(students)) {

            JSONArray jsonArray = new JSONArray(students);

            // 人员数组
            List<MyEntity> myEntitylist = new ArrayList<>();

            String people = null;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String class_name = jsonObject1.optString("class_name","");

                people = jsonObject1.optString("people", "");
                myEntitylist = new ArrayList<>();

                // 每个班级里面的学生
                ChildEntity entity = new ChildEntity(class_name, myEntitylist);
                childEntities2.add(entity);


            // Runs once per class inside the loop above, appending each student to that class's
            // own list.
            if (!Utils.isEmpty(people)) {

                JSONArray jsonArray1 = new JSONArray(people);

                for (int j = 0; j < jsonArray1.length(); j++) {

                    JSONObject member = jsonArray1.getJSONObject(j);
                    String uid = member.optString("uid","");
                    String name = member.optString("name","");


                    MyEntity person = new MyEntity(uid, name);
                    myEntitylist.add(person);

                }

            }
            }

        }



        // third 管理员列表
        String administration = jsonObject.optString("administration","");

        // 组装后管理员数据
        List<ChildEntity> childEntities3 = new ArrayList<>();

        // Same structure again, but each group's label is taken from the name key instead of
        // class_name.
        if (!Utils.isEmpty(administration)) {

            JSONArray jsonArray = new JSONArray(administration);

            // 人员数组
            List<MyEntity> myEntitylist = new ArrayList<>();

            String people = null;
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Falls back to "" when a group has no name.
                String class_name = jsonObject1.optString("name","");

                people = jsonObject1.optString("people", "");
                myEntitylist = new ArrayList<>();

                // 每个分组里面的管理员
                ChildEntity entity = new ChildEntity(class_name, myEntitylist);
                childEntities3.add(entity);


            if (!Utils.isEmpty(people)) {

                JSONArray jsonArray1 = new JSONArray(people);

                for (int j = 0; j < jsonArray1.length(); j++) {

                    JSONObject member = jsonArray1.getJSONObject(j);
                    String uid = member.optString("uid","");
                    String name = member.optString("name","");


                    MyEntity person = new MyEntity(uid, name);
                    myEntitylist.add(person);

                }

            }
            }

        }


        // 最终解析好的数据
        List<ParentEntity> ultimateData = new ArrayList<>();

        // All three top groups are always returned, in the order teachers, students,
        // administrators, labelled with fixed text. Example:
        // {"teachers":[{"class_name":"1A","people":[{"uid":"7","name":"T1"}]}]} yields a first
        // group holding ChildEntity "1A" with MyEntity("7","T1"), and two empty groups.
        ParentEntity parentEntity_1 = new ParentEntity("全体老师", childEntities);
        ParentEntity parentEntity_2 = new ParentEntity("全体学生", childEntities2);
        ParentEntity parentEntity_3 = new ParentEntity("全体管理员", childEntities3);

        ultimateData.add(parentEntity_1);
        ultimateData.add(parentEntity_2);
        ultimateData.add(parentEntity_3);
        return ultimateData;
    }


    /**
     * 解析已回复的通告
     * @param result
     * @return
     * @throws JSONException
     */
    public static NoticeReplyBean getNoticeReplyBean(String result) throws JSONException {

        // Every field uses optString, so missing keys give ""; only a malformed body or malformed
        // reply array throws.
        NoticeReplyBean noticeReplyBean = null;

        JSONObject jsonObject = new JSONObject(result);

        String id = jsonObject.optString("id","");
        String create_time = jsonObject.optString("create_time","");
        String summary = jsonObject.optString("summary","");
        String title = jsonObject.optString("title","");


        // 解析回复的列表
        String reply = jsonObject.optString("reply","");
        List<NoticeReplyBean.Reply> replyList = new ArrayList<>();

        // An empty reply text leaves replyList empty; otherwise each element must be an object.
        if (!Utils.isEmpty(reply)) {

            JSONArray jsonArray = new JSONArray(reply);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");
                String contents = jsonObject1.optString("contents","");
                String reply_time = jsonObject1.optString("reply_time","");

                // Each reply keeps the replier name, contents and reply time as text.
                NoticeReplyBean.Reply reply1 = new NoticeReplyBean.Reply(name,contents,reply_time);

                replyList.add(reply1);

            }

        }


        noticeReplyBean = new NoticeReplyBean(id,create_time,summary,title,replyList);

        return noticeReplyBean;

    }


    /**
     * 解析通告详情
     * @param result
     * @return
     * @throws JSONException
     */
    public static NoticeDetilsBean getNoticeDetilsBean(String result) throws JSONException {

        // All thirteen scalar fields default to "" when absent; only picture and file need
        // structured parsing.
        NoticeDetilsBean noticeDetilsBean = null;

        JSONObject jsonObject = new JSONObject(result);
        String id = jsonObject.optString("id","");
        String sid = jsonObject.optString("sid","");
        String manage = jsonObject.optString("manage","");
        String author_id = jsonObject.optString("author_id","");
        String title = jsonObject.optString("title","");
        String summary = jsonObject.optString("summary","");
        String content = jsonObject.optString("content","");
        String create_time = jsonObject.optString("create_time","");
        String view = jsonObject.optString("view","");
        String ispush = jsonObject.optString("ispush","");
        String isanswer = jsonObject.optString("isanswer","");
        String type = jsonObject.optString("type","");
        String status = jsonObject.optString("status","");


        // 解析图像
        String picture = jsonObject.optString("picture","");
        List<String> pictureList = new ArrayList<>();

        // picture must be a JSON array of strings when not empty; each string is added as it
        // stands.
        if (!Utils.isEmpty(picture)) {

            JSONArray jsonArray = new JSONArray(picture);

            for (int i = 0; i < jsonArray.length(); i++) {

                pictureList.add(jsonArray.getString(i));

            }

        }


        // 解析通告文件
        String file = jsonObject.optString("file","");
        List<NoticeDetilsBean.DocFile> docFileList = new ArrayList<>();

        if (!Utils.isEmpty(file)) {

            JSONArray jsonArray = new JSONArray(file);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");
                String url = jsonObject1.optString("url","");

                // DocFile takes url before name, the reverse of the read order.
                NoticeDetilsBean.DocFile docFile = new NoticeDetilsBean.DocFile(url,name);
                docFileList.add(docFile);

            }

        }


        // The positional order here must match the constructor: the thirteen text fields first,
        // then pictures, then files.
        noticeDetilsBean = new NoticeDetilsBean(id,sid,manage,author_id,title,
                summary,content,create_time,view,
                ispush,isanswer,type,status,pictureList,docFileList);

        return noticeDetilsBean;
    }


    /**
     * 解析作业详情
     * @param result
     * @return
     * @throws JSONException
     */
    public static HomeWorkDetailBean getHomeWorkDetailBean(String result) throws JSONException {

        // Collects text fields plus four optional arrays: work images, pictures, voice clips and
        // documents, each left empty when its text is empty.
        HomeWorkDetailBean homeWorkDetailBean = null;

        JSONObject jsonObject = new JSONObject(result);

        String id = jsonObject.optString("id","");
        String subject = jsonObject.optString("subject","");
        String author = jsonObject.optString("author","");
        String title = jsonObject.optString("title","");
        String nickname = jsonObject.optString("nickname","");

        // 解析图像
        String work = jsonObject.optString("work","");
        List<String> workList = new ArrayList<>();

        if (!Utils.isEmpty(work)) {

            JSONArray jsonArray = new JSONArray(work);

            for (int i = 0; i < jsonArray.length(); i++) {

                workList.add(jsonArray.getString(i));

            }

        }


        String view = jsonObject.optString("view", "");
        String add_time = jsonObject.optString("add_time","");
        String haspic = jsonObject.optString("haspic","");
        String img_list = jsonObject.optString("img_list","");
        String feedback_id = jsonObject.optString("feedback_id","");
        // isFeedback defaults to 0 and is turned into text with + "" when the bean is built below.
        int isFeedback = jsonObject.optInt("isFeedback", 0);
        String answer = jsonObject.optString("answer","");


        // 解析图片
        String picture = jsonObject.optString("picture","");
        List<HomeWorkDetailBean.Pic> picList = new ArrayList<>();

        // Each picture element must be an object with id and path, unlike the plain string arrays
        // of work.
        if (!Utils.isEmpty(picture)) {

            JSONArray jsonArray = new JSONArray(picture);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String id1 = jsonObject1.optString("id", "");
                String path1 = jsonObject1.optString("path", "");

                HomeWorkDetailBean.Pic pic = new HomeWorkDetailBean.Pic(id1,path1);
                picList.add(pic);

            }

        }


        // 解析语音
        String voice = jsonObject.optString("voice","");
        List<HomeWorkDetailBean.MyVoice> voiceList = new ArrayList<>();

        if (!Utils.isEmpty(voice)) {

            JSONArray jsonArray = new JSONArray(voice);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String id1 = jsonObject1.optString("id", "");
                String path1 = jsonObject1.optString("path", "");
                // Example: {"length":12} is passed on as "12", while a missing or non-numeric
                // length becomes "0".
                int length = jsonObject1.optInt("length", 0);

                HomeWorkDetailBean.MyVoice myVoice = new HomeWorkDetailBean.MyVoice(id1, path1, length + "");
                voiceList.add(myVoice);

            }

        }


        // 解析作业文件
        String file = jsonObject.optString("file","");
        List<HomeWorkDetailBean.DocFile> docFileList = new ArrayList<>();

        if (!Utils.isEmpty(file)) {

            JSONArray jsonArray = new JSONArray(file);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");
                String url = jsonObject1.optString("url","");

                // As for notice files, url comes before name in the constructor.
                HomeWorkDetailBean.DocFile docFile = new HomeWorkDetailBean.DocFile(url,name);
                docFileList.add(docFile);

            }

        }

        // isFeedback + "" turns the number into text, so 1 becomes "1".
        homeWorkDetailBean = new HomeWorkDetailBean(id,subject,author,title,
                nickname,workList,view,add_time,
                haspic,img_list,feedback_id,isFeedback + "",
                answer,picList,voiceList,docFileList);

        return homeWorkDetailBean;
    }


    // 解析作业的已查看列表
    public static HomeWorkSeeBean getHomeWordSeeBean(String result) throws JSONException {

        // Parses the homework header and the list of readers with their read times.
        HomeWorkSeeBean homeWorkSeeBean = null;

        JSONObject jsonObject = new JSONObject(result);

        String title = jsonObject.optString("title","");
        String add_time = jsonObject.optString("add_time","");

        // 解析图像
        String work = jsonObject.optString("work","");
        List<String> workList = new ArrayList<>();

        if (!Utils.isEmpty(work)) {

            JSONArray jsonArray = new JSONArray(work);

            for (int i = 0; i < jsonArray.length(); i++) {

                workList.add(jsonArray.getString(i));

            }

        }

        // 解析已查看列表
        String reader_list = jsonObject.optString("reader_list","");
        List<HomeWorkSeeBean.ReaderList> list = new ArrayList<>();

        // An empty reader_list leaves the list empty; the bean is still built and returned.
        if (!Utils.isEmpty(reader_list)) {

            JSONArray jsonArray = new JSONArray(reader_list);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");
                String read_time = jsonObject1.optString("read_time","");

                HomeWorkSeeBean.ReaderList readerList = new HomeWorkSeeBean.ReaderList(name, read_time);
                list.add(readerList);

            }

        }

        homeWorkSeeBean = new HomeWorkSeeBean(title,workList,add_time,list);

        return homeWorkSeeBean;
    }


    /**
     * 解析作业未查看列表
     * @param result
     * @return
     * @throws JSONException
     */
    public static HomeWorkNoSeeBean getHomeWorkNoSeeBean(String result) throws JSONException {

        // Same header parsing as the viewed list, but each unread entry carries only a name.
        HomeWorkNoSeeBean homeWorkNoSeeBean = null;

        JSONObject jsonObject = new JSONObject(result);

        String title = jsonObject.optString("title","");
        String add_time = jsonObject.optString("add_time","");

        // 解析图像
        String work = jsonObject.optString("work","");
        List<String> workList = new ArrayList<>();

        if (!Utils.isEmpty(work)) {

            JSONArray jsonArray = new JSONArray(work);

            for (int i = 0; i < jsonArray.length(); i++) {

                workList.add(jsonArray.getString(i));

            }

        }

        // 解析未查看列表
        String no_reader = jsonObject.optString("no_reader","");
        List<HomeWorkNoSeeBean.NoSee> list = new ArrayList<>();

        // Each element must be an object; a missing name becomes "".
        if (!Utils.isEmpty(no_reader)) {

            JSONArray jsonArray = new JSONArray(no_reader);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");

                HomeWorkNoSeeBean.NoSee readerList = new HomeWorkNoSeeBean.NoSee(name);
                list.add(readerList);

            }

        }

        homeWorkNoSeeBean = new HomeWorkNoSeeBean(title,workList,add_time,list);

        return homeWorkNoSeeBean;
    }

    /**
     * 解析作业的未反馈列表
     * @param result
     * @return
     */
    public static HomeWorkNoReplyBean getHomeWorkNoReplyBean(String result) throws JSONException {

        // The member list comes from the key noReply, each entry holding a name and a uid.
        HomeWorkNoReplyBean homeWorkNoReplyBean = null;

        JSONObject jsonObject = new JSONObject(result);

        String title = jsonObject.optString("title","");
        String add_time = jsonObject.optString("add_time","");

        // 解析图像
        String work = jsonObject.optString("work","");
        List<String> workList = new ArrayList<>();

        if (!Utils.isEmpty(work)) {

            JSONArray jsonArray = new JSONArray(work);

            for (int i = 0; i < jsonArray.length(); i++) {

                workList.add(jsonArray.getString(i));

            }

        }

        // 解析未反馈列表
        String no_reader = jsonObject.optString("noReply","");
        List<HomeWorkNoReplyBean.NoRelpy> list = new ArrayList<>();

        if (!Utils.isEmpty(no_reader)) {

            JSONArray jsonArray = new JSONArray(no_reader);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");
                String uid = jsonObject1.optString("uid","");

                // NoRelpy takes name first, then uid.
                HomeWorkNoReplyBean.NoRelpy readerList = new HomeWorkNoReplyBean.NoRelpy(name,uid);
                list.add(readerList);

            }

        }

        homeWorkNoReplyBean = new HomeWorkNoReplyBean(title,workList,add_time,list);

        return homeWorkNoReplyBean;
    }

    /**
     * 解析作业已反馈列表
     * @param result
     * @return
     * @throws JSONException
     */
    public static HomeWorkReplyBean getHomeWorkReplyBean(String result) throws JSONException {

        // add_time is read after the work images here, but all reads come from the same object, so
        // the order does not change the result.
        HomeWorkReplyBean homeWorkReplyBean = null;

        JSONObject jsonObject = new JSONObject(result);

        String title = jsonObject.optString("title","");

        // 解析图像
        String work = jsonObject.optString("work","");
        List<String> workList = new ArrayList<>();

        if (!Utils.isEmpty(work)) {

            JSONArray jsonArray = new JSONArray(work);

            for (int i = 0; i < jsonArray.length(); i++) {

                workList.add(jsonArray.getString(i));

            }

        }

        String add_time = jsonObject.optString("add_time","");

        // 解析反馈列表
        String reply = jsonObject.optString("reply","");
        List<HomeWorkReplyBean.Reply> list = new ArrayList<>();

        if (!Utils.isEmpty(reply)) {

            JSONArray jsonArray = new JSONArray(reply);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String name = jsonObject1.optString("name","");
                String feedback_time = jsonObject1.optString("feedback_time","");
                String finished = jsonObject1.optString("finished","");
                String answer = jsonObject1.optString("answer","");

                // student is an optional nested object: when its text is empty student1 stays null
                // and the Reply carries null for it.
                String student = jsonObject1.optString("student","");
                HomeWorkReplyBean.Student student1 = null;
                if (!Utils.isEmpty(student)) {
                    JSONObject jsonObject2 = new JSONObject(student);
                    String id = jsonObject2.optString("id","");
                    String name1 = jsonObject2.optString("name","");
                    // Only the student's id and name are kept, each defaulting to "".
                    student1 = new HomeWorkReplyBean.Student(id, name1);
                }

                HomeWorkReplyBean.Reply reply1 = new HomeWorkReplyBean.Reply(name,feedback_time,finished,
                        answer,student1);
                list.add(reply1);

            }

        }

        homeWorkReplyBean = new HomeWorkReplyBean(title,workList,add_time,list);

        return homeWorkReplyBean;
    }


    /**
     * 解析通告列表
     * @param result
     * @return
     * @throws JSONException
     */
    public static NewNoticeListBean getNoticeListBean(String result) throws JSONException {

        // The only parser that checks its input text itself before parsing it.
        NewNoticeListBean newNoticeListBean = null;

        List<NewNoticeListBean.Notice> noticeList = new ArrayList<>();

        // Empty input skips parsing and still returns a bean holding an empty notice list.
        if (!Utils.isEmpty(result)) {

            JSONArray jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.optString("id", "");
                String manage = jsonObject.optString("manage","");
                String title = jsonObject.optString("title","");
                String summary = jsonObject.optString("summary","");
                String create_time = jsonObject.optString("create_time","");
                String view = jsonObject.optString("view","");
                String schoolname = jsonObject.optString("schoolname","");
                String author = jsonObject.optString("author","");
                // isanswer, sum, hasReply and notReply default to 0 when missing; isanswer alone
                // is turned into text in the constructor call.
                int isanswer = jsonObject.optInt("isanswer", 0);

                int sum = jsonObject.optInt("sum", 0);
                int hasReply = jsonObject.optInt("hasReply", 0);
                int notReply = jsonObject.optInt("notReply", 0);
                String is_read = jsonObject.optString("is_read","");

                // The tenth constructor argument is always null here, and the counts are passed as
                // ints.
                NewNoticeListBean.Notice notice = new NewNoticeListBean.Notice(
                        id, manage, title, summary,
                        create_time,view,schoolname,author,
                        isanswer + "", null, sum, hasReply, notReply, is_read
                );

                noticeList.add(notice);

            }

        }

        // Returns a bean even when no notices were parsed.
        newNoticeListBean = new NewNoticeListBean(noticeList);


        return newNoticeListBean;

    }


    /**
     * 解析未回复的通告
     * @param result
     * @return
     * @throws JSONException
     */
    public static NoticeNoReplyBean getNoticeNoReplyBean(String result) throws JSONException {

        // Parses the notice header plus the list of members who have not replied.
        NoticeNoReplyBean noticeNoReplyBean = null;

        JSONObject jsonObject = new JSONObject(result);
        String id = jsonObject.optString("id","");
        String create_time = jsonObject.optString("create_time", "");
        String summary = jsonObject.optString("summary", "");
        String title = jsonObject.optString("title", "");

        // 解析未回复列表
        String noReplyJson = jsonObject.optString("noReply", "");
        List<NoticeNoReplyBean.NoReply> noReplyList = new ArrayList<>();

        // An empty noReply text leaves the list empty; otherwise each element must be an object.
        if (!Utils.isEmpty(noReplyJson)) {

            JSONArray jsonArray = new JSONArray(noReplyJson);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                String name = jsonObject1.optString("name","");
                String phone = jsonObject1.optString("phone","");
                String uid = jsonObject1.optString("uid","");
                // remind uses optString without a fallback, which returns "" when the key is
                // missing.
                String remind = jsonObject1.optString("remind");

                NoticeNoReplyBean.NoReply noReply = new NoticeNoReplyBean.NoReply(name,phone,uid,remind);
                noReplyList.add(noReply);

            }

        }

        // The bean is always returned once the header object parses, whether or not the list has
        // entries.
        noticeNoReplyBean = new NoticeNoReplyBean(id,create_time,summary,title,noReplyList);

        return  noticeNoReplyBean;
    }
}
