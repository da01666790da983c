/*
 * Runs a driver with two pending questionnaires through QuestionairreActivity: first one of two
 * questions, then one of a single question. After that MainActivity opens with a saved-answers
 * toast. Each questionnaire starts from its welcome panel, and an answer must be chosen before the
 * bottom button moves on. On the last question the button reads Finish and sends that
 * questionnaire's answers.
 */
package ctlf.mediafirst.ro.signin;

import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ctlf.mediafirst.ro.Backend;
import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.MainActivity;
import ctlf.mediafirst.ro.activity.QuestionairreActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    @BeforeClass
    public static void server() throws Exception {
        Backend.start();
    }

    private static String text(QuestionairreActivity q, int id) {
        return ((TextView) q.findViewById(id)).getText().toString();
    }

    @Test
    public void answersArePostedQuestionnaireByQuestionnaireThenMainOpens() throws Exception {
        // Stores the login of driver 8, whose questionnaires the backend serves, before the
        // activity reads it.
        SignIn.storeLogin("8", "drv8key1e2d3c4b5");
        QuestionairreActivity q = Robolectric.buildActivity(QuestionairreActivity.class).setup().get();
        // The questionnaire list loads asynchronously; rlStartQuestion becomes visible once it
        // has.
        Backend.waitFor(() -> q.findViewById(R.id.rlStartQuestion).getVisibility() == View.VISIBLE);
        assertEquals("Safety", text(q, R.id.tv_welcome));
        q.findViewById(R.id.tv_start).performClick();
        // Continuing with no option chosen is refused with a toast and stays on question 1.
        q.findViewById(R.id.lay_bottom_btn).performClick();
        assertEquals("Please choose one option", ShadowToast.getTextOfLatestToast());
        q.findViewById(R.id.lay_true_answer).performClick();
        q.findViewById(R.id.lay_bottom_btn).performClick();
        assertEquals("Question 2 of 2", text(q, R.id.tv_questionof));
        assertEquals("Finish", text(q, R.id.tv_continue));
        q.findViewById(R.id.lay_false_answer).performClick();
        q.findViewById(R.id.lay_bottom_btn).performClick();

        // Finishing the first questionnaire sends its answers; the wait ends once the next one's
        // welcome title shows.
        Backend.waitFor(() -> text(q, R.id.tv_welcome).equals("Documents"));
        q.findViewById(R.id.tv_start).performClick();
        q.findViewById(R.id.lay_true_answer).performClick();
        q.findViewById(R.id.lay_bottom_btn).performClick();
        // A single-question questionnaire finishes on its first answer, sending the app to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), SignIn.screen(SignIn.next(q)));
        assertEquals("Thank you, your answers have been saved.", ShadowToast.getTextOfLatestToast());
    }
}
