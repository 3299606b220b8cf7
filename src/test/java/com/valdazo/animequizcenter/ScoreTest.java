/*
 * Tests saving a round with UpdateActivity and the ranking list in ranksActivity. They combine
 * database.json's data with score rows written at the start of each test, then run the posted
 * database callbacks with idle before reading stored values and list rows.
 */
package com.valdazo.animequizcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdazo.animequizcenter.Common.Common;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;

/** Saving the round and the ranking. */
public class ScoreTest extends AppTest {

    @Test
    public void updateAddsTheRoundAndTheLevelListShowsItFinished() {
        // Set by hand, as StartActivity would set it.
        Common.userId = signIn();
        String row = "scores/" + Common.userId;
        // The row starts with a score of 20 and level 2 already finished.
        db(row + "/score").setValue("20");
        db(row + "/answered").setValue("2");
        // Opened first, so its lasting "answered" listener is attached when the update writes.
        LevelActivity levels = Robolectric.setupActivity(LevelActivity.class);
        Common.question_level = "1";
        Common.score = 30;

        UpdateActivity update = Robolectric.setupActivity(UpdateActivity.class);
        // Runs the row read, the writes and LevelActivity's redraw.
        idle(0);
        // 20 stored plus 30 from the round.
        assertEquals("50", read(row + "/score").getValue(String.class));
        assertEquals("1", read(row + "/level").getValue(String.class));
        assertEquals("2,1", read(row + "/answered").getValue(String.class));
        assertTrue(Common.answered.contains("1"));
        assertTrue(update.isFinishing());

        RecyclerView list = levels.findViewById(R.id.levelRecyclerView_id);
        // Child 0 is level 1's row, now gold because that level is finished.
        ImageView status = list.getChildAt(0).findViewById(R.id.status_imgView);
        assertEquals(R.drawable.gold, shadowOf(status.getDrawable()).getCreatedFromResId());
        list.getChildAt(0).performClick();
        // A finished level's row opens nothing.
        assertNull(next(levels));
    }

    @Test
    public void rankingListsEveryPlayerHighestFirst() {
        Common.userId = signIn();
        db("scores/first/score").setValue("20");
        db("scores/first/level").setValue("1");
        db("scores/second/score").setValue("20");
        db("scores/second/level").setValue("2");
        // The third player has no level stored.
        db("scores/third/score").setValue("10");
        ranksActivity ranks = Robolectric.setupActivity(ranksActivity.class);
        idle(0);

        RecyclerView list = ranks.findViewById(R.id.rankRecyclerView_id);
        // Three rows, one per player written above, so database.json holds no score rows of its
        // own.
        assertEquals(3, list.getChildCount());
        assertEquals("20", text(list.getChildAt(0), R.id.rankerScore_textView));
        assertEquals("20", text(list.getChildAt(1), R.id.rankerScore_textView));
        // The two 20s may come in either order, so their levels are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), new HashSet<>(Arrays.asList(
                text(list.getChildAt(0), R.id.rankerGrad_textView), text(list.getChildAt(1), R.id.rankerGrad_textView))));
        assertEquals("10", text(list.getChildAt(2), R.id.rankerScore_textView));
        // A missing level is shown as "Unknown".
        assertEquals("Unknown", text(list.getChildAt(2), R.id.rankerGrad_textView));
    }
}
