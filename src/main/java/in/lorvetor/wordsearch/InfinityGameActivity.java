/*
 * Runs one word-search puzzle on screen. onCreate reads the grid size, fills grid, words and
 * hintStarts through loadPuzzle, builds one letter cell per square sized from the screen width,
 * and lays a DrawView over the cells to take the touches. onTouch passes a drag's first and last
 * cells to checkLine, which marks the word found, keeps a colored Line and scores the word unless
 * it was hinted. found, hinted and wordViews share each word's index. Once every word has a line,
 * endGame saves through saveGame, which MainGameActivity overrides along with loadPuzzle.
 */
package in.lorvetor.wordsearch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One infinity puzzle: the grid, its 8 words, the coins and the Hint button. A drag from one cell
 * to another that spells an unfound word, either way round, finds it. MainGameActivity plays a
 * category on the same screen.
 */
public class InfinityGameActivity extends FragmentActivity implements View.OnTouchListener {
    /**
     * Compared with the stored coins in useHint and subtracted once for each placed hint; the
     * dialog and toast texts quote it too.
     */
    static final int HINT_COST = 5;
    static final int HINT_COLOR = 0xFFFFEB3B;
    /**
     * Half-transparent so the letters show through; checkLine picks the color at lines.size()
     * before adding, so the first word found gets the first color, the second the second, and so
     * on.
     */
    static final int[] LINE_COLORS = {0x80E53935, 0x801E88E5, 0x8043A047, 0x80FB8C00,
            0x808E24AA, 0x8000ACC1, 0x80F06292, 0x806D4C41};

    /**
     * Set before loadPuzzle runs, because the puzzle size and every flat cell index row *
     * GRID_SIZE + column depend on it.
     */
    int GRID_SIZE;
    char[][] grid;
    String[] words;
    /**
     * Start cell (row * GRID_SIZE + column) of each word, from the puzzle's hints.
     */
    HashMap<String, Integer> hintStarts = new HashMap<>();
    /**
     * found, hinted and wordViews hold 8 slots each and are indexed by position in words, so a
     * puzzle may have at most 8 words.
     */
    boolean[] found = new boolean[8];
    boolean[] hinted = new boolean[8];
    TextView[] wordViews = new TextView[8];
    /**
     * One per cell at index row * GRID_SIZE + column, each with its board-pixel rect for hit tests
     * and line ends.
     */
    RectView[] cells;
    /**
     * Only a newly found word adds a line, so its size is both the found count and the next color
     * index.
     */
    ArrayList<Line> lines = new ArrayList<>();
    DrawView drawView;
    RectView start;
    TextView coins;
    int gameScore, coinsEarned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        GRID_SIZE = getResources().getInteger(R.integer.grid_size);
        loadPuzzle();

