/*
 * Robolectric tests of the launcher, settings and score screens: what each shows, what it saves
 * and where its buttons lead. The prefs field opens the same preference file the screens use, so a
 * test seeds values before setting a screen up and reads back what clicks saved; within one test,
 * later screens see what earlier ones wrote.
 */
package com.galnovik.maths.deeapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.mathbrain.R;
import mathapp.core.data.prefs.keys.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Works for any TextView or subclass, such as a button or edit field; any other view throws
     * ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void launcherButtonOpensSettings() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_start).performClick();
        assertEquals(Setting_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowSavedChoicesAndTimeDialog() {
        // commit finishes before returning, so the screen set up next reads these values.
        prefs.edit().putString(PrefKeys.OPERATION_TYPE_KEY, "Division")
                .putString(PrefKeys.DIFFICULTY_KEY, "Medium").putLong(PrefKeys.TIME_LIMIT_KEY, 45).commit();
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        assertTrue(settings.divRadio.isChecked());
        assertTrue(settings.mediumRadio.isChecked());

        settings.dialogButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog offers fixed options labelled in seconds and a field prefilled with the saved
        // limit, here 45.
        assertEquals("10 seconds", text(dialog.findViewById(R.id.radio_easy)));
        assertEquals("45", text(dialog.findViewById(R.id.edt_path)));
        // Picking the option with id hard is expected to save 30 seconds at once, with no
        // confirmation.
        dialog.findViewById(R.id.hard).performClick();
        assertEquals(30, prefs.getLong(PrefKeys.TIME_LIMIT_KEY, 0));

        // A difficulty radio saves on click, storing the label Hard.
        settings.hardRadio.performClick();
        assertEquals("Hard", prefs.getString(PrefKeys.DIFFICULTY_KEY, null));
    }

    @Test
    public void soundIconFlipsTheSoundSetting() {
        // soundOn is static and outlives each test, so it is reset first.
        MainActivity.soundOn = true;
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        settings.soundIcon.performClick();
        assertFalse(MainActivity.soundOn);
        // The icon switches to the volume-off drawable; a second click turns sound back on.
        assertEquals(R.drawable.ic_volume_off_black_24dp, shadowOf(settings.soundIcon.getDrawable())
                .getCreatedFromResId());
        settings.soundIcon.performClick();
        assertTrue(MainActivity.soundOn);
    }

    @Test
    public void reopeningSettingsKeepsTheOperationAndTheSpinnerSavesAChoice() {
        // The first settings instance chooses subtraction; the second, created afterwards, must
        // show that saved choice checked.
        Robolectric.setupActivity(Setting_Activity.class).subRadio.performClick();
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        // Runs work the screen posted to the main looper, such as spinner selection callbacks,
        // before checking.
        ShadowLooper.idleMainLooper();
        assertEquals("Subtraction", prefs.getString(PrefKeys.OPERATION_TYPE_KEY, null));
        assertTrue(settings.subRadio.isChecked());

        // Spinner position 2 is expected to save Multiplication.
        settings.operationSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Multiplication", prefs.getString(PrefKeys.OPERATION_TYPE_KEY, null));
    }

    /**
     * Builds the intent StartActivity would send after a round: the true count is score / 10
     * because each right answer scores 10, so 40 gives 4.
     */
    private Score_Activity score(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score_Activity.class)
                .putExtra(PrefKeys.SCORE_KEY, score).putExtra(PrefKeys.TRUE_COUNT_KEY, score / 10)
                .putExtra(PrefKeys.WRONG_COUNT_KEY, 2).putExtra(PrefKeys.DIFFICULTY_KEY, "Hard")
                .putExtra(PrefKeys.TITLE_KEY, "Mixed");
        return Robolectric.buildActivity(Score_Activity.class, intent).setup().get();
    }

    @Test
    public void scoreScreenShowsTheRoundAndKeepsTheBest() {
        Score_Activity first = score(40);
        assertEquals("40", text(first.scoreText));
        assertEquals("Hard", text(first.modeText));
        assertEquals("Mixed", text(first.titleText));
        assertEquals("4", text(first.trueCountText));
        assertEquals("2", text(first.wrongCountText));
        // First round: with no earlier best, the best-score block and the header stay hidden.
        assertEquals(View.GONE, first.scoreLayout.getVisibility());
        assertEquals(View.GONE, first.headerLayout.getVisibility());

        Score_Activity lower = score(30);
        // 30 does not beat 40, so 40 stays the best and only the best-score block appears.
        assertEquals("40", text(lower.bestScoreText));
        assertEquals(View.VISIBLE, lower.scoreLayout.getVisibility());
        assertEquals(View.GONE, lower.headerLayout.getVisibility());

        Score_Activity higher = score(50);
        assertEquals("50", text(higher.bestScoreText));
        // 50 beats 40: the header appears and 50 replaces the stored best under the score key.
        assertEquals(View.VISIBLE, higher.headerLayout.getVisibility());
        assertEquals(50, prefs.getInt(PrefKeys.SCORE_KEY, 0));

        // Exit leads back to the launcher.
        higher.exitButton.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(higher).getNextStartedActivity().getComponent().getClassName());
    }
}
