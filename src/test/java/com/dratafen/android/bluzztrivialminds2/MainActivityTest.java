/*
 * Checks MainActivity from start to finish. A stored "fr" preselects its row, and the adapter
 * lists six languages as rows with a flag and a name. Selecting English stores "en", and the play
 * button starts GameOnePlayerActivity with ten English questions. As in DBConnTest, the DBConn
 * singleton and its cached language are reset before the test, so the draw reads the newly stored
 * language.
 */
package com.dratafen.android.bluzztrivialminds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dratafen.android.bluzztrivialminds2.activity.GameOnePlayerActivity;
import com.dratafen.android.bluzztrivialminds2.activity.MainActivity;
import com.dratafen.android.bluzztrivialminds2.activity.TemplateGameActivity;
import com.dratafen.android.bluzztrivialminds2.custom.SpinnerValue;
import com.dratafen.android.bluzztrivialminds2.data.Question;
import com.dratafen.android.bluzztrivialminds2.db.DBConn;
import com.dratafen.android.bluzztrivialminds2.manager.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(DBConn.class, "singleton", null);
        ReflectionHelpers.setStaticField(DBConn.class, "currentLang", "es");
    }

    @Test
    public void listsLanguagesStoresChoiceAndPlaysTenQuestionsInIt() {
        SharedManager.setLangSelected(RuntimeEnvironment.getApplication(), "fr");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Spinner spinner = activity.findViewById(R.id.main_lang_spinner);
        // "fr" is at position 5, the last of the six entries.
        assertEquals(5, spinner.getSelectedItemPosition());

        SpinnerAdapter adapter = spinner.getAdapter();
        // The expected flags in adapter order; the loop checks each item's drawable against the
        // entry at the same index.
        int[] flags = {R.drawable.flag_es, R.drawable.flag_ar, R.drawable.flag_uk, R.drawable.flag_de,
                R.drawable.flag_it, R.drawable.flag_fr};
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < flags.length; i++) {
            SpinnerValue value = (SpinnerValue) adapter.getItem(i);
            assertEquals(flags[i], value.getDrawableID());
            // getDropDownView inflates a row, so this checks that both the name and the flag image
            // are bound into the layout and not only present in the data.
            android.view.View row = adapter.getDropDownView(i, null, spinner);
            assertEquals(value.getText(), ((TextView) row.findViewById(R.id.row_spinnervalue_name_textview)).getText());
            assertNotNull(((ImageView) row.findViewById(R.id.row_spinnervalue_imageview)).getDrawable());
        }
        // Index 2 is English, which matches the "en" expected after selecting position 2 below.
        assertEquals("English", ((SpinnerValue) adapter.getItem(2)).getText());

        spinner.setSelection(2);
        // The selection listener is called through a posted message, so the looper must run before
        // the stored language is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en", SharedManager.getLangSelected(activity));

        activity.findViewById(R.id.main_play_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOnePlayerActivity.class.getName(), next.getComponent().getClassName());
        // The list arrives as a Parcelable extra, so these are copies rebuilt through Question's
        // parcel constructor.
        ArrayList<Question> questions = next.getParcelableArrayListExtra(TemplateGameActivity.QLIST_KEY);
        assertEquals(10, questions.size());
        // "What is " is the English wording, as in DBConnTest, so the draw used the newly stored
        // language.
        for (Question question : questions)
            assertTrue(question.getQuestion(), question.getQuestion().startsWith("What is "));
    }
}
