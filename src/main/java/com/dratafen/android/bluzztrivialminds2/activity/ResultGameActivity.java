/*
 * Shows the final result of a single-player game: score, right and wrong counts with bars scaled
 * to the number of questions, and the average answer time. Values come from Intent extras on first
 * creation and from the saved Bundle on recreation, under the same keys in both cases. Filling the
 * views waits for the first global layout of the time progress bar, and the listener then removes
 * itself so setDataScore runs once per creation.
 */
package com.dratafen.android.bluzztrivialminds2.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.bluzztrivialminds2.R;

import java.text.NumberFormat;
import java.text.ParsePosition;

public class ResultGameActivity extends AppCompatActivity {
    public static final String TIME_KEY="timeAnswer";
    public static final String SCORE_KEY="score";
    public static final String WRONG_KEY="wrongTotal";
    public static final String CORRECT_KEY="correctTotal";
    public static final String NUMQ_KEY="numQ";

    // Variable para guardar correctas/total
    private int numQ, correctTotal, wrongTotal, score;
    // Tiempo medio de respuesta tal y como lo formatea el juego ("3.45" o "3,45")
    private String timeAnswer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result_oneplayer);

        // On first creation every count defaults to 0 when its extra is absent, while timeAnswer
        // stays null.
        if (savedInstanceState == null){
            numQ = getIntent().getIntExtra(NUMQ_KEY, 0);
            correctTotal = getIntent().getIntExtra(CORRECT_KEY, 0);
            wrongTotal = getIntent().getIntExtra(WRONG_KEY, 0);
            score = getIntent().getIntExtra(SCORE_KEY, 0);
            timeAnswer = getIntent().getStringExtra(TIME_KEY);
        }else{
            numQ = savedInstanceState.getInt(NUMQ_KEY);
            correctTotal = savedInstanceState.getInt(CORRECT_KEY);
            wrongTotal = savedInstanceState.getInt(WRONG_KEY);
            score = savedInstanceState.getInt(SCORE_KEY);
            timeAnswer = savedInstanceState.getString(TIME_KEY);
        }

        final View timeProgressBar = findViewById(R.id.result_oneplayer_time_progressbar);

        // Defers filling the views until the progress bar has gone through layout.
        final ViewTreeObserver vto = timeProgressBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setDataScore();

                // The observer is fetched again, because the one taken in onCreate may no longer
                // be alive when the callback runs.
                ViewTreeObserver vto = timeProgressBar.getViewTreeObserver();
                // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    vto.removeGlobalOnLayoutListener(this);
                else
                    vto.removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores under the same keys as the Intent extras, so both branches of onCreate read
        // identical names.
        outState.putInt(NUMQ_KEY, numQ);
        outState.putInt(CORRECT_KEY, correctTotal);
        outState.putInt(WRONG_KEY, wrongTotal);
        outState.putInt(SCORE_KEY, score);
        outState.putString(TIME_KEY, timeAnswer);

        super.onSaveInstanceState(outState);
    }

    public void setDataScore(){
        findViewById(R.id.oneplayer_result_container_header).setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));

        TextView scoreTextView = findViewById(R.id.oneplayer_result_score_textview);
        scoreTextView.setText(""+score);

        TextView correctTextView = findViewById(R.id.result_oneplayer_correct_textview);
        correctTextView.setText("" + correctTotal);

        IconRoundCornerProgressBar progressCorrect = findViewById(R.id.result_oneplayer_correct_progressbar);
        // Both bars share numQ as their maximum, so with 10 questions and 7 correct the bar is 70%
        // full.
        progressCorrect.setMax(numQ);
        progressCorrect.setProgress(correctTotal);

        TextView wrongTextView = findViewById(R.id.result_oneplayer_wrong_textview);
        wrongTextView.setText("" + wrongTotal);

        IconRoundCornerProgressBar progressWrong = findViewById(R.id.result_oneplayer_wrong_progressbar);
        progressWrong.setMax(numQ);
        progressWrong.setProgress(wrongTotal);

        TextView timeTextView = findViewById(R.id.result_oneplayer_time_textview);
        timeTextView.setText(timeAnswer + "s");

        IconRoundCornerProgressBar progressTime = findViewById(R.id.result_oneplayer_time_progressbar);
        // The maximum is the question time limit in milliseconds, 12 times 1000, which is 12000.
        progressTime.setMax(TemplateGameActivity.QUESTION_TIME);
        // Parsed with the default-locale NumberFormat, matching how the game formatted it, so
        // "3,45" reads correctly where comma is the decimal mark; seconds times 1000 gives
        // milliseconds, so 3.45 becomes 3450 of 12000.
        progressTime.setProgress(NumberFormat.getInstance().parse(timeAnswer, new ParsePosition(0)).floatValue() * 1000L);
    }
}
