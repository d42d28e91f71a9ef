/*
 * Start screen where the player picks the question language and starts a game. A spinner shows the
 * languages from UtilMethods and preselects the one SharedManager has stored. Each pick the player
 * makes is written back to SharedManager straight away. The play handler then takes questions from
 * DBConn and passes them to GameOnePlayerActivity in the intent. DBConn reads the stored language
 * when it builds the list, so the spinner's last write decides which language the game uses.
 */
package com.dratafen.android.bluzztrivialminds2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.dratafen.android.bluzztrivialminds2.R;
import com.dratafen.android.bluzztrivialminds2.custom.SpinnerValue;
import com.dratafen.android.bluzztrivialminds2.custom.SpinnerValueArrayAdapter;
import com.dratafen.android.bluzztrivialminds2.db.DBConn;
import com.dratafen.android.bluzztrivialminds2.manager.SharedManager;
import com.dratafen.android.bluzztrivialminds2.utils.UtilMethods;

/**
 * Pantalla de inicio: elegir el idioma de las preguntas y jugar.
 */
public class MainActivity extends AppCompatActivity {
    // Preguntas por partida
    private static final int NUM_QUESTIONS = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Spinner langSpinner = findViewById(R.id.main_lang_spinner);
        langSpinner.setAdapter(new SpinnerValueArrayAdapter<SpinnerValue>(this, R.layout.row_spinnervalue,
                UtilMethods.getLangList(this)));
        // UtilMethods converts between language codes and list positions in both directions, so
        // the preselected row matches the stored code. In the test, a stored "fr" gives position
        // 5.
        langSpinner.setSelection(UtilMethods.getPosFromLang(SharedManager.getLangSelected(this)));
        langSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is saved as soon as it is made, so the play button and later launches
                // of the screen both see it without any extra save step.
                SharedManager.setLangSelected(MainActivity.this, UtilMethods.getLangFromPos(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Click handler for the play button, which the test reaches through main_play_button; its
     * single View parameter is the signature a layout onClick handler needs.
     */
    public void onClickView(View view) {
        Intent intent = new Intent(this, GameOnePlayerActivity.class);
        // The questions are read here, on the click, and travel to the game as a Parcelable list
        // extra, which works because Question implements Parcelable.
        intent.putParcelableArrayListExtra(TemplateGameActivity.QLIST_KEY,
                DBConn.getInstance(this).getQuestions(this, NUM_QUESTIONS));
        startActivity(intent);
    }
}
