/*
 * Plays the quiz screen as a person would. Each question shows a flag and rows of three Farsi
 * country names; a wrong pick is marked and disabled, and a right pick locks the row until the
 * next question loads after a pause. The helpers find the right button by the shown flag's colour
 * and answer through to the end dialog after ten questions, whose buttons restart, move to the
 * training screen or leave. Further tests change the number of choices and the regions from the
 * options menu. They also check that a pending next question is dropped when the game resets or
 * the screen ends.
 */
package ir.pelveno.newflaggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest extends FlagGameTest {

    private String text(QuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /**
     * Flattens the button table row by row, asserting each row holds exactly three buttons, so one
     * row gives three choices and two give six.
     */
    private List<Button> buttons(QuizActivity quiz, int rows) {
        TableLayout table = quiz.findViewById(R.id.buttonTableLayout);
        assertEquals(rows, table.getChildCount());
        List<Button> buttons = new ArrayList<Button>();
        for (int row = 0; row < rows; row++) {
            TableRow tableRow = (TableRow) table.getChildAt(row);
            assertEquals(3, tableRow.getChildCount());
            for (int column = 0; column < 3; column++) buttons.add((Button) tableRow.getChildAt(column));
        }
        return buttons;
    }

    /** Checks the question number and the choices (distinct, exactly one of them the flag's country); returns the right one. */
    private Button rightButton(QuizActivity quiz, int question, int rows) {
        assertEquals(res.getString(R.string.question) + " " + question + " " + res.getString(R.string.of) + " 10",
                text(quiz, R.id.questionNoTextView));
        String answer = faNameOfShownFlag(quiz.findViewById(R.id.flagImageView));
        Button right = null;
        HashSet<String> labels = new HashSet<String>();
        for (Button button : buttons(quiz, rows)) {
            // add returns false on a repeated label, so duplicate choices fail here; with distinct
            // labels at most one can match the answer.
            assertTrue(labels.add(button.getText().toString()));
            if (button.getText().toString().equals(answer)) right = button;
        }
        // Null means no choice names the shown flag's country.
        assertNotNull(right);
        return right;
    }

    private Button wrongButton(QuizActivity quiz) {
        // Fits only question 1 with one row, since it checks those values; it returns the first
        // button other than the right one, whether or not that button is still enabled.
        Button right = rightButton(quiz, 1, 1);
        for (Button button : buttons(quiz, 1)) if (button != right) return button;
        throw new AssertionError();
    }

    /** Answers every question right, from the given one on, and returns the end dialog. */
    private AlertDialog answerToTheEnd(QuizActivity quiz, int from) {
        for (int question = from; question <= 10; question++) {
            rightButton(quiz, question, 1).performClick();
            // A full second lets the pending next question load before its choices are read.
            idle(1000);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void gameOfTenFlagsCountsGuessesAndAsksWhatToDo() {
        QuizActivity quiz = startFromMainMenu(R.id.testImgButton, QuizActivity.class);
        // The quiz's music is the first player created in this test.
        MediaPlayer music = players.get(0);
        assertTrue(music.isPlaying());
        Button wrong = wrongButton(quiz);
        wrong.performClick();
        assertEquals(res.getString(R.string.incorrect_answer), text(quiz, R.id.answerTextView));
        assertEquals(res.getColor(R.color.incorrect_answer), ((TextView) quiz.findViewById(R.id.answerTextView)).getCurrentTextColor());
        assertFalse(wrong.isEnabled());
        assertNotNull(quiz.findViewById(R.id.flagImageView).getAnimation());
        wrongButton(quiz).performClick(); // two wrong guesses: twelve in all

        // Wrong guesses leave the game on question 1, with the same flag and choices.
        Button right = rightButton(quiz, 1, 1);
        right.performClick();
        assertEquals(right.getText().toString(), text(quiz, R.id.answerTextView));
        assertEquals(res.getColor(R.color.correct_answer), ((TextView) quiz.findViewById(R.id.answerTextView)).getCurrentTextColor());
        for (Button button : buttons(quiz, 1)) assertFalse(button.isEnabled());
        // At 900 ms the next question has not yet replaced the answer text; the last 100 ms
        // complete the pause.
        idle(900);
        assertEquals(right.getText().toString(), text(quiz, R.id.answerTextView));
        idle(100);
        AlertDialog end = answerToTheEnd(quiz, 2);
        String message = shadowOf(end).getMessage().toString();
        // Ten right answers out of twelve guesses gives 10 / 12 = 83.33%, and the message opens
        // with the guess count.
        assertTrue(message, message.startsWith("12 ") && message.contains("83.33%"));

        // The positive button restarts on the same screen, which is why a second game can be
        // answered from question 1.
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertButtonLeaves(answerToTheEnd(quiz, 1), AlertDialog.BUTTON_NEUTRAL, quiz, music, TrainActivity.class);
        QuizActivity again = startFromMainMenu(R.id.testImgButton, QuizActivity.class);
        // The second quiz's music is the second player created; the negative button starts no
        // screen.
        assertButtonLeaves(answerToTheEnd(again, 1), AlertDialog.BUTTON_NEGATIVE, again, players.get(1), null);
    }

    @Test
    public void sixChoicesGiveTwoRowsFromTheNextFlagOn() {
        QuizActivity quiz = startFromMainMenu(R.id.testImgButton, QuizActivity.class);
        // Item 1 of the choices dialog; the current question keeps one row and the change shows
        // from question 2 on.
        shadowOf(chooseFromOptionsMenu(quiz, R.string.choices)).clickOnItem(1);
        idle(0);
        rightButton(quiz, 1, 1).performClick();
        idle(1000);
        rightButton(quiz, 2, 2);
    }

    @Test
    public void gameAfterChoosingOneRegionAsksOnlyItsCountries() {
        QuizActivity quiz = startFromMainMenu(R.id.testImgButton, QuizActivity.class);
        rightButton(quiz, 1, 1).performClick(); // its next flag is still pending when the game is reset
        // Region 4 alone stays checked; the reset must start a fresh game at question 1 despite
        // the question left pending above.
        keepOnlyRegion(chooseFromOptionsMenu(quiz, R.string.regions), 4);
        List<String> regionFa = Arrays.asList(countries(res.getStringArray(R.array.regionsList)[4], "Fa"));
        for (int question = 1; question <= 10; question++) {
            Button right = rightButton(quiz, question, 1);
            // Every choice, wrong ones included, must come from the chosen region.
            for (Button button : buttons(quiz, 1)) assertTrue(regionFa.contains(button.getText().toString()));
            right.performClick();
            idle(1000);
        }
    }

    @Test
    public void gameGoesOnWhenNoRegionIsChosen() {
        QuizActivity quiz = startFromMainMenu(R.id.testImgButton, QuizActivity.class);
        // With every region unticked the game must still show a first question whose flag is a
        // real country among the choices.
        keepOnlyRegion(chooseFromOptionsMenu(quiz, R.string.regions), -1);
        rightButton(quiz, 1, 1);
    }

    @Test
    public void leavingByBackDropsThePendingQuestion() {
        ActivityController<QuizActivity> quiz = fromMainMenu(R.id.testImgButton, QuizActivity.class).setup();
        rightButton(quiz.get(), 1, 1).performClick();
        leaveByBack(quiz);
        // This second is when the pending question would have loaded; the counter still on
        // question 1 shows it was dropped with the screen.
        idle(1000);
        rightButton(quiz.get(), 1, 1);
    }
}
