/*
 * Robolectric tests of the track list and category list reached from the main screen's game
 * button, each starting from a fresh MainActivity through Ui.startMain. They check which rows show
 * the lock and which taps open a category screen. They also check that only an open category
 * starts MainGameActivity, and that the category screen shown on return follows the last played
 * category stored through MainDbBackend.
 */
package in.lorvetor.wordsearch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static in.lorvetor.wordsearch.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {

    @Test
    public void lockedTracksShowTheLockAndOnlyOpenOnesOpen() {
        MainActivity main = startMain().get();
        click(main, R.id.main_game);
        ListView tracks = main.findViewById(R.id.listView);
        // Three rows are laid out; in this data row 0 is an open track and row 1 a locked one.
        assertEquals(3, tracks.getChildCount());
        View open = tracks.getChildAt(0), locked = tracks.getChildAt(1);
        assertEquals(View.INVISIBLE, open.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.icon).getVisibility());
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.best_layout_in_category).getVisibility());
        // Tapping the locked row must leave TrackFragment in the container, while tapping the open
        // row replaces it with CategoryFragment.
        tapRow(tracks, 1);
        assertTrue(shown(main) instanceof TrackFragment);
        tapRow(tracks, 0);
        assertTrue(shown(main) instanceof CategoryFragment);
        assertEquals("Nature", text(main, R.id.category_title));
    }

    @Test
    public void anOpenCategoryStartsTheGameAndTheListFollowsTheLastPlayed() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        click(main, R.id.main_game);
        tapRow(main.findViewById(R.id.listView), 0);
        ListView categories = main.findViewById(R.id.listViewCategory);
        // Category row 1 shows the lock, so tapping it must start no activity.
        assertEquals(View.VISIBLE, categories.getChildAt(1).findViewById(R.id.icon).getVisibility());
        tapRow(categories, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The value 3 is stored before the tap, so the expected 1 afterwards comes from tapping
        // row 0, not from what was stored earlier.
        new MainDbBackend(main).lastPlayed(3);
        tapRow(categories, 0);
        assertEquals(1, new MainDbBackend(main).getID());
        assertEquals(MainGameActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A last played category in a locked track shows the track before it.
        controller.pause().stop();
        // The id is looked up by track number 3 and the name rather than written as a constant.
        int cities = new MainDbBackend(main).FindID(3, "Cities");
        new MainDbBackend(main).lastPlayed(cities);
        controller.restart().resume();
        // Runs the work posted during restart and resume before the title and first row are read.
        idle();
        assertEquals("Food", text(main, R.id.category_title));
        assertEquals("Fruits", ((TextView) ((ListView) main.findViewById(R.id.listViewCategory))
                .getChildAt(0).findViewById(R.id.label)).getText().toString());
    }
}
