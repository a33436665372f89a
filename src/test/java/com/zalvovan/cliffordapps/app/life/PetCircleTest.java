package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle.PetCircleDetailActivity;

import org.junit.Test;

/** 宠物圈: a post's detail, liked, then commented on; the comment comes back with the post. */
public class PetCircleTest extends LifeTestBase {

    @Test
    public void likeAndCommentAPost() throws Exception {
        PetCircleDetailActivity d = start(PetCircleDetailActivity.class, new Intent().putExtra("cId", "1"));
        assertTrue(texts(d).toString(), shows(d, "我家柯基会握手了"));
        assertTrue(texts(d).toString(), texts(d).containsAll(java.util.Arrays.asList("练了一个星期，终于学会了！", "好可爱！")));
        TextView likes = d.findViewById(R.id.mTVLike);
        assertEquals("2", likes.getText().toString());

        d.findViewById(R.id.mLLLike).performClick();
        waitFor(() -> "3".equals(likes.getText().toString()));
        assertEquals("3", likes.getText().toString());
        assertTrue(d.findViewById(R.id.mIMLike).isSelected());

        ((TextView) d.findViewById(R.id.mMsgEditText)).setText("教教我怎么训练");
        d.findViewById(R.id.mBTSend).performClick();
        assertTrue(texts(d).toString(), shows(d, "教教我怎么训练"));
        assertEquals("3", likes.getText().toString()); // the refetched post keeps the like
    }
}
