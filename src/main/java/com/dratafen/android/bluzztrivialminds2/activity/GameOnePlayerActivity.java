/*
 * Runs the single-player game screen on top of TemplateGameActivity, which owns the question list,
 * timers and scoring, and shows a running score in a text switcher. onCreate must set the layout
 * before initViews looks up views, and call initGame after it, because the timers are built from a
 * view in that layout. Each answer goes through checkAnswer and then refreshes the score. Once the
 * game is over, showNextQuestion packs the totals into an Intent for ResultGameActivity and closes
 * this screen.
 */
package com.dratafen.android.bluzztrivialminds2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dratafen.android.bluzztrivialminds2.R;

public class GameOnePlayerActivity extends TemplateGameActivity {
    private TextSwitcher scoreTextSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_oneplayer);

        initViews();
        initGame(this);

        // Recreada con la ultima pregunta ya contestada: pasamos al resultado
        if (isGameOver())
            showNextQuestion();
        else
            super.showNextQuestion(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void initViews() {
        super.initViews();

        scoreTextSwitcher = findViewById(R.id.game_score_textswitcher);
        // Shows the current total, which is the score restored from saved state when the activity
        // is recreated.
        scoreTextSwitcher.setText("" + getTotalScore());
        scoreTextSwitcher.setInAnimation(this, R.anim.textswitcher_fade_in);
        scoreTextSwitcher.setOutAnimation(this, R.anim.textswitcher_fade_out);

        TextView categoryTextView = findViewById(R.id.game_category_textview);
        categoryTextView.setText(getString(R.string.category_todas));
    }

    /**
     * Answer buttons pass their own view so the chosen button can be coloured; the next button
     * advances or ends the game.
     */
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.game_answer1:
            case R.id.game_answer2:
            case R.id.game_answer3:
            case R.id.game_answer4:
                checkAnswer(view);
                break;
            case R.id.game_nextquestion:
                showNextQuestion();
                break;

        }
    }

    @Override
    public void checkAnswer() {
        // A null view maps to selection 0 in getAnswerSelected, so no button is marked red and
        // only the correct answer is highlighted.
        checkAnswer(null);
    }

    @Override
    public void checkAnswer(View view) {
        super.checkAnswer(view);

        // Refreshed after the parent call, because handleAnswer inside it is what changes the
        // total.
        scoreTextSwitcher.setText("" + getTotalScore());
    }

    public void showNextQuestion(){
        //Comprobamos que aun hayan mas preguntas
        if (!isGameOver())
            super.showNextQuestion(true);
        else{
            // The average time travels as the String from getTimeAnswer, formatted with two
            // decimals in the default locale, not as a number.
            Intent intent = new Intent(this, ResultGameActivity.class);
            intent.putExtra(ResultGameActivity.NUMQ_KEY, getNumQ());
            intent.putExtra(ResultGameActivity.CORRECT_KEY, getCorrect());
            intent.putExtra(ResultGameActivity.WRONG_KEY, getWrongTotal());
            intent.putExtra(ResultGameActivity.SCORE_KEY, getTotalScore());
            intent.putExtra(ResultGameActivity.TIME_KEY, getTimeAnswer());
            startActivity(intent);

            // Closing this screen means going back from the results does not return to a finished
            // game.
            finish();
        }
    }
}
