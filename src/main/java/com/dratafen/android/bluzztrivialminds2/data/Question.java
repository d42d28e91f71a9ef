/*
 * One trivia question with four answers, the number of the correct one and a theme. It is built
 * from the current row of a Cursor by reading each column by name. UtilMethods then reorders the
 * answers and marks the correct one again, so the stored answer1 to answer4 and correctAnswer are
 * already in shuffled order. The class is Parcelable so that lists of questions can travel between
 * activities as intent extras. The parcel constructor restores the shuffled state as it was,
 * without shuffling again, and must read the fields in the same order writeToParcel writes them.
 */
package com.dratafen.android.bluzztrivialminds2.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.dratafen.android.bluzztrivialminds2.utils.UtilMethods;

import java.util.ArrayList;

/**
 * Una pregunta con sus cuatro respuestas, leida de una fila de la tabla questionsAnswers.
 */
public class Question implements Parcelable {
    // Columnas de la tabla questionsAnswers (ademas de LOCATION, que filtra las filas en DBConn)
    public static final String COLUMN_QUESTION = "QUESTION";
    public static final String COLUMN_ANSWER1 = "ANSWER1";
    public static final String COLUMN_ANSWER2 = "ANSWER2";
    public static final String COLUMN_ANSWER3 = "ANSWER3";
    public static final String COLUMN_ANSWER4 = "ANSWER4";
    // Numero (1-4) de la respuesta correcta
    public static final String COLUMN_CORRECT = "CORRECT";
    // Tema de la pregunta (0-12)
    public static final String COLUMN_THEME = "THEME";

    /**
     * After construction these hold the answers in shuffled order, not in the order of the table's
     * columns.
     */
    private String question, answer1, answer2, answer3, answer4;
    private int correctAnswer, category;

    /**
     * The cursor must already be positioned on a row. getColumnIndexOrThrow throws
     * IllegalArgumentException if any of these columns is missing from it.
     */
    public Question(Context context, Cursor c) {
        question = c.getString(c.getColumnIndexOrThrow(COLUMN_QUESTION));
        answer1 = c.getString(c.getColumnIndexOrThrow(COLUMN_ANSWER1));
        answer2 = c.getString(c.getColumnIndexOrThrow(COLUMN_ANSWER2));
        answer3 = c.getString(c.getColumnIndexOrThrow(COLUMN_ANSWER3));
        answer4 = c.getString(c.getColumnIndexOrThrow(COLUMN_ANSWER4));
        // As read, this number refers to the table's order. The test rows, for example, put
        // "right" in ANSWER1 with CORRECT set to 1.
        correctAnswer = c.getInt(c.getColumnIndexOrThrow(COLUMN_CORRECT));
        category = c.getInt(c.getColumnIndexOrThrow(COLUMN_THEME));

        // Desordenamos las respuestas y marcamos de nuevo la correcta
        ArrayList<String> answers = UtilMethods.randomOrdering(this);
        UtilMethods.cAnswer(answers, this);
        // Needs at least four entries in the list, or get throws IndexOutOfBoundsException.
        answer1 = answers.get(0);
        answer2 = answers.get(1);
        answer3 = answers.get(2);
        answer4 = answers.get(3);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one without the other would load
     * values into the wrong fields.
     */
    protected Question(Parcel in) {
        question = in.readString();
        answer1 = in.readString();
        answer2 = in.readString();
        answer3 = in.readString();
        answer4 = in.readString();
        correctAnswer = in.readInt();
        category = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(answer1);
        dest.writeString(answer2);
        dest.writeString(answer3);
        dest.writeString(answer4);
        dest.writeInt(correctAnswer);
        dest.writeInt(category);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and ints, with no file descriptors.
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getCategory() {
        return category;
    }
}
