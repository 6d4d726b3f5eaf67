/*
 * Lets the player pick the operation, the difficulty, a time limit and sound on or off. Each pick
 * is written to shared preferences as soon as it is made: operation and difficulty as their
 * displayed label strings, and the time limit as a long number of seconds. setupViews reads the
 * stored values back to check the matching radio buttons, and onCreate attaches the click
 * listeners. The time dialog's yes button saves the limit and moves on to StartActivity, first
 * through an interstitial ad if one has loaded. A banner ad loads once in onCreate, while the
 * interstitial is rebuilt on each onResume and dropped in onPause.
 */
package com.galnovik.maths.deeapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mathbrain.R;
import mathapp.core.data.prefs.keys.PrefKeys;

public class Setting_Activity extends AppCompatActivity {
    /**
     * Set in onPause and cleared in onResume. Both dialog buttons check it before showing an ad or
     * opening StartActivity.
     */
    boolean paused;
    InternetChecker internetChecker;

    ImageView soundIcon;
    RadioButton easyRadio, mediumRadio, hardRadio, addRadio, subRadio, multiRadio, divRadio, mixedRadio;
    Spinner operationSpinner;
    Button dialogButton;
    String additionText, subtractionText, multiplicationText, divisionText, operationType,
            easyText, mediumText, hardText, mixedText, difficulty;
    /**
     * The time limit in seconds. It reads 0 when it has never been saved, and the dialog treats 0
     * like 20.
     */
    long timeLimit;

    AdView adView;
    InterstitialAd interstitialAd;


