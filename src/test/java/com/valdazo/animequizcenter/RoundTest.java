/*
 * Tests loading a level, playing it and the game-over screen against database.json, where levels
 * "1" and "2" each have three questions. Each test loads a level through load, then drives
 * PlayActivity by clicking answer buttons and advancing the main looper's clock with idle. The
 * tests show that each right answer adds 10 and that the third right answer opens UpdateActivity.
 * A wrong answer, or 120 seconds with no answer, opens OverActivity. Pausing and resuming leaves a
 * single clock.
 */
package com.valdazo.animequizcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.valdazo.animequizcenter.Common.Common;
import com.valdazo.animequizcenter.Model.Question;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Loading a level, playing it and the game-over screen. */
public class RoundTest extends AppTest {

    /** Loads a level through LoadActivity, as the level list and OverActivity do. */
    private static LoadActivity load(String level) {
        // Set before the activity is created, because LoadActivity reads it in onCreate.
        Common.question_level = level;
        LoadActivity load = Robolectric.setupActivity(LoadActivity.class);
        // Delivers the query result, which fills Common.question and starts PlayActivity.
        idle(0);
        return load;
    }

    private static Button choice(PlayActivity play, boolean right) {
        String answer = Common.question.get(play.index).getR();
        for (Button button : new Button[]{play.btnA, play.btnB, play.btnC}) {
            // Comparing with == right selects the matching button when right is true and a
            // non-matching one when it is false; if no button fits, AssertionError is thrown.
            if (answer.equals(button.getText().toString()) == right) {
                return button;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void loadReadsTheLevelsQuestionsAndStartsAtZero() {
        // A nonzero start proves that load, not the reset, brings the score back to 0.
        Common.score = 70;
        LoadActivity load = load("2");
        assertEquals(3, Common.question.size());
        for (Question question : Common.question) {
            assertEquals("2", question.getLevel());
        }
        assertEquals(0, Common.score);
        assertEquals(PlayActivity.class.getName(), next(load));
        assertTrue(load.isFinishing());
    }

    @Test
    public void rightAnswersScoreTenEachAndTheLastOpensUpdate() {
        // Picasso's content provider is set up under the app's authority before PlayActivity shows
        // level 1, whose questions the loop checks for picture visibility.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valdazo.animequizcenter.com.squareup.picasso");
        load("1");
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        for (int i = 0; i < 3; i++) {
            Question question = Common.question.get(i);
            assertEquals(question.getQuestion(), play.question_textView.getText().toString());
            assertEquals(question.getType(), play.type_textView.getText().toString());
            assertEquals(question.getIsImg().equals("true") ? View.VISIBLE : View.GONE,
                    play.findViewById(R.id.img_linearLayout).getVisibility());
            choice(play, true).performClick();
            // Lets the delay before the next question pass.
            idle(2000);
            // Accumulates: 10 after the first answer, 20 after the second, 30 after the third.
            assertEquals(10 * (i + 1), Common.score);
        }
        assertEquals(UpdateActivity.class.getName(), next(play));
        assertTrue(play.isFinishing());
    }

    @Test
    public void aWrongAnswerOrTheClockEndsTheRound() {
        load("2");
        PlayActivity wrong = Robolectric.setupActivity(PlayActivity.class);
        choice(wrong, false).performClick();
        // One second is enough for the wrong answer to open OverActivity.
        idle(1000);
        assertEquals(OverActivity.class.getName(), next(wrong));
        assertEquals(0, Common.score);

        // A second PlayActivity on the same loaded questions, this time left unanswered.
        PlayActivity late = Robolectric.setupActivity(PlayActivity.class);
        // 119 seconds without an answer is not yet enough; one more second reaches 120 and ends
        // the round.
        idle(119000);
        assertFalse(late.isFinishing());
        idle(1000);
        assertEquals(OverActivity.class.getName(), next(late));
        assertTrue(late.isFinishing());
    }

    @Test
    public void pausingAndResumingLeavesOneClock() {
        load("2");
        ActivityController<PlayActivity> paused = Robolectric.buildActivity(PlayActivity.class).setup();
        // Ten seconds before the pause plus 115 after it makes 125 seconds; a clock left running
        // from before the pause would have ended the round at 120.
        idle(10000);
        paused.pause().resume();
        idle(115000);
        assertFalse(paused.get().isFinishing());
    }

    @Test
    public void playWithNoQuestionsCloses() {
        // No level was loaded, so Common.question is empty after the reset.
        PlayActivity play = Robolectric.setupActivity(PlayActivity.class);
        assertEquals("No Connection, Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(play.isFinishing());
        // After a whole clock nothing has been started, so the closed activity left no timer
        // running.
        idle(120000);
        assertNull(next(play));
    }

    @Test
    public void overReloadsTheSameLevelOrShowsTheRanking() {
        load("2");
        OverActivity over = Robolectric.setupActivity(OverActivity.class);
        // Each next call consumes one intent, so the ranking and the retry are checked in click
        // order.
        over.findViewById(R.id.ranking_btn).performClick();
        assertEquals(ranksActivity.class.getName(), next(over));
        over.findViewById(R.id.tryAgain_btn).performClick();
        // An empty list shows that the retry cleared the questions before reopening LoadActivity;
        // Robolectric does not run that activity, so nothing refills the list.
        assertEquals(0, Common.question.size());
        assertEquals(LoadActivity.class.getName(), next(over));
        assertEquals("2", Common.question_level);
    }
}
