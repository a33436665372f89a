/*
 * Tests feedback on LifeTestBase helpers: the submit screen sends a text and opens the record
 * list, which shows the new opinion with an earlier one; tapping the earlier row opens a detail
 * holding only that record.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback.FeedbackRecordDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback.FeedbackRecordListActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback.FeedbackSubActivity;

import org.junit.Test;

/** 意见反馈: an opinion sent, then shown first in the record list beside the earlier one, which opens its own detail. */
public class FeedbackTest extends LifeTestBase {

    @Test
    public void submittedOpinionIsListed() throws Exception {
        // The community and dict ids travel as extras, and the submit screen sends them along with
        // the text.
        FeedbackSubActivity sub = start(FeedbackSubActivity.class,
                new Intent().putExtra("communityid", "1").putExtra("dictid", "1"));
        ((TextView) sub.findViewById(R.id.feedback_sub_et)).setText("电梯经常停运，请物业检修。");
        sub.findViewById(R.id.feedback_sub_submit).performClick();
        // The list is opened only after the server accepts, so the test waits for the start.
        waitFor(() -> org.robolectric.Shadows.shadowOf(sub).peekNextStartedActivity() != null);

        FeedbackRecordListActivity list = next(sub, FeedbackRecordListActivity.class);
        assertTrue(texts(list).toString(), showsSoon(list, "电梯经常停运，请物业检修。"));
        assertTrue(texts(list).toString(), texts(list).contains("小区路灯坏了，希望尽快修理。"));

        // the earlier one (second in the list) opens its own detail
        clickRow(list, "小区路灯坏了，希望尽快修理。");
        FeedbackRecordDetailActivity detail = next(list, FeedbackRecordDetailActivity.class);
        assertTrue(texts(detail).toString(), showsSoon(detail, "小区路灯坏了，希望尽快修理。"));
        // The detail does not show the new opinion's text, so the row opened its own record and
        // not the first one.
        assertFalse(texts(detail).toString(), texts(detail).contains("电梯经常停运，请物业检修。"));
    }
}
