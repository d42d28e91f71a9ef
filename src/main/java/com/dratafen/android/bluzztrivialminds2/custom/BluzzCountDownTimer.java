package com.dratafen.android.bluzztrivialminds2.custom;

import android.os.CountDownTimer;
import android.view.View;

import com.dratafen.android.bluzztrivialminds2.activity.TemplateGameActivity;

import java.lang.reflect.Method;

/**
 * Counts down one question, reports the remaining time to the activity and, on finish, calls an
 * activity method chosen by name.
 */
public class BluzzCountDownTimer extends CountDownTimer {
    private long countDownInterval;
    private TemplateGameActivity activity;
    private long timeQuestion;
    private NumberMorphView numberMorphView;
    private String methodCallback;
    private boolean updateProgress;
    private long time;

    public BluzzCountDownTimer(TemplateGameActivity activity, long millisInFuture, long millisInterval, NumberMorphView numberMorphView, String methodCallback, boolean updateProgress) {
        super(millisInFuture, millisInterval);
        this.countDownInterval = millisInterval;
        this.timeQuestion = millisInFuture;
        this.activity = activity;
        this.numberMorphView = numberMorphView;
        this.methodCallback = methodCallback;
        this.updateProgress = updateProgress;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Steps down one whole interval per tick and resyncs after a late tick: with a 1000 ms
        // interval and time 10000, a tick at 9020 gives 9000, but one at 7900 gives 7900. The
        // framework sends the first tick at once, with the full duration left: it resyncs too.
        if (time < timeQuestion && time - millisUntilFinished < countDownInterval) {
            time -= countDownInterval;
        } else {
            time = millisUntilFinished;
        }
        if (updateProgress)
            activity.updateProgress(time);
        // Shows only the ones digit of whole seconds; 12000 ms shows 2.
        if (numberMorphView != null)
            numberMorphView.setNextNumber(
                    (int) ((time / 1000) + 0.5f) % 10 );
        if (time < 0) {
            // Stop the framework's further ticks and its own onFinish, so the callback runs once
            cancel();
            onFinish();
        }
    }

    @Override
    public void onFinish() {
        time = 0;
        try {
            if (updateProgress)
                activity.updateProgress(time);
            // "checkAnswer" takes a View and is given null; any other name must be a no-argument
            // method declared on TemplateGameActivity. Failures are only logged.
            if(methodCallback.equals("checkAnswer")) {
                Method method = activity.getClass().getMethod(methodCallback, View.class);
                method.invoke(activity, (View) null);
            } else {
                Method method = TemplateGameActivity.class.getDeclaredMethod(methodCallback);
                method.invoke(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getTime() {
        // Clamps the negative values that onTick can leave in time.
        if(time < 0) return 0;
        else return time;
    }

    public void startTimer() {
        // Reset before start so the first tick is measured from the full duration.
        time = timeQuestion;
        if(numberMorphView != null) {
            numberMorphView.setNextNumber((int) (timeQuestion / 1000) % 10);
        }
        start();
    }
}
