/*
 * Shows the end-of-game results that the launching Intent carries (score, right and wrong counts,
 * mode and title), and keeps a best score in shared preferences, raising it when the new score is
 * higher. onCreate reads the extras, updates the stored best and decides whether the best-score
 * panel and header are shown. onResume loads an interstitial ad only when the ADS_VISIBILITY
 * string is "YES" and the device is online, and onPause drops it and sets the paused flag. The
 * restart button shows that ad if it has loaded; otherwise it opens StartActivity, which the ad's
 * close callback also does. Back, the toolbar arrow and the exit button all open MainActivity.
 */
package com.galnovik.maths.deeapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mathbrain.R;
import mathapp.core.data.prefs.keys.PrefKeys;

public class Score_Activity extends AppCompatActivity {
    boolean paused;
    TextView scoreText, bestScoreText, trueCountText, wrongCountText, titleText, modeText;
    int score, bestScore, trueCount, wrongCount;
    LinearLayout scoreLayout;
    RelativeLayout headerLayout;
    Button restartButton, exitButton;
    String mode, title;
    InterstitialAd interstitialAd;
    InternetChecker internetChecker;

    ImageView shareImage;
    boolean firstTime = false;


    /**
     * When the device is offline this returns before creating an ad, so interstitialAd stays null
     * and the restart button opens StartActivity directly. onResume calls it on every resume, so
     * each resume builds and requests a new ad.
     */
    private void loadInterstitialAd() {

        internetChecker = new InternetChecker(this);

        if (!internetChecker.isConnected()) {
            return;
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
        loadAdRequest();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Because of this callback, restart leads to StartActivity whether or not an ad
                // was shown first.
                openStartActivity();
            }
        });

    }

    private void openStartActivity() {


        startActivity(new Intent(this, StartActivity.class));

    }

    private void setupViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(Score_Activity.this, MainActivity.class);
                startActivity(main);
            }
        });

        scoreText = findViewById(R.id.txt_scores);
        bestScoreText = findViewById(R.id.txt_best_score);
        modeText = findViewById(R.id.txt_mode);
        shareImage = findViewById(R.id.img_share);
        restartButton = findViewById(R.id.btn_restart);
        exitButton = findViewById(R.id.btn_exit);
        scoreLayout = findViewById(R.id.lv_score);
        headerLayout = findViewById(R.id.header);
        titleText = findViewById(R.id.txt_title);
        trueCountText = findViewById(R.id.txt_true_ques);
        wrongCountText = findViewById(R.id.txt_wrong_ques);

    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The best score is stored under SCORE_KEY, the same key name that onCreate uses to read the
     * current score from the Intent extras.
     */
    public void saveBestScore(int value) {

        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(PrefKeys.SCORE_KEY, value);
        editor.commit();
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        Intent main = new Intent(Score_Activity.this, MainActivity.class);
        startActivity(main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        setupViews();

        // A missing int extra reads as 0, and a missing string extra reads as null.
        mode = getIntent().getStringExtra(PrefKeys.DIFFICULTY_KEY);
        score = getIntent().getIntExtra(PrefKeys.SCORE_KEY, 0);
        wrongCount = getIntent().getIntExtra(PrefKeys.WRONG_COUNT_KEY, 0);
        trueCount = getIntent().getIntExtra(PrefKeys.TRUE_COUNT_KEY, 0);
        title = getIntent().getStringExtra(PrefKeys.TITLE_KEY);

        titleText.setText(title);

        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        bestScore = sp.getInt(PrefKeys.SCORE_KEY, 0);
        // A stored 0 is treated as no best score yet, so the current score is saved whatever it is
        // and both panels are hidden. For example, stored 0 and score 7 saves 7 and sets
        // firstTime, so the later block is skipped.
        if (bestScore == 0) {
            saveBestScore(score);
            scoreLayout.setVisibility(View.GONE);
            firstTime = true;
            headerLayout.setVisibility(View.GONE);
        } else if (bestScore < score) {
            saveBestScore(score);
        }

        // The best is read again so that bestScore reflects any write that was just made.
        bestScore = sp.getInt(PrefKeys.SCORE_KEY, 0);

        if (!firstTime) {
            scoreLayout.setVisibility(View.VISIBLE);
            bestScoreText.setText("" + bestScore);

            // The header shows for a new best or a tie. For example, a best of 5 and a score of 8
            // was raised to 8 above, 8 > 8 is false, and the header shows. A best of 9 and a score
            // of 4 hides it.
            if (bestScore > score)
                headerLayout.setVisibility(View.GONE);
            else
                headerLayout.setVisibility(View.VISIBLE);


        }
        Log.e("myscore======", "" + bestScore);
        scoreText.setText("" + score);
        modeText.setText(mode);
        wrongCountText.setText(""+wrongCount);
        trueCountText.setText(""+trueCount);


        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After onPause the click does nothing. Until onResume reloads the ad,
                // interstitialAd is null.
                if (!paused) {
                    if (interstitialAd != null && interstitialAd.isLoaded())
                        interstitialAd.show();
                    else
                        openStartActivity();
                }


            }
        });


        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent main = new Intent(Score_Activity.this, MainActivity.class);
                startActivity(main);
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The message is the ijustscored string, the score, the beatme string and a store
                // link built from getPackageName().
                Intent intent = new Intent(
                        android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.yourscores));

                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        getResources().getString(R.string.ijustscored) + score + getResources().getString(R.string.beatme)
                                + "\n\n" + "https://play.google.com/store/apps/details?id="
                                + getPackageName() + System
                                .getProperty("line.separator"));

                startActivity(Intent.createChooser(intent, getResources().getString(R.string.sharevia)));
            }
        });

    }

    @Override
    public void onPause() {

        // Nulling the ad means a click can never show an ad created before the pause. onResume
        // creates a fresh one.
        interstitialAd = null;
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // The comparison is exact, so any value other than "YES" disables the interstitial.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            loadInterstitialAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
