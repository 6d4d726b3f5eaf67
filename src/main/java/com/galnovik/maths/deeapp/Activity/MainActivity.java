/*
 * Launcher screen whose start button opens the settings screen; it also owns the static sound
 * flag, which is never saved, so it is true again whenever the process restarts and carries over
 * between tests.
 */
package com.galnovik.maths.deeapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mathbrain.R;

public class MainActivity extends AppCompatActivity {
    /** The sound setting: on until the settings screen turns it off. */
    public static boolean soundOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is not finished here, so going back from settings returns to it.
                startActivity(new Intent(MainActivity.this, Setting_Activity.class));
            }
        });
    }
}
