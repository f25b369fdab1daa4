/*
 * Static helpers that let the Robolectric tests act like a user. Helpers that tap, click, press or
 * drag run the main looper to idle afterwards, so posted work finishes before the next check.
 * Screen helpers read views by id, the fragment in the container and Robolectric's list of shown
 * dialogs. follow turns the last started intent into a running activity. The game helpers read
 * InfinityGameActivity's words, grid, hintStarts and cells to plan a drag over a word, and its
 * found and hinted arrays to finish a game and predict its score.
 */
package in.lorvetor.wordsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does, for the tests: taps, drags and the screens that they open.
 */
final class Ui {
    static void idle() {
        // Runs only tasks already due on the main looper without moving its clock, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as a user meets it, with the first start's announcement closed. */
    static ActivityController<MainActivity> startMain() {
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A null here means no announcement is in the view tree, so there is nothing to close.
        View okay = controller.get().findViewById(R.id.Okay);
        if (okay != null) {
            okay.performClick();
            idle();
        }
        return controller;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawable(View image) {
        // Gives the resource id the image's drawable was created from, so tests compare icons by
        // resource.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void tapRow(ListView list, int position) {
        // Child views are indexed from the first visible row, so position 5 with first visible 3
        // uses child 2; a row scrolled out of view gives no child.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Starts the activity that the last tap asked for. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call to follow
        // needs its own started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the intent the app sent gives the new activity the same extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static List<Dialog> dialogs() {
        return ShadowDialog.getShownDialogs();
    }

    static AlertDialog lastDialog() {
        List<Dialog> shown = dialogs();
        // Takes the most recently shown dialog; it throws if none was shown or if the last one is
        // not an AlertDialog.
        return (AlertDialog) shown.get(shown.size() - 1);
    }

    static void press(AlertDialog dialog, int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE.
        dialog.getButton(button).performClick();
        idle();
    }

    static CharSequence message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage();
    }

    /** Drags along word k from its hinted start cell to its last letter, or back. */
    static void find(InfinityGameActivity game, int k, boolean backwards) {
        String word = game.words[k];
        // Cells are numbered row by row, so with n 10, start 23 is row 2, column 3.
        int n = game.GRID_SIZE, start = game.hintStarts.get(word), i = start / n, j = start % n;
        // Tries the eight directions and takes the first that spells the word. ei, ej is where the
        // last letter would land: a 4-letter word from (2,3) with di 1 and dj -1 ends at (5,0).
        // Checking both ends first keeps spells inside the grid.
        for (int di = -1; di <= 1; di++) {
            for (int dj = -1; dj <= 1; dj++) {
                int ei = i + di * (word.length() - 1), ej = j + dj * (word.length() - 1);
                if ((di != 0 || dj != 0) && ei >= 0 && ei < n && ej >= 0 && ej < n
                        && spells(game.grid, word, i, j, di, dj)) {
                    RectView from = game.cells[start], to = game.cells[ei * n + ej];
                    // backwards swaps the ends, so the drag runs from the last letter to the
                    // first.
                    if (backwards)
                        drag(game, to, from);
                    else
                        drag(game, from, to);
                    return;
                }
            }
        }
        fail("no path for " + word);
    }

    private static boolean spells(char[][] grid, String word, int i, int j, int di, int dj) {
        for (int m = 0; m < word.length(); m++)
            if (grid[i + m * di][j + m * dj] != word.charAt(m))
                return false;
        return true;
    }

    static void drag(InfinityGameActivity game, RectView from, RectView to) {
        // No moves over the cells in between are sent.
        touch(game, MotionEvent.ACTION_DOWN, from);
        touch(game, MotionEvent.ACTION_MOVE, to);
        touch(game, MotionEvent.ACTION_UP, to);
        idle();
    }

    private static void touch(InfinityGameActivity game, int action, RectView cell) {
        // The touch point is the exact centre of the cell's rectangle, with times and meta state
        // of 0.
        game.drawView.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, cell.rect.exactCenterX(), cell.rect.exactCenterY(), 0));
    }

    static void findRest(InfinityGameActivity game) {
        // Words already marked found are skipped, and each remaining word is dragged forwards.
        for (int k = 0; k < game.words.length; k++)
            if (!game.found[k])
                find(game, k, false);
    }

    /** 10 points a letter for each word that no hint marked. */
    static int score(InfinityGameActivity game) {
        // With words CAT and HORSE and only HORSE hinted, the sum is 10 × 3 = 30.
        int score = 0;
        for (int k = 0; k < game.words.length; k++)
            if (!game.hinted[k])
                score += 10 * game.words[k].length();
        return score;
    }
}
