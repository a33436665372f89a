/*
 * Checks the education-news screens and the chat tab against the recorded requests. The news
 * screen builds its tabs from the school's labels and lists only the first tab's news. A news row
 * opens the article, whose page is fetched from its url extra. The chat tab lists conversations
 * and opens a group chat with the group's ids in the extras, where a message is sent. A teacher
 * builds a group in three steps (name, members, a last screen), and the group then appears in the
 * chat list.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zalvovan.chat.MyChatActivity;
import com.zalvovan.education.home.activity.MyInteractionActivity;
import com.zalvovan.education.home.interaction.activity.NewlyBuildGroupGuiOneActivity;
import com.zalvovan.education.home.interaction.activity.NewlyBuildGroupThreeActivity;
import com.zalvovan.education.home.interaction.activity.NewlyBuildGroupTwoActivity;
import com.zalvovan.education.home.school.activity.education_news.EducationNewsActivity;
import com.zalvovan.education.home.school.activity.education_news.EducationNewsDetailActivity;

import org.junit.Test;

/** Education news (tabs from the labels, a tab's news, the article) and the chat tab (contacts, a message, a new group). */
public class EduNewsAndChatTest extends EduTestBase {

    @Test
    public void newsTabsListAndArticle() throws Exception {
        loggedInParent();
        EducationNewsActivity news = start(EducationNewsActivity.class, new Intent());
        waitShown(news, "教育部发布寒假安全提示");
        // one tab a label of the school; the first tab's news only
        assertTrue(shows(news, "政策") && shows(news, "家教"));
        // "校园动态" is not one of the tabs, and another tab's news, "如何培养孩子的阅读习惯", stays off the
        // first tab's list.
        assertFalse(shows(news, "校园动态"));
        assertTrue(shows(news, "义务教育课程方案解读"));
        assertFalse(shows(news, "如何培养孩子的阅读习惯"));

        ListView list = news.findViewById(R.id.education_news_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row's click starts the detail with the article's url, which is then fetched through
        // webPage.
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(EducationNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        String page = webPage(article.getStringExtra("url"));
        assertTrue(page, page.contains("教育部发布寒假安全提示") && page.contains("寒假即将开始"));
    }

    @Test
    public void chatContactsThenAMessage() throws Exception {
        loggedInParent();
        MyInteractionActivity chats = start(MyInteractionActivity.class, new Intent());
        waitShown(chats, "三年级二班家长群");
        assertTrue(shows(chats, "小明今天表现很好"));
        // type=4 and userId=101 mark the parent's chat-list request.
        assertTrue(server.requests().toString(), requested("s=chat/index&type=4&userId=101"));

        ListView list = chats.findViewById(R.id.lv_listview);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1 is the class group; peeking leaves the intent for next() to start the chat.
        Intent intent = shadowOf(chats).peekNextStartedActivity();
        assertEquals("9001", intent.getStringExtra("fid"));
        assertEquals("2", intent.getStringExtra("type"));
        // groupAuthor "201" is the same id the teacher sends as userId in the group test.
        assertEquals("201", intent.getStringExtra("groupAuthor"));
        assertEquals("三年级二班家长群", intent.getStringExtra("title"));

        MyChatActivity chat = next(chats, MyChatActivity.class);
        assertTrue(shows(chat, "三年级二班家长群"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("收到，谢谢老师");
        chat.findViewById(R.id.btn_send).performClick();
        idle();
        assertTrue(shows(chat, "收到，谢谢老师"));
        // Sending clears the input field and shows the text in the chat.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    @Test
    public void teacherCreatesAGroupOfAClassesParents() throws Exception {
        loggedInTeacher();
        MyInteractionActivity chats = start(MyInteractionActivity.class, new Intent());
        // Waiting for the group row makes sure the list has loaded before the top-right control is
        // pressed.
        waitShown(chats, "三年级二班家长群"); // a member of the class's group
        chats.findViewById(R.id.rl_top_right).performClick();
        NewlyBuildGroupGuiOneActivity name = next(chats, NewlyBuildGroupGuiOneActivity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("三年级二班家委会");
        name.findViewById(R.id.tv_next).performClick();

        NewlyBuildGroupTwoActivity members = next(name, NewlyBuildGroupTwoActivity.class);
        waitShown(members, "三年级二班");
        // the class's row ticks its teachers and parents
        find(((ExpandableListView) members.findViewById(R.id.elistView)).getChildAt(0), CheckBox.class, b -> true).setChecked(true);
        members.findViewById(R.id.tv_next).performClick();
        // The request is checked only after the last screen has started.
        waitFor(() -> shadowOf(members).peekNextStartedActivity() != null);
        assertEquals(NewlyBuildGroupThreeActivity.class.getName(), shadowOf(members).getNextStartedActivity().getComponent().getClassName());
        // The members go as 301 then 101, with the teacher's userId=201 and the typed title as
        // groupTitle.
        assertTrue(server.requests().toString(), requested("s=chat/createGroupChat&userId=201&userList=[{\"uid\":\"301\",\"name\":\"小红妈妈\"}")
                && requested("{\"uid\":\"101\",\"name\":\"小明爸爸\"}]&groupTitle=三年级二班家委会"));

        // the group is in the teacher's chats
        MyInteractionActivity again = start(MyInteractionActivity.class, new Intent());
        waitShown(again, "三年级二班家委会");
    }
}
