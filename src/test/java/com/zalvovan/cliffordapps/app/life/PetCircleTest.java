/*
 * Drives the pet circle screens from the app menu with Robolectric and checks what they show
 * against the server's canned posts, comments and messages. feed() opens the main list and checks
 * the known posts, and every test starts from it. Each test then follows one path: a post's detail
 * with a like, a comment and a reply; the search screen; or my center, the edit screen, the review
 * state and my messages. Each screen is reached with next() on the screen whose click started it,
 * so the order of clicks matters. Assertions pass the screen's visible texts as the message, so a
 * failure shows what was on screen.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleEditActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleMsgActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleMyCenterActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 宠物圈: the feed → a post liked, commented on and a reply answered; a search; my post edited (its rules read, a photo added) and sent for review; my messages. */
public class PetCircleTest extends LifeTestBase {

    /**
     * Waits with showsSoon on one post only, then checks the other texts at once with containsAll,
     * relying on them arriving in the same load of the list.
     */
    private PetCircleMainActivity feed() throws Exception {
        PetCircleMainActivity main = fromMenu("PetCircle", PetCircleMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, "我家柯基会握手了"));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("橘猫又胖了", "萌猫", "狗狗")));
        return main;
    }

    @Test
    public void likeCommentAndAnswerAReplyOfAPost() throws Exception {
        PetCircleMainActivity main = feed();
        clickRow(main, "我家柯基会握手了");
        // The detail screen is the one the clicked row started; next() is given the main screen
        // because that is where the start was recorded.
        PetCircleDetailActivity d = next(main, PetCircleDetailActivity.class);
        assertTrue(texts(d).toString(), showsSoon(d, "练了一个星期，终于学会了！"));
        assertTrue(texts(d).toString(), texts(d).contains("好可爱！"));
        TextView likes = d.findViewById(R.id.mTVLike);
        // The server's data gives this post two likes, so one click must show exactly 3.
        assertEquals("2", likes.getText().toString());

        d.findViewById(R.id.mLLLike).performClick();
        // The count changes only after the like request is answered, so the test waits for it
        // before asserting.
        waitFor(() -> "3".equals(likes.getText().toString()));
        assertEquals("3", likes.getText().toString());
        // The like icon's selected state must follow the count, not just the text.
        assertTrue(d.findViewById(R.id.mIMLike).isSelected());

        ((TextView) d.findViewById(R.id.mMsgEditText)).setText("教教我怎么训练");
        d.findViewById(R.id.mBTSend).performClick();
        assertTrue(texts(d).toString(), showsSoon(d, "教教我怎么训练"));
        assertEquals("3", likes.getText().toString()); // the refetched post keeps the like

        clickRow(d, "好可爱！"); // a reply to that comment's author
        // The hint is checked before any text is typed, because it is the only sign that the reply
        // target was set by the row click.
        assertEquals("回复13700137000", ((TextView) d.findViewById(R.id.mMsgEditText)).getHint().toString());
        ((TextView) d.findViewById(R.id.mMsgEditText)).setText("谢谢");
        d.findViewById(R.id.mBTSend).performClick();
        // The sent reply shows as a prefix naming the replied-to account, followed by the text.
        assertTrue(texts(d).toString(), showsSoon(d, "回复 13700137000：谢谢"));
    }

    @Test
    public void searchFindsThePostsWithTheWord() throws Exception {
        // Set before any screen of this test is built, so every one of them starts in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves the screen
        PetCircleMainActivity main = feed();
        main.findViewById(R.id.mLLSearch).performClick();
        PetCircleSearchActivity search = next(main, PetCircleSearchActivity.class);
        android.widget.EditText word = search.findViewById(R.id.CSearchBar_action_content);
        word.setText("橘猫");
        // Only the key-down of Enter is dispatched: the search runs from that key event on the
        // edit text, with no button involved.
        word.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(texts(search).toString(), showsSoon(search, "橘猫又胖了"));
        // The post without the word must be absent, which proves that the list was filtered and
        // not simply loaded in full.
        assertTrue(texts(search).toString(), !texts(search).contains("我家柯基会握手了"));
    }

    @Test
    public void myPostEditedGoesToReviewAndMyMessagesShow() throws Exception {
        PetCircleMainActivity main = feed();
        main.findViewById(R.id.mLLMy).performClick();
        PetCircleMyCenterActivity my = next(main, PetCircleMyCenterActivity.class);
        assertTrue(texts(my).toString(), showsSoon(my, "橘猫又胖了"));
        // My center lists only my own posts, so the other user's post must not appear.
        assertTrue(texts(my).toString(), !texts(my).contains("我家柯基会握手了"));

        clickRow(my, "橘猫又胖了");
        PetCircleDetailActivity d = next(my, PetCircleDetailActivity.class);
        assertTrue(texts(d).toString(), showsSoon(d, "每天吃四顿，怎么劝都不听。"));
        d.findViewById(R.id.llHeaderRight).performClick();
        // The edit option sits in a PopupWindow shown by the header button, outside the activity's
        // view tree, so it is found through the application shadow's latest popup.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llEdit).performClick();
        PetCircleEditActivity edit = next(d, PetCircleEditActivity.class);
        assertTrue(texts(edit).toString(), showsSoon(edit, "萌猫"));
        edit.findViewById(R.id.llFleaMarketPublicRule).performClick(); // the pet circle's own rules
        assertTrue(webText(next(edit, FleaMarketPublicRuleActivity.class)).startsWith("宠物圈发布规则"));
        // Storage permissions are granted before pickPhoto opens the picker from the photo grid.
        grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        pickPhoto(edit, edit.findViewById(R.id.gvPhotos), 1); // a second photo beside the post's own
        ((TextView) edit.findViewById(R.id.etJunktitle)).setText("橘猫开始减肥了");
        ((CheckBox) edit.findViewById(R.id.cbFleaMarketPublicRule)).setChecked(true);
        edit.findViewById(R.id.btnRelease).performClick();
        // Release finishes the edit screen once the server accepts it; the toast is read only
        // after that.
        waitFor(edit::isFinishing);
        assertEquals("信息已提交审核，请等待。", ShadowToast.getTextOfLatestToast());

        // My center is opened again from the main screen, so its list is fetched anew and shows
        // the edited title with its review state.
        main.findViewById(R.id.mLLMy).performClick();
        PetCircleMyCenterActivity again = next(main, PetCircleMyCenterActivity.class);
        assertTrue(texts(again).toString(), showsSoon(again, "橘猫开始减肥了"));
        assertTrue(texts(again).toString(), texts(again).contains("审核中"));
        clickRow(again, "橘猫开始减肥了"); // both photos: the one kept and the one added
        android.view.ViewGroup images = next(again, PetCircleDetailActivity.class).findViewById(R.id.mLLImages);
        // Waits until both images are laid out and a request for an uploaded circle photo was
        // made; the assertion repeats the same condition with the request log as its message.
        waitFor(() -> images.getChildCount() == 2 && requested("uploadFiles/circles/circle_2_"));
        assertTrue(server.requests().toString(), images.getChildCount() == 2 && requested("uploadFiles/circles/circle_2_"));

        main.findViewById(R.id.mLLMsg).performClick();
        PetCircleMsgActivity msgs = next(main, PetCircleMsgActivity.class);
        // The messages screen opens from the main screen, not from the detail screen.
        assertTrue(texts(msgs).toString(), showsSoon(msgs, "猫咪好胖啊"));
    }
}
