/*
 * Plays StartActivity rounds under Robolectric. Setup picks subtraction on hard through the real
 * settings screen and writes a 10-second limit straight to preferences before starting the quiz.
 * Because questions are random, rightAnswer parses the one on screen, and the main looper's clock
 * is advanced to drive the countdown.
 */
package com.galnovik.maths.deeapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import mathapp.core.data.prefs.keys.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity game;

    @Before
    public void chooseSubtractionOnHardThroughTheSettings() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        settings.subRadio.performClick();
        settings.hardRadio.performClick();
        // The limit is seeded directly in seconds, giving a 10-second round.
        prefs.edit().putLong(PrefKeys.TIME_LIMIT_KEY, 10).commit();
        game = Robolectric.setupActivity(StartActivity.class);
    }

    private void answer(String text) {
        game.answerEdit.setText(text);
        game.checkButton.performClick();
    }

    /** The right answer to the question shown, such as "57 - 12 = ?". */
    private String rightAnswer() {
        // e.g. "57 - 12 = ?" splits into 57, -, 12, = and ?.
        String[] parts = game.questionText.getText().toString().split(" ");
        assertEquals("-", parts[1]);
        int first = Integer.parseInt(parts[0]);
        int second = Integer.parseInt(parts[2]);
        // Hard draws from 1 to 100, and subtraction puts the larger number first.
        assertTrue(first >= second && first <= 100 && second >= 1);
        return "" + (first - second);
    }

    @Test
    public void answersCountAndTheEndOfTimeOpensTheScoreScreen() {
        MainActivity.soundOn = true;
        // The empty answer is ignored, so only the next two answers count and beep.
        answer("");
        answer(rightAnswer());
        // Appending a digit to the next question's answer always gives a different number, e.g. 45
        // becomes 451 and 0 becomes 01, which parses as 1.
        answer(rightAnswer() + "1");
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("", game.answerEdit.getText().toString());

        // After 4 of 10 seconds about 6000 ms remain, shown as (6000 + 999) / 1000 = 6.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("6", game.timeText.getText().toString());
        // Seven more seconds pass the 10-second limit, so onFinish opens the score screen.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent score = shadowOf(game).getNextStartedActivity();
        assertEquals(Score_Activity.class.getName(), score.getComponent().getClassName());
        // One right answer scores 10; the wrong one adds nothing.
        assertEquals(10, score.getIntExtra(PrefKeys.SCORE_KEY, -1));
        assertEquals(1, score.getIntExtra(PrefKeys.TRUE_COUNT_KEY, -1));
        assertEquals(1, score.getIntExtra(PrefKeys.WRONG_COUNT_KEY, -1));
        assertEquals("Hard", score.getStringExtra(PrefKeys.DIFFICULTY_KEY));
        assertEquals("Subtraction", score.getStringExtra(PrefKeys.TITLE_KEY));
        // The quiz finishes itself after handing over the results.
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundOffPlaysNoTone() {
        MainActivity.soundOn = false;
        answer(rightAnswer());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        // Silence affects only the tone; the answer still counts.
        assertEquals(1, game.trueCount);
    }

    @Test
    public void divisionOnEasyHasAWholeAnswer() {
        // Overwrites the setup's choices; the literals must equal the app's operation and
        // difficulty labels, which StartActivity compares against.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit()
                .putString(PrefKeys.OPERATION_TYPE_KEY, "Division")
                .putString(PrefKeys.DIFFICULTY_KEY, "Easy").commit();
        game = Robolectric.setupActivity(StartActivity.class);
        String[] parts = game.questionText.getText().toString().split(" ");
        assertEquals("÷", parts[1]);
        int divisor = Integer.parseInt(parts[2]);
        assertTrue(divisor >= 1 && divisor <= 10);
        // Integer division is exact because the dividend is built as answer × divisor, e.g. 28 ÷ 4
        // = 7.
        answer("" + Integer.parseInt(parts[0]) / divisor);
        assertEquals(1, game.trueCount);
    }
}
