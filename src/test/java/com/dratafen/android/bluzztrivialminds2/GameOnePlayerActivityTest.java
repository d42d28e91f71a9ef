/*
 * Robolectric tests that drive GameOnePlayerActivity by advancing the main looper's clock. They
 * cover the countdown page, the answer page with its question timer, and the scoring of right,
 * wrong and timed-out answers. They also check the result intent, recreation in the middle of a
 * round and after it ends, and pressing back twice to leave. Questions are built through the real
 * Question constructor from one-row MatrixCursors, so their answers are shuffled exactly as in the
 * app.
 */
package com.dratafen.android.bluzztrivialminds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.dratafen.android.bluzztrivialminds2.activity.GameOnePlayerActivity;
import com.dratafen.android.bluzztrivialminds2.activity.ResultGameActivity;
import com.dratafen.android.bluzztrivialminds2.activity.TemplateGameActivity;
import com.dratafen.android.bluzztrivialminds2.custom.BluzzCountDownTimer;
import com.dratafen.android.bluzztrivialminds2.data.Question;
import com.dratafen.android.bluzztrivialminds2.manager.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GameOnePlayerActivityTest {
    /**
     * Indexed by answer number minus one, so number 1 maps to game_answer1.
     */
    private static final int[] ANSWER_IDS = {R.id.game_answer1, R.id.game_answer2, R.id.game_answer3, R.id.game_answer4};

    /** A question read, as DBConn reads it, from a row of table questionsAnswers. */
    private static Question question(String text, int theme) {
        // The column names come from Question itself, so this row follows the same schema DBConn
        // reads.
        MatrixCursor c = new MatrixCursor(new String[]{Question.COLUMN_QUESTION, Question.COLUMN_ANSWER1,
                Question.COLUMN_ANSWER2, Question.COLUMN_ANSWER3, Question.COLUMN_ANSWER4,
                Question.COLUMN_CORRECT, Question.COLUMN_THEME});
        // The right text is always in ANSWER1 with CORRECT set to 1. After the shuffle, tests find
        // it only through getCorrectAnswer().
        c.addRow(new Object[]{text, "right", "wrong a", "wrong b", "wrong c", 1, theme});
        c.moveToFirst();
        Question question = new Question(RuntimeEnvironment.getApplication(), c);
        c.close();
        return question;
    }

    private static GameOnePlayerActivity start(Question... questions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOnePlayerActivity.class);
        intent.putParcelableArrayListExtra(TemplateGameActivity.QLIST_KEY, new ArrayList<>(Arrays.asList(questions)));
        // setup() runs the activity through create, start and resume, so the countdown is already
        // running when the activity is returned.
        return Robolectric.buildActivity(GameOnePlayerActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        // Moves Robolectric's main looper clock forward and runs every message and timer tick that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the countdown (4 s at most) until the answer page shows. */
    private static void untilAnswerPage(GameOnePlayerActivity activity) {
        ViewFlipper flipper = activity.findViewById(R.id.game_viewflipper);
        // Polls in 10 ms steps for up to 401 iterations, about 4 s, and stops early once the
        // answer page is shown.
        for (int i = 0; i <= 400 && flipper.getDisplayedChild() != TemplateGameActivity.PAGE_ANSWER; i++)
            idle(10);
        assertEquals(TemplateGameActivity.PAGE_ANSWER, flipper.getDisplayedChild());
    }

    private static void assertSwitcherShows(GameOnePlayerActivity activity, int id, String text) {
        TextSwitcher switcher = activity.findViewById(id);
        // A TextSwitcher has two TextViews and the current text may be in either, depending on how
        // many switches have happened, so both are checked.
        assertTrue(text.equals(((TextView) switcher.getChildAt(0)).getText().toString())
                || text.equals(((TextView) switcher.getChildAt(1)).getText().toString()));
    }

    private static Button answer(GameOnePlayerActivity activity, int number) {
        return activity.findViewById(ANSWER_IDS[number - 1]);
    }

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }

    @Test
    public void showsThemeAndQuestionThenAnswersAfterCountdown() {
        // With "lat" selected, theme 1 is shown as "Geografía", so the theme label follows the
        // stored language.
        SharedManager.setLangSelected(RuntimeEnvironment.getApplication(), "lat");
        Question first = question("¿Cuánto es 7 + 5?", 1);
        GameOnePlayerActivity activity = start(first, question("¿Cuánto es 2 + 2?", 8));

        assertEquals("Geografía", ((TextView) activity.findViewById(R.id.game_themequestion_textview)).getText());
        assertSwitcherShows(activity, R.id.game_question_textswitcher, "¿Cuánto es 7 + 5?");
        // Before the countdown ends, the flipper is still on the countdown page.
        assertEquals(TemplateGameActivity.PAGE_COUNTDOWN,
                ((ViewFlipper) activity.findViewById(R.id.game_viewflipper)).getDisplayedChild());

        untilAnswerPage(activity);
        // The buttons show the answers in the question's shuffled order, one to one.
        assertEquals(Arrays.asList(first.getAnswer1(), first.getAnswer2(), first.getAnswer3(), first.getAnswer4()),
                Arrays.asList(answer(activity, 1).getText().toString(), answer(activity, 2).getText().toString(),
                        answer(activity, 3).getText().toString(), answer(activity, 4).getText().toString()));
        assertEquals("right", answer(activity, first.getCorrectAnswer()).getText().toString());
    }

    @Test
    public void roundOfThreeScoresAndEndsOnResultScreen() {
        Question[] questions = {question("q1", 0), question("q2", 2), question("q3", 5)};
        GameOnePlayerActivity activity = start(questions);
        Button next = activity.findViewById(R.id.game_nextquestion);

        // Right, with 5 of the 12 s left: 100 * 5000 / 12000
        untilAnswerPage(activity);
        // Integer division truncates 100 * 5000 / 12000 = 41.67 to 41.
        idle(7000);
        Button right = answer(activity, questions[0].getCorrectAnswer());
        right.performClick();
        assertEquals(color(R.color.greenLight), right.getCurrentTextColor());
        assertSwitcherShows(activity, R.id.game_score_textswitcher, "41");

        // Wrong after 1 s: 40 less
        next.performClick();
        untilAnswerPage(activity);
        idle(1000);
        int rightNumber = questions[1].getCorrectAnswer();
        // rightNumber % 4 + 1 picks the next number round the cycle, so it is never the right one:
        // 2 gives 3, and 4 gives 1.
        Button wrong = answer(activity, rightNumber % 4 + 1);
        wrong.performClick();
        // The chosen wrong answer turns redDark and the right one is also shown in greenLight.
        assertEquals(color(R.color.redDark), wrong.getCurrentTextColor());
        assertEquals(color(R.color.greenLight), answer(activity, rightNumber).getCurrentTextColor());
        // 41 - 40 = 1.
        assertSwitcherShows(activity, R.id.game_score_textswitcher, "1");

        // Timed out: wrong, its right answer shown, and the score stops at 0
        next.performClick();
        untilAnswerPage(activity);
        // Letting the whole 12 s pass with no click times the question out.
        idle(12000);
        assertEquals(color(R.color.greenLight), answer(activity, questions[2].getCorrectAnswer()).getCurrentTextColor());
        assertSwitcherShows(activity, R.id.game_score_textswitcher, "0");
        // On the last question, the next button shows the finish label in upper case.
        assertEquals(activity.getString(R.string.finalizarPartida).toUpperCase(Locale.getDefault()),
                next.getText().toString());

        next.performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultGameActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra(ResultGameActivity.NUMQ_KEY, -1));
        // The timed-out question counts as wrong, making 1 right and 2 wrong.
        assertEquals(1, result.getIntExtra(ResultGameActivity.CORRECT_KEY, -1));
        assertEquals(2, result.getIntExtra(ResultGameActivity.WRONG_KEY, -1));
        assertEquals(0, result.getIntExtra(ResultGameActivity.SCORE_KEY, -1));
        // The average of the two answered questions, 7 s and 1 s, within a timer step
        String time = result.getStringExtra(ResultGameActivity.TIME_KEY);
        // Double.parseDouble needs a dot, so this holds only while the default locale uses a dot
        // as decimal separator; ResultGameActivityTest covers the comma case.
        assertEquals(4.0, Double.parseDouble(time), 0.02);
        // The game activity finishes once it has started the result screen.
        assertTrue(activity.isFinishing());

        ResultGameActivity screen = Robolectric.buildActivity(ResultGameActivity.class, result).setup().get();
        // The result screen shows the time string as it was received, with "s" appended.
        assertEquals(time + "s", ((TextView) screen.findViewById(R.id.result_oneplayer_time_textview)).getText().toString());
    }

    @Test
    public void timersCountFromTheFullTimeAndFinishOnce() {
        Question q = question("q1", 0);
        GameOnePlayerActivity activity = start(q);
        // Built with the same total time as a question, so its first reading can be compared with
        // QUESTION_TIME.
        BluzzCountDownTimer timer = new BluzzCountDownTimer(activity, TemplateGameActivity.QUESTION_TIME, 10, null, "checkAnswer", false);
        // The framework's first tick comes at once, with the full time left
        timer.startTimer();
        // idle() runs only messages already due, so just the immediate first tick is processed
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TemplateGameActivity.QUESTION_TIME, timer.getTime());
        timer.cancel();

        // The countdown's last ticks come 5 and then 3 ms before its end: the answers show once,
        // and the answer given then is the only one counted
        BluzzCountDownTimer countdown = ReflectionHelpers.getField(activity, "waitTimer");
        countdown.onTick(5);
        countdown.onTick(3);
        answer(activity, q.getCorrectAnswer()).performClick();
        // The 5 s lets any pending timer messages run. Totals of 1 right and 0 wrong show that the
        // click was neither replaced by a second showing of the answers nor by a timeout.
        idle(5000);
        assertEquals(1, activity.getCorrect());
        assertEquals(0, activity.getWrongTotal());
    }

    @Test
    public void recreatedRoundKeepsItsQuestionAndScore() {
        Question[] questions = {question("q1", 0), question("q2", 2)};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOnePlayerActivity.class);
        intent.putParcelableArrayListExtra(TemplateGameActivity.QLIST_KEY, new ArrayList<>(Arrays.asList(questions)));
        ActivityController<GameOnePlayerActivity> controller = Robolectric.buildActivity(GameOnePlayerActivity.class, intent).setup();
        GameOnePlayerActivity activity = controller.get();

        // Right as soon as the answers show
        untilAnswerPage(activity);
        answer(activity, questions[0].getCorrectAnswer()).performClick();
        int score = activity.getTotalScore();
        // Clicking right after the countdown leaves almost all of the 12 s, so the score is close
        // to the maximum of 100.
        assertTrue(score > 90);

        // Recreated before q2 is answered: q2 again, with the score kept
        activity.findViewById(R.id.game_nextquestion).performClick();
        untilAnswerPage(activity);
        // recreate() destroys the activity and builds a new instance from its saved state, under
        // the same controller.
        activity = controller.recreate().get();
        assertFalse(activity.isFinishing());
        assertSwitcherShows(activity, R.id.game_question_textswitcher, "q2");
        // "" + score turns the int into the text the switcher shows.
        assertSwitcherShows(activity, R.id.game_score_textswitcher, "" + score);

        // Wrong after 2 s, then recreated once the round is over: the result screen opens
        untilAnswerPage(activity);
        idle(2000);
        answer(activity, questions[1].getCorrectAnswer() % 4 + 1).performClick();
        activity = controller.recreate().get();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultGameActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra(ResultGameActivity.CORRECT_KEY, -1));
        assertEquals(1, result.getIntExtra(ResultGameActivity.WRONG_KEY, -1));
        // The wrong answer after 2 s costs the same 40 points as the one after 1 s in the
        // round-of-three test.
        assertEquals(score - 40, result.getIntExtra(ResultGameActivity.SCORE_KEY, -1));
        // The average of about 0 s and 2 s
        assertEquals(1.0, Double.parseDouble(result.getStringExtra(ResultGameActivity.TIME_KEY)), 0.05);
    }

    @Test
    public void backTwiceWithinASecondLeavesTheRound() {
        GameOnePlayerActivity activity = start(question("q1", 0));
        // The first press only shows the toast and does not finish the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pulsaDobleSalir), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 500 ms is inside the one-second window, so the second press leaves.
        idle(500);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
