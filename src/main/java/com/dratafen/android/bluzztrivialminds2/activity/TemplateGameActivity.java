package com.dratafen.android.bluzztrivialminds2.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dratafen.android.bluzztrivialminds2.R;
import com.dratafen.android.bluzztrivialminds2.custom.BluzzCountDownTimer;
import com.dratafen.android.bluzztrivialminds2.custom.ProgressWheel;
import com.dratafen.android.bluzztrivialminds2.data.Question;
import com.dratafen.android.bluzztrivialminds2.utils.UtilMethods;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shared game flow: a 4 s countdown, then the answers under a 12 s timer, then the check and the
 * next-question button. Subclasses call initViews and initGame after setContentView, and supply
 * the no-view checkAnswer that the question timer is given by name.
 */
public abstract class TemplateGameActivity extends AppCompatActivity {
    public static final String CURRENT_Q_KEY = "c";
    /**
     * QLIST_KEY is both the intent extra holding the questions and the saved-state key.
     */
    public static final String QLIST_KEY = "q";

    // Cuenta hacia atras
    private static final int TIME_INTERVAL = 1000;

    // Flipper page (Cuenta atras, pregunta...)
    public static int PAGE_COUNTDOWN = 0, PAGE_ANSWER = 1;

    // Cuaderno de preguntas
    private ArrayList<Question> qList;

    // Tiempo limite para contestar a las preguntas (ms)
    public final long QUESTION_TIME_ELAPSED_INC = 10;
    /**
     * 12 * 1000 = 12000 ms to answer. Scoring and the progress wheel are both scaled against it.
     */
    public static final int QUESTION_TIME = 12 * TIME_INTERVAL;
    public final long WAIT_TIME_MILI = 4 * TIME_INTERVAL;

    // Timers
    private BluzzCountDownTimer qTimer, waitTimer;

    // Variables controladoras del juego
    private boolean gameOver, answering;
    private int currentQ;
    private int totalScore, correctTotal, wrongTotal, numAnswers;
    /**
     * Sum in ms of the time spent on questions answered with time left, averaged over numAnswers.
     */
    private long timeAnswer;

    // Vistas
    public TextView themeTextView;
    private TextSwitcher questionTextSwitcher;
    private Button answer1, answer2, answer3, answer4, nextQuestion;
    private ProgressWheel progress;
    private ArrayList<Button> listAnswersButton;
    private ViewFlipper viewFlipper;

    // Variables para salir con doble pulsacion hacia atras
    private long mBackPressed;


