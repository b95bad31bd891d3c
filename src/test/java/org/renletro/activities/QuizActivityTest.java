/*
 * Plays the quiz to its end, reading each question's text and right option index from the
 * activity's questions JSON array and tapping option buttons by that index. After each tap the
 * main looper is moved on one second, and the activity then shows the next question. On the final
 * screen the question view holds the score and the options container is empty.
 */
package org.renletro.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    @Test
    public void goesThroughTheQuestionsToTheScore() {
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
        TextView question = quiz.findViewById(R.id.quiz_question);
        LinearLayout options = quiz.findViewById(R.id.quiz_options);
        int count = quiz.questions.length();
        for (int i = 0; i < count; i++) {
            assertEquals(quiz.questions.optJSONObject(i).optString("question"), question.getText().toString());
            assertEquals(4, options.getChildCount());
            // The first question answered wrong, the rest right.
            int right = quiz.questions.optJSONObject(i).optInt("answer");
            // (right + 1) % 4 picks a wrong option that stays within the four buttons; for
            // example, a right answer of 3 gives 0.
            Button tapped = (Button) options.getChildAt(i == 0 ? (right + 1) % 4 : right);
            tapped.performClick();
            // The tapped button turns the wrong colour on the first question and the right colour
            // on the others.
            int colour = quiz.getColor(i == 0 ? R.color.quiz_wrong : R.color.quiz_right);
            assertEquals(colour, ((ColorDrawable) tapped.getBackground()).getColor());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Only the first answer was wrong, so with four questions the text reads "Your score: 3 of
        // 4".
        assertEquals("Your score: " + (count - 1) + " of " + count, question.getText().toString());
        assertEquals(0, options.getChildCount());
    }

    @Test
    public void scoreCountsOnlyRightAnswersOncePerQuestion() {
        // Taps per question, by whether each is the right option: all right, all wrong, mixed.
        boolean[][] runs = {{true, true, true, true}, {false, false, false, false}, {true, false, false, true}};
        // Each score equals the number of true taps in its run; only the first four questions are
        // answered.
        int[] scores = {4, 0, 2};
        for (int r = 0; r < runs.length; r++) {
            // A new activity for each run, so no score carries over.
            QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class).setup().get();
            LinearLayout options = quiz.findViewById(R.id.quiz_options);
            for (int i = 0; i < runs[r].length; i++) {
                int right = quiz.questions.optJSONObject(i).optInt("answer");
                View tapped = options.getChildAt(runs[r][i] ? right : (right + 1) % 4);
                tapped.performClick();
                tapped.performClick(); // a second tap does not count again
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Double taps must not raise the score, so a run that is all right scores 4, not 8.
            assertEquals(scores[r], quiz.score);
        }
    }
}
