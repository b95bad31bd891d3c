package org.renletro.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.renletro.R;
import org.renletro.utils.Nearby;

/**
 * Asks the questions of assets/quiz.json one at a time, marks each tapped option right or wrong,
 * and shows the score at the end.
 */
public class QuizActivity extends MainActivity {
    JSONArray questions;
    /**
     * current is the index of the question on screen. When it reaches questions.length() the quiz
     * is over. Both start at 0.
     */
    int current, score;
    private TextView question;
    private LinearLayout options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        question = findViewById(R.id.quiz_question);
        options = findViewById(R.id.quiz_options);
        questions = Nearby.readAsset(this, "quiz.json");
        show();
    }

    private void show() {
        options.removeAllViews();
        // Past the last question, the score is shown instead, for example 3 right out of 5.
        if (current == questions.length()) {
            question.setText(getString(R.string.quiz_score, score, questions.length()));
            return;
        }
        JSONObject q = questions.optJSONObject(current);
        question.setText(q.optString("question"));
        JSONArray texts = q.optJSONArray("options");
        for (int i = 0; i < texts.length(); i++) {
            Button option = new Button(this);
            option.setText(texts.optString(i));
            // A copy of i is made because the lambda needs a value that does not change.
            int chosen = i;
            // The right index comes from the question's "answer", and optInt gives 0 when it is
            // missing.
            option.setOnClickListener(v -> answer(chosen, q.optInt("answer")));
            options.addView(option);
        }
    }

    // The scoring: a right option counts one; the tapped option turns green or red, and the
    // next question follows a second later.
    void answer(int chosen, int right) {
        if (chosen == right) {
            score++;
        }
        for (int i = 0; i < options.getChildCount(); i++) {
            // With the listeners cleared, a second tap during the one-second pause cannot score
            // the same question again.
            options.getChildAt(i).setOnClickListener(null);
        }
        options.getChildAt(chosen).setBackgroundColor(ContextCompat.getColor(this, chosen == right ? R.color.quiz_right : R.color.quiz_wrong));
        // current moves on now. show, a second later, removes the coloured buttons and builds the
        // next set.
        current++;
        new Handler(Looper.getMainLooper()).postDelayed(this::show, 1000);
    }
}