    public abstract void checkAnswer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null){
            // Obtenemos el array de preguntas
            qList = getIntent().getParcelableArrayListExtra(QLIST_KEY);
            // Inicializamos a -1, cuando iteremos por el array para mostrar la primera pregunta,
            // con esto nos aseguramos de iniciar desde la posicion 0 del array
            currentQ = -1;
            // Chequeamos el estado de gameOver
            gameOver = getIntent().getBooleanExtra("gameOver", false);
            // totalScore and numAnswers are not set here and start from the field default of 0.
            correctTotal = 0;
            wrongTotal = 0;
            timeAnswer = 0L;
        }else{
            // Obtenemos el array de preguntas
            qList = savedInstanceState.getParcelableArrayList(QLIST_KEY);
            // La pregunta por la que vamos; si aun no estaba contestada, retrocedemos una para que
            // showNextQuestion la vuelva a mostrar
            currentQ = savedInstanceState.getInt(CURRENT_Q_KEY, -1) - (savedInstanceState.getBoolean("answering") ? 1 : 0);
            // Chequeamos el estado de gameOver
            gameOver = savedInstanceState.getBoolean("gameOver", false);
            // Obtenemos el numero de aciertos
            correctTotal = savedInstanceState.getInt("correctTotal", 0);
            // Obtenemos el numero de fallos
            wrongTotal = savedInstanceState.getInt("wrongTotal", 0);
            // Tiempo total para cada respuesta
            timeAnswer = savedInstanceState.getInt("timeAnswer", 0);
            // Puntuacion y numero de respuestas a tiempo
            totalScore = savedInstanceState.getInt("totalScore", 0);
            numAnswers = savedInstanceState.getInt("numAnswers", 0);
        }
        // Nos aseguramos que el cuaderno de preguntas exista y que contenga preguntas.
        // Si no hay preguntas cerramos el juego por completo.
        if (qList == null || qList.size() == 0)
            finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_Q_KEY, currentQ);
        outState.putParcelableArrayList(QLIST_KEY, qList);
        outState.putBoolean("gameOver", gameOver);
        outState.putInt("correctTotal", correctTotal);
        outState.putInt("wrongTotal", wrongTotal);
        // The ms total is stored as an int and read back with getInt.
        outState.putInt("timeAnswer", (int) timeAnswer);
        outState.putInt("totalScore", totalScore);
        outState.putInt("numAnswers", numAnswers);
        // On restore this steps currentQ back one, so a question cut off during its countdown or
        // answers is replayed from the countdown.
        outState.putBoolean("answering", answering);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        try {
            // Each timer is null-checked before it is cancelled.
            if (qTimer != null)
                qTimer.cancel();

            if (waitTimer != null)
                waitTimer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    public void initViews(){
        progress = findViewById(R.id.game_progresswheel);
        progress.setProgress(360);

        themeTextView = findViewById(R.id.game_themequestion_textview);

        questionTextSwitcher = findViewById(R.id.game_question_textswitcher);

        answer1 = findViewById(R.id.game_answer1);
        answer2 = findViewById(R.id.game_answer2);
        answer3 = findViewById(R.id.game_answer3);
        answer4 = findViewById(R.id.game_answer4);

        listAnswersButton = new ArrayList<>();
        listAnswersButton.add(answer1);
        listAnswersButton.add(answer2);
        listAnswersButton.add(answer3);
        listAnswersButton.add(answer4);

        nextQuestion = findViewById(R.id.game_nextquestion);
        nextQuestion.setVisibility(View.INVISIBLE);

        viewFlipper = findViewById(R.id.game_viewflipper);
        viewFlipper.setInAnimation(this, R.anim.viewflipper_game_fade_in);
        viewFlipper.setOutAnimation(this, R.anim.viewflipper_game_fade_out);
    }

    /**
     * Each timer gets the activity and a method name: checkAnswer for the 12 s question timer,
     * showQuestion for the 4 s countdown.
     */
    public void initGame(TemplateGameActivity activity){
        // Inicializamos el timer para las preguntas
        qTimer = new BluzzCountDownTimer(activity, QUESTION_TIME,
                QUESTION_TIME_ELAPSED_INC, null, "checkAnswer", true);

        // Timer para la cuenta atras
        waitTimer = new BluzzCountDownTimer(this, WAIT_TIME_MILI, 10,
                findViewById(R.id.number_sec_morph), "showQuestion", false);
    }

    /**
     * Actualiza la barra de progreso circular
     */
    public void updateProgress(long millisUntilFinished){
        // Degrees left on the wheel; for example, 6000 ms left of 12000 gives 180. The label
        // rounds up, so 5001 ms shows 6 and 0 ms shows 0.
        long progressDegrees = (360L*millisUntilFinished)/QUESTION_TIME;

        progress.setProgress((int) progressDegrees);
        progress.setText(""+(millisUntilFinished+999L)/1000L);
    }

    public void showNextQuestion(boolean afterAnswer){
        // Set before the countdown, so state saved during the countdown also rewinds to this
        // question.
        answering = true;

        Question question = getNextQuestion();
        if (question != null){
            if (afterAnswer){
                // afterAnswer is false for the first question and after recreation, when there is
                // no next button to hide.
                viewFlipper.setDisplayedChild(PAGE_COUNTDOWN);

                // Ocultamos el boton de siguiente pregunta con una animación
                ScaleAnimation scl = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                scl.setFillBefore(true);
                scl.setFillAfter(true);
                scl.setFillEnabled(true);
                scl.setDuration(400);
                scl.setInterpolator(new AnticipateInterpolator());
                nextQuestion.startAnimation(scl);
                // The scaled-down button is still visible, so clicks stay blocked until the next
                // answer is checked.
                nextQuestion.setClickable(false); // Deshabilitamos clicks mientras se muestra la siguiente pregunta.
            }

            themeTextView.setText(UtilMethods.getThemeNameFromThemeID(this, question.getCategory()));
            questionTextSwitcher.setText(question.getQuestion());

            waitTimer.startTimer();
            updateProgress(TemplateGameActivity.QUESTION_TIME);

            final FrameLayout container = findViewById(R.id.game_container_top_framelayout);
            if (container != null){
                //Un ValueAnimator para cambiar el color del Layout
                ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), ((ColorDrawable)container.getBackground()).getColor(), UtilMethods.getCategoryColorFromThemeID(this, question.getCategory()));
                colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        container.setBackgroundColor((int)animator.getAnimatedValue());
                    }
                });
                colorAnim.setDuration(2000L);
                colorAnim.start();
            }
        }else
            finish();
    }

    private void setButtonsEnabled(boolean enable){
        for (Button button :listAnswersButton){
            button.setEnabled(enable);

            // Only enabling restores the default text color, so the green and red from checkAnswer
            // stay until the next question.
            if (enable)
                button.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_textcolor_gamebutton));
        }
    }

    public void showQuestion(){
        // Habilitamos todos los botones
        setButtonsEnabled(true);

        Question question = getCurrentQuestion();
        if (question != null){
            answer1.setText(question.getAnswer1());
            answer2.setText(question.getAnswer2());
            answer3.setText(question.getAnswer3());
            answer4.setText(question.getAnswer4());

            viewFlipper.setDisplayedChild(PAGE_ANSWER);

            qTimer.startTimer();
            answering = true;
        }else
            finish();
    }

    /**
     * Obtiene la respuesta elegida por el usuario
     */
    public int getAnswerSelected(View view){
        // 0 means no button (the no-view call) and 5 means an unknown view. Neither can equal a
        // correct answer, which must be 1 to 4 because it indexes listAnswersButton.
        if (view == null)
            return 0;

        if (view.getId() ==  answer1.getId())
            return 1;
        else if (view.getId() ==  answer2.getId())
            return 2;
        else if (view.getId() ==  answer3.getId())
            return 3;
        else if (view.getId() ==  answer4.getId())
            return 4;
        else
            return 5;
    }

    public void checkAnswer(View view){
        // Detenemos el timer
        qTimer.cancel();

        if (!answering)
            return;
        else
            answering = false;

        // Desactivamos los botones
        setButtonsEnabled(false);

        int answerSelected = getAnswerSelected(view);
        int CA = getCurrentCA();
        long timeLeft = qTimer.getTime();

        // A match needs answerSelected from 1 to 4, so view is a button here.
        if (CA == answerSelected)
            ( (Button)view ).setTextColor(ContextCompat.getColor(this, R.color.greenLight));
        else{
            // Si el usuario estaba contestando (a modo de prueba) coloreamos su respuesta
            if (view != null && answerSelected != 5)
                ( (Button)view ).setTextColor(ContextCompat.getColor(this, R.color.redDark));

            // Coloreamos la respuesta verdadera
            listAnswersButton.get(CA-1).setTextColor(ContextCompat.getColor(this, R.color.greenLight));
        }
        // Mostramos el boton de siguiente pregunta
        nextQuestion.setVisibility(View.VISIBLE);
        nextQuestion.setClickable(true); // Habilitamos los clicks

        // Mostramos el boton de siguiente pregunta con una animación
        ScaleAnimation scl = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scl.setFillBefore(true);
        scl.setFillAfter(true);
        scl.setFillEnabled(true);
        scl.setDuration(400);
        scl.setInterpolator(new OvershootInterpolator());
        nextQuestion.startAnimation(scl);

        // Si currentQ >= al tamaño del cuaderno, asume que el juego va a acabar
        // con la siguiente pulsación.
        if (currentQ >= qList.size()-1){
            gameOver = true;

            // Cambiamos el texto del botón de siguiente pregunta por el que indique el juego ha terminado
            nextQuestion.setText(getString(R.string.finalizarPartida).toUpperCase(Locale.getDefault()));
        }

        handleAnswer(CA, answerSelected, timeLeft);
    }

    private Question getNextQuestion(){
        if (qList != null)
            currentQ++;
        else
            return null;

        if (currentQ < qList.size())
            return qList.get(currentQ);
        else
            return null;
    }

    public Question getCurrentQuestion(){
        return qList.get(currentQ);
    }

    public int getCurrentCA(){
        return qList.get(currentQ).getCorrectAnswer();
    }

    public boolean isGameOver(){
        return gameOver;
    }

    private void handleAnswer(int correctAnswer, int playerAnswer, long timeLeft){
        // A correct answer adds 100 * timeLeft / 12000; for example, 9000 ms left gives 75. Any
        // other answer subtracts 40, never going below 0.
        if(correctAnswer == playerAnswer){
            // A modo estadístico
            correctTotal++;

            // Incrementamos el totalScore
            totalScore += (100L*timeLeft)/QUESTION_TIME;
        }
        else {
            // A modo estadístico
            wrongTotal++;

            // Restamos 40 al totalScore
            totalScore = Math.max(0, totalScore-40);
        }

        // Only answers given with time left count toward the average; for example, 8550 ms left
        // adds 3450 ms.
        if (timeLeft > 0){
            timeAnswer += Math.max(0, QUESTION_TIME - timeLeft);
            numAnswers++;
        }
    }

    public int getNumQ(){
        if (qList == null)
            return 0;
        else
            return qList.size();
    }

    @Override
    public void onBackPressed() {
        // A second back press within 1000 ms of the first exits. Otherwise a toast is shown and
        // the press time is stored.
        if (mBackPressed + 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        Toast.makeText(getBaseContext(), getString(R.string.pulsaDobleSalir), Toast.LENGTH_SHORT).show();
        mBackPressed = System.currentTimeMillis();
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getCorrect() {
        return correctTotal;
    }

    public int getWrongTotal() {
        return wrongTotal;
    }

    public String getTimeAnswer() {
        // Average answer time in seconds, two decimals, with the default-locale separator: 6900 ms
        // over 2 answers gives "3.45", and no answers gives "0.00". ResultGameActivity parses this
        // string back.
        DecimalFormat dt = new DecimalFormat("##0.00");
        if (numAnswers > 0)
            return dt.format((float)timeAnswer/numAnswers/1000.0f);
        else
            return dt.format(0);
    }
}
