/*
 * Drives the training screen, which shows a flag with its Farsi name and a counter. It moves to
 * the next flag when the timer runs out or the flag is tapped, and a tap starts a fresh timer for
 * the new flag. After a round's last flag, an end dialog offers to restart, go to the quiz or
 * leave. Other tests set the delay, the round length and the regions from the options menu, and
 * check that leaving by back stops the timer for good.
 */
package ir.pelveno.newflaggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.TextView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainActivityTest extends FlagGameTest {

    /** Checks the counter and that the Farsi name under the flag is the shown flag's country; returns the name. */
    private String assertFlag(TrainActivity train, int number, int of) {
        assertEquals(res.getString(R.string.flag) + " " + number + " " + res.getString(R.string.of) + " " + of,
                ((TextView) train.findViewById(R.id.counterTextView)).getText().toString());
        String name = ((TextView) train.findViewById(R.id.flagNameTextView)).getText().toString();
        // The name under the flag must be the country whose flag colour is shown, so name and
        // image change together.
        assertEquals(faNameOfShownFlag(train.findViewById(R.id.flagImageView)), name);
        return name;
    }

    private void tap(TrainActivity train) {
        train.findViewById(R.id.flagImageView).performClick();
    }

    /** Taps through the flags left in a round of ten, from the given one on, and returns the end dialog. */
    private AlertDialog tapToTheEnd(TrainActivity train, int from) {
        for (int number = from; number <= 10; number++) {
            assertFlag(train, number, 10);
            tap(train);
        }
        // The tenth tap ends the round, so the latest dialog must be the end dialog, already
        // showing.
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(end.isShowing());
        return end;
    }

    @Test
    public void roundShowsTenFlagsByTimerAndTapThenAsksWhatToDo() {
        TrainActivity train = startFromMainMenu(R.id.trainImgButton, TrainActivity.class);
        MediaPlayer music = players.get(0);
        assertTrue(music.isPlaying());
        // The default pacing is 7000 ms: flag 1 still shows at 6900 ms and flag 2 at 7000 ms.
        assertFlag(train, 1, 10);
        idle(6900); // the host's frames move its clock a few milliseconds on, hence the margins
        assertFlag(train, 1, 10);
        idle(100);
        assertFlag(train, 2, 10);
        idle(3000);
        // At 10000 ms a tap moves on at once and replaces flag 2's timer with one for flag 3.
        tap(train);
        assertFlag(train, 3, 10);
        idle(4500); // the timer of flag 2 has run out here
        assertFlag(train, 3, 10);
        // Flag 3 appeared at 10000 ms, so its 7000 ms timer fires at 17000 ms; by 17500 ms flag 4
        // shows.
        idle(3000);
        AlertDialog end = tapToTheEnd(train, 4);

        // Restarts the round on the same screen, so tapToTheEnd can run from flag 1 again.
        end.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(end.isShowing());
        assertButtonLeaves(tapToTheEnd(train, 1), AlertDialog.BUTTON_NEUTRAL, train, music, QuizActivity.class);
        TrainActivity again = startFromMainMenu(R.id.trainImgButton, TrainActivity.class);
        // The second round's music is the second player created; the negative button starts no
        // screen.
        assertButtonLeaves(tapToTheEnd(again, 1), AlertDialog.BUTTON_NEGATIVE, again, players.get(1), null);
    }

    @Test
    public void chosenDelayPacesTheNextFlags() {
        TrainActivity train = startFromMainMenu(R.id.trainImgButton, TrainActivity.class);
        // The first delay option, in seconds, which item 0 of the delay dialog picks.
        int seconds = Integer.parseInt(res.getStringArray(R.array.delayList)[0]);
        // Choosing a delay moves on to flag 2 at once; flag 3 follows that many seconds later,
        // e.g. 5 seconds gives flag 2 still at 4900 ms and flag 3 at 5000 ms.
        shadowOf(chooseFromOptionsMenu(train, R.string.delay)).clickOnItem(0);
        idle(0);
        assertFlag(train, 2, 10);
        idle(seconds * 1000 - 100);
        assertFlag(train, 2, 10);
        idle(100);
        assertFlag(train, 3, 10);
    }

    @Test
    public void chosenNumberOfCountriesSetsTheRoundLength() {
        TrainActivity train = startFromMainMenu(R.id.trainImgButton, TrainActivity.class);
        // The first round-length option, which item 0 picks; the counter then shows it as the
        // total.
        int count = Integer.parseInt(res.getStringArray(R.array.numOfCountriesList)[0]);
        shadowOf(chooseFromOptionsMenu(train, R.string.num_of_countries)).clickOnItem(0);
        idle(0);
        for (int number = 1; number <= count; number++) {
            assertFlag(train, number, count);
            tap(train);
        }
        // The end dialog after count taps shows the round length follows the option instead of
        // ten.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void roundAfterChoosingOneRegionHoldsOnlyItsCountries() {
        TrainActivity train = startFromMainMenu(R.id.trainImgButton, TrainActivity.class);
        // Region 2 alone stays checked, and the reset round starts again from flag 1.
        keepOnlyRegion(chooseFromOptionsMenu(train, R.string.regions), 2);
        List<String> regionFa = Arrays.asList(countries(res.getStringArray(R.array.regionsList)[2], "Fa"));
        for (int number = 1; number <= 10; number++) {
            assertTrue(regionFa.contains(assertFlag(train, number, 10)));
            tap(train);
        }
    }

    @Test
    public void roundGoesOnWhenNoRegionIsChosen() {
        TrainActivity train = startFromMainMenu(R.id.trainImgButton, TrainActivity.class);
        keepOnlyRegion(chooseFromOptionsMenu(train, R.string.regions), -1);
        // With no region ticked the round still starts with flag 1 of 10.
        assertFlag(train, 1, 10);
    }

    @Test
    public void leavingByBackStopsTheRound() {
        ActivityController<TrainActivity> train = fromMainMenu(R.id.trainImgButton, TrainActivity.class).setup();
        leaveByBack(train);
        idle(100000); // longer than a round of ten flags
        // An unchanged counter and no alert dialog at all show the timer never fired after the
        // back press.
        assertFlag(train.get(), 1, 10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
