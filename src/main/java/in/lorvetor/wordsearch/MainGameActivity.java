package in.lorvetor.wordsearch;

import android.widget.TextView;

/**
 * Plays the last played category on the infinity game's screen. At the end it keeps the best score,
 * adds to the main mode's total and the coins, and on a first completion opens the next category.
 */
public class MainGameActivity extends InfinityGameActivity {
    int id;

    @Override
    void loadPuzzle() {
        id = new MainDbBackend(this).getID();
        wordsearch puzzle = new wordsearch(this, id);
        puzzle.generatePuzzle();
        grid = puzzle.getGrid();
        words = puzzle.getWords();
        for (Hints hint : puzzle.getHints())
            hintStarts.put(hint.word, hint.position.i * GRID_SIZE + hint.position.j);
        ((TextView) findViewById(R.id.game_title)).setText(new MainDbBackend(this).getCategoryName(id));
    }

    @Override
    int saveGame() {
        new MainDbBackend(this).updateBest(id, gameScore);
        int total = new MainDbBackend(this).getMainScore() + gameScore;
        new MainDbBackend(this).putMainScore(total);
        int coinCount = new MainDbBackend(this).getCoins() + coinsEarned;
        new MainDbBackend(this).putCoins(coinCount);
        int track = new MainDbBackend(this).getTrackByID(id);
        // The category's place in its track names its Reward column: ids run track by track.
        int reward = (id - 1) % getResources().getInteger(R.integer.categories) + 1;
        if (new MainDbBackend(this).getReward(track, reward)) {
            new MainDbBackend(this).updateReward(track, reward);
            int nextTrack = new MainDbBackend(this).getTrackByID(id + 1);
            // The last category of the last track has no next one.
            if (nextTrack > 0) {
                new MainDbBackend(this).openTrack(nextTrack);
                new MainDbBackend(this).openCategory(id + 1);
                new MainDbBackend(this).lastPlayed(id + 1);
            }
        }
        return total;
    }
}
