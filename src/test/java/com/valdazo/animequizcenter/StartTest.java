/*
 * Tests the start of the app: MainActivity's button signs in anonymously and opens StartActivity.
 * StartActivity creates a score row only for a new player and opens LevelActivity after three
 * seconds. LevelActivity shows database.json's two levels, gold and closed when finished, open
 * otherwise. Each test starts from AppTest's reset state.
 */
package com.valdazo.animequizcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdazo.animequizcenter.Common.Common;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, the player's score row and the level list. */
public class StartTest extends AppTest {

    @Test
    public void startSignsInAnonymouslyThenKeepsThatUser() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn).performClick();
        idle(0);
        assertEquals(StartActivity.class.getName(), next(main));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The uid is 28 characters long.
        assertEquals(28, uid.length());

        // The second start reuses the signed-in user; Common.userId is set without running the
        // looper.
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn).performClick();
        assertEquals(uid, Common.userId);
        assertEquals(StartActivity.class.getName(), next(main));
    }

    @Test
    public void startCreatesANewPlayersRowThenOpensTheLevels() {
        String uid = signIn();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        idle(0);
        assertEquals(uid, Common.userId);
        // A new player's row holds the strings "", "0" and "0".
        assertEquals("", read("scores/" + uid + "/answered").getValue(String.class));
        assertEquals("0", read("scores/" + uid + "/score").getValue(String.class));
        assertEquals("0", read("scores/" + uid + "/level").getValue(String.class));
        // LevelActivity opens only after a three-second delay.
        idle(3000);
        assertEquals(LevelActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void startKeepsAReturningPlayersRow() {
        String uid = signIn();
        db("scores/" + uid + "/score").setValue("40");
        Robolectric.setupActivity(StartActivity.class);
        idle(0);
        assertEquals("40", read("scores/" + uid + "/score").getValue(String.class));
        // An existing row is left as it is; no level is added to it.
        assertNull(read("scores/" + uid + "/level").getValue(String.class));
    }

    @Test
    public void startWithNoUserWritesNothing() {
        // No one is signed in, so a toast is shown instead of a row.
        Robolectric.setupActivity(StartActivity.class);
        idle(0);
        assertEquals("Can't Create Your Table Score", ShadowToast.getTextOfLatestToast());
        // The whole scores node is still absent.
        assertNull(read("scores").getValue(String.class));
    }

    @Test
    public void levelListShowsFinishedLevelsGoldAndOpensTheOthers() {
        Common.userId = signIn();
        // Level 1 is marked finished before the list is built.
        db("scores/" + Common.userId + "/answered").setValue("1");
        LevelActivity levels = Robolectric.setupActivity(LevelActivity.class);
        idle(0);
        RecyclerView list = levels.findViewById(R.id.levelRecyclerView_id);
        assertEquals(2, list.getChildCount());
        // Rows are titled "Anime - #" followed by the level.
        assertEquals("Anime - #1", text(list.getChildAt(0), R.id.track_textView));
        ImageView status = list.getChildAt(0).findViewById(R.id.status_imgView);
        assertEquals(R.drawable.gold, shadowOf(status.getDrawable()).getCreatedFromResId());

        list.getChildAt(0).performClick();
        assertNull(next(levels));
        list.getChildAt(1).performClick();
        assertEquals("2", Common.question_level);
        assertEquals(LoadActivity.class.getName(), next(levels));

        // Recycled rows: a finished level's holder reused for an open one and the other way round.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Holders of the two rows, rebound below to the other row's position.
        RecyclerView.ViewHolder finished = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder open = list.findViewHolderForAdapterPosition(1);
        adapter.bindViewHolder(finished, 1);
        adapter.bindViewHolder(open, 0);
        status = finished.itemView.findViewById(R.id.status_imgView);
        // The icon is reset when a holder is rebound, not kept from the finished level.
        assertEquals(android.R.drawable.star_big_off, shadowOf(status.getDrawable()).getCreatedFromResId());
        open.itemView.performClick();
        // The click behavior is reset too: the holder now bound to the finished level opens
        // nothing.
        assertNull(next(levels));
    }

    @Test
    public void backWithinThreeSecondsOpensNothing() {
        signIn();
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Back pressed before the delay ends finishes the activity, and the pending start of
        // LevelActivity never happens.
        start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(3000);
        assertNull(next(start));
        assertTrue(start.isFinishing());
    }
}
