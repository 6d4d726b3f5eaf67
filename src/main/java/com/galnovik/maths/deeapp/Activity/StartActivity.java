/*
 * Runs one timed arithmetic round. onCreate reads the saved operation, difficulty and time limit,
 * falling back to addition, easy and 20 seconds, then sets the number range, shows the first
 * question and starts a countdown that ticks each second. showNextQuestion stores the expected
 * result in the answer field, and checkAnswer compares the typed number with it, updates the
 * tallies, optionally beeps and moves on. When time runs out the tallies go to the score screen as
 * intent extras and this screen finishes; onDestroy cancels the timer and releases the tone
 * generator.
 */
package com.galnovik.maths.deeapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mathbrain.R;
import mathapp.core.data.prefs.keys.PrefKeys;

import java.util.Random;

/** The quiz: questions until the time limit runs out, then the score screen. */
public class StartActivity extends AppCompatActivity {
    TextView questionText, timeText;
    EditText answerEdit;
    Button checkButton;
    String operationType, difficulty, additionText, subtractionText, multiplicationText,
            divisionText, mixedText;
    /**
     * answer is the result of the question on screen, written by showNextQuestion and read by
     * checkAnswer; score grows by 10 per right answer.
     */
    int maxNumber, answer, score, trueCount, wrongCount;
    final Random random = new Random();
    ToneGenerator toneGenerator;
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        questionText = findViewById(R.id.txt_question);
        timeText = findViewById(R.id.txt_time);
        answerEdit = findViewById(R.id.edt_answer);
        checkButton = findViewById(R.id.btn_check);

        // Operations are identified by these localized labels: a saved operation must equal one of
        // them exactly, and showNextQuestion treats an unmatched value as addition.
        additionText = getResources().getString(R.string.addition);
        subtractionText = getResources().getString(R.string.subtraction);
        multiplicationText = getResources().getString(R.string.multiplication);
        divisionText = getResources().getString(R.string.division);
        mixedText = getResources().getString(R.string.mixed);

        // What the settings screen saved; unsaved values are the ones it shows checked.
        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        operationType = sp.getString(PrefKeys.OPERATION_TYPE_KEY, null);
        if (TextUtils.isEmpty(operationType))
            operationType = additionText;
        difficulty = sp.getString(PrefKeys.DIFFICULTY_KEY, null);
        if (TextUtils.isEmpty(difficulty))
            difficulty = getResources().getString(R.string.easy);
        long timeLimit = sp.getLong(PrefKeys.TIME_LIMIT_KEY, 0);
        // Zero means no limit was saved; timeLimit is in seconds.
        if (timeLimit == 0)
            timeLimit = 20;

        // Any difficulty other than hard or medium, an unrecognized one included, gets the range 1
        // to 10.
        if (difficulty.equals(getResources().getString(R.string.hard)))
            maxNumber = 100;
        else if (difficulty.equals(getResources().getString(R.string.medium)))
            maxNumber = 50;
        else
            maxNumber = 10;

        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        // The first question is on screen before the clock starts.
        showNextQuestion();

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });

        timeText.setText("" + timeLimit);
        timer = new CountDownTimer(timeLimit * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds, so a partly elapsed second still
                // shows, e.g. 5400 ms gives (5400 + 999) / 1000 = 6.
                timeText.setText("" + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                openScoreActivity();
            }
        }.start();
    }

    private void showNextQuestion() {
        String operation = operationType;
        // Mixed draws a fresh operation for every question, while operationType keeps the mixed
        // label for the score screen's title.
        if (operation.equals(mixedText)) {
            String[] operations = {additionText, subtractionText, multiplicationText, divisionText};
            operation = operations[random.nextInt(operations.length)];
        }

        // nextInt(maxNumber) gives 0 to maxNumber - 1, so each operand is 1 to maxNumber and never
        // zero, which keeps division defined.
        int first = random.nextInt(maxNumber) + 1;
        int second = random.nextInt(maxNumber) + 1;
        String sign;
        if (operation.equals(subtractionText)) {
            // The larger number comes first, so no answer is negative.
            if (first < second) {
                int larger = second;
                second = first;
                first = larger;
            }
            // e.g. drawn 3 and 9 become 9 - 3, answer 6.
            answer = first - second;
            sign = " - ";
        } else if (operation.equals(multiplicationText)) {
            answer = first * second;
            sign = " × ";
        } else if (operation.equals(divisionText)) {
            // A product divided by one of its factors, so the answer is whole.
            answer = first;
            // e.g. drawn 7 and 4 are shown as 28 ÷ 4, answer 7.
            first = first * second;
            sign = " ÷ ";
        } else {
            answer = first + second;
            sign = " + ";
        }
        questionText.setText(first + sign + second + " = ?");
    }

    private void checkAnswer() {
        String text = answerEdit.getText().toString();
        // An empty field is ignored: nothing is counted, no tone plays and the same question
        // stays.
        if (TextUtils.isEmpty(text))
            return;

        boolean right = Integer.parseInt(text) == answer;
        if (right) {
            trueCount++;
            // Wrong answers cost nothing; only right ones add points.
            score += 10;
        } else {
            wrongCount++;
        }
        // A 150 ms acknowledgement or rejection beep, played only while the shared sound flag is
        // on.
        if (MainActivity.soundOn)
            toneGenerator.startTone(right ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 150);

        answerEdit.setText("");
        // A new question follows every counted answer, right or wrong.
        showNextQuestion();
    }

    private void openScoreActivity() {
        Intent intent = new Intent(this, Score_Activity.class);
        intent.putExtra(PrefKeys.SCORE_KEY, score);
        intent.putExtra(PrefKeys.TRUE_COUNT_KEY, trueCount);
        intent.putExtra(PrefKeys.WRONG_COUNT_KEY, wrongCount);
        intent.putExtra(PrefKeys.DIFFICULTY_KEY, difficulty);
        // For a mixed round the title is the mixed label, not the operations actually asked.
        intent.putExtra(PrefKeys.TITLE_KEY, operationType);
        startActivity(intent);
        // Finishing takes the ended round off the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A round left before its end opens no score screen.
        timer.cancel();
        // Frees the audio resources of the tone generator created in onCreate.
        toneGenerator.release();
        super.onDestroy();
    }
}
