/*
 * Robolectric tests of DBConn against the question database the app ships with. They check that
 * each language's questions start with the expected wording and mark as correct the answer equal
 * to the sum in the text. They check that the two Spanish variants read disjoint LOCATION rows
 * plus the shared "all" rows, that the cursor keeps to its limit, and that a database whose row
 * count has changed gives no questions. Before each test, the singleton and its cached language
 * are reset by reflection, so every test starts as if in a new process.
 */
package com.dratafen.android.bluzztrivialminds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dratafen.android.bluzztrivialminds2.data.Question;
import com.dratafen.android.bluzztrivialminds2.db.DBConn;
import com.dratafen.android.bluzztrivialminds2.manager.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DBConnTest {
    /**
     * Captures the two operands of a sum such as "7 + 5", so the expected right answer can be
     * worked out as 12.
     */
    private static final Pattern SUM = Pattern.compile("(\\d+) \\+ (\\d+)");
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // DBConn keeps static state between tests run in the same JVM; clearing it makes
        // getInstance build a new connection.
        ReflectionHelpers.setStaticField(DBConn.class, "singleton", null);
        // Resets the cached language to "es".
        ReflectionHelpers.setStaticField(DBConn.class, "currentLang", "es");
    }

    private ArrayList<Question> questions(String lang, int count) {
        // DBConn takes the language from SharedManager each time it is queried, so setting it here
        // decides which rows are drawn.
        SharedManager.setLangSelected(context, lang);
        return DBConn.getInstance(context).getQuestions(context, count);
    }

    /** Each question of the language, distinct, with the sum's result at getCorrectAnswer(). */
    private void assertServed(String lang, String wording) {
        ArrayList<Question> questions = questions(lang, 10);
        Set<String> texts = new HashSet<>();
        for (Question q : questions) {
            assertTrue(q.getQuestion(), q.getQuestion().startsWith(wording));
            Matcher m = SUM.matcher(q.getQuestion());
            assertTrue(m.find());
            String right = String.valueOf(Integer.parseInt(m.group(1)) + Integer.parseInt(m.group(2)));
            String[] answers = {q.getAnswer1(), q.getAnswer2(), q.getAnswer3(), q.getAnswer4()};
            // getCorrectAnswer() is 1-based, hence the -1 when indexing the array.
            assertEquals(right, answers[q.getCorrectAnswer() - 1]);
            texts.add(q.getQuestion());
        }
        // Ten different texts means a draw of ten contains no repeated question.
        assertEquals(10, texts.size());
    }

    @Test
    public void servesEachLanguageFromItsOwnFileWithTheRightAnswerMarked() {
        assertServed("de", "Was ergibt");
        assertServed("en", "What is");
        assertServed("it", "Quanto fa");
        assertServed("fr", "Combien font");
        assertServed("es", "¿Cuánto es");
        // The "lat" variant shares its wording with Spanish; the next test tells the two apart by
        // LOCATION.
        assertServed("lat", "¿Cuánto es");
    }

    private Set<String> locations(String lang) {
        SharedManager.setLangSelected(context, lang);
        // A high limit, so the cursor covers the language's rows rather than a sample of them.
        Cursor c = DBConn.getInstance(context).getQuestionsCursor(context, 5000);
        Set<String> locations = new HashSet<>();
        while (c.moveToNext())
            locations.add(c.getString(c.getColumnIndexOrThrow("LOCATION")));
        c.close();
        return locations;
    }

    @Test
    public void spanishVariantsGetTheirOwnRowsAndTheCursorItsLimit() {
        Set<String> lat = locations("lat");
        assertTrue(lat.contains("lat") && lat.contains("all"));
        assertFalse(lat.contains("es"));
        Set<String> es = locations("es");
        assertTrue(es.contains("es") && es.contains("all"));
        assertFalse(es.contains("lat"));

        Cursor c = DBConn.getInstance(context).getQuestionsCursor(context, 5);
        assertEquals(5, c.getCount());
        c.close();
    }

    @Test
    public void aCopyWithAnotherRowCountServesNothing() {
        // The first draw leaves q.db in the app's database directory, which the test then opens
        // and edits directly.
        assertEquals(3, questions("es", 3).size());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("q.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Deleting a single row is enough to change the row count that DBConn finds.
        db.execSQL("DELETE FROM questionsAnswers WHERE rowid = 1");
        db.close();
        // After the change a draw gives an empty list rather than an exception, even with the same
        // language and count as before.
        assertTrue(questions("es", 3).isEmpty());
    }
}
