/*
 * Checks that ResultGameActivity shows the figures from its intent both as text and as progress
 * bars, with the time given as "3,45" under a German locale. It also checks that a recreated
 * instance shows the same values. The default locale is saved when the test object is built and
 * restored after each test, because Locale.setDefault changes it for the whole JVM.
 */
package com.dratafen.android.bluzztrivialminds2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.bluzztrivialminds2.activity.ResultGameActivity;
import com.dratafen.android.bluzztrivialminds2.activity.TemplateGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ResultGameActivityTest {
    /**
     * Captured before the test changes the default locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static String text(ResultGameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static IconRoundCornerProgressBar bar(ResultGameActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsFiguresAndBarsUnderADecimalCommaAndKeepsThemOnRecreate() {
        // The game formats its time with the locale's decimal separator
        Locale.setDefault(Locale.GERMANY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultGameActivity.class)
                .putExtra(ResultGameActivity.NUMQ_KEY, 10)
                .putExtra(ResultGameActivity.CORRECT_KEY, 7)
                .putExtra(ResultGameActivity.WRONG_KEY, 3)
                .putExtra(ResultGameActivity.SCORE_KEY, 420)
                .putExtra(ResultGameActivity.TIME_KEY, "3,45");
        ActivityController<ResultGameActivity> controller = Robolectric.buildActivity(ResultGameActivity.class, intent).setup();

        // Pass 0 checks the first instance; the recreate at the end of the loop means pass 1
        // checks the rebuilt one.
        for (int pass = 0; pass < 2; pass++) {
            ResultGameActivity activity = controller.get();
            assertEquals("420", text(activity, R.id.oneplayer_result_score_textview));
            assertEquals("7", text(activity, R.id.result_oneplayer_correct_textview));
            assertEquals("3", text(activity, R.id.result_oneplayer_wrong_textview));
            // The time text is shown as received, with "s" appended.
            assertEquals("3,45s", text(activity, R.id.result_oneplayer_time_textview));
            // The correct-answers bar is scaled to the number of questions, here 10.
            assertEquals(10f, bar(activity, R.id.result_oneplayer_correct_progressbar).getMax(), 0f);
            assertEquals(7f, bar(activity, R.id.result_oneplayer_correct_progressbar).getProgress(), 0f);
            assertEquals(3f, bar(activity, R.id.result_oneplayer_wrong_progressbar).getProgress(), 0f);
            // The time bar's maximum is the question time; the expected progress below shows that
            // both are in milliseconds.
            assertEquals(TemplateGameActivity.QUESTION_TIME, bar(activity, R.id.result_oneplayer_time_progressbar).getMax(), 0f);
            // "3,45" is read with the locale's decimal comma as 3.45 s, which gives 3450 ms. The
            // 0.5 tolerance covers float rounding.
            assertEquals(3450f, bar(activity, R.id.result_oneplayer_time_progressbar).getProgress(), 0.5f);
            controller.recreate();
        }
    }
}
