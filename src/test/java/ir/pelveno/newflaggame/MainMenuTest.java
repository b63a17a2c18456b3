/*
 * Checks the main menu. Starting it fills the static region and country tables on TrainActivity
 * with every region selected, and each of its three buttons shows its label and starts its screen.
 * It also checks the guide text, and that the arrays the games draw from agree: parallel English
 * and Farsi arrays, a flag asset per country, unique Farsi names, and regions large enough for
 * every round-length option.
 */
package ir.pelveno.newflaggame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends FlagGameTest {

    @Test
    public void mainMenuFillsTheTablesWithEveryRegionSelectedAndStartsEachScreen() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        String[] regions = res.getStringArray(R.array.regionsList);
        // The tables are static on TrainActivity, so starting the menu alone must fill them, in
        // the order of the resource arrays.
        assertArrayEquals(regions, TrainActivity.regions);
        assertArrayEquals(res.getStringArray(R.array.regionsListFa), TrainActivity.regionsFa);
        for (int r = 0; r < regions.length; r++) {
            assertArrayEquals(countries(regions[r], ""), TrainActivity.countriesOfRegions[r]);
            assertArrayEquals(countries(regions[r], "Fa"), TrainActivity.countriesOfRegionsFa[r]);
            // Every region starts selected, as keepOnlyRegion in the base class also expects.
            assertTrue(TrainActivity.isSelectedRegion[r]);
        }
        assertStarts(first, R.id.trainImgButton, R.string.train_btn_label, TrainActivity.class);
        assertStarts(first, R.id.testImgButton, R.string.test_btn_label, QuizActivity.class);
        assertStarts(first, R.id.guideButton, R.string.guide_btn_label, GuideActivity.class);
    }

    /**
     * getNextStartedActivity takes each intent off the queue, so each call sees only the intent
     * its own button started.
     */
    private void assertStarts(FirstActivity first, int buttonId, int labelId, Class<? extends Activity> screen) {
        Button button = first.findViewById(buttonId);
        assertEquals(res.getString(labelId), button.getText().toString());
        button.performClick();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void guideScreenShowsTheGuideText() {
        GuideActivity guide = startFromMainMenu(R.id.guideButton, GuideActivity.class);
        assertEquals(res.getString(R.string.guide_text), ((TextView) guide.findViewById(R.id.guideEditText)).getText().toString());
    }

    @Test
    public void regionArraysAreParallelWithAFlagForEachCountryAndDistinctFarsiNames() throws IOException {
        String[] regions = res.getStringArray(R.array.regionsList);
        assertEquals(regions.length, res.getStringArray(R.array.regionsListFa).length);
        Set<String> faNames = new HashSet<String>();
        int smallestRegion = Integer.MAX_VALUE;
        for (String region : regions) {
            String[] names = countries(region, "");
            String[] fa = countries(region, "Fa");
            // The region is the failure message, naming whose arrays differ in length.
            assertEquals(region, names.length, fa.length);
            smallestRegion = Math.min(smallestRegion, names.length);
            for (int i = 0; i < names.length; i++) {
                assertTrue(names[i], names[i].startsWith(region + "-"));
                // open throws IOException when the flag asset is missing, which fails the test;
                // the stream is closed straight away.
                RuntimeEnvironment.getApplication().getAssets().open(region + "/" + names[i] + ".png").close();
                assertFalse(fa[i], fa[i].contains("-") || fa[i].contains("_"));
                // Farsi names must be unique across all regions, since the tests find both the
                // right choice and the shown flag's country by that name alone.
                assertTrue("Farsi name twice: " + fa[i], faNames.add(fa[i]));
            }
        }
        // the game draws ten distinct countries, and a round or a nine-choice question from any one region
        assertTrue(smallestRegion >= 10);
        for (String count : res.getStringArray(R.array.numOfCountriesList)) {
            // Each round-length option must fit in the smallest region, e.g. an option of 12 needs
            // every region to hold at least 12 countries.
            assertTrue(count, Integer.parseInt(count) <= smallestRegion);
        }
    }
}
