/*
 * Checks the questionnaire list and the opening of one questionnaire. The list loads from the
 * server, a tap asks the server for that questionnaire's page address, and the web screen loads
 * that address, whose page is then fetched to check its content.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.QuestionNaireActivity;
import com.zalvovan.education.tools.UrlForWebViewActivity;

import org.junit.Test;

/** Questionnaires: the school's list, newest first → one questionnaire's page in the web view. */
public class EduQuestionnaireTest extends EduTestBase {

    @Test
    public void listThenTheQuestionnairesPage() throws Exception {
        loggedInParent();
        QuestionNaireActivity list = start(QuestionNaireActivity.class, new Intent());
        waitShown(list, "课后服务满意度调查");
        assertTrue(shows(list, "请对本学期的课后服务作出评价") && shows(list, "阅读56"));

        // newest first: 食堂伙食问卷 (2), 课后服务满意度调查 (1); the user opens the second
        ListView lv = list.findViewById(R.id.lv_listview);
        // The list is newest first, so row 1 is 课后服务满意度调查, which has id 1.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // The web screen is started only after the getUrl response arrives, so the test waits for
        // the started intent.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertTrue(server.requests().toString(), requested("s=question/getUrl&sid=1&id=1&uid=101"));
        UrlForWebViewActivity web = next(list, UrlForWebViewActivity.class);
        // The URL loaded is the page for questionnaire 1 and user 101, and `webPage` fetches its
        // content from that same address.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://edu.example/wwwroot/api.php?s=question/page/id/1/uid/101", url);
        assertTrue(webPage(url).contains("您希望增加哪些兴趣课程？"));
    }
}