        GridLayout gridLayout = findViewById(R.id.grid);
        // Integer division, so the board can fall a few pixels short of the width: 320 / 11 gives
        // 29-pixel cells and a 319-pixel board.
        int cellSize = getResources().getDisplayMetrics().widthPixels / GRID_SIZE;
        cells = new RectView[GRID_SIZE * GRID_SIZE];
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                TextView cell = new TextView(this);
                cell.setText(String.valueOf(grid[i][j]));
                cell.setGravity(Gravity.CENTER);
                gridLayout.addView(cell, new ViewGroup.LayoutParams(cellSize, cellSize));
                // Column gives x and row gives y; with 29-pixel cells, row 2 column 3 covers x 87
                // to 116 and y 58 to 87.
                cells[i * GRID_SIZE + j] = new RectView(cell,
                        new Rect(j * cellSize, i * cellSize, (j + 1) * cellSize, (i + 1) * cellSize), i, j);
            }
        }
        // Sized to the cells' total area; onTouch tests the overlay's touch coordinates against
        // the cell rects, which start at 0, 0.
        drawView = new DrawView(this);
        ((FrameLayout) findViewById(R.id.board)).addView(drawView,
                new FrameLayout.LayoutParams(cellSize * GRID_SIZE, cellSize * GRID_SIZE));
        drawView.setOnTouchListener(this);

        GridLayout wordLayout = findViewById(R.id.words);
        for (int k = 0; k < words.length; k++) {
            wordViews[k] = new TextView(this);
            wordViews[k].setText(words[k]);
            wordViews[k].setPadding(0, 0, 48, 0);
            wordLayout.addView(wordViews[k]);
        }

        coins = findViewById(R.id.coins);
        showCoins();
        Button hint = findViewById(R.id.hint);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askHint();
            }
        });
    }

    /**
     * Sets grid, words and hintStarts from a new puzzle.
     */
    void loadPuzzle() {
        InfinityWordSearch puzzle = new InfinityWordSearch(this, GRID_SIZE);
        puzzle.generatePuzzle();
        grid = puzzle.getGrid();
        words = puzzle.getWords();
        // Turns each hint's row and column into the same flat index as cells, keyed by word, for
        // useHint.
        for (InfinityHints hint : puzzle.getHints())
            hintStarts.put(hint.word, hint.position.i * GRID_SIZE + hint.position.j);
    }

    /**
     * Stores the finished game and returns the mode's new total score.
     */
    int saveGame() {
        new InfinityDbBackend(this).updateWords(words);
        // Each backend closes its connection after one call, so values are read before the next one.
        int games = new InfinityDbBackend(this).getID() + 1;
        new InfinityDbBackend(this).putID(games);
        int total = new InfinityDbBackend(this).getScore() + gameScore;
        int coinCount = new InfinityDbBackend(this).getCoins() + coinsEarned;
        new InfinityDbBackend(this).updateScores(total, coinCount);
        return total;
    }

    void showCoins() {
        coins.setText("Coins: " + new InfinityDbBackend(this).getCoins() + "  ");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RectView cell = cellAt(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = cell;
                break;
            case MotionEvent.ACTION_MOVE:
                // The preview takes the color the next kept line will get; the modulo keeps the
                // index in range.
                if (start != null)
                    drawView.setPoints(start.rect.centerX(), start.rect.centerY(), event.getX(), event.getY(),
                            LINE_COLORS[lines.size() % LINE_COLORS.length], lines, false);
                break;
            case MotionEvent.ACTION_UP:
                if (start != null && cell != null)
                    checkLine(start, cell);
                start = null;
                // A zero-length transparent segment removes the preview while the kept lines are
                // passed again.
                drawView.setPoints(0, 0, 0, 0, Color.TRANSPARENT, lines, false);
                break;
        }
        return true;
    }

    RectView cellAt(float x, float y) {
        for (RectView cell : cells) {
            // Truncating to int, with Rect.contains excluding the right and bottom edges, puts a
            // point on a shared edge in exactly one cell.
            if (cell.rect.contains((int) x, (int) y))
                return cell;
        }
        return null;
    }

    /**
     * Keeps the line when it runs along one of the 8 directions and spells an unfound word.
     */
    void checkLine(RectView from, RectView to) {
        int di = to.i - from.i, dj = to.j - from.j;
        // Only rows, columns and 45-degree diagonals pass: di 2 and dj 1 returns, di 3 and dj -3
        // goes on.
        if (di != 0 && dj != 0 && Math.abs(di) != Math.abs(dj))
            return;
        StringBuilder letters = new StringBuilder();
        // Steps run from 0 to the longer span inclusive, so row 2 column 3 to row 5 column 6 reads
        // four letters, and a drag that ends where it began reads one.
        for (int n = 0; n <= Math.max(Math.abs(di), Math.abs(dj)); n++)
            letters.append(grid[from.i + n * Integer.signum(di)][from.j + n * Integer.signum(dj)]);
        String forwards = letters.toString(), backwards = letters.reverse().toString();
        for (int k = 0; k < words.length; k++) {
            // Only the first unfound match takes the line, so a word already found cannot be found
            // again.
            if (!found[k] && (words[k].equals(forwards) || words[k].equals(backwards))) {
                found[k] = true;
                lines.add(new Line(from.rect.centerX(), from.rect.centerY(), to.rect.centerX(), to.rect.centerY(),
                        LINE_COLORS[lines.size()]));
                wordViews[k].setPaintFlags(wordViews[k].getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // A word whose start a hint showed scores nothing.
                if (!hinted[k]) {
                    // Ten points a letter: a 5-letter word gives 50.
                    gameScore += 10 * words[k].length();
                    coinsEarned++;
                }
                // Equal counts mean every word is found, since only a new find adds a line.
                if (lines.size() == words.length)
                    endGame();
                return;
            }
        }
    }

    void askHint() {
        // 1 means the player chose Don't show again, so the hint is placed without asking.
        if (new InfinityDbBackend(this).getDontShowHint() == 1) {
            useHint();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("A hint shows where an unfound word starts. It costs " + HINT_COST + " coins.")
                .setPositiveButton("Use hint", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        useHint();
                    }
                })
                .setNeutralButton("Don't show again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new InfinityDbBackend(InfinityGameActivity.this).updateDontShowHint();
                        useHint();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Marks the start cell of the first word that is neither found nor hinted, for HINT_COST coins.
     */
    void useHint() {
        // Stored coins, so coins earned in this game can only be spent once saveGame has added
        // them.
        int coinCount = new InfinityDbBackend(this).getCoins();
        // With 4 coins the toast shows and nothing changes.
        if (coinCount < HINT_COST) {
            Toast.makeText(this, "Not enough coins: a hint costs " + HINT_COST, Toast.LENGTH_SHORT).show();
            return;
        }
        // Marks one word per call; when every word is found or hinted, nothing is marked or
        // charged.
        for (int k = 0; k < words.length; k++) {
            if (!found[k] && !hinted[k]) {
                hinted[k] = true;
                cells[hintStarts.get(words[k])].view.setBackgroundColor(HINT_COLOR);
                new InfinityDbBackend(this).putCoins(coinCount - HINT_COST);
                showCoins();
                return;
            }
        }
    }

    /**
     * Stores the game, then shows the end dialog and, until switched off, the reward dialog.
     */
    void endGame() {
        // Saved first, so the total and coin count shown already include this game.
        int total = saveGame();
        new InfinityDbBackend(this).updateRewardEarnedInGame(coinsEarned);
        showCoins();
        new AlertDialog.Builder(this)
                .setTitle("Puzzle solved")
                .setMessage("Game score: " + gameScore + "\nTotal score: " + total + "\nCoins earned: " + coinsEarned)
                .setCancelable(false)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
        // 0 means not switched off; this dialog opens after the end dialog and so sits above it.
        if (new InfinityDbBackend(this).getDontShowRewardDialog() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Reward")
                    .setMessage("You earned " + new InfinityDbBackend(this).getRewardEarnedInGame() + " coins in this game.")
                    .setPositiveButton("OK", null)
                    .setNeutralButton("Don't show again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new InfinityDbBackend(InfinityGameActivity.this).updateDontShowRewardDialog();
                        }
                    })
                    .show();
        }
    }
}