    /**
     * Offline, this returns without touching interstitialAd, which is still null from the last
     * onPause. The yes button then opens StartActivity directly.
     */
    private void loadAd() {

        internetChecker = new InternetChecker(this);

        if (!internetChecker.isConnected()) {
            return;
        }

                // The listener is set after loadAd is called. It opens StartActivity through the
                // ad's callback, unless the dialog's no button replaces it.
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.AdmobFullScreenAdsID));
                loadInterstitialRequest();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        openStartActivity();
                    }
                });

    }

    private void setupViews() {

        // Values that were never saved come back as null strings and 0. The checks below treat
        // both as the defaults.
        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        operationType = sp.getString(PrefKeys.OPERATION_TYPE_KEY, null);
        timeLimit = sp.getLong(PrefKeys.TIME_LIMIT_KEY, 0);
        difficulty = sp.getString(PrefKeys.DIFFICULTY_KEY, null);

        Log.e("operation_type", "" + operationType);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        soundIcon = findViewById(R.id.img_sound);
        addRadio = findViewById(R.id.radio_add);
        subRadio = findViewById(R.id.radio_sub);
        multiRadio = findViewById(R.id.radio_multi);
        divRadio = findViewById(R.id.radio_div);
        mixedRadio = findViewById(R.id.radio_mixed);
        easyRadio = findViewById(R.id.radio_easy);
        mediumRadio = findViewById(R.id.radio_medium);
        hardRadio = findViewById(R.id.hard);
        operationSpinner = findViewById(R.id.spinner);
        dialogButton = findViewById(R.id.btn_dialog);

        additionText = getResources().getString(R.string.addition);
        subtractionText = getResources().getString(R.string.subtraction);
        multiplicationText = getResources().getString(R.string.multiplication);
        divisionText = getResources().getString(R.string.division);
        easyText = getResources().getString(R.string.easy);
        hardText = getResources().getString(R.string.hard);
        mediumText = getResources().getString(R.string.medium);
        mixedText = getResources().getString(R.string.mixed);

        // MainActivity.soundOn is a static field shared with MainActivity, and the icon is set to
        // match its current value.
        if (MainActivity.soundOn)
            soundIcon.setImageResource(R.drawable.ic_volume_up_black_24dp);
        else
            soundIcon.setImageResource(R.drawable.ic_volume_off_black_24dp);

        // A null, empty or easy value checks easy. A stored string that matches none of the three
        // labels leaves no difficulty radio checked.
        if (difficulty == null || difficulty.isEmpty() || difficulty.equals(easyText))
            easyRadio.setChecked(true);
        else if (difficulty.equals(mediumText))
            mediumRadio.setChecked(true);
        else if (difficulty.equals(hardText))
            hardRadio.setChecked(true);

        // The operation follows the same pattern, with addition as the default. A value that
        // matches no label leaves every operation radio unchecked.
        if (operationType == null || operationType.isEmpty() || operationType.equals(additionText))
            addRadio.setChecked(true);
        else if (operationType.equals(subtractionText))
            subRadio.setChecked(true);
        else if (operationType.equals(multiplicationText))
            multiRadio.setChecked(true);
        else if (operationType.equals(divisionText))
            divRadio.setChecked(true);
        else if (operationType.equals(mixedText))
            mixedRadio.setChecked(true);


        // Create an ArrayAdapter using the string array and the custom spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.time_array, R.layout.spinner_layout);

        // The spinner's items come from R.array.time_array. The selection is set to 0 with no
        // animation before the listener is attached.
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        operationSpinner.setAdapter(adapter);
        operationSpinner.setSelection(0, false);

        operationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // This stays null for any position above 3.
                String str = null;


                // Spinner position 0 to 3 maps to an operation label. Any other position saves
                // null. The initial selection is taken before the listener is set, so only a
                // player's own selection saves a label.
                if (position == 0)
                    str = additionText;
                else if (position == 1)
                    str = subtractionText;
                else if (position == 2)
                    str = multiplicationText;
                else if (position == 3)
                    str = divisionText;


                saveOperationType(str);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    private void loadInterstitialRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * This runs once from onCreate, whatever the ADS_VISIBILITY setting or the connection state.
     */
    private void loadBannerAd() {

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * All three save methods write one key into the same PREFS_NAME file that Score_Activity
     * reads.
     */
    public void saveTimeLimit(long value) {

        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(PrefKeys.TIME_LIMIT_KEY, value);
        editor.commit();
        editor.apply();
    }
    /**
     * A null value, as the spinner can pass, makes putString remove the key. The next setupViews
     * then reads null and checks addition.
     */
    public void saveOperationType(String value) {

        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PrefKeys.OPERATION_TYPE_KEY, value);
        editor.commit();
        editor.apply();
    }
    public void saveDifficulty(String value) {

        SharedPreferences sp = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PrefKeys.DIFFICULTY_KEY, value);
        editor.commit();
        editor.apply();
    }

    /**
     * Builds a new dialog on each call. It reuses the ids radio_easy, radio_medium and hard for
     * the 10, 20 and 30 second choices and relabels them, and edt_path holds a custom number of
     * seconds.
     */
    public void showTimeDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_dialog);

        // The dialog starts from its window's current attributes and then becomes full width,
        // content height and centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        final String second = getResources().getString(R.string.second);

        final RadioButton tenSecondsRadio = dialog.findViewById(R.id.radio_easy);
        final RadioButton twentySecondsRadio = dialog.findViewById(R.id.radio_medium);
        final RadioButton thirtySecondsRadio = dialog.findViewById(R.id.hard);
        tenSecondsRadio.setText("10 "+second);
        twentySecondsRadio.setText("20 "+second);
        thirtySecondsRadio.setText("30 "+second);


        Button yesBtn = dialog.findViewById(R.id.yes);
        Button noBtn = dialog.findViewById(R.id.no);
        final EditText customTimeEdit = dialog.findViewById(R.id.edt_path);

        // Preselects from the stored limit. For example, 0 (never saved) checks 20 seconds, and 45
        // puts "45" in the text field with no radio checked.
        if (timeLimit==10)
            tenSecondsRadio.setChecked(true);
        else if (timeLimit==20 || timeLimit==0)
            twentySecondsRadio.setChecked(true);
        else if (timeLimit==30)
            thirtySecondsRadio.setChecked(true);
        else
            customTimeEdit.setText(""+timeLimit);

        // Each preset both sets timeLimit and saves it immediately, without waiting for yes.
        tenSecondsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeLimit = 10;
                saveTimeLimit(timeLimit);
            }
        });


        twentySecondsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeLimit = 20;
                saveTimeLimit(timeLimit);
            }
        });
        thirtySecondsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeLimit = 30;
                saveTimeLimit(timeLimit);
            }
        });


        // This runs once while the dialog is built. It only applies when the field was prefilled
        // with a custom value, which it saves again; for example, 45 is saved as 45.
        if (!TextUtils.isEmpty(customTimeEdit.getText().toString())) {

            timeLimit = Long.parseLong(customTimeEdit.getText().toString());
            saveTimeLimit(timeLimit);
        }

        customTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Typing only changes timeLimit in memory, and yes saves it. Clearing the field keeps
            // the previous value. Text that is not a valid long makes Long.parseLong throw
            // NumberFormatException.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(customTimeEdit.getText().toString())) {
                    timeLimit = Long.parseLong(customTimeEdit.getText().toString());
                }
            }
        });

        // Saves whichever limit is current, whether a preset or typed. It then shows the loaded
        // ad, whose close listener from loadAd opens StartActivity, or opens StartActivity
        // directly. The dialog is dismissed in both cases.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTimeLimit(timeLimit);
                if (!paused) {
                    if (interstitialAd != null && interstitialAd.isLoaded())
                        interstitialAd.show();
                    else
                        openStartActivity();
                }

                dialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Neither branch opens StartActivity, so this button only closes the dialog, with
                // or without an ad.
                if (!paused) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        // The ad shown here closes without opening StartActivity.
                        interstitialAd.setAdListener(new AdListener() {
                        });
                        interstitialAd.show();
                    } else
                        dialog.dismiss();
                }

                // The dialog is dismissed on every path, including when paused.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Called from the interstitial's close listener and from the dialog's yes button.
     */
    public void openStartActivity() {

        startActivity(new Intent(this, StartActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_setting);
        setupViews();
        loadBannerAd();


        // Each radio saves its label string itself, so the stored value depends on the current
        // string resources. setupViews compares against those same strings.
        addRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOperationType(additionText);
            }
        });

        subRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOperationType(subtractionText);
            }
        });

        multiRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOperationType(multiplicationText);
            }
        });

        divRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOperationType(divisionText);
            }
        });

        mixedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOperationType(mixedText);
            }
        });

        // Only the static field changes here; nothing about sound is written to shared
        // preferences.
        soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon and MainActivity.soundOn are flipped together so the icon always matches
                // the flag.
                if (MainActivity.soundOn) {
                    soundIcon.setImageResource(R.drawable.ic_volume_off_black_24dp);
                    MainActivity.soundOn = false;
                } else if (!MainActivity.soundOn) {
                    soundIcon.setImageResource(R.drawable.ic_volume_up_black_24dp);
                    MainActivity.soundOn = true;
                }
            }
        });
        // The difficulty radios store their label string, just as the operation radios do.
        easyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDifficulty(easyText);
            }
        });
        mediumRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveDifficulty(mediumText);
            }
        });
        hardRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveDifficulty(hardText);
            }
        });

        // Each click builds and shows a new dialog, with its presets taken from the current
        // timeLimit.
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showTimeDialog();
            }
        });


    }


    @Override
    public void onPause() {
        // The ad object is not kept across a pause. onResume builds a new one if ads are enabled
        // and the device is online.
        interstitialAd = null;
        paused = true;
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // This setting gates only the interstitial; the banner was already requested in onCreate.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            loadAd();
        }

    }


}
