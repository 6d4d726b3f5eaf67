/*
 * Robolectric tests of how the score and settings screens route through an interstitial ad
 * depending on connectivity. With the default connected network each screen has a loaded ad after
 * setup; showing it closes it at once and clears isLoaded, so a false isLoaded after a click
 * proves the ad was shown before any navigation. Without a network the score screen keeps no ad
 * and moves on directly.
 */
package com.galnovik.maths.deeapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.mathbrain.R;
import mathapp.core.data.prefs.keys.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Clears the shadow connectivity service's active network, so InternetChecker gets null info
     * and reports offline; it runs before the screen is set up so the screen is created offline.
     */
    private static void dropNetwork() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Takes the next started intent from the shadow activity and returns its class name; it throws
     * a NullPointerException if nothing was started.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void scoreRestartWithNetworkGoesThroughTheAdsClose() {
        Score_Activity score = Robolectric.setupActivity(Score_Activity.class);
        // Confirms the precondition that the default test environment counts as connected.
        assertTrue(new InternetChecker(score).isConnected());
        assertTrue(score.interstitialAd.isLoaded());

        score.restartButton.performClick();
        // The restart click consumed the ad, whose close then opened the quiz.
        assertFalse(score.interstitialAd.isLoaded());
        assertEquals(StartActivity.class.getName(), nextStarted(score));
    }

    @Test
    public void scoreRestartWithoutNetworkOpensTheGameStraight() {
        dropNetwork();
        Score_Activity score = Robolectric.setupActivity(Score_Activity.class);
        assertFalse(new InternetChecker(score).isConnected());
        // Offline, the score screen never creates its interstitial.
        assertNull(score.interstitialAd);

        score.restartButton.performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(score));
    }

    @Test
    public void scoreRestartWhilePausedDoesNothing() {
        // Setup followed by pause leaves the screen paused; the click must start nothing.
        ActivityController<Score_Activity> controller =
                Robolectric.buildActivity(Score_Activity.class).setup().pause();
        controller.get().restartButton.performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void timeDialogYesSavesTheLimitThenShowsTheAdBeforeTheGame() {
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        settings.dialogButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_path)).setText("25");
        // Entering 25 and confirming should store 25 as a long, show the ad, open the quiz and
        // dismiss the dialog.
        dialog.findViewById(R.id.yes).performClick();

        // Mode 0 is MODE_PRIVATE, reading the same file the screens write.
        assertEquals(25, settings.getSharedPreferences(PrefKeys.PREFS_NAME, 0)
                .getLong(PrefKeys.TIME_LIMIT_KEY, 0));
        assertFalse(settings.interstitialAd.isLoaded());
        assertEquals(StartActivity.class.getName(), nextStarted(settings));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timeDialogNoWithoutNetworkOnlyClosesTheDialog() {
        dropNetwork();
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        settings.dialogButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining offline only dismisses the dialog and starts nothing.
        dialog.findViewById(R.id.no).performClick();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void timeDialogNoWithNetworkShowsTheAdButStaysOnSettings() {
        Setting_Activity settings = Robolectric.setupActivity(Setting_Activity.class);
        settings.dialogButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();

        // With a network, declining still shows the ad, but its close leads to no other screen.
        assertFalse(settings.interstitialAd.isLoaded());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
