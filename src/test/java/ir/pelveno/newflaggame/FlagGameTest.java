/*
 * Gives every screen test the same starting point. Before each test it registers a playable length
 * for both music resources, records each MediaPlayer as it is created, and builds a lookup from
 * each flag's top-left pixel colour to its country's Farsi name. Tests then reach a screen through
 * the main menu, as a person does, and drive its menus and dialogs with the helpers here. The
 * player list fills in creation order, so a screen's music can be picked by index. Posted work
 * runs only when idle moves the main looper's clock on.
 */
package ir.pelveno.newflaggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared set-up: the host's audio for the raw files, and the ways a person reaches each screen. */
abstract class FlagGameTest {

    /**
     * Every MediaPlayer built during the test, in creation order, filled by the create listener
     * registered in the set-up.
     */
    final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    /**
     * Keyed by the colour of pixel (0,0) of each flag image; a later flag with the same corner
     * colour replaces an earlier one, so the lookup tells flags apart only while those colours
     * differ.
     */
    final Map<Integer, String> faNameOfFlagColour = new HashMap<Integer, String>();
    /**
     * Set in the set-up, so the helpers that read it work only once that has run.
     */
    Resources res;

    @Before
    public void giveTheHostItsAudioAndReadTheFlags() throws IOException {
        // Each raw resource is registered under the android.resource URI built from its id, so the
        // shadow has a duration for a player that plays it.
        for (int raw : new int[] {R.raw.backgroun_music, R.raw.quiz_music}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ir.pelveno.newflaggame/" + raw),
                    new ShadowMediaPlayer.MediaInfo(600000, 0)); // longer than any test: the host never loops it (its looping floods the clock)
        }
        // Runs for each MediaPlayer created, so a screen's music player can be fetched from
        // players after the screen starts.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        res = RuntimeEnvironment.getApplication().getResources();
        // Pairs each region's English and Farsi arrays by index, e.g. the PNG of the third English
        // name gives the key for the third Farsi name.
        for (String region : res.getStringArray(R.array.regionsList)) {
            String[] names = countries(region, "");
            String[] faNames = countries(region, "Fa");
            for (int i = 0; i < names.length; i++) {
                faNameOfFlagColour.put(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                        .open(region + "/" + names[i] + ".png")).getPixel(0, 0), faNames[i]);
            }
        }
    }

    /**
     * Looks an array up by the name region plus suffix, so "" gives the English country names and
     * "Fa" the Farsi ones; an unknown name makes getIdentifier return 0 and getStringArray throw.
     */
    String[] countries(String region, String suffix) {
        return res.getStringArray(res.getIdentifier(region + suffix, "array", "ir.pelveno.newflaggame"));
    }

    /** Starts the main menu, presses one of its buttons and starts the screen that it asks for. */
    <T extends Activity> T startFromMainMenu(int buttonId, Class<T> screen) {
        return fromMainMenu(buttonId, screen).setup().get();
    }

    /** Starts the main menu, presses one of its buttons and builds the screen that it asks for. */
    <T extends Activity> ActivityController<T> fromMainMenu(int buttonId, Class<T> screen) {
        // setup takes the menu through create, start and resume, so its buttons exist and respond
        // to clicks.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(buttonId).performClick();
        // The returned controller is not yet created, so the caller decides how far to drive its
        // lifecycle; getNextStartedActivity also takes the intent off the shadow's queue.
        return Robolectric.buildActivity(screen, shadowOf(first).getNextStartedActivity());
    }

    /** Presses back on the screen, which ends it, and takes it through to its destruction as the system does. */
    static void leaveByBack(ActivityController<? extends Activity> screen) {
        // Only the back press can have set finishing, so it is checked before the lifecycle calls.
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** The Farsi name of the country whose flag the view shows. */
    String faNameOfShownFlag(ImageView flag) {
        // Reads the same corner pixel used for the keys, so the view must hold a BitmapDrawable.
        String name = faNameOfFlagColour.get(((BitmapDrawable) flag.getDrawable()).getBitmap().getPixel(0, 0));
        if (name == null) fail("the flag shown is none of the countries' flags");
        return name;
    }

    /** Opens the action bar's options menu and picks the item with the given title. */
    AlertDialog chooseFromOptionsMenu(Activity activity, int titleId) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by title text, compared with the string resource as it resolves
            // now.
            if (menu.getItem(i).getTitle().toString().equals(res.getString(titleId))) {
                shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
                // Without this the dialog the item opens would not yet be shown when it is
                // fetched.
                idle(0); // lays the dialog out
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        // Reached only when no item bears the title, which fails the test.
        throw new AssertionError("no menu item " + res.getString(titleId));
    }

    /** Ticks the checked regions off but the one given (none for -1), in the region dialog, and presses its reset button. */
    void keepOnlyRegion(AlertDialog regionDialog, int keep) {
        // The dialog must list one row per Farsi region name.
        assertEquals(res.getStringArray(R.array.regionsListFa).length, regionDialog.getListView().getCount());
        for (int i = 0; i < regionDialog.getListView().getCount(); i++) {
            assertEquals(true, regionDialog.getListView().isItemChecked(i)); // all checked at first
            // A click toggles an item, so every region but keep is unticked; -1 matches no index
            // and clears them all.
            if (i != keep) shadowOf(regionDialog).clickOnItem(i);
        }
        regionDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button posted, so the screen has reset before the caller looks at it.
        idle(0);
    }

    /** Presses an end dialog's button that leaves the screen: the screen ends, its music stops and the next screen, if any, starts. */
    static void assertButtonLeaves(AlertDialog end, int which, Activity screen, MediaPlayer music, Class<? extends Activity> next) {
        end.getButton(which).performClick();
        idle(0);
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Compares class names, with null on both sides when no next screen is expected and none
        // was started.
        assertEquals(next == null ? null : next.getName(), started == null ? null : started.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(music.isPlaying());
    }

    /**
     * Runs the main looper's tasks that fall due within the next millis milliseconds of its clock;
     * 0 runs only those already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
