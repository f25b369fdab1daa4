/*
 * Plays main-mode categories from the track and category lists and checks what finishing them
 * stores: best score, main total, coins, the last played id, and which categories and tracks open.
 * Each test begins with the first track's list open.
 */
package in.lorvetor.wordsearch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static in.lorvetor.wordsearch.Ui.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainGameTest {
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void openTheFirstTrack() {
        controller = startMain();
        main = controller.get();
        click(main, R.id.main_game);
        tapRow(main.findViewById(R.id.listView), 0);
    }

    /** Taps the category in row, plays it whole (after one hint if asked) and returns to the list. */
    private MainGameActivity play(int row, boolean hint) {
        tapRow(main.findViewById(R.id.listViewCategory), row);
        controller.pause().stop();
        MainGameActivity game = follow(main, MainGameActivity.class).get();
        if (hint) {
            click(game, R.id.hint);
            press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
        }
        findRest(game);
        // The end dialog is second to last, since the reward dialog opens after it.
        press((AlertDialog) dialogs().get(dialogs().size() - 2), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        controller.restart().resume();
        idle();
        return game;
    }

    private View row(int position) {
        return ((ListView) main.findViewById(R.id.listViewCategory)).getChildAt(position);
    }

    private String best(int position) {
        return ((TextView) row(position).findViewById(R.id.best_time_in_category)).getText().toString();
    }

    @Test
    public void aFirstCompletionKeepsTheBestAndOpensTheNextCategory() {
        // A visible icon marks a locked category, and the second one starts locked.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.icon).getVisibility());
        MainGameActivity game = play(0, false);
        assertEquals("Animals", text(game, R.id.game_title));
        int score = score(game);
        assertEquals(String.valueOf(score), best(0));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.icon).getVisibility());
        // For this backend getID is the last played Master id, moved on to the next category.
        assertEquals(2, new MainDbBackend(main).getID());
        assertEquals(score, new MainDbBackend(main).getMainScore());
        // The infinity mode's score stays 0.
        assertEquals(0, new MainDbBackend(main).getScore());
        // 20 starting coins plus 8.
        assertEquals(28, new MainDbBackend(main).getCoins());
    }

    @Test
    public void aTracksLastCategoryOpensTheNextTrack() {
        // Rows 0 to 3 are the whole first track here, so the fourth completion opens the second
        // track.
        for (int row = 0; row < 4; row++)
            play(row, false);
        assertEquals("Food", text(main, R.id.category_title));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.icon).getVisibility());
        assertEquals("Open", new MainDbBackend(main).getTrackStatus(2));
        // Only the next track opens; the third stays locked.
        assertEquals("Locked", new MainDbBackend(main).getTrackStatus(3));
    }

    @Test
    public void aReplayOpensNothingAndKeepsTheHigherBest() {
        int first = score(play(0, false));
        int second = score(play(0, true));
        // The replay's hinted word scores nothing.
        assertTrue(second < first);
        assertEquals(String.valueOf(first), best(0));
        // A replay takes no reward again, so the third category stays locked.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.icon).getVisibility());
        // Tapping row 0 made it the last played, and the replay does not move it on.
        assertEquals(1, new MainDbBackend(main).getID());
        assertEquals(first + second, new MainDbBackend(main).getMainScore());
        // 20 at the start, 8 from the first game, 5 for the hint, then 7 because the hinted word
        // earns no coin.
        assertEquals(20 + 8 - 5 + 7, new MainDbBackend(main).getCoins());
    }
}
