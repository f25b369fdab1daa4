/*
 * Drives whole infinity games through the app's activities and database under Robolectric, then
 * checks what was stored and shown: score, game count, coins, played words, hint costs and both
 * end dialogs. The expected figures start from 20 coins, no games and no score, so 8 words found
 * without hints bring 28 coins. Two further tests use InfinityWordSearch and the backend directly,
 * on how the word pool refills and on separate connections.
 */
package in.lorvetor.wordsearch;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static in.lorvetor.wordsearch.Ui.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InfinityGameTest {

    private InfinityGameActivity play(MainActivity main) {
        click(main, R.id.play);
        return follow(main, InfinityGameActivity.class).get();
    }

    /**
     * Counts the words marked played in the pool; after one finished game that is its 8.
     */
    private int playedWords() {
        InfinityDbBackend db = new InfinityDbBackend(RuntimeEnvironment.getApplication());
        Cursor cursor = db.getDbConnection().rawQuery("select count(*) from words where played = 1", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        db.closeDbConnection();
        return count;
    }

    @Test
    public void aWholeGameByTouchStoresItsResults() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        click(main, R.id.infinity_game);
        // Stopping the main activity as the game opens mirrors a real switch, so the later restart
        // and resume show its refreshed figures.
        controller.pause().stop();
        InfinityGameActivity game = play(main);
        // 11 by 11 cells.
        assertEquals(121, game.cells.length);
        assertEquals(game.words[7], game.wordViews[7].getText().toString());

        // Neither a drag off the 8 directions nor one that spells no word stays.
        int start = game.hintStarts.get(game.words[0]);
        drag(game, game.cells[start], game.cells[(start + 2 * game.GRID_SIZE + 1) % 121]);
        // A drag that starts and ends on one cell reads one letter, which matches no word.
        drag(game, game.cells[start], game.cells[start]);
        assertEquals(0, game.lines.size());
        find(game, 0, true);
        assertTrue(game.found[0]);
        assertEquals(1, game.lines.size());
        findRest(game);

        int score = score(game);
        assertEquals(8, playedWords());
        // Stored game count, one after the first game.
        assertEquals(1, new InfinityDbBackend(main).getID());
        assertEquals(score, new InfinityDbBackend(main).getScore());
        assertEquals(28, new InfinityDbBackend(main).getCoins());
        // The end dialog is shown before the reward dialog, so it comes first in the list.
        AlertDialog end = (AlertDialog) dialogs().get(0);
        // Total equals game score because the stored total started at 0.
        assertEquals("Game score: " + score + "\nTotal score: " + score + "\nCoins earned: 8", message(end).toString());
        press(end, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        controller.restart().resume();
        idle();
        assertEquals("Games Played\n1", text(main, R.id.progress));
        assertEquals("Score\n" + score, text(main, R.id.score));
    }

    @Test
    public void hintsCostCoinsUntilTooFewAndTheirWordsScoreNothing() {
        MainActivity main = startMain().get();
        click(main, R.id.infinity_game);
        InfinityGameActivity game = play(main);
        click(game, R.id.hint);
        assertTrue(message(lastDialog()).toString().contains("5 coins"));
        press(lastDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.hinted[0]);
        View marked = game.cells[game.hintStarts.get(game.words[0])].view;
        assertEquals(InfinityGameActivity.HINT_COLOR, ((ColorDrawable) marked.getBackground()).getColor());
        // 20 coins less one 5-coin hint.
        assertEquals("Coins: 15  ", text(game, R.id.coins));

        click(game, R.id.hint);
        // Don't show again stores the choice and still places a second hint, leaving 10 coins.
        press(lastDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, new InfinityDbBackend(main).getDontShowHint());
        int dialogsShown = dialogs().size();
        // Two more hints are placed without a dialog: 10 to 5 to 0.
        click(game, R.id.hint);
        click(game, R.id.hint);
        assertEquals(dialogsShown, dialogs().size());
        assertEquals(0, new InfinityDbBackend(main).getCoins());
        click(game, R.id.hint);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Not enough coins"));
        assertEquals(0, new InfinityDbBackend(main).getCoins());
        // The refused fifth hint marks nothing, so the fifth word stays unhinted.
        assertFalse(game.hinted[4]);

        findRest(game);
        assertEquals(score(game), new InfinityDbBackend(main).getScore());
        // Only the 4 unhinted words pay a coin each, so 0 rises to 4.
        assertEquals(4, new InfinityDbBackend(main).getCoins());
    }

    @Test
    public void rewardDialogShowsTheCoinsEarnedUntilSwitchedOff() {
        MainActivity main = startMain().get();
        click(main, R.id.infinity_game);
        InfinityGameActivity game = play(main);
        findRest(game);
        assertEquals(8, new InfinityDbBackend(main).getRewardEarnedInGame());
        // The reward dialog opens last, above the end dialog.
        assertEquals("You earned 8 coins in this game.", message(lastDialog()).toString());
        // Neutral switches the reward dialog off for later games.
        press(lastDialog(), AlertDialog.BUTTON_NEUTRAL);
        press((AlertDialog) dialogs().get(0), AlertDialog.BUTTON_POSITIVE);

        int dialogsShown = dialogs().size();
        findRest(play(main));
        // The second game adds only its end dialog.
        assertEquals(dialogsShown + 1, dialogs().size());
        assertTrue(message(lastDialog()).toString().startsWith("Game score"));
    }

    @Test
    public void theWordPoolStartsAgainWhenFewerThanEightAreUnplayed() {
        InfinityDbBackend db = new InfinityDbBackend(RuntimeEnvironment.getApplication());
        // Leaves 5 unplayed words, fewer than a puzzle's 8, so building a puzzle has to reset the
        // pool; a played count of 0 shows the reset.
        db.getWdbConnection().execSQL("update words set played = 1 where word not in (select word from words limit 5)");
        db.closeDbConnection();
        InfinityWordSearch puzzle = new InfinityWordSearch(RuntimeEnvironment.getApplication(), 11);
        assertEquals(8, puzzle.getWords().length);
        assertNotNull(puzzle.getWords()[7]);
        assertEquals(0, playedWords());

        // Eight are unplayed, but one of them is longer than the grid.
        db = new InfinityDbBackend(RuntimeEnvironment.getApplication());
        db.getWdbConnection().execSQL("update words set played = 1 where word not in (select word from words limit 7)");
        // ENCYCLOPEDIAS has 13 letters, more than the 11 cells of a row, so only 7 usable words
        // remain and the pool is reset again.
        db.getWdbConnection().execSQL("insert into words values (?, 0)", new Object[]{"ENCYCLOPEDIAS"});
        db.closeDbConnection();
        puzzle = new InfinityWordSearch(RuntimeEnvironment.getApplication(), 11);
        assertNotNull(puzzle.getWords()[7]);
        assertEquals(0, playedWords());
    }

    @Test
    public void twoBackendsOpenAtOnceKeepTheirOwnConnections() {
        InfinityDbBackend first = new InfinityDbBackend(RuntimeEnvironment.getApplication());
        InfinityDbBackend second = new InfinityDbBackend(RuntimeEnvironment.getApplication());
        // first writes and closes its connection; second opens its own and reads the stored 7.
        first.putCoins(7);
        assertEquals(7, second.getCoins());
    }
}
